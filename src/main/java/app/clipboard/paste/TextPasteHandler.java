/*
 * Pastes plain text. It reads text from the system clipboard through TextTransfer and declines
 * when a marker format is present or the text is empty. Otherwise the text is wrapped in a
 * OneShotSource holding one Branch. It then becomes either a TextReplaceCommand on a given node or
 * a named command from a CommandHub.
 */
package app.clipboard.paste;

import app.editor.commands.TextReplaceCommand;
import app.core.model.Branch;

import app.edit.command.ClipboardContent;
import app.edit.command.CommandHub;
import app.edit.command.OneShotSource;

import org.eclipse.gef.commands.Command;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;

public class TextPasteHandler extends AbstractPasteAction {

    /**
     * Assigned once by the static initializer below and checked against the clipboard in
     * readClipboardText.
     */
    private static final String textFormat;

    public TextPasteHandler(Clipboard systemClipboard) {
        super(systemClipboard);
    }

    @Override
    protected Command createPasteForNode(Branch node, Object rawContent) {
        return newTextCommand(node, (String) rawContent);
    }

    @Override
    protected Command createPasteInto(CommandHub commands, Object rawContent) {
        return commandFromFactory(commands, (String) rawContent);
    }

    @Override
    protected Object getClipboardContent() {
        return readClipboardText();
    }

    /**
     * Wraps the pasted text in content holding a single branch node.
     */
    @Override
    protected ClipboardContent resolveTarget(Object rawContent) {
        return createTextContent((String) rawContent);
    }

    protected ClipboardContent createTextContent(String text) {
        return new OneShotSource(new Branch(text));
    }

    protected Command newTextCommand(Branch node, String rawContent) {
        return new TextReplaceCommand(node, rawContent);
    }

    protected Command commandFromFactory(CommandHub commands, String rawContent) {
        return commands.createNamedCommand(rawContent);
    }

    protected String readClipboardText() {
        // When the clipboard matches the marker format, null is returned, so this handler offers
        // no plain-text content.
        if (matchesMarker(textFormat)) {
            return null;
        }
        String text = (String) readContent(TextTransfer.getInstance(), String.class);
        // A missing string and an empty string both become null. For example, "" gives null, while
        // "abc" is returned unchanged.
        return text == null || text.isEmpty() ? null : text;
    }

    static {
        // decodes the obfuscated marker string
        char[] chars0 = "".toCharArray();
        // Each char is XORed with key 4 combined by XOR with a mask chosen by index mod 7, so the
        // masks repeat every seven chars. The resulting string is then interned.
        for (int i = 0, l = chars0.length, key = 4; l > i; ++i) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 46;
                    break;
                case 1:
                    mask = 12;
                    break;
                case 2:
                    mask = 38;
                    break;
                case 3:
                    mask = 107;
                    break;
                case 4:
                    mask = 63;
                    break;
                case 5:
                    mask = 117;
                    break;
                default:
                    mask = 39;
                    break;
            }
            chars0[i] = (char) (chars0[i] ^ (key ^ mask));
        }
        textFormat = new String(chars0).intern();
    }
}
