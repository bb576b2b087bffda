/*
 * Maps draw2d PositionConstants alignment values to display labels, falling back to an unknown
 * label for any other value. It also holds a static integer state that the text commands read and
 * write.
 */
package app.editor.textcommand;

import app.plugin.EditorMessages;

import org.eclipse.draw2d.PositionConstants;

public class AlignmentLabels {
	
	public static String alignmentLabel(int alignment) {
		String text;
		
		// Each case sets text exactly once, so the method always returns a label and never null
		// from an unmatched value.
		switch(alignment) {
		case PositionConstants.LEFT:
			text = EditorMessages.SetAlignmentMessages_nameLeft;
			break;
		case PositionConstants.RIGHT:
			text = EditorMessages.SetAlignmentMessages_nameRight;
			break;
		case PositionConstants.CENTER:
			text = EditorMessages.SetAlignmentMessages_nameCenter;
			break;
		case PositionConstants.TOP:
			text = EditorMessages.SetAlignmentMessages_nameTop;
			break;
		case PositionConstants.BOTTOM:
			text = EditorMessages.SetAlignmentMessages_nameBottom;
			break;
		case 128: // vertical center
			text = EditorMessages.SetAlignmentMessages_nameVerticalCenter;
			break;
		default:
			text = EditorMessages.SetAlignmentMessages_unknown;
			break; 
		}
		
		return text;
	}
	
	private static int alignState = 0;
	
	static {
		// At class load the state is still 0, so computeFlag returns 9 and the state is set to 58.
		int flag = computeFlag();
		if (flag != 0)
			setState(58);
	}
	
	/**
	 * set the static private variable
	 */
	public static void setState(int newState) {
		alignState = newState;
	}
	
	/**
	 * access the static private variable
	 */
	public static int getState() {
		return alignState;
	}
	
	/**
	 * returns 9 while the state is zero, else 0
	 */
	public static int computeFlag() {
		return (getState() == 0) ? 9 : 0;
	}
	
}
