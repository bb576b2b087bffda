/*
 * Builds the paste command for an editor part, choosing among three routes: paste into the command
 * hub when its session has a model, paste a resolved branch centred in a child list, or paste into
 * the target of an activatable selection. Subclasses supply the clipboard content, target
 * resolution and two of the commands. A null result means nothing can be pasted.
 */
package app.clipboard.paste;

import app.plugin.EditorMessages;
import app.editor.actions.ClipboardActionBase;
import app.editor.connection.Activatable;
import app.editor.connection.Anchorable;
import app.edit.command.ClipboardContent;
import app.edit.command.CommandHub;
import app.edit.command.EditSession;
import app.editor.model.ChildListModel;
import app.core.model.Branch;

import java.util.Optional;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.commands.Command;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchPartSite;

public abstract class AbstractPasteAction extends ClipboardActionBase {
    protected abstract Command createPasteInto( CommandHub commands, Object content );

    protected abstract Command createPasteForNode( Branch target, Object content );

    protected abstract ClipboardContent resolveTarget( Object content );

    protected abstract Object getClipboardContent();

    public AbstractPasteAction( Clipboard clipboard ) {
        super( clipboard );
    }

    @Override
    public final Command createPasteCommand( IWorkbenchPart editor, Point position ) {
        Command command = buildPasteCommand( editor, position );
        // Only a real command gets the label; null passes through so callers see that no paste is
        // possible.
        if( command != null )
            command.setLabel( EditorMessages.PasteCommand_name );
        return command;
    }

    private Command buildPasteCommand( IWorkbenchPart editor, Point position ) {
        Object content = getClipboardContent();
        if( content == null )
            return null;
        var commands = Optional.ofNullable( editor.getAdapter( CommandHub.class ) );
        var model    = commands.flatMap( CommandHub::getSession ).map( EditSession::getModel );
        // A hub whose session holds a model wins outright, so the selection is never read in that
        // case.
        if( model.isPresent() )
            return createPasteInto( commands.get(), content );

        // Yields the first selected element, or null when there is no site, provider or selected
        // element.
        Object anchorable = Optional.ofNullable( editor.getSite() ).map( IWorkbenchPartSite::getSelectionProvider )
                                                                   .map( provider -> (StructuredSelection)provider.getSelection() )
                                                                   .map( StructuredSelection::getFirstElement )
                                                                   .orElse( null );
        // An empty selection and an Anchorable element share the branch route; any element that is
        // neither Anchorable nor Activatable gives null.
        if( anchorable == null || Anchorable.class.isInstance( anchorable ) ) {
            var      target = resolveTarget( content );
            Branch    branch = (Branch)target.getBranch();
            Dimension size   = branch.getSize();
            var      list   = (ChildListModel)editor.getAdapter( ChildListModel.class );
            if( list == null )
                return null;

            // center the pasted element in the visible area
            Dimension available = list.getFigure().getSize();
            // Integer halves: a 400x300 visible area and a 100x50 branch give the point (150,
            // 125).
            Point pasted = new Point( available.width/2 - size.width/2, available.height/2 - size.height/2 );

            Command paste = new PasteBranchCommand( this, branch, list, new Rectangle( pasted, branch.getSize() ), target );
            // The text insertion is chained only for an Anchorable selection and reuses the same
            // centred point.
            if( anchorable != null )
                paste = paste.chain( new TextInsertCommand( branch, ((Anchorable)anchorable).getAnchor(), pasted) );
            return paste;
        } else
             if( Activatable.class.isInstance( anchorable ) ) {
            Branch target = ((Activatable) anchorable).getPasteTarget();
            return createPasteForNode( target, content );
        }
        return null;
    }
}
