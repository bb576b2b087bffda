/*
 * Keeps the commands whose link model points at the anchor's target.
 */
package app.editor.actions;

import app.editor.connection.ConnectionPart;
import app.editor.model.Anchor;
import app.model.ModelException;

import java.util.List;
import java.util.stream.Collectors;

class TargetFilter implements CommandFilter {
    @Override
    public List filter(Anchor anchor, List commands) {
        return (List) commands.stream().filter(
            cmd -> {
                try {
                    // Compares with ==, so only the same target object matches, not an equal one;
                    // a ModelException drops that command instead of ending the whole filter.
                    return ((ConnectionPart) cmd).getLinkModel().getTarget() == anchor.getTarget();
                } catch (ModelException e) {
                    return false;
                }
            }).collect(Collectors.toList());
    }
}
