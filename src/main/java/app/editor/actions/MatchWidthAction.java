/*
 * Width-only variant of the inherited size-matching action. It takes its label, icons and tooltip
 * from GEF resources and overrides the height difference so that the height stays unchanged.
 */
package app.editor.actions;

import org.eclipse.draw2d.geometry.PrecisionRectangle;
import org.eclipse.gef.internal.GEFMessages;
import org.eclipse.gef.internal.InternalImages;
import org.eclipse.ui.IWorkbenchPart;

public class MatchWidthAction extends MatchSizeAction {

	private static final String actionId = "".intern();

	public MatchWidthAction(IWorkbenchPart part) {
		super(part);
		setText(GEFMessages.MatchWidthAction_Label);
		setImageDescriptor(InternalImages.DESC_MATCH_WIDTH);
		setDisabledImageDescriptor(InternalImages.DESC_MATCH_WIDTH_DIS);
		setToolTipText(GEFMessages.MatchWidthAction_Tooltip);
		// Every instance sets the same static constant as its id, so all of them share one action
		// id.
		setId(actionId);
	}

	/**
	 * Matching the width leaves the height unchanged.
	 */
	@Override
	protected double getHeightDifference(PrecisionRectangle rect,
			PrecisionRectangle rect2) {
		return 0d;
	}

	@Override
	public void run() {
		super.run();
	}
	
}
