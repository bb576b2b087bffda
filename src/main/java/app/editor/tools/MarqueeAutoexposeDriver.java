/*
 * Connects autoexpose to a marquee tool: each step re-runs the tool's drag handling, locations
 * come from the tool, and starting autoexpose makes the tool capture its start point.
 */
package app.editor.tools;

import org.eclipse.draw2d.geometry.Point;

class MarqueeAutoexposeDriver extends AutoexposeController {

	final AutoexposeMarqueeTool marqueeTool;
	
	MarqueeAutoexposeDriver(AutoexposeMarqueeTool marqueeTool) {
		this.marqueeTool = marqueeTool;
	}
	
	@Override
	protected void onStep() {
		marqueeTool.handleDragInProgress();
	}

	@Override
	protected Point getLocation() {
		return AutoexposeMarqueeTool.getToolLocation(marqueeTool);
	}
	
	@Override
	protected void onAutoexposeEnd() {
		AutoexposeMarqueeTool.captureStart(marqueeTool);
	}

}
