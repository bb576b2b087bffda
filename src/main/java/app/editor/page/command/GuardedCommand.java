package app.editor.page.command;

import app.editor.model.Diagram;
import app.editor.model.DiagramNode;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.gef.commands.Command;

/**
 *         A command to remove children from a diagram.
 *
 */
public class GuardedCommand extends Command {

	/** the model to remove children from. */
	private Diagram model;
	/** the list of items to remove. */
	private List items;
	/** a mapping of the models and their indexes. */
	private Map itemsByIndex;
	static private int flag;
	static {
		if( GuardedCommand.getGuardCode() != 0 ) { GuardedCommand.setFlag( 0x6b ); }

	}

	/**
	 * @param model
	 * @param items
	 */
	public GuardedCommand(Diagram model, List items) {
		this.model = model;
		this.items = items;
		this.itemsByIndex = new HashMap();
		for( Iterator itr = items.iterator(); itr.hasNext(); ) {
			DiagramNode c = (DiagramNode)itr.next();
			int index = model.indexOf( c );
			itemsByIndex.put( index, c );
		}
	}

	/* (non-Javadoc)
	 * @see org.eclipse.gef.commands.Command#execute()
	 */
	@Override
	public void execute() {
		for( Iterator itr = items.iterator(); itr.hasNext(); ) {
			DiagramNode c = (DiagramNode)itr.next();
			model.removeChild( c );
		}
	}

	/* (non-Javadoc)
	 * @see org.eclipse.gef.commands.Command#undo()
	 */
	@Override
	public void undo() {
		for( Iterator itr = itemsByIndex.keySet().iterator(); itr.hasNext(); ) {
			Integer index = (Integer)itr.next();
			model.insertChild( index.intValue(),
					(DiagramNode)itemsByIndex.get( index ) );
		}
	}
	public static void setFlag(final int arg) { flag = arg; }
	public static int getFlag() { return flag; }
	public static int getGuardCode() {
		try { return ((getFlag()) == ( 0x00 )) ? 0x44 : (0x00); }
		catch(RuntimeException e) { throw rethrow(e); }
	}
	static private RuntimeException rethrow(RuntimeException e) { return e; }
}
