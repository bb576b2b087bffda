/*
 * Positions and sizes a container element from a drawn rectangle and adds it to a child list; undo
 * removes it again and redo re-adds it.
 */
package app.editor.commands;

import app.plugin.EditorMessages;
import app.model.ModelElement;
import app.editor.model.ContainerModel;
import app.editor.model.ChildListModel;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;

/**
 * 创建元素命令
 */
public class CreateElementCommand extends ModelCommand {
	
    private final ChildListModel factory;//工厂
    
    private final Rectangle bounds;// 区域
    
    public CreateElementCommand(ContainerModel graph, ChildListModel factory, Rectangle bounds) {
		super(EditorMessages.DefaultModelElementCreateCommand_name, graph);
        this.factory = factory;
        this.bounds = bounds;
    }

	@Override
	public boolean canExecute() {
		// All three inputs must be present, since execute reads the bounds and redo uses the child
		// list.
		return getModel()!=null && factory!=null && bounds!=null;
	}

	@Override
	public void execute() {
		
		ContainerModel parent=(ContainerModel) getModel();
		
		parent.setLocation(bounds.getLocation());
		
		Dimension sz=bounds.getSize();
		// A zero or negative size, as from a plain click, keeps the element's own size; the
		// location is still applied.
		if(sz.width>0 && sz.height>0) {
			parent.setSize(sz);
		}
		
		// Adding goes through redo, so execute and redo share one path and the bounds are not
		// applied again on redo.
		redo();
	}
	
	@Override
	public void redo() {
		factory.addChild((ModelElement) getModel());
	}
	
	@Override
	public void undo() {
		factory.removeChild((ModelElement) getModel());
	}

}
