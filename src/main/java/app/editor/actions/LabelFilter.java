/*
 * Keeps the commands whose link model label equals the anchor's label; Objects.equals makes two
 * null labels count as a match.
 */
package app.editor.actions;

import app.editor.connection.ConnectionPart;
import app.editor.model.Anchor;

import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

class LabelFilter implements CommandFilter {
    @Override
    public List filter(Anchor anchor, List commands) {
        String label = anchor.getLabel();
        // Each element is cast to ConnectionPart, so any other element type throws
        // ClassCastException.
        return (List) commands.stream().filter(
            cmd -> Objects.equals(label, ((ConnectionPart) cmd).getLinkModel().getLabel())).collect(
                Collectors.toList());
    }
}
