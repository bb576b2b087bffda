/*
 * Hosts a GEF graphical viewer inside an outline page, with its own edit domain and command stack,
 * and keeps undo, redo, select-all, print and paste actions in one action registry. init must run
 * before createControl. init attaches the command stack and workbench selection listeners and
 * registers the stack actions. createControl then builds the viewer, hooks up selection syncing
 * and binds print and paste to the active editor. Command stack events refresh undo and redo, and
 * workbench selection events refresh paste only in one perspective. Subclasses supply the
 * edit-part factory and the viewer configuration.
 */
package app.editor.grid;

import app.editor.actions.PasteAction;
import app.editor.actions.PrintAction;
import app.editor.actions.RedoAction;
import app.editor.actions.SelectAllAction2;
import app.editor.actions.UndoAction;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.Iterator;
import java.util.List;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartFactory;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.gef.commands.CommandStackListener;
import org.eclipse.gef.ui.actions.ActionRegistry;
import org.eclipse.gef.ui.actions.UpdateAction;
import org.eclipse.gef.ui.parts.ContentOutlinePage;
import org.eclipse.gef.ui.parts.ScrollingGraphicalViewer;
import org.eclipse.gef.ui.parts.SelectionSynchronizer;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.part.IPageSite;

public abstract class EditorOutlinePage extends ContentOutlinePage implements CommandStackListener, ISelectionListener {

    /**
     * Set only by createViewer, so setFocus and getControl depend on createControl having run
     * first.
     */
    private Control control;
    private PageEditDomain editDomain;
    private GraphicalViewer viewer;
    private SelectionSynchronizer selectionSynchronizer;
    private ActionRegistry actionRegistry;
    /**
     * Holds only the paste action's id, so workbench selection changes refresh paste but not
     * print.
     */
    private List editorActionIds;
    /**
     * Holds the undo and redo ids; select-all is registered but left out, so stack events never
     * refresh it.
     */
    private List stackActionIds;
    private static final String editorPerspectiveId;

    // Decodes the perspective id with a rotating XOR key
    static {
        char ac[] = "".toCharArray();
        int j = ac.length;
        for (int i = 0; j > i; i++) {
            int key;
            switch (i % 7) {
                case 0:
                    key = 89;
                    break;
                case 1:
                    key = 118;
                    break;
                case 2:
                    key = 38;
                    break;
                case 3:
                    key = 20;
                    break;
                case 4:
                    key = 26;
                    break;
                case 5:
                    key = 9;
                    break;
                default:
                    key = 83;
                    break;
            }
            // Each character is XORed with 'A' combined with the key at position i mod 7, so
            // applying the same step twice restores the input.
            ac[i] = (char) (ac[i] ^ ('A' ^ key));
        }

        editorPerspectiveId = (new String(ac)).intern();
    }

    /**
     * The edit domain is created here rather than in createControl because init calls
     * getCommandStack2 before any viewer exists.
     */
    public EditorOutlinePage() {
        super(new ScrollingGraphicalViewer());
        editorActionIds = new ArrayList();
        stackActionIds = new ArrayList();
        setEditDomain(new PageEditDomain(this));
    }

    /**
     * Runs after every change on this page's command stack, so undo and redo enablement follows
     * each execute, undo or redo.
     */
    public void commandStackChanged(EventObject event) {
        updateActions(stackActionIds);
    }

    protected void styleControl() {
        GraphicalViewer graphicalViewer = getViewer();
        graphicalViewer.getControl().setBackground(ColorConstants.listBackground);
    }

    /**
     * Order matters: setViewer must come before styleControl and connectViewer, since both read
     * getViewer(). registerEditorActions runs last and needs the site's active page.
     */
    protected void createViewer(Composite composite) {
        GraphicalViewer graphicalViewer = new FilteredCanvasViewer();
        graphicalViewer.setKeyHandler(new CanvasKeyHandler(this, graphicalViewer));
        graphicalViewer.setEditPartFactory(createEditPartFactory());
        control = graphicalViewer.createControl(composite);
        setViewer(graphicalViewer);
        styleControl();
        connectViewer();
        configureViewer();
        registerEditorActions();
    }

    /**
     * Reached from init through initActions, so the undo and redo ids are listed before the first
     * command stack event can arrive.
     */
    protected void registerActions() {
        ActionRegistry registry = getActionRegistry();
        IAction action = new UndoAction(this);
        registry.registerAction(action);
        stackActionIds.add(action.getId());
        action = new RedoAction(this);
        registry.registerAction(action);
        stackActionIds.add(action.getId());
        action = new SelectAllAction2(this);
        registry.registerAction(action);
    }

    /**
     * Created lazily, so a registry passed to setActionRegistry beforehand replaces this default.
     */
    protected ActionRegistry getActionRegistry() {
        if (actionRegistry == null)
            actionRegistry = new ActionRegistry();
        return actionRegistry;
    }

    abstract EditPartFactory createEditPartFactory();

    public void createControl(Composite composite) {
        createViewer(composite);
    }

    public Control getControl() {
        return control;
    }

    @Override
    public void dispose() {
        // The page detaches from the command stack and the selection service before the registry
        // is disposed, so no listener callback updates disposed actions.
        getCommandStack2().removeCommandStackListener(this);
        getSite().getWorkbenchWindow().getSelectionService().removeSelectionListener(this);
        getEditDomain().setActiveTool(null);
        getActionRegistry().dispose();
        super.dispose();
    }

    /**
     * Returns null for any other type. The EditPart and IFigure lookups also return null until
     * createControl has set the viewer, for example adaptTo(IFigure.class) before createControl
     * gives null.
     */
    public Object adaptTo(Class type) {
        if (type == GraphicalViewer.class)
            return getViewer();
        if (type == CommandStack.class)
            return getCommandStack2();
        if (type == EditPart.class && getViewer() != null)
            return getViewer().getRootEditPart();
        if (type == IFigure.class && getViewer() != null)
            return ((GraphicalEditPart) getViewer().getRootEditPart()).getFigure();
        else
            return null;
    }

    protected CommandStack getCommandStack2() {
        return getEditDomain().getCommandStack();
    }

    protected PageEditDomain getEditDomain() {
        return editDomain;
    }

    public GraphicalViewer getViewer() {
        return viewer;
    }

    protected SelectionSynchronizer getSelectionSynchronizer() {
        if (selectionSynchronizer == null)
            selectionSynchronizer = new SelectionSynchronizer();
        return selectionSynchronizer;
    }

    @Override
    public void init(IPageSite site) {
        super.init(site);
        // Depends on the edit domain the constructor created, because no viewer exists yet at this
        // point.
        getCommandStack2().addCommandStackListener(this);
        getSite().getWorkbenchWindow().getSelectionService().addSelectionListener(this);
        initActions();
    }

    protected void initActions() {
        registerActions();
    }

    protected void setActionRegistry(ActionRegistry registry) {
        actionRegistry = registry;
    }

    protected void connectViewer() {
        getSelectionSynchronizer().addViewer(getViewer());
        getSite().setSelectionProvider(getViewer());
    }

    private void registerEditorActions() {
        // The editor is read once at control creation, so print and paste stay bound to that
        // editor for the page's lifetime.
        IEditorPart editor = getSite().getWorkbenchWindow().getActivePage().getActiveEditor();
        ActionRegistry registry = getActionRegistry();
        IAction action = new PrintAction(editor);
        registry.registerAction(action);
        getSite().getActionBars().setGlobalActionHandler(ActionFactory.PRINT.getId(), action);
        action = new PasteAction(editor);
        registry.registerAction(action);
        getSite().getActionBars().setGlobalActionHandler(ActionFactory.PASTE.getId(), action);
        editorActionIds.add(action.getId());
    }

    protected abstract void configureViewer();

    protected void setEditDomain(PageEditDomain domain) {
        editDomain = domain;
    }

    public void setFocus() {
        control.setFocus();
    }

    protected void setViewer(GraphicalViewer graphicalViewer) {
        // The viewer is added to the edit domain before being stored, so the domain's tools can
        // reach it as soon as getViewer returns it.
        getEditDomain().addViewer(graphicalViewer);
        viewer = graphicalViewer;
    }

    public void onPageReady() {
    }

    public void selectionChanged(IWorkbenchPart part, ISelection selection) {
        // Compares the perspective id of the page that owns the selected part. In any other
        // perspective, paste is not re-evaluated.
        if (editorPerspectiveId.equals(part.getSite().getPage().getPerspective().getId()))
            updateActions(editorActionIds);
    }

    protected void updateActions(List list) {
        ActionRegistry registry = getActionRegistry();
        for (Iterator iterator = list.iterator(); iterator.hasNext(); ) {
            IAction action = registry.getAction(iterator.next());
            // Ids with no registered action, and actions that are not UpdateAction, are skipped
            // silently.
            if (null != action && (action instanceof UpdateAction))
                ((UpdateAction) action).update();
        }

    }
}
