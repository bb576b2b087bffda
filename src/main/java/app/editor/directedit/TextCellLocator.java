package app.editor.directedit;

import app.editor.config.FeatureFlags;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.TextUtilities;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Text;

public class TextCellLocator extends LocatorBase {

	private final IFigure figure;
	private final CellEditorHost host;

	// shared helper for measuring text
	private static final TextUtilities textUtilities = new TextUtilities();

	public TextCellLocator(CellEditorHost host, IFigure figure) {
		this.host = host;
		this.figure = figure;
	}

	/**
	 *  Sizes and positions the text control of the editor over the client
	 *  area of the host; the final adjustment is platform specific and is
	 *  done by the locator returned from selectLocator.
	 */
	public void relocate(CellEditor cellEditor) {
		if (cellEditor == null)
			return;
		Text control = (Text) cellEditor.getControl();
		Rectangle clientArea = host.getClientArea().getCopy();
		Point size = null;
		size = control.computeSize(SWT.DEFAULT, SWT.DEFAULT);
		boolean multiLine = false;
		try {
			multiLine = control.getCharCount() > 1;
		} catch (RuntimeException ex) {
			throw ex;
		}
		if ((control.getStyle() & SWT.MULTI) != 0) {
			size = control.computeSize(clientArea.width, SWT.DEFAULT);
			String text = control.getText();
			if (FeatureFlags.replaceCarriageReturns)
				text = text.replace("\r", replacement);
			Dimension extents = textUtilities.getTextExtents(text, figure.getFont());
			size.x = clientArea.width;
			size.y = Math.max(size.y, extents.height);
			// multi-line editors take the full width, no extra space
			multiLine = false;
		}
		// translate the bounds of the original element 
		// to absolute coordinates
		host.getFigure().translateToAbsolute(clientArea);
		if (multiLine)
			size.x += 16;
		Rectangle newRect =
				new Rectangle(clientArea.x, clientArea.y, size.x, size.y);
		// selectLocator() selects the appropriate implementation according to
		// the platform.
		control.setBounds(toSwtRectangle(selectLocator().locate(newRect)));
	}

	private static final String replacement;
	static {
		final char[] decoded = "".toCharArray();
		final int count = decoded.length;
		int scan = 0;
		while (scan < count) {
			final int shift = (scan % 7);
			final int v3 = (shift <= 1) ? ((shift == 1)
					? 116
					: 43) : (((shift != 2) ? ((shift == 3)
					? 102
					: ((shift != 4) ? ((shift == 5)
					? 11
					: 14) : 73)) : 97));
			final int v2 = scan;
			final char v4 = decoded[v2];
			final int v5 = v3 ^ (75);
			decoded[v2] = (char) (v4 ^ (v5));
			++scan;
		}
		replacement = (new String(decoded)).intern();
	}
	
	
	@Override
	protected final Locator2 createCocoaLocator() {
		return new WideBoundsLocator(this);
	}

	@Override
	protected final Locator2 createLegacyLocator() {
		return new ShiftedLocator(this);
	}

	@Override
	protected final Locator2 createDefaultLocator() {
		return new NarrowLocator(this);
	}

} // end of text cell locator class
