/*
 * Pastes group items. The current source's items become a PasteSelection, but only when the
 * source's type is Group. Each content list is mapped into a Branch. A paste then either builds a
 * PasteListCommand for a given node or asks a CommandHub for a command. Each override casts its
 * raw content to ClipboardContent, so other content fails with a ClassCastException.
 */
package app.clipboard.paste;

import app.core.data.source.ContributionSource;
import app.core.model.Group;
import app.core.model.Branch;

import app.edit.command.ClipboardContent;
import app.edit.command.CommandHub;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.eclipse.gef.commands.Command;
import org.eclipse.swt.dnd.Clipboard;

public class ContentPasteHandler extends AbstractPasteAction {

    public ContentPasteHandler(Clipboard systemClipboard) {
        super(systemClipboard);
    }

    @Override
    protected Command createPasteForNode(Branch node, Object rawContent) {
        return newListCommand(node, (ClipboardContent) rawContent);
    }

    @Override
    protected Command createPasteInto(CommandHub commands, Object rawContent) {
        return createCommandFromContent(commands, (ClipboardContent) rawContent);
    }

    @Override
    protected Object getClipboardContent() {
        return getPasteableSelection();
    }

    /**
     * Turns the content's item list into a branch node.
     */
    @Override
    protected ClipboardContent resolveTarget(Object rawContent) {
        return toLabelledContent((ClipboardContent) rawContent);
    }

    protected ClipboardContent toLabelledContent(ClipboardContent content) {
        // Each element list in the content is handed to the Branch constructor, so the mapped
        // content holds branch nodes.
        return content.map((Function<List, Branch>) Branch::new);
    }

    protected Command newListCommand(Branch node, ClipboardContent content) {
        // The elements are copied into a fresh ArrayList, so the command works on its own list,
        // apart from the one the content returns.
        return new PasteListCommand(this, node, new ArrayList<>((Collection) content.getElements()), content);
    }

    protected Command createCommandFromContent(CommandHub commands, ClipboardContent content) {
        return commands.createCommandFor(content);
    }

    protected PasteSelection getPasteableSelection() {
        ContributionSource source = getSource();
        // Null means there is nothing to paste; it is returned unless the source's item type is
        // Group.
        if (source.getType() != Group.class) {
            return null;
        }
        // Items that are not Group instances are dropped. For example, items [g1, "x", g2] give
        // [g1, g2], and if none remain, null is returned.
        List<Group> groups = (List<Group>) source.getItems().stream()
                .filter(Group.class::isInstance)
                .map(Group.class::cast)
                .collect(Collectors.toList());
        if (groups.isEmpty()) {
            return null;
        }
        return PasteSelection.fromList(groups);
    }
}
