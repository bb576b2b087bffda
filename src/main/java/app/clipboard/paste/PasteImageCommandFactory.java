/*
 * Decides whether a paste should insert an image. When the clipboard offers an image transfer type
 * and the key is not excluded, it returns a PasteImageCommand for the workbench part; otherwise it
 * returns null. The key is computed once, when the class is initialised.
 */
package app.clipboard.paste;

import app.editor.actions.ClipboardActionBase;

import java.util.stream.Stream;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.commands.Command;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.ImageTransfer;
import org.eclipse.ui.IWorkbenchPart;

public class PasteImageCommandFactory extends ClipboardActionBase {

    public PasteImageCommandFactory(Clipboard clipboard) {
		super(clipboard);
	}

	@Override
	public Command createPasteCommand(IWorkbenchPart workbenchPart, Point pastePointInViewerSpace) {
        // True if any offered transfer type is supported by ImageTransfer, and false if none are
        // offered.
        boolean hasImage = Stream.of(this.getTransferTypes()).anyMatch(ImageTransfer.getInstance()::isSupportedType);
        boolean excluded = isExcluded(exclusionKey);
		// The paste point is not used; placement is left to PasteImageCommand, which centres the
		// image.
		return hasImage && !excluded ? new PasteImageCommand(workbenchPart) : null;
	}
	/**
	 * Final and set once in the static initializer, before any instance can call
	 * createPasteCommand.
	 */
	private static final String exclusionKey;
	// Decodes the value passed to isExcluded: each char is XORed with 106 and a mask picked by its index.
	static {
		char[] chars = "".toCharArray();
		int i = 0;
		while (i < chars.length) {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 38;
					break;
				case 1:
					mask = 46;
					break;
				case 2:
					mask = 65;
					break;
				case 3:
					mask = 41;
					break;
				case 4:
					mask = 11;
					break;
				case 5:
					mask = 126;
					break;
				default:
					mask = 27;
					break;
			}
			chars[i] ^= 106 ^ mask;
			i++;
		}
		exclusionKey = new String(chars).intern();
	}
	
}
