/*
 * Keeps a BlockFlow figure's horizontal alignment in step with the flow model's style, refreshing
 * it when the alignment property changes, and leaves other events to the superclass.
 */
package app.editor.connection;

import app.editor.selection.ElementAdapter;

import java.beans.PropertyChangeEvent;

import org.eclipse.draw2d.text.BlockFlow;

public class BlockFlowEditPart extends FlowEditPart {

    public BlockFlowEditPart(Object model) {
        super(model);
    }

    private static final String alignmentProperty = "".intern();

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        String type = evt.getPropertyName();
        if(alignmentProperty.equals(type)) {
            refreshVisuals();
        } else {
            super.propertyChange(evt);
        }
    }

    @Override
    protected void refreshVisuals() {
        BlockFlow flow = (BlockFlow)getFigure();
        // The alignment is read fresh from the model style on each refresh, and the cast requires
        // this part's figure to be a BlockFlow.
        flow.setHorizontalAligment(getFlowModelCast().getStyle().getAlignment().getValue());
    }

    @Override
    public boolean isActive2() {
        return true;
    }

    @Override
    public Object getAdapter(Class key) {
        // Element adapter lookups go to the parent part.
        if(key == ElementAdapter.class) return getParent().getAdapter(key);
        return super.getAdapter(key);
    }
}
