/*
 * Resizes the selected parts so only their heights match the primary selection. On construction it
 * sets its label, icons, tooltip and id. Every width difference is forced to zero, so both the
 * container branch and the plain branch of the inherited command leave widths unchanged.
 */
package app.editor.actions;

import org.eclipse.draw2d.geometry.PrecisionRectangle;
import org.eclipse.gef.internal.GEFMessages;
import org.eclipse.gef.internal.InternalImages;
import org.eclipse.ui.IWorkbenchPart;

public class MatchHeightAction extends MatchSizeAction {

	private static final String actionId;

	static {
		// the action id is stored encoded and decoded when the class is loaded
		char[] chars = "".toCharArray();
		int index = 0;

		while (index < chars.length) {
			int key;

			switch (index % 7) {
			case 0:
				key = 105;
				break;
			case 1:
				key = 98;
				break;
			case 2:
				key = 121;
				break;
			case 3:
				key = 47;
				break;
			case 4:
				key = 51;
				break;
			case 5:
				key = 34;
				break;
			default:
				key = 119;
				break;
			}

			// Each character is XORed with a key that repeats every seven positions, combined with
			// a fixed constant.
			chars[index] = (char) (chars[index] ^ (32 ^ key));
			index++;
		}

		actionId = new String(chars).intern();
	}

	public MatchHeightAction(IWorkbenchPart part) {
		super(part);
		setText(GEFMessages.MatchHeightAction_Label);
		setImageDescriptor(InternalImages.DESC_MATCH_HEIGHT);
		setDisabledImageDescriptor(InternalImages.DESC_MATCH_HEIGHT_DIS);
		setToolTipText(GEFMessages.MatchHeightAction_Tooltip);
		setId(actionId);
	}

	@Override
	protected double getWidthDifference(PrecisionRectangle rect,
			PrecisionRectangle target) {
		// Zero width delta for every part, however the two widths compare.
		return 0;
	}

	@Override
	public void run() {
		super.run();
	}

}
