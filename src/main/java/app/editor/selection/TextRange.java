/*
 * Holds an immutable start and end TextPosition and converts them to and from the editor's
 * selection objects. Each end is turned into a PositionRequest through the viewer's edit part
 * registry and then paired into an EditContext.
 */
package app.editor.selection;

import app.editor.connection.TextEditPart;
import app.model.ModelElement;
import app.model.Path2;
import app.core.model.TextPosition;

import org.eclipse.gef.EditPartViewer;

public class TextRange {
    
    private final TextPosition start, end;

    public static TextRange fromSelection(EditContext selection) {
        return new TextRange(
                selection.start.getPosition(),
                selection.end.getPosition()
        );
    }

    /**
     * The range covers the node's whole text, from offset 0 to the text length. For text "abc" it
     * runs from 0 to 3.
     */
    public static TextRange forNode(Path2 path) {
        return new TextRange(
                new TextPosition(path, 0),
                new TextPosition(path, path.getText().length())
        );
    }
    
    public TextRange(TextPosition start, TextPosition end) {
        this.start = start;
        this.end = end;
    }
    
    public TextPosition getStart() {
        return start;
    }
    
    public TextPosition getEnd() {
        return end;
    }

    /**
     * A range is collapsed when both ends denote the same position, which is what a caret looks
     * like.
     */
    public boolean isCollapsed() {
        return start.isSameAs(end);
    }
    
    /**
     * Both ends resolve independently, so each position's node must have an edit part registered
     * in this viewer.
     */
    public EditContext toSelection(EditPartViewer viewer) {
        return EditContext.of(
                startLocation(viewer),
                endLocation(viewer)
        );
    }
    
    public PositionRequest endLocation(EditPartViewer viewer) {
        return locate(viewer, end);
    }
    
    public PositionRequest startLocation(EditPartViewer viewer) {
        return locate(viewer, start);
    }
    
    @Deprecated
    protected static TextEditPart findEditPart(EditPartViewer viewer,
                                               ModelElement node) {
        // The registry is keyed by model element. A registered part that isn't a TextEditPart
        // makes the cast throw ClassCastException.
        return (TextEditPart) viewer.getEditPartRegistry().get(node);
    }

    @Deprecated
    protected static PositionRequest locate(EditPartViewer viewer,
                                            TextPosition position) {
        TextEditPart editPart = findEditPart(viewer, position.node);
        // The check runs only with assertions enabled. Otherwise a missing edit part is passed on
        // as null inside the PositionRequest.
        assert editPart != null : errorPrefix + position;
        return new PositionRequest(editPart, position.offset);
    }
    
    private static final String errorPrefix = "".intern();
}
