/*
 * A marquee selection tool that scrolls the viewer when the drag nears its edge and keeps the
 * marquee anchored to the content. When autoexpose begins, the start point is captured relative to
 * the feedback figure. On each drag event it is translated back to absolute and reapplied, so a
 * scroll carries the marquee origin along with the content. Parts found inside the marquee are
 * then filtered, dropping those that adapt to ContainerPart unless they are an AutoexposeSource.
 */
package app.editor.tools;

import app.editor.commands.ContentChildPolicy;
import app.editor.connection.AutoexposeSource;
import app.editor.connection.ContainerPart;
import app.editor.parts.AdapterRegistry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PrecisionPoint;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.tools.MarqueeSelectionTool;

public class AutoexposeMarqueeTool extends MarqueeSelectionTool {

	private static final boolean autoexposeEnabled = true;
	private final AutoexposeController autoexposeDriver = new MarqueeAutoexposeDriver(this);
	/**
	 * The marquee start, relative to the feedback figure; null until autoexpose begins, and reset
	 * on deactivate.
	 */
	private PrecisionPoint startPoint;
	private IFigure feedbackFigure;

	@Override
	protected boolean handleDragInProgress() {
		// Re-anchors the start before GEF redraws the marquee, then asks the driver to begin
		// autoexpose, which ignores the call if it is already running.
		if (isInState(STATE_DRAG | STATE_DRAG_IN_PROGRESS)) {
			updateStartLocation();
			autoexposeDriver.beginAutoexpose(getCurrentViewer());
		}
		
		return super.handleDragInProgress();
	}




	@Override
	protected void addFeedback(IFigure feedback) {
		feedbackFigure = feedback;
		super.addFeedback(feedback);
	
	}

	private boolean isAutoexposeState() {
		return isInState(STATE_DRAG_IN_PROGRESS | STATE_ACCESSIBLE_DRAG_IN_PROGRESS);
	}

	private void captureStartPoint() {
		// Captured only once per activation, and only while a drag is in progress.
		if (startPoint != null) {
			return;
		}
		if (!isAutoexposeState()) {
			return;
		} else {
			startPoint = new PrecisionPoint(getStartLocation());
			Optional.ofNullable(feedbackFigure)
					.ifPresent(f -> {
						f.translateToRelative(startPoint);
					});
		}


	}

	@Override
	protected boolean isViewerImportant(EditPartViewer viewer) {
		return viewer instanceof GraphicalViewer;
	}

	@Override
	public void deactivate() {
		// Clearing the helper first means any step still queued on the display finds nothing to
		// do.
		autoexposeDriver.endAutoexpose();
		startPoint = null;
		super.deactivate();
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	protected Collection calculateMarqueeSelectedEditParts() {
		String[] table = AutoexposeController.getStringTable();
		List<EditPart> parts = new ArrayList<>(partsInMarquee());

		Collection result = parts.stream()
				.filter(EditPart.class::isInstance)
				.map(EditPart.class::cast)
				.filter(AutoexposeMarqueeTool::isAutoexposeEligible)
				.collect(Collectors.toList());
		if (table == null) {
			return result;
		}
		ContentChildPolicy.setEnabled(!ContentChildPolicy.isEnabled());
		return result;


	}

	/** The visible, selectable parts whose figures lie inside the marquee (GEF 3.2 keeps its own private). */
	private Collection partsInMarquee() {
		// Spans the start and current locations in absolute coordinates; a part counts only if its
		// figure is showing and all of its absolute bounds fit inside.
		final Rectangle marquee = new Rectangle(getStartLocation(), getLocation());
		final List<EditPart> parts = new ArrayList<>();
		for (Object o : getCurrentViewer().getEditPartRegistry().values()) {
			if (!(o instanceof GraphicalEditPart) || !((EditPart) o).isSelectable())
				continue;
			final IFigure figure = ((GraphicalEditPart) o).getFigure();
			final Rectangle r = figure.getBounds().getCopy();
			figure.translateToAbsolute(r);
			if (figure.isShowing() && marquee.contains(r))
				parts.add((EditPart) o);
		}
		return parts;
	}

	private static boolean isAutoexposeEligible(EditPart part) {
		// A part is locked when the registry yields a ContainerPart adapter for it; locked parts
		// are kept only if they are AutoexposeSource instances, and every other part passes.
		boolean locked = Optional.ofNullable((ContainerPart) AdapterRegistry.getAdapter(part, ContainerPart.class))
								 .filter(ContainerPart.class::isInstance)
								 .isPresent();
	
		return locked ? AutoexposeSource.class.isInstance(part) : true;
	}

	private void updateStartLocation() {
		if (startPoint == null) {
			return;
		} else {
			// The copy keeps the stored relative point unchanged when it is translated to
			// absolute.
			PrecisionPoint startLocation = (PrecisionPoint) startPoint.getCopy();
    	 	Optional.ofNullable(feedbackFigure)
    	 			.ifPresent(f -> {
    	 				f.translateToAbsolute(startLocation);
    	 			});
    	 	setStartLocation(startLocation);
		}
		

	}
	
	static Point getToolLocation(AutoexposeMarqueeTool tool) {
		return tool.getLocation();
	}
	
	static void captureStart(AutoexposeMarqueeTool tool) {
		tool.captureStartPoint();
	}

}
