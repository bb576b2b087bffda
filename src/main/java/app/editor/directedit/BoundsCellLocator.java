package app.editor.directedit;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Text;

public class BoundsCellLocator extends LocatorBase {
	
	private final IFigure figure;
	private boolean widthAdjusted = false;
	private boolean listening;
	private DisposeListener disposeListener;

	public BoundsCellLocator(IFigure figure) {
		this.figure = figure;
		disposeListener = new EditorDisposeListener(this);
	}

	/**
	 * Registers the dispose listener on the editor control once, then
	 * adjusts the bounds of the control through the adjustBounds method.
	 */
	public void relocate(CellEditor cellEditor) {
		if (cellEditor == null)
			return;
		
		// set up the DisposeListener for the editor
		Text control = (Text) cellEditor.getControl();
		try {
			if (!listening) {
				control.addDisposeListener(disposeListener);
				listening = true;
			}
		} catch (RuntimeException ex) {
			throw ex;
		}
		adjustBounds(control);
	}

	/*
	 * Places the text control over the figure while it has no bounds yet,
	 * and widens it once by the width of its vertical scroll bar.
	 */
	private void adjustBounds(Text text) {
		int[] offsets = getSavedOffsets();
		if (text.getBounds().isEmpty()) {
			Rectangle modelBounds = figure.getClientArea().getCopy();
			figure.translateToAbsolute(modelBounds);
			// Locator appropriate to the platform to compute editor bounds
			Locator2 locator = selectLocator();
			Rectangle newbounds = locator.locate(modelBounds);
			text.setBounds(toSwtRectangle(newbounds));
			if (offsets == null)
				return;
		}
		// adjust the width only once
		if (widthAdjusted)
			return;
		Point scrollBarSize = text.getVerticalBar().getSize();
		Dimension scrollBarSizeDim = new Dimension(scrollBarSize.x, scrollBarSize.y);
		figure.translateToAbsolute(scrollBarSizeDim);
		org.eclipse.swt.graphics.Rectangle editorBounds = text.getBounds();
		editorBounds.width += scrollBarSizeDim.width;
		text.setBounds(editorBounds);
		widthAdjusted = true;
	}

	protected final Locator2 createCocoaLocator() {
		return new ShrinkLocator(this);
	}
	protected final Locator2 createLegacyLocator() {
		return new GrowLocator(this);
	}
	protected final Locator2 createDefaultLocator() {
		return new ShiftGrowLocator(this);
	}
	
	/*
	 * accessors used by the dispose listener to reset the state flags
	 */
	static void setWidthAdjusted(BoundsCellLocator instance, boolean value) {
		instance.widthAdjusted = value;
	}
	
	static void setListening(BoundsCellLocator instance, boolean value) {
		instance.listening = value;
	}
	
	private static int[] savedOffsets;
	
	static {
		if (getSavedOffsets() != null) {
			int nPoints = 4;
			int[] newOffsets = new int[nPoints];
			setSavedOffsets(newOffsets);
		}
	}

	/**
	 * sets the static array
	 */
	public static void setSavedOffsets(int[] offsets) {
		savedOffsets = offsets;
	}
	/**
	 * retrieves the static array
	 */
	public static int[] getSavedOffsets() {
		return savedOffsets;
	}

} // end of bounds cell locator class
