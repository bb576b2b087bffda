/*
 * Mirrors the model style's superscript and subscript flags onto an InlineFlowEx figure and sends
 * unhandled line-up and line-down caret requests to the parent TextEditPart. A script property
 * change refreshes the visuals, and then the superclass still processes the event.
 */
package app.editor.connection;

import app.core.editor.selection.caret.CaretRequest;
import app.core.editor.selection.caret.CaretResult;
import app.editor.selection.ElementAdapter;
import app.editor.chart.connection.FigureStyle;

import java.beans.PropertyChangeEvent;

import org.eclipse.draw2d.text.InlineFlowEx;

public class InlineFlowEditPart extends FlowEditPart {
    public InlineFlowEditPart(Object model) {
        super(model);
    }

    @Override
    public void handleRequest(CaretRequest request, CaretResult result) {
        // Requests already marked as handled skip the rerouting and get the superclass behaviour.
        if(request.handled) {
            super.handleRequest(request, result);
        } else if(request.getType() == CaretRequest.LINE_UP || request.getType() == CaretRequest.LINE_DOWN) {
            // pass the request on, placed at this part's first or last position
            int offset = request.fromStart? 0 : getChildCount();
            // With three children and fromStart false, the location becomes (this, 3).
            request.setLocation(this, offset);
            ((TextEditPart) getParent()).handleRequest(request, result);
        } else {
            super.handleRequest(request, result);
        }
    }

    private static final String scriptProperty = "".intern();

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        String type = evt.getPropertyName();
        if(scriptProperty.equals(type)) {
            refreshVisuals();
        }
        // Every event, including a script change, still reaches the superclass.
        super.propertyChange(evt);
    }

    @Override
    protected void refreshVisuals() {
        // Both flags are copied from the current style on each refresh, so a flag that was turned
        // off is cleared on the figure too.
        super.refreshVisuals();
        FigureStyle style = getFlowModelCast().getStyle();
        boolean superscript = style.isSuperscript();
        boolean subscript = style.isSubscript();
        InlineFlowEx flow = (InlineFlowEx)getFigure();
        flow.setSuperscript(superscript);
        flow.setSubscript(subscript);
    }

    @Override
    public boolean isActive2() {
        return true;
    }

    @Override
    public Object getAdapter(Class key) {
        if(key == ElementAdapter.class) return getParent().getAdapter(key);
        return super.getAdapter(key);
    }
}
