/*
 * Builds undoable commands that move one end of a connection to a new end, keeping both original
 * ends for undo. Each static factory sets only one new end. When the graph auto-arranges, the new
 * end must be an anchor in the container of the fixed end. If that anchor is on another row, the
 * parts connected to the fixed end also move onto that row. Those moves share this command's
 * change record and go after it in one compound, and if any part cannot move no command is
 * returned. Undo puts the original ends back only once that record is confirmed.
 */
package app.editor.commands;

import app.plugin.EditorMessages;
import app.editor.plugin.commands.ModelCommand;
import app.editor.commands.marker.MoveDotCommand;
import app.model.ModelElement;
import app.editor.model.ConnectionModel;
import app.editor.model.GridPoint;
import app.editor.model.Anchor;
import app.model.CompoundRequest;
import app.model.ConnectionGraph;
import app.editor.connection.ConnectionEditPart2;
import app.editor.connection.ConnectionPart;
import app.editor.plugin.connection.ConnectionLayoutPolicy;
import app.editor.policy.ContainerLayoutPolicy;

import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.requests.ChangeBoundsRequest;
import org.eclipse.gef.requests.ReconnectRequest;

/**
 * 重连连接命令
 */
@SuppressWarnings({"rawtypes","unchecked"})
public class ReconnectConnectionCommand extends ModelCommand {

    // New source end, set only by reconnectSource; canExecute and execute test it before
    // endAnchor.
    private CompoundRequest  startAnchor;

    // New target end, set only by reconnectTarget.
    private CompoundRequest  endAnchor;

    // Captured at construction. The end that does not change keeps this value in execute, and undo
    // restores both ends.
    private final CompoundRequest     originalSource;

    private final CompoundRequest     originalTarget;

    // Shared with every move command built by buildMoveCommand; undo checks whether it is
    // confirmed.
    private final BarreReconnectDialog changeRecord;

    public static Command reconnectSource(ReconnectRequest request, CompoundRequest newSource, SelectionSync selectionSync) {

        final ConnectionEditPart2 connPart=(ConnectionEditPart2)request.getConnectionEditPart();

        final ConnectionModel connection=connPart.getConnectionModel();//连接
        final ReconnectConnectionCommand reconn=new ReconnectConnectionCommand(connection,
                EditorMessages.ConnectionReconnectCommand_nameMoveStartpoint)
                .withContext(selectionSync);

        reconn.startAnchor=newSource;

        if (!connection.getGraph().isAutoArrange()) {
            return reconn;
        }

        // The target is the fixed end here and the source is the end being moved.
        return buildReconnect(reconn,(ConnectionPart)connPart.getTarget(),(ConnectionPart)connPart.getSource(),newSource);

    }

    /** 移动终点重连 */
    public static Command reconnectTarget(ReconnectRequest request, CompoundRequest newTarget, SelectionSync selectionSync) {

        final ConnectionEditPart2 connPart=(ConnectionEditPart2) request.getConnectionEditPart();

        final ConnectionModel connection=connPart.getConnectionModel();

        final ReconnectConnectionCommand reconn=new ReconnectConnectionCommand(connection,
            EditorMessages.ConnectionReconnectCommand_nameMoveEndpoint)
            .withContext(selectionSync);

        reconn.endAnchor=newTarget;

        if (!connection.getGraph().isAutoArrange()) {
            return reconn;
        }

        // Mirror of reconnectSource: the source stays fixed and the target moves.
        return buildReconnect(reconn,(ConnectionPart)connPart.getSource(),(ConnectionPart)connPart.getTarget(),newTarget);

    }

    /** 锚点不属于固定端所在容器时返回 null；行号不同时连带移动相连节点 */
    private static Command buildReconnect(final ReconnectConnectionCommand reconn, ConnectionPart parentConnPart, final ConnectionPart curConnPart, CompoundRequest reqAnchor) {

        // Keeps the requested end only if it is an Anchor owned by the container of the fixed
        // end's node; any other request, null included, gives no command.
        Anchor targetAnchor=Optional.ofNullable(reqAnchor)
            .filter(Anchor.class::isInstance)
            .map(Anchor.class::cast)
            .filter(anchor->anchor.getOwner().equals(parentConnPart.getNodeModel().getContainer()))
            .orElse(null);

        if (targetAnchor==null) {
            return null;
        }

        // Same row: no neighbour has to move, so the plain reconnect is enough.
        if (parentConnPart.getRowIndex()==targetAnchor.getPosition().getRow()) {
            return reconn;
        }
        
        Set set=new HashSet();
        
        // Gathers the parts connected to the fixed end; the moving end is then removed so it is
        // not shifted with them.
        ContainerLayoutPolicy.collectConnected(parentConnPart,set,false);
        set.remove(curConnPart);
        
        return buildMoveCommand(reconn,set,targetAnchor);

    }

    /** 所有相连节点都能移动时才返回组合命令 */
    @SuppressWarnings("unchecked")
    private static Command buildMoveCommand(ReconnectConnectionCommand changeCommand,Set connectorParts,Anchor targetAnchor) {

        BarreReconnectDialog changeRecord=changeCommand.getChangeRecord();

        List list=(List)connectorParts.stream()
            .filter(Objects::nonNull)
            .map(connector->{

                // Each part keeps its column and takes the anchor's row, e.g. a part in column 4
                // with the anchor on row 2 is moved to (4, 2).
                int column=((ConnectionPart)connector).getElement().getCell().getColumn();
                int row=targetAnchor.getPosition().getRow();

                Command translate=ConnectionLayoutPolicy.getMoveCommand(new ChangeBoundsRequest(),(ConnectionPart)connector,new GridPoint(column,row));

                // Only a MoveDotCommand can carry the shared record; any other result maps to null
                // and is filtered out below.
                return (translate instanceof MoveDotCommand)?((MoveDotCommand) translate).setReconnectDialog(changeRecord):null;

            })
            .filter(Objects::nonNull)
            .collect(Collectors.toList());

        // A dropped part makes the sizes differ, e.g. three parts but two move commands gives
        // null, so the reconnect is refused unless every part moves; a null entry in the set
        // counts as a drop too.
        return (list.size()!=connectorParts.size())?null:compoundOf(changeRecord,changeCommand,list);

    }

    private static Command compoundOf(BarreReconnectDialog changeRecord, ReconnectConnectionCommand changeCommand, List commands) {
    	
        ReconnectCompound changeCompound=new ReconnectCompound(changeRecord);
        
        // The reconnect goes in first, ahead of the moves in the compound's command list.
        changeCompound.add(changeCommand);
        changeCompound.getCommands().addAll(commands);
        
        return  changeCompound;

    }

    protected ReconnectConnectionCommand(ConnectionModel connection, String label) {

        super(label,connection);

        this.originalSource=connection.getSource();
        this.originalTarget=connection.getTarget();

        // A new record for each command, which the factories hand on to the move commands.
        this.changeRecord=new BarreReconnectDialog();

    }

    @Override
    public boolean canExecute() {

        // The factories set only one end; with neither set the command cannot run.
        if (startAnchor!=null) {
            return canReconnectSource();
        }
        else if (endAnchor!=null) {
            return canReconnectTarget();
        }

        return false;

    }

    /** 验证源端连接 */
    private boolean canReconnectSource() {

        // Moving the source onto the original target would join the target to itself.
        if (startAnchor.equals(originalTarget)) {
            return false;
        }

        // Scans connections already leaving the new source; one reaching the same target is a
        // duplicate unless it is this connection.
        for (final ConnectionModel connector: (List<ConnectionModel>) startAnchor.getSourceConnections()) {

            if (!connector.getTarget().equals(originalTarget)) {
                continue;
            }

            // 已存在到同一目标的其他连接
            if (!connector.equals(getModel())) {
                return false;
            }

        }

        // The last check is delegated to AlwaysRebindCheck with the connection's graph and the
        // proposed pair of ends.
        return isValidReconnection(((ConnectionModel) getModel()).getGraph(),startAnchor,originalTarget);

    }

    private boolean canReconnectTarget() {

        // Same self-join rule as for the source, seen from the target end.
        if (endAnchor.equals(originalSource)) {
            return false;
        }

        for (final ConnectionModel connector: (List<ConnectionModel>) endAnchor.getTargetConnections()) {

            if (!connector.getSource().equals(originalSource)) {
                continue;
            }

            // 已存在来自同一源的其他连接
            if (!connector.equals(getModel())) {
                return false;
            }

        }

        // Checked with the original source and the new target.
        return isValidReconnection(((ConnectionModel) getModel()).getGraph(),originalSource,endAnchor);

    }

    private static boolean isValidReconnection(ConnectionGraph graph, CompoundRequest source, CompoundRequest target) {
        return new AlwaysRebindCheck(graph,source,target).isSame();
    }

    @Override
    public void execute() {

        // The changed end is replaced and the other keeps its original value; the connection is
        // then selected.
        if (startAnchor!=null) {

            ((ConnectionModel) getModel()).reconnect(startAnchor,originalTarget);
            selectElement((ModelElement) getModel());

        }
        else if (endAnchor!=null) {

            ((ConnectionModel) getModel()).reconnect(originalSource,endAnchor);
            selectElement((ModelElement) getModel());

        }
        else {
            assert false : assertionMessage;
        }

    }

    /** 仅在变更记录确认后恢复原连接 */
    @Override
    public void undo() {

        // Without a confirmed record, undo leaves the connection on its new ends.
        if (getChangeRecord().isConfirmed()) {
            ((ConnectionModel) getModel()).reconnect(originalSource,originalTarget);
            selectElement((ModelElement) getModel());
        }

    }

    @Override
    public ReconnectConnectionCommand withContext(final SelectionSync selectionSync) {
        // Narrows the return type so the factories can chain this call after the constructor.
        return (ReconnectConnectionCommand)super.withContext(selectionSync);
    }

    public BarreReconnectDialog getChangeRecord() {
        return changeRecord;
    }

	private static final String assertionMessage= "".intern();

	
}
