/*
 * Hosts a GEF diagram editor with a tool palette and a ruler-wrapped graphical viewer in the left
 * pane of a horizontal SashForm, and a property-sheet sidebar in the right pane that can be shown
 * or hidden with an animation. The constructor installs the edit domain. The workbench then calls
 * init, which registers actions and global handlers, and createPartControl, which builds the
 * palette before the viewer because the viewer's key handler binds palette tool shortcuts. Viewer
 * settings move between the diagram model and viewer properties through applyModelProperties and
 * saveModelProperties. Saving writes the model to a file while a FileWatcher registered on a
 * WatchedFile is told to expect the change. All literal ids and keys come from a string table
 * built in the static initializer and read through decodeString.
 */
package app.fretboard.editor;

import app.fretboard.common.ColorRegistry;
import app.fretboard.common.CommonMessages;
import app.fretboard.common.ContentEncoder;
import app.fretboard.common.DocumentContent;
import app.fretboard.common.FeatureFlags;
import app.fretboard.common.FileNames;
import app.fretboard.common.Logger;
import app.fretboard.common.ViewerSettingsAware;
import app.fretboard.common.dialogs.FileDialogs;
import app.fretboard.common.dialogs.MessageDialogs;
import app.fretboard.common.swt.DisplayRunner;
import app.fretboard.common.tuning.TuningWizard;
import app.fretboard.editor.EditorLogSource;
import app.fretboard.editor.EditorMessages;
import app.fretboard.editor.actions.AddFretOperation;
import app.fretboard.editor.actions.AddStringOperation;
import app.fretboard.editor.actions.AlignSelectionAction;
import app.fretboard.editor.actions.ArrangeAction;
import app.fretboard.editor.actions.ClearNotesOperation;
import app.fretboard.editor.actions.ClipboardAction;
import app.fretboard.editor.actions.CopyAction;
import app.fretboard.editor.actions.CopyStyleAction;
import app.fretboard.editor.actions.CutAction;
import app.fretboard.editor.actions.FretboardOperation;
import app.fretboard.editor.actions.MoveDownAction;
import app.fretboard.editor.actions.MoveLeftAction;
import app.fretboard.editor.actions.MoveRightAction;
import app.fretboard.editor.actions.MoveUpAction;
import app.fretboard.editor.actions.PasteAction;
import app.fretboard.editor.actions.PasteStyleAction;
import app.fretboard.editor.actions.RemoveFretOperation;
import app.fretboard.editor.actions.RemoveStringOperation;
import app.fretboard.editor.actions.ResetZoomAction;
import app.fretboard.editor.actions.ShiftNotesDownOperation;
import app.fretboard.editor.actions.ShiftNotesUpOperation;
import app.fretboard.editor.actions.TextAlignmentAction;
import app.fretboard.editor.actions.TextStyleAction;
import app.fretboard.editor.actions.ToggleSidebarAction;
import app.fretboard.editor.actions.ToggleViewerOptionAction;
import app.fretboard.editor.actions.TransposeOperation;
import app.fretboard.editor.actions.TuningEditHandler;
import app.editor.commands.CommandDispatcher;
import app.connection.edit.AbstractFlowEditPart;
import app.connection.edit.DiagramEditPart;
import app.connection.edit.DiagramPart;
import app.fretboard.editor.rulers.DiagramRulerProvider;
import app.fretboard.editor.state.EditorState;
import app.editor.directedit.CommandFlags;
import app.editor.directedit.DirectEditor;
import app.fretboard.editor.tools.SidebarSourceProvider;
import app.fretboard.editor.widgets.EditorColors;
import app.fretboard.editor.widgets.FretboardPaletteViewer;
import app.fretboard.model.AnchorType;
import app.fretboard.model.ContainerModel;
import app.fretboard.model.DiagramElement;
import app.fretboard.model.DiagramFileWriter;
import app.fretboard.model.DiagramModel2;
import app.fretboard.model.ElementModel;
import app.fretboard.model.instrument.TunedInstrument;
import app.fretboard.model.instrument.TuningAware;
import app.fretboard.model.io.DiagramSerializer;
import app.fretboard.resources.FontCatalog;
import app.fretboard.storage.FileMonitors;
import app.fretboard.storage.WatchedFile;
import app.fretboard.storage.workspace.ConfirmResult;
import app.fretboard.storage.workspace.FolderList;
import app.fretboard.storage.workspace.Workspace;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.OpenOption;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.EventObject;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.draw2d.PositionConstants;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.draw2d.text.FlowUtilities;
import org.eclipse.gef.DefaultEditDomain;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.KeyHandler;
import org.eclipse.gef.MouseWheelHandler;
import org.eclipse.gef.MouseWheelZoomHandler;
import org.eclipse.gef.RootEditPart;
import org.eclipse.gef.dnd.TemplateTransferDragSourceListener;
import org.eclipse.gef.editparts.ScalableFreeformRootEditPart;
import org.eclipse.gef.editparts.ZoomManager;
import org.eclipse.gef.palette.PaletteContainer;
import org.eclipse.gef.palette.PaletteRoot;
import org.eclipse.gef.palette.ToolEntry;
import org.eclipse.gef.ui.actions.ActionRegistry;
import org.eclipse.gef.ui.actions.DirectEditAction;
import org.eclipse.gef.ui.actions.ToggleGridAction;
import org.eclipse.gef.ui.actions.ToggleRulerVisibilityAction;
import org.eclipse.gef.ui.actions.ToggleSnapToGeometryAction;
import org.eclipse.gef.ui.actions.ZoomInAction;
import org.eclipse.gef.ui.actions.ZoomOutAction;
import org.eclipse.gef.ui.palette.PaletteViewer;
import org.eclipse.gef.ui.palette.PaletteViewerProvider;
import org.eclipse.gef.ui.parts.GraphicalEditorWithPalette;
import org.eclipse.gef.ui.parts.ScrollingGraphicalViewer;
import org.eclipse.gef.ui.rulers.RulerComposite;
import org.eclipse.gef.ui.views.palette.PalettePage;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.bindings.keys.KeyStroke;
import org.eclipse.jface.bindings.keys.ParseException;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.util.TransferDropTargetListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.nebula.animation.AnimationRunner;
import org.eclipse.nebula.animation.effects.IEffect;
import org.eclipse.nebula.animation.effects.ParallelEffect;
import org.eclipse.nebula.animation.effects.SetBoundsEffect;
import org.eclipse.nebula.animation.movement.ExpoOut;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.ShellListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IPathEditorInput;
import org.eclipse.ui.ISelectionService;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.contexts.IContextService;
import org.eclipse.ui.services.ISourceProviderService;
import org.eclipse.ui.views.contentoutline.IContentOutlinePage;
import org.eclipse.ui.views.properties.tabbed.ITabbedPropertySheetPageContributor;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetPage;

/**
 * Also serves as ViewerSettingsAware and SelectionHandler. The SelectionHandler calls are passed
 * on to the viewer whenever the viewer implements that interface too.
 */
public class FretboardDiagramEditor extends GraphicalEditorWithPalette implements ITabbedPropertySheetPageContributor, ViewerSettingsAware, SelectionHandler {
   /**
    * The three key constants are filled only at the end of the static initializer, after the
    * string table exists, because decodeString reads that table.
    */
   public static final String primaryKey;
   public static final String secondaryKey;
   private static final String tertiaryKey;
   /**
    * Stays null until something outside this class assigns it. applyModelProperties and
    * saveModelProperties dereference it without a check, while editSelectedTunings and dispose
    * tolerate null.
    */
   private DiagramModel2 diagramModel = null;
   private RulerComposite rulerComposite;
   /**
    * Created in configureGraphicalViewer and removed from the viewer's property listeners in
    * dispose.
    */
   private DropFeedbackHelper propertyListener;
   /**
    * Marks changes made outside the command stack (set by markDirty). saveToFile clears it, and
    * isDirty combines it with the command stack state.
    */
   private boolean dirty;
   /**
    * Static, so every editor instance shares one palette tree, built lazily by getPaletteRoot on
    * first use.
    */
   private static PaletteRoot paletteRoot;
   private OutlinePage outlinePage;
   private ViewerTracker selectionTracker;
   /**
    * Follows the Shift key through handleShiftDown and handleShiftUp. When the context-menu
    * selection flag is on, it is also reset when the shell deactivates, so a key release missed
    * while the window was inactive cannot leave it stuck.
    */
   private boolean shiftDown;
   private ModifierKeyListener modifierListener;
   /**
    * The same dispatcher goes to the DirectEditor default tool and is returned by
    * getAdapter(CommandDispatcher.class), so outside callers share the tool's command state.
    */
   private CommandDispatcher commandState = new CommandDispatcher();
   private PaletteViewerProvider paletteProvider;
   /**
    * Acquired in loadFile and released in detachDocument. detachDocument unhooks fileWatcher from
    * it first.
    */
   private WatchedFile diagramStore;
   /**
    * Receives change events from diagramStore. saveToFile calls expectChange before writing, so
    * the editor's own write is announced to the watcher before it happens.
    */
   private FileWatcher fileWatcher;
   private FeedbackDelegate contextListener;
   private SashForm sashForm;
   private Composite editorArea;
   private Composite palettePane;
   private Composite sideBar;
   private TabbedPropertySheetPage propertySheetPage;
   /**
    * Set by maximizeControl just before the sash layout changes. The sidebar resize listener then
    * skips exactly one weight save and clears the flag, so programmatic show/hide does not
    * overwrite the user's stored sash weights.
    */
   private boolean maximizing = false;
   /**
    * Scheduled after a successful Save As, once the input has been replaced, to repopulate the
    * editor content for the new file.
    */
   private final Job populateJob = Job.create(EditorMessages.FretboardDiagramEditor_populatingEditorContentJobName, new PopulateRunnable(this, null));
   /**
    * Replaces the static stringCache array. Class initialisation installs a 3-slot array, and
    * createActions installs a 5-slot one when EditorState is enabled.
    */
   public static void setStringCache(String[] var0) {
      stringCache = var0;
   }

   public static String[] getStringCache() {
      return stringCache;
   }

   private static String[] stringCache;
   /**
    * Holds the 49 encoded entries produced by decodePart during class initialisation. decodeString
    * decodes them further on demand.
    */
   private static final String[] encryptedStrings;
   /**
    * Lazy cache parallel to encryptedStrings. A null slot means that entry has not been decoded
    * yet.
    */
   private static final String[] decodedStrings;

   static {
      // Sized to match decodedStrings, so one index addresses the same entry in both arrays.
      String[] var0 = new String[49];
      int var1 = 0;
      // Runs before the table is built, so stringCache is non-null as soon as the class is
      // initialised.
      setStringCache(new String[3]);
      String var2 = "";
      int var3 = "".length();
      char var4 = '\u0014';
      int var5 = -1;
      int var6 = 110;

      // The table is read in two runs: each part is preceded by its length, the first run uses key 110, the second 95
      while (true) {
         // var5 points at a length character; incrementing it moves to the first character of the
         // part that follows.
         var5++;
         // Takes the next var4 characters as one part and stores the decodePart result with the
         // current run key. var1 counts the stored parts across both runs.
         var0[var1++] = decodePart(var2.substring(var5, var5 + var4), var6);
         // Steps past the part just read. If characters remain, the character at the new position
         // is the length of the next part.
         if ((var5 += var4) < var3) {
            var4 = var2.charAt(var5);
            continue;
         }

         // Reaching the end of the second run ends the loop. Reaching the end of the first run
         // falls through and resets the cursors for the second run.
         if (var6 == 95) {
            break;
         }

         // Resets source, end, first part length, cursor and key together. The cursor starts at -1
         // because the loop increments it before reading.
         var2 = "";
         var3 = "".length();
         var4 = '&';
         var5 = -1;
         var6 = 95;
      }

      // Both arrays must be assigned before the decodeString calls below, which read
      // encryptedStrings and fill decodedStrings.
      encryptedStrings = var0;
      decodedStrings = new String[49];
      // Assigned in tertiary, secondary, primary order. Each call decodes and caches one table
      // entry.
      tertiaryKey = decodeString(2308, -31893);
      secondaryKey = decodeString(2360, -27578);
      primaryKey = decodeString(2356, -16391);
   }

   /**
    * Returns true when there is no viewer, the viewer has no control yet, or the control is
    * already disposed. This lets callers skip UI work before creation or after disposal.
    */
   private boolean isControlDisposed() {
      return this.getDiagramViewer() == null || this.getDiagramViewer().getControl() == null || this.getDiagramViewer().getControl().isDisposed();
   }

   /**
    * Fonts are loaded before any figure is created. The custom edit domain is installed here
    * because init reads the command stack from the domain before super.init runs.
    */
   public FretboardDiagramEditor() {
      FontCatalog.load();
      this.setEditDomain(new FretboardEditDomain(this, this));
   }

   /**
    * Builds the SashForm with the editor area (palette plus ruler-wrapped viewer in a 2-column
    * zero-margin grid) on the left and the sidebar on the right, then restores the stored sash
    * weights and sidebar visibility without animation.
    */
   @Override
   public void createPartControl(Composite var1) {
      // Style 256 is SWT.HORIZONTAL, so the editor area and the sidebar sit side by side.
      this.sashForm = new SashForm(var1, 256);
      this.editorArea = new Composite(this.sashForm, 0);
      GridLayout var2 = new GridLayout(2, false);
      var2.horizontalSpacing = 0;
      var2.verticalSpacing = 0;
      var2.marginHeight = 0;
      var2.marginWidth = 0;
      this.editorArea.setLayout(var2);
      this.palettePane = new Composite(this.editorArea, 0);
      this.palettePane.setLayout(new FillLayout());
      this.createPaletteViewer(this.palettePane);
      // Aligned left horizontally (16384 is SWT.LEFT), filled vertically (4 is SWT.FILL), grabbing
      // only vertical space. The palette's size controller then adjusts this layout data.
      GridData var3 = new GridData(16384, 4, false, true);
      this.getTypedPaletteViewer()
         .getSizeController()
         .applyTo(var3);
      this.palettePane.setLayoutData(var3);
      // Creates rulerComposite as a side effect, so it must run before rulerComposite's layout
      // data is set on the next lines.
      this.createGraphicalViewer(this.editorArea);
      GridData var4 = new GridData(4, 4, true, true);
      this.rulerComposite.setLayoutData(var4);
      this.sideBar = new Composite(this.sashForm, 0);
      FormLayout var5 = new FormLayout();
      this.sideBar.setLayout(var5);
      // Event 11 is SWT.Resize. A resize caused by the user is stored as the shared sash weights;
      // a resize caused by maximizeControl only clears the maximizing flag.
      this.sideBar.addListener(11, var1x -> {
         if (!this.maximizing) {
            SashLayout.getInstance().setWeights(this.sashForm.getWeights());
         } else {
            this.maximizing = false;
         }
      });
      // Events 26 and 27 are SWT.Activate and SWT.Deactivate. The sidebar source provider follows
      // focus, and leaving the sidebar restores the editor's undo/redo handlers.
      this.sideBar.addListener(26, var1x -> this.updateSourceProvider(true));
      this.sideBar.addListener(27, var1x -> this.updateSourceProvider(false));
      // SashLayout is a shared singleton, so weights and sidebar visibility carry over between
      // editor instances.
      SashLayout var6 = SashLayout.getInstance();
      this.sashForm.setWeights(var6.getWeights());
      this.applyMaximizeState(var6.isSidebarShown(), false);
   }

   public RulerComposite getRulerComposite() {
      return this.rulerComposite;
   }

   /**
    * The command stack listener is added before super.init. The global undo, redo, copy and paste
    * handlers read the action registry, which must already hold those actions when they are
    * installed.
    */
   @Override
   public void init(IEditorSite var1, IEditorInput var2) throws PartInitException {
      this.getCommandStack().addCommandStackEventListener(new CommandStackWatcher(this));
      super.init(var1, var2);
      IContextService var4 = (IContextService)this.getSite().getService(IContextService.class);
      // Activates the editor's key-binding context using an id read from the string table.
      // contextListener is removed again in dispose through removeContextListener.
      var4.activateContext(decodeString(2352, -21631));
      this.contextListener = new FeedbackDelegate(this, null);
      var4.addContextManagerListener(this.contextListener);
      // Routes the workbench undo, redo, copy and paste commands to this editor's own actions.
      // updateUndoRedoHandlers can later detach and reattach undo and redo.
      var1.getActionBars().setGlobalActionHandler(ActionFactory.UNDO.getId(), this.getActionRegistry().getAction(ActionFactory.UNDO.getId()));
      var1.getActionBars().setGlobalActionHandler(ActionFactory.REDO.getId(), this.getActionRegistry().getAction(ActionFactory.REDO.getId()));
      var1.getActionBars().setGlobalActionHandler(ActionFactory.COPY.getId(), this.getActionRegistry().getAction(ActionFactory.COPY.getId()));
      var1.getActionBars().setGlobalActionHandler(ActionFactory.PASTE.getId(), this.getActionRegistry().getAction(ActionFactory.PASTE.getId()));
      this.getSite().getPage().addPartListener(new PartWatcher(this));
   }

   /**
    * Despite using no viewer selection, this collects every unlocked model element that implements
    * TuningAware. Each of them is cast to TunedInstrument, so such elements must also be
    * TunedInstrument. A null model or an empty result opens no dialog.
    */
   private void editSelectedTunings() {
      List selectedModels = Optional.ofNullable(this.diagramModel)
              .map(DiagramModel2::getElements)
              .orElse(Collections.emptyList())
              .stream()
              .filter(v -> !v.isLocked() && (Object)v instanceof TuningAware)
              .collect(Collectors.toList());

      // The wizard gets one tuning per collected element, in model order, and opens against the
      // editor site.
      if (!selectedModels.isEmpty()) {
         TuningWizard dialog = new TuningWizard((List)selectedModels.stream().map(m -> ((TunedInstrument)m).getTuning()).collect(Collectors.toList()), EditorMessages.FretboardDiagramEditor_editTuningFinishText, EditorMessages.FretboardDiagramEditor_editTuningCancelText);
         dialog.open(this.getSite());
      }
   }

   /**
    * The cast holds because createPaletteViewer only ever installs a FretboardPaletteViewer.
    */
   protected FretboardPaletteViewer getTypedPaletteViewer() {
      return (FretboardPaletteViewer)super.getPaletteViewer();
   }

   /**
    * The order matters: the viewer is registered, then its control is created, then
    * configurePaletteViewer adds the drag source, key handler and palette listener, and only then
    * is it hooked and initialised.
    */
   @Override
   protected void createPaletteViewer(Composite var1) {
      PaletteViewer var2 = new FretboardPaletteViewer(this);
      this.setPaletteViewer(var2);
      var2.createControl(var1);
      this.configurePaletteViewer();
      this.hookPaletteViewer();
      this.initializePaletteViewer();
   }

   /**
    * Creates the viewer inside a RulerComposite, wires key handling, context menus and selection,
    * and registers the viewer with the edit domain before configureGraphicalViewer runs.
    */
   @Override
   protected void createGraphicalViewer(Composite var1) {
      IEditorSite var2 = this.getEditorSite();
      this.rulerComposite = new RulerComposite(var1, 0);
      this.rulerComposite.setBackground(ColorRegistry.getColor(EditorColors.CANVAS_BACKGROUND));
      // ViewerFactory builds the ZoomManagerFactory viewer as a child of the ruler composite. The
      // ruler composite is then told which viewer to decorate.
      ZoomManagerFactory var3 = new ViewerFactory(var2, null).create(this.rulerComposite);
      this.setGraphicalViewer(var3);
      this.rulerComposite.setGraphicalViewer((ScrollingGraphicalViewer)this.getDiagramViewer());
      this.rulerComposite.setLocation(20, 20);
      KeyHandler var4 = this.createKeyHandler();
      // Keys that the editor's own handler does not bind fall through to ViewerKeyHandler, the
      // parent in the chain.
      var4.setParent(new ViewerKeyHandler(this, var3));
      var3.setKeyHandler(var4);
      // Only when this feature flag is set: right-clicking selects the part under the cursor
      // before the menu appears.
      if (FeatureFlags.selectOnContextMenu) {
         var3.getControl().addMenuDetectListener(var4x -> {
            // detail 0 is SWT.MENU_MOUSE, so menus opened from the keyboard leave the selection
            // unchanged.
            if (var4x.detail == 0) {
               Point var5 = var3.getControl().toControl(var4x.x, var4x.y);
               EditPart var6 = var3.findObjectAt(new org.eclipse.draw2d.geometry.Point(var5.x, var5.y));
               if (var6 != null) {
                  // A flow part directly inside a DiagramPart is replaced by its parent, so the
                  // right-click acts on the enclosing diagram part.
                  if (var6 instanceof AbstractFlowEditPart && var6.getParent() instanceof DiagramPart) {
                     var6 = var6.getParent();
                  }

                  List var7 = getSelectedObjects(var3);
                  // If the clicked part is already selected, it only becomes primary and a
                  // multi-selection survives. Otherwise it replaces the whole selection.
                  if (var7.contains(var6)) {
                     (new Logger(EditorLogSource.class)).log(1, new StringBuilder(decodeString(2333, 22119)).append(var6).toString());
                     var3.setPrimarySelection(var6);
                  } else {
                     (new Logger(EditorLogSource.class)).log(1, new StringBuilder(decodeString(2305, 13796)).append(var6).toString());
                     var3.select(var6);
                  }
               }
            }
         });
         // Clears shiftDown when the window loses focus, because the Shift release would then
         // never reach handleShiftUp.
         var3.getControl().getShell().addShellListener(ShellListener.shellDeactivatedAdapter(var1x -> this.shiftDown = false));
      }

      // Stores the right-click position, in viewer control coordinates, in whichever of cut, copy
      // and paste are registered, so pasting from the menu can place elements at that point.
      // updateActions clears the position again.
      var3.getControl().addMenuDetectListener(var1x -> {
         Point var2x = var3.getControl().toControl(var1x.x, var1x.y);
         ActionRegistry var3x = this.getActionRegistry();
         Stream.of(ActionFactory.CUT, ActionFactory.COPY, ActionFactory.PASTE)
            .map(ActionFactory::getId)
            .map(var3x::getAction)
            .filter(Objects::nonNull)
            .map(ClipboardAction.class::cast)
            .forEach(
               var5x -> {
                  var5x.setMenuInvoked(true);
                  var5x.setLocation(var2x.x, var2x.y);
               }
            );
      });
      // The viewer joins the edit domain before the selection tracker, the site selection provider
      // and the context menu attach, and the configure and initialise hooks run last.
      this.getEditDomain().addViewer(var3);
      this.selectionTracker = new ViewerTracker();
      this.selectionTracker.attach(var3);
      this.getSite().setSelectionProvider(var3);
      ContextMenuProvider var6 = new ContextMenuProvider(var3, this.getActionRegistry());
      var3.setContextMenu(var6);
      this.getSite().registerContextMenu(var6, var3);
      this.configureGraphicalViewer();
      this.initializeGraphicalViewer();
   }

   /**
    * Returns the structured selection as a list, or an empty list when the selection is null,
    * empty or not structured.
    */
   private static List getSelectedObjects(GraphicalViewer var0) {
      ISelection var1 = var0.getSelection();
      if (var1 != null && !var1.isEmpty()) {
         return var1 instanceof IStructuredSelection ? ((IStructuredSelection)var1).toList() : Collections.emptyList();
      } else {
         return Collections.emptyList();
      }
   }

   /**
    * Makes DirectEditor the default and active tool, adds the drop listeners, sets zoom steps and
    * fit modes, and registers the zoom and toggle actions that applyModelProperties later checks.
    */
   @Override
   protected void configureGraphicalViewer() {
      super.configureGraphicalViewer();
      DefaultEditDomain var1 = this.getEditDomain();
      // The tool is loaded and activated straight away so that input is routed through it before
      // any other tool is chosen.
      DirectEditor var2 = new DirectEditor(this.commandState);
      var1.setDefaultTool(var2);
      var1.loadDefaultTool();
      var1.setActiveTool(var1.getDefaultTool());
      ZoomManagerFactory var3 = this.getDiagramViewer();
      var3.addDropTargetListener(this.createDropTargetListener());
      var3.addDropTargetListener(new TemplateDropListener(this.getDiagramViewer()));
      ScalableFreeformRootEditPart var4 = (ScalableFreeformRootEditPart)var3.getRootEditPart();
      // These are discrete zoom steps from 25% to 500%. ZoomInAction and ZoomOutAction move one
      // step per call, for example 1.0 to 1.25.
      var4.getZoomManager().setZoomLevels(new double[]{0.25, 0.5, 0.75, 1.0, 1.25, 1.5, 2.0, 2.5, 3.0, 3.5, 4.0, 4.5, 5.0});
      ArrayList var5 = new ArrayList(3);
      var5.add(ZoomManager.FIT_ALL);
      var5.add(ZoomManager.FIT_WIDTH);
      var5.add(ZoomManager.FIT_HEIGHT);
      var4.getZoomManager().setZoomLevelContributions(var5);
      ZoomInAction var6 = new ZoomInAction(var4.getZoomManager());
      ZoomOutAction var7 = new ZoomOutAction(var4.getZoomManager());
      this.getActionRegistry().registerAction(var6);
      this.getActionRegistry().registerAction(var7);
      this.getSite().getKeyBindingService().registerAction(var6);
      this.getSite().getKeyBindingService().registerAction(var7);
      this.propertyListener = new DropFeedbackHelper(this, null);
      ToggleRulerVisibilityAction var8 = new ToggleRulerVisibilityAction(this.getDiagramViewer());
      this.getActionRegistry().registerAction(var8);
      ToggleSnapToGeometryAction var9 = new ToggleSnapToGeometryAction(this.getDiagramViewer());
      this.getActionRegistry().registerAction(var9);
      ToggleGridAction var10 = new ToggleGridAction(this.getDiagramViewer());
      this.getActionRegistry().registerAction(var10);
      ToggleViewerOptionAction var11 = new ToggleViewerOptionAction(this.getDiagramViewer());
      this.getActionRegistry().registerAction(var11);
   }

   /**
    * Copies ruler providers, ruler visibility, snapping, grid, origin, spacing and zoom from
    * diagramModel into viewer properties, and sets the matching toggle actions' checked state.
    * Requires diagramModel to be non-null and the toggle actions to be registered already.
    */
   protected void applyModelProperties() {
      // A missing ruler yields a null provider, which is still written so that any earlier
      // provider is cleared. Rulers 8 and 1 follow the same pattern.
      DiagramElement var1 = this.diagramModel.getRuler(8);
      DiagramRulerProvider var2 = null;
      if (var1 != null) {
         var2 = new DiagramRulerProvider(var1);
      }

      this.getDiagramViewer().setProperty(decodeString(2313, -15467), var2);
      var1 = this.diagramModel.getRuler(1);
      var2 = null;
      if (var1 != null) {
         var2 = new DiagramRulerProvider(var1);
      }

      this.getDiagramViewer().setProperty(decodeString(2307, 9105), var2);
      boolean var3 = this.diagramModel.isRulerVisible();
      this.getDiagramViewer().setProperty(decodeString(2321, 2523), var3);
      this.getActionRegistry().getAction(decodeString(2335, -11771)).setChecked(var3);
      boolean var4 = this.diagramModel.isSnapToGeometry();
      this.getDiagramViewer().setProperty(decodeString(2322, -2184), var4);
      this.getActionRegistry().getAction(decodeString(2361, -15468)).setChecked(var4);
      boolean var5 = this.diagramModel.isGridEnabled();
      this.getDiagramViewer().setProperty(decodeString(2354, 26177), var5);
      // The same grid flag is written under two property keys, so both readers of the grid setting
      // stay in step.
      this.getDiagramViewer().setProperty(decodeString(2326, -17113), var5);
      this.getActionRegistry().getAction(decodeString(2319, 18913)).setChecked(var5);
      // The origin is fixed at (100, 0), while the spacing comes from the model as a square
      // Dimension.
      this.getDiagramViewer().setProperty(decodeString(2309, 27705), new org.eclipse.draw2d.geometry.Point(100, 0));
      this.getDiagramViewer().setProperty(decodeString(2331, -19092), new Dimension(this.diagramModel.getGridSpacing()));
      // Zoom is applied only when the viewer publishes a ZoomManager under its class-name key;
      // otherwise the model zoom is ignored.
      ZoomManager var6 = (ZoomManager)this.getDiagramViewer().getProperty(ZoomManager.class.toString());
      if (var6 != null) {
         var6.setZoom(this.diagramModel.getZoom());
      }

      // Holding MOD1 (Ctrl, or Command on macOS) makes the mouse wheel zoom instead of scroll.
      this.getDiagramViewer().setProperty(MouseWheelHandler.KeyGenerator.getKey(SWT.MOD1), MouseWheelZoomHandler.SINGLETON);
   }

   /**
    * The reverse of applyModelProperties, called by saveToFile before writing. The Boolean
    * unboxing needs the properties to be set, as applyModelProperties does; a missing property
    * throws NullPointerException.
    */
   protected void saveModelProperties() {
      this.diagramModel.setRulerVisible(((Boolean)this.getDiagramViewer().getProperty(decodeString(2358, 879))).booleanValue());
      this.diagramModel.setSnapToGeometry(((Boolean)this.getDiagramViewer().getProperty(decodeString(2324, -31186))).booleanValue());
      this.diagramModel.setGridSpacing((Dimension)this.getDiagramViewer().getProperty(decodeString(2318, -14988)));
      this.diagramModel.setGridEnabled((Boolean)this.getDiagramViewer().getProperty(decodeString(2334, 17209)));
      ZoomManager var1 = (ZoomManager)this.getDiagramViewer().getProperty(ZoomManager.class.toString());
      if (var1 != null) {
         this.diagramModel.setZoom(var1.getZoom());
      }
   }

   /**
    * Builds the key handler. Movement, text style and alignment shortcuts are bound to actions
    * looked up by id, so createActions must already have registered them. Palette tool shortcuts
    * are added last.
    */
   protected KeyHandler createKeyHandler() {
      KeyBindingHandler var1 = new FretboardKeyHandler(this);
      var1.bind(parseKeyStroke(decodeString(2367, -32172)), this.getActionRegistry().getAction(decodeString(2355, 4123)));
      var1.bind(parseKeyStroke(decodeString(2366, 22040)), this.getActionRegistry().getAction(MoveUpAction.ID));
      var1.bind(parseKeyStroke(decodeString(2329, -31976)), this.getActionRegistry().getAction(MoveDownAction.ID));
      var1.bind(parseKeyStroke(decodeString(2325, -8185)), this.getActionRegistry().getAction(MoveLeftAction.ID));
      var1.bind(parseKeyStroke(decodeString(2311, -14344)), this.getActionRegistry().getAction(MoveRightAction.ID));
      var1.bind(ctrlKeyStroke('B'), this.getActionRegistry().getAction(TextStyleAction.BOLD.getId()));
      var1.bind(ctrlKeyStroke('I'), this.getActionRegistry().getAction(TextStyleAction.ITALIC.getId()));
      var1.bind(ctrlKeyStroke('U'), this.getActionRegistry().getAction(TextStyleAction.UNDERLINE.getId()));
      var1.bind(ctrlShiftKeyStroke('T'), this.getActionRegistry().getAction(TextStyleAction.STRIKETHROUGH.getId()));
      var1.bind(ctrlShiftKeyStroke('P'), this.getActionRegistry().getAction(TextStyleAction.SUPERSCRIPT.getId()));
      var1.bind(ctrlShiftKeyStroke('B'), this.getActionRegistry().getAction(TextStyleAction.SUBSCRIPT.getId()));
      var1.bind(ctrlKeyStroke('['), this.getActionRegistry().getAction(TextAlignmentAction.LEFT.getId()));
      var1.bind(ctrlKeyStroke(']'), this.getActionRegistry().getAction(TextAlignmentAction.RIGHT.getId()));
      var1.bind(ctrlKeyStroke('\\'), this.getActionRegistry().getAction(TextAlignmentAction.CENTER.getId()));
      var1.bind(ctrlShiftKeyStroke('['), this.getActionRegistry().getAction(TextAlignmentAction.TOP.getId()));
      var1.bind(ctrlShiftKeyStroke(']'), this.getActionRegistry().getAction(TextAlignmentAction.BOTTOM.getId()));
      var1.bind(ctrlShiftKeyStroke('\\'), this.getActionRegistry().getAction(TextAlignmentAction.MIDDLE.getId()));
      ActionRegistry var9 = this.getActionRegistry();
      IAction var10 = var9.getAction(decodeString(2365, -30579));

      // Example: a letter 'a' binds 'a' and Shift+'A'; a digit '3' binds '3', a prefixed '3' and
      // Shift+'3'. All of these trigger the same action.
      for (Character var14 : AnchorType.shortcutCharacters()) {
         var1.bind(KeyStroke.getInstance(Character.toLowerCase(var14.charValue())), var10);
         if (Character.isDigit(var14.charValue())) {
            var1.bind(parseKeyStroke(new StringBuilder(decodeString(2327, 13774)).append(var14).toString()), var10);
            var1.bind(shiftKeyStroke(var14.charValue()), var10);
         } else {
            var1.bind(shiftKeyStroke(Character.toUpperCase(var14.charValue())), var10);
         }
      }

      var1.bind(parseKeyStroke(decodeString(2310, 16990)), var10);
      // Walks the whole palette tree, so getPaletteRoot must be able to build the palette at this
      // point.
      this.registerPaletteKeys(var1, this.getPaletteRoot().getChildren());
      return var1;
   }

   /**
    * Depth-first walk: containers recurse into their children, and each ToolEntry carrying a
    * KeyStroke tool property gets a ToolEntryAction bound to that stroke. Entries whose property
    * is missing or of another type are skipped.
    */
   private void registerPaletteKeys(KeyBindingHandler var1, List var2) {
      for (Object var4 : var2) {
         if (var4 instanceof PaletteContainer) {
            this.registerPaletteKeys(var1, ((PaletteContainer)var4).getChildren());
         }

         if (var4 instanceof ToolEntry) {
            ToolEntry var5 = (ToolEntry)var4;
            Object var6 = var5.getToolProperty(decodeString(2330, -7372));
            if (var6 instanceof KeyStroke) {
               ToolEntryAction var7 = new ToolEntryAction(this, var5);
               var1.bind((KeyStroke)var6, var7);
            }
         }
      }
   }

   /**
    * MOD1 is Ctrl on most platforms and Command on macOS; MOD2 is Shift.
    */
   private static KeyStroke ctrlKeyStroke(char var0) {
      return KeyStroke.getInstance(SWT.MOD1, var0);
   }

   private static KeyStroke shiftKeyStroke(char var0) {
      return KeyStroke.getInstance(SWT.MOD2, var0);
   }

   private static KeyStroke ctrlShiftKeyStroke(char var0) {
      return KeyStroke.getInstance(SWT.MOD1 | SWT.MOD2, var0);
   }

   /**
    * A stroke string that does not parse is rethrown as IllegalStateException, so a bad built-in
    * binding fails key handler creation rather than being dropped.
    */
   private static KeyStroke parseKeyStroke(String var0) {
      try {
         return KeyStroke.getInstance(var0);
      } catch (ParseException var2) {
         throw new IllegalStateException(new StringBuilder(decodeString(2315, -17903)).append(var0).toString(), var2);
      }
   }

   /**
    * 257 is IEditorPart.PROP_DIRTY. It is fired on every command stack change, so the dirty marker
    * follows undo and redo.
    */
   public void commandStackChanged(EventObject var1) {
      this.firePropertyChange(257);
      super.commandStackChanged(var1);
   }

   /**
    * Dirty when the command stack is dirty, the extra flag is set, or the input is an unsaved
    * NewDiagramInput. A new diagram therefore counts as dirty even with no edits, which makes
    * doSave reach Save As.
    */
   @Override
   public boolean isDirty() {
      return !super.isDirty() && !this.dirty ? this.getEditorInput() instanceof NewDiagramInput : true;
   }

   /**
    * Lets changes made outside the command stack still mark the editor dirty and refresh the
    * title.
    */
   private void markDirty() {
      this.dirty = true;
      this.firePropertyChange(257);
   }

   /**
    * Any IOException leaves dirty and the command stack save point unchanged, so the editor stays
    * dirty after a failed write.
    */
   private void saveToFile(Path var1) throws IOException {
      // Warning the watcher first stops the editor's own write from being handled as an outside
      // change to the file.
      if (this.fileWatcher != null) {
         this.fileWatcher.expectChange();
      }

      // Viewer settings must be copied into the model before it is serialised, otherwise the file
      // would keep stale zoom and grid values.
      this.saveModelProperties();
      DiagramFileWriter.write(this.diagramModel, var1, new OpenOption[]{StandardOpenOption.CREATE, StandardOpenOption.TRUNCATE_EXISTING});
      // Both dirty sources are cleared only after the write returned without an exception.
      this.dirty = false;
      this.getCommandStack().markSaveLocation();
      (new Logger(EditorLogSource.class)).log(0, MessageFormat.format(decodeString(2353, 11929), var1));
   }

   /**
    * Logs the failure, then shows a generic message when the path is writable or a message naming
    * the path when it is not writable.
    */
   private void reportSaveError(Path var1, Throwable var2) {
      (new Logger(EditorLogSource.class)).logError(MessageFormat.format(decodeString(2357, 3319), var1), var2);
      String var3;
      if (Files.isWritable(var1)) {
         var3 = EditorMessages.FretboardDiagramEditor_dialogSaveErrorMessage;
      } else {
         var3 = MessageFormat.format(EditorMessages.FretboardDiagramEditor_dialogSaveErrorMessage2, var1.toString());
      }

      MessageDialogs.showError(var3);
   }

   /**
    * 131072 is SWT.SHIFT. Only Shift presses change the flag and notify modifierListener, if one
    * is set.
    */
   void handleShiftDown(KeyEvent var1) {
      if (var1.keyCode == 131072) {
         this.shiftDown = true;
         if (this.modifierListener != null) {
            this.modifierListener.shiftPressed();
         }
      }
   }

   void handleShiftUp(KeyEvent var1) {
      if (var1.keyCode == 131072) {
         this.shiftDown = false;
         if (this.modifierListener != null) {
            this.modifierListener.shiftReleased();
         }
      }
   }

   /**
    * Adds template dragging from the palette, a palette key handler that knows this editor, and a
    * palette change watcher.
    */
   @Override
   protected void configurePaletteViewer() {
      super.configurePaletteViewer();
      PaletteViewer var1 = this.getTypedPaletteViewer();
      var1.addDragSourceListener(new TemplateTransferDragSourceListener(var1));
      var1.setKeyHandler(new PaletteKeyHandler(this, var1));
      var1.addPaletteListener(new PaletteWatcher(this));
   }

   private TransferDropTargetListener createDropTargetListener() {
      return new DiagramDropListener(this, this.getDiagramViewer());
   }

   /**
    * A new diagram goes through Save As. A file-backed input is written in place, and a write
    * failure is reported instead of thrown. Any other input type is left unsaved.
    */
   @Override
   public void doSave(IProgressMonitor var1) {
      if (this.getEditorInput() instanceof NewDiagramInput) {
         this.doSaveAs();
      } else if (this.getEditorInput() instanceof DiagramFileInput) {
         Path var2 = Paths.get(((DiagramFileInput)this.getEditorInput()).getPath().toOSString());

         try {
            this.saveToFile(var2);
         } catch (IOException var4) {
            this.reportSaveError(var2, var4);
         }
      }
   }

   /**
    * Picks a starting folder, asks for a target on the display thread, refuses backup folders,
    * records the folder in the recent list, writes, and switches the input to the new file.
    */
   @Override
   public void doSaveAs() {
      Shell var1 = this.getSite().getWorkbenchWindow().getShell();
      // Starts empty and is replaced by the current file's parent folder, or failing that by the
      // most recent folder or the workspace default.
      IPath var2 = org.eclipse.core.runtime.Path.fromOSString("");
      if (this.getEditorInput() instanceof DiagramPathInput) {
         var2 = ((DiagramPathInput)this.getEditorInput()).getPath().removeLastSegments(1);
      }

      // The most recent folder, at index 0, wins over the workspace default when the recent list
      // is not empty.
      if (var2.isEmpty()) {
         Path var3 = Workspace.getDefaultFolder();
         if (!Workspace.getInstance().getRecentFolders().isEmpty()) {
            var3 = (Path)Workspace.getInstance().getRecentFolders().get(0);
         }

         var2 = org.eclipse.core.runtime.Path.fromOSString(var3.toString());
      }

      String var5 = var2.toOSString();
      // Runs the dialog synchronously on the display thread. A null result means the user
      // cancelled and nothing is saved.
      String var4 = (String)DisplayRunner.syncCall(() -> FileDialogs.askSaveLocation(var1, this.getEditorInput().getName(), var5, true));
      if (var4 != null) {
         Path var6 = Paths.get(FileNames.normalize(var4));
         // Saving into a backup folder only shows a refusal dialog; the input and file stay
         // untouched.
         if (FolderList.isBackupFolder(var6.getParent())) {
            DisplayRunner.syncCall(() -> MessageDialog.open(1, var1, CommonMessages.CommonMessages_saveDiagramAs, CommonMessages.CommonMessages_messageSavingToBackupsFolderDisallowed, 268435456));
         } else {
            Workspace var7 = Workspace.getInstance();
            FolderList var8 = new FolderList(var7.getRecentFolders());
            // A CANCEL from the folder list aborts before anything is written. Otherwise the
            // updated list is stored before the save.
            if (var8.add(var6) != ConfirmResult.CANCEL) {
               var7.setRecentFolders(var8.toList());

               try {
                  this.saveToFile(var6);
               } catch (IOException var10) {
                  this.reportSaveError(var6, var10);
                  return;
               }

               // setInput also flushes the command stack, so undo history does not span the
               // rename. The populate job then reloads content for the new input.
               this.setInput(new DiagramFileInput(var6));
               this.populateJob.schedule();
            }
         }
      }
   }

   /**
    * Dispatches on the requested type: viewer, zoom and outline services; registered actions;
    * figure geometry; the current container; a tuning editor; and a serialised document. Anything
    * unmatched goes to the superclass.
    */
   @Override
   public Object getAdapter(Class var1) {
      if (var1 == FlowUtilities.class) {
         return this.getDiagramViewer().getFlowUtilities();
      } else if (var1 == CommandFlags.class) {
         return this.getDiagramViewer().getFlowUtilities();
      } else if (var1 == ZoomManagerFactory.class) {
         return this.getDiagramViewer();
      } else if (var1 == IContentOutlinePage.class) {
         return this.getOutlinePage();
      } else if (var1 == ZoomManager.class) {
         return this.getDiagramViewer().getZoomManager();
      } else if (var1 == CommandDispatcher.class) {
         return this.commandState;
      } else {
         // Among action types, only the copy-style and paste-style classes map to registry entries
         // here; other IAction types fall back to the superclass.
         if (IAction.class.isAssignableFrom(var1)) {
            if (var1 == CopyStyleAction.class) {
               return this.getActionRegistry().getAction(decodeString(2362, -9376));
            }

            if (var1 == PasteStyleAction.class) {
               return this.getActionRegistry().getAction(decodeString(2317, -18382));
            }

            return super.getAdapter(var1);
         }

         // Each operation class maps to one registry action id. A FretboardOperation subclass not
         // listed here falls back to the superclass.
         if (FretboardOperation.class.isAssignableFrom(var1)) {
            if (var1 == AddStringOperation.class) {
               return this.getActionRegistry().getAction(decodeString(2364, 1626));
            }

            if (var1 == RemoveStringOperation.class) {
               return this.getActionRegistry().getAction(decodeString(2306, -6508));
            }

            if (var1 == AddFretOperation.class) {
               return this.getActionRegistry().getAction(decodeString(2316, 17005));
            }

            if (var1 == RemoveFretOperation.class) {
               return this.getActionRegistry().getAction(decodeString(2312, 7249));
            }

            if (var1 == ShiftNotesUpOperation.class) {
               return this.getActionRegistry().getAction(decodeString(2342, -21544));
            }

            if (var1 == ShiftNotesDownOperation.class) {
               return this.getActionRegistry().getAction(decodeString(2320, -5445));
            }

            if (var1 == ClearNotesOperation.class) {
               return this.getActionRegistry().getAction(decodeString(2323, -8764));
            }

            if (var1 == TransposeOperation.class) {
               return this.getActionRegistry().getAction(decodeString(2328, -15788));
            }

            return super.getAdapter(var1);
         }

         if (var1 == PalettePage.class) {
            return this.createPalettePage();
         }

         // Builds one SWT Path holding the bounds of every DiagramEditPart directly under the
         // content part, which is the root's first child, assumed to exist. The caller receives a
         // new Path object.
         if (var1 == org.eclipse.swt.graphics.Path.class) {
            EditPart var6 = (EditPart)this.getDiagramViewer().getRootEditPart()
               .getChildren()
               .get(0);
            org.eclipse.swt.graphics.Path var7 = new org.eclipse.swt.graphics.Path(null);
            for (Object var3 : var6.getChildren()) {
               if (var3 instanceof DiagramEditPart) {
                  Rectangle var4 = ((DiagramEditPart)var3).getFigure().getBounds();
                  var7.addRectangle(var4.x, var4.y, var4.width, var4.height);
               }
            }

            return var7;
         }

         // Same traversal as above, but returns the bounds as an array. The array is empty when
         // the content has no diagram parts.
         if (var1 == Rectangle[].class) {
            EditPart var6 = (EditPart)this.getDiagramViewer().getRootEditPart().getChildren().get(0);
            ArrayList var7 = new ArrayList<Object>();
            for (Object var3 : var6.getChildren()) {
               if (var3 instanceof DiagramEditPart) {
                  var7.add(((DiagramEditPart)var3).getFigure().getBounds());
               }
            }

            return var7.toArray(new Rectangle[var7.size()]);
         }

         // With an empty selection this returns the first diagram part. With a selected diagram
         // part it returns that part. With another graphical part it returns its parent when that
         // parent is a diagram part, and falls back to the first diagram part otherwise.
         if (var1 == DiagramEditPart.class) {
            DiagramEditPart var5 = null;
            ISelection var6 = this.getDiagramViewer().getSelection();
            if (var6.isEmpty()) {
               var5 = this.findRootFigure();
            } else if (StructuredSelection.class.isInstance(var6)) {
               Object var3 = ((StructuredSelection)var6).getFirstElement();
               if (DiagramEditPart.class.isInstance(var3)) {
                  var5 = (DiagramEditPart)var3;
               } else {
                  // orElse evaluates findRootFigure eagerly, even when the parent lookup succeeds;
                  // it may return null.
                  var5 = Optional.of(var3)
                     .filter(var1x -> GraphicalEditPart.class.isInstance(var1x))
                     .map(var1x -> GraphicalEditPart.class.cast(var1x))
                     .map(EditPart::getParent)
                     .filter(var1x -> DiagramEditPart.class.isInstance(var1x))
                     .map(var1x -> DiagramEditPart.class.cast(var1x))
                     .orElse(this.findRootFigure());
               }
            }

            return var5;
         }

         // Resolves the current diagram part as above and returns its container model, or null
         // when there is no part.
         if (var1 == ContainerModel.class) {
            DiagramEditPart var5 = (DiagramEditPart)this.getAdapter(DiagramEditPart.class);
            return var5 != null ? var5.getContainerModel() : null;
         }

         if (var1 == TuningEditHandler.class) {
            return (TuningEditHandler)this::editSelectedTunings;
         }

         // On a serialisation failure the error is logged and the content is returned with an
         // empty body, so callers always get a DocumentContent with the input name.
         if (var1 == DocumentContent.class) {
            String var5 = this.getEditorInput().getName();
            String var6 = "";
            try {
               StringWriter var3 = new StringWriter();
               PrintWriter var4 = new PrintWriter(var3);
               DiagramSerializer.getInstance().write(this.diagramModel, var4);
               var6 = ContentEncoder.encode(var3.toString());
            } catch (Exception var7) {
               (new Logger(EditorLogSource.class)).logMessages(new String[]{String.format(decodeString(2314, 18514), var5)});
            }

            return new DocumentContent(var5, var6);
         }

         return super.getAdapter(var1);
      }
   }

   /**
    * Returns the first DiagramEditPart among the content part's children, or null when the root
    * has no children or none of them is a diagram part.
    */
   private DiagramEditPart findRootFigure() {
      List var1 = this.getDiagramViewer().getRootEditPart().getChildren();
      return var1.isEmpty()
         ? null
         : (DiagramEditPart)((EditPart)var1.get(0))
               .getChildren()
               .stream()
               .filter(var1x -> DiagramEditPart.class.isInstance(var1x))
               .map(var1x -> DiagramEditPart.class.cast(var1x))
               .findFirst()
               .orElse(null);
   }

   @Override
   public String getContributorId() {
      return decodeString(2304, 17636);
   }

   /**
    * Not synchronised. It relies on being called from the UI thread, where the first caller builds
    * the shared root.
    */
   protected PaletteRoot getPaletteRoot() {
      if (paletteRoot == null) {
         paletteRoot = PaletteFactory.create();
      }

      return paletteRoot;
   }

   protected FretboardPalettePage createPalettePage() {
      return new FretboardPalettePage(this, this.getPaletteViewerProvider());
   }

   /**
    * Creates the provider once per editor and reuses it for every palette page this editor hands
    * out.
    */
   protected final PaletteViewerProvider getPaletteViewerProvider() {
      if (this.paletteProvider == null) {
         this.paletteProvider = this.createPaletteViewerProvider();
      }

      return this.paletteProvider;
   }

   protected PaletteViewerProvider createPaletteViewerProvider() {
      return new PaletteViewerProvider(this.getEditDomain());
   }

   /**
    * No-op; nothing further happens after configureGraphicalViewer in createGraphicalViewer.
    */
   protected void initializeGraphicalViewer() {
   }

   @Override
   public boolean isSaveAsAllowed() {
      return true;
   }

   /**
    * Flushing the command stack drops undo history from the previous input. The tab name and
    * tooltip follow the new input.
    */
   @Override
   protected void setInput(IEditorInput var1) {
      super.setInput(var1);
      this.getCommandStack().flush();
      this.setPartName(var1.getName());
      this.setTitleToolTip(var1.getToolTipText());
   }

   /**
    * Detaches viewer listeners and the selection tracker, disposes the command stack, the model
    * and the palette viewer, releases the watched file, the property sheet and the context
    * listener, and calls super.dispose last.
    */
   @Override
   public void dispose() {
      ZoomManagerFactory var1 = this.getDiagramViewer();
      if (var1 != null) {
         if (this.selectionTracker != null) {
            this.selectionTracker.detach(var1);
         }

         var1.removePropertyChangeListener(this.propertyListener);
         var1.cleanUp();
      }

      // The command stack is shared with the outline page, so disposing it here also ends undo for
      // the outline.
      this.getEditDomain().getCommandStack().dispose();
      if (this.diagramModel != null) {
         this.diagramModel.dispose();
      }

      if (this.getTypedPaletteViewer() != null) {
         this.getTypedPaletteViewer().cleanUp();
      }

      // Unhooks the file watcher and releases the monitored file before the base class tears down
      // the part.
      this.detachDocument();
      this.disposePropertySheet();
      this.removeContextListener();
      super.dispose();
   }

   /**
    * Created lazily, and only once the viewer exists and uses a ScalableFreeformRootEditPart.
    * Otherwise this returns null and a later call tries again.
    */
   protected OutlinePage getOutlinePage() {
      if (this.outlinePage == null && this.getDiagramViewer() != null) {
         RootEditPart var1 = this.getDiagramViewer().getRootEditPart();
         if (var1 instanceof ScalableFreeformRootEditPart) {
            this.outlinePage = new DefaultOutlinePage(this, (ScalableFreeformRootEditPart)var1, this.selectionTracker);
            // Sharing the editor's command stack makes edits in the outline undoable from the
            // editor and the other way round.
            this.outlinePage.getEditDomain().setCommandStack(this.getEditDomain().getCommandStack());
         }
      }

      return this.outlinePage;
   }

   /**
    * Actions added through addAction are also listed as selection actions, so they update on every
    * selection change. Actions registered directly are only stored in the registry.
    */
   @Override
   protected void createActions() {
      super.createActions();
      this.addAction(new CutAction(this));
      this.addAction(new CopyAction(this));
      this.addAction(new PasteAction(this));
      this.addAction(new CopyStyleAction(this));
      this.addAction(new PasteStyleAction(this));
      this.addAction(new DirectEditAction(this));
      this.addStyleAction(PositionConstants.LEFT);
      this.addStyleAction(PositionConstants.RIGHT);
      this.addStyleAction(PositionConstants.TOP);
      this.addStyleAction(PositionConstants.BOTTOM);
      this.addStyleAction(PositionConstants.CENTER);
      this.addStyleAction(PositionConstants.MIDDLE);
      this.addAction(ArrangeAction.bringToFront(this));
      this.addAction(ArrangeAction.sendToBack(this));
      this.addAction(new EditorAction(this));
      ActionRegistry var1 = this.getActionRegistry();
      var1.registerAction(new ToggleSidebarAction(this));
      var1.registerAction(new ResetZoomAction(this));
      var1.registerAction(TextStyleAction.BOLD.create(this));
      var1.registerAction(TextStyleAction.ITALIC.create(this));
      var1.registerAction(TextStyleAction.UNDERLINE.create(this));
      var1.registerAction(TextStyleAction.STRIKETHROUGH.create(this));
      var1.registerAction(TextStyleAction.SUPERSCRIPT.create(this));
      var1.registerAction(TextStyleAction.SUBSCRIPT.create(this));
      var1.registerAction(TextAlignmentAction.LEFT.create(this));
      var1.registerAction(TextAlignmentAction.RIGHT.create(this));
      var1.registerAction(TextAlignmentAction.CENTER.create(this));
      var1.registerAction(TextAlignmentAction.TOP.create(this));
      var1.registerAction(TextAlignmentAction.BOTTOM.create(this));
      var1.registerAction(TextAlignmentAction.MIDDLE.create(this));
      var1.registerAction(new MoveDownAction(this));
      var1.registerAction(new MoveUpAction(this));
      var1.registerAction(new MoveLeftAction(this));
      var1.registerAction(new MoveRightAction(this));
      if (EditorState.isEnabled()) {
         setStringCache(new String[5]);
      }
   }

   /**
    * Registering the id in getSelectionActions makes updateActions refresh this action whenever
    * the selection changes.
    */
   private void addAction(Action var1) {
      this.getActionRegistry().registerAction(var1);
      this.getSelectionActions().add(var1.getId());
   }

   private void addStyleAction(int var1) {
      this.addAction(new AlignSelectionAction((IWorkbenchPart)this, var1));
   }

   /**
    * Clears any stored menu location from cut, copy and paste before refreshing, so a later
    * keyboard-triggered paste does not reuse an old click point.
    */
   @Override
   protected void updateActions(List var1) {
      ActionRegistry var2 = this.getActionRegistry();
      Stream.of(ActionFactory.CUT, ActionFactory.COPY, ActionFactory.PASTE)
         .map(ActionFactory::getId)
         .map(var2::getAction)
         .filter(Objects::nonNull)
         .map(ClipboardAction.class::cast)
         .filter(ClipboardAction::hasLocation)
         .forEach(var0 -> var0.setLocation(-1, -1));
      super.updateActions(var1);
   }

   /**
    * Both overloads replace the whole viewer selection; the elements are expected to be edit parts
    * of this viewer.
    */
   public void selectObjects(List var1) {
      this.getDiagramViewer().setSelection(new StructuredSelection(var1));
   }

   public void selectParts(EditPart[] var1) {
      this.getDiagramViewer().setSelection(new StructuredSelection(var1));
   }

   /**
    * These two methods pass the call on only when the viewer itself implements SelectionHandler;
    * otherwise they do nothing.
    */
   @Override
   public void refreshViewer() {
      ZoomManagerFactory var1 = this.getDiagramViewer();
      if (var1 instanceof SelectionHandler) {
         ((SelectionHandler)var1).refreshViewer();
      }
   }

   @Override
   public void onSelectionChanged(IStructuredSelection var1) {
      ZoomManagerFactory var2 = this.getDiagramViewer();
      if (var2 instanceof SelectionHandler) {
         ((SelectionHandler)var2).onSelectionChanged(var1);
      }
   }

   /**
    * Maps each model to its edit part through the viewer registry and selects the results. Models
    * without an edit part are skipped, and elements that are not ElementModel cause a
    * ClassCastException.
    */
   public void selectModels(Collection var1) {
      ArrayList var2 = new ArrayList();

      for (Object var3 : var1) {
         ElementModel var4 = (ElementModel)var3;
         EditPart var5 = (EditPart)this.getDiagramViewer().getEditPartRegistry().get(var4);
         if (var5 != null) {
            var2.add(var5);
         }
      }

      this.getDiagramViewer().setSelection(new StructuredSelection(var2));
   }

   /**
    * Safe to call repeatedly with respect to the listener; the store is released whenever one is
    * held.
    */
   private void detachDocument() {
      if (this.diagramStore != null) {
         if (this.fileWatcher != null) {
            this.diagramStore.removeListener(this.fileWatcher);
         }

         this.diagramStore.release();
      }
   }

   /**
    * Replaces any previous file hookup, then builds a watcher with a content digest and registers
    * it on the monitored file for the resolved workspace path.
    */
   private void loadFile(IPathEditorInput var1) {
      this.detachDocument();
      Path var2 = Paths.get(var1.getPath().toOSString());
      MessageDigest var3 = null;

      try {
         var3 = MessageDigest.getInstance(decodeString(2359, -25046));
      } catch (NoSuchAlgorithmException var7) {
         Logger var6 = new Logger(EditorLogSource.class);
         var6.logError(String.format(decodeString(2363, 10778), var2.toString()), var7);
      }

      // When the digest algorithm is unavailable, the error is logged and the watcher receives a
      // null digest.
      this.fileWatcher = new FileWatcher(this, var3, var2);
      // The monitor is acquired through the workspace-resolved path, and detachDocument releases
      // it again.
      this.diagramStore = (WatchedFile)FileMonitors.acquire(Workspace.getInstance().resolve(var2), true).value;
      this.diagramStore.addListener(this.fileWatcher);
   }

   /**
    * Returns the new state: true when the sidebar is now shown. Changes are animated.
    */
   public boolean toggleMaximized() {
      boolean var1 = !this.isMaximized();
      this.applyMaximizeState(var1, true);
      return var1;
   }

   /**
    * Showing builds a fresh property sheet in the sidebar, primes it with the current selection,
    * subscribes it to selection changes and un-maximises the sash. Hiding without animation
    * maximises the editor area at once.
    */
   private void applyMaximizeState(boolean var1, boolean var2) {
      Runnable var3 = null;
      if (var1) {
         this.propertySheetPage = new FretboardPropertySheetPage(this, this);
         IEditorSite var4 = this.getEditorSite();
         this.propertySheetPage.init(new SheetSite(this, var4));
         this.propertySheetPage.createControl(this.sideBar);
         ISelectionService var5 = (ISelectionService)var4.getService(ISelectionService.class);
         ISelection var6 = var5.getSelection();
         if (var6 != null) {
            this.propertySheetPage.selectionChanged(this, var6);
         }

         var5.addSelectionListener(this.propertySheetPage);
         this.maximizeControl(null, var1);
      } else if (var2) {
         // When hiding with animation, disposing the sheet and maximising the editor area wait
         // until the slide-out ends, so the sidebar stays visible while it moves.
         var3 = () -> {
            this.disposePropertySheet();
            this.maximizeControl(this.editorArea, var1);
         };
      } else {
         this.maximizeControl(this.editorArea, var1);
      }

      if (var2) {
         this.runMaximizeAnimation(var1, var3);
      }
   }

   /**
    * Setting maximizing before the sash changes makes the resize listener ignore the resize that
    * follows. A null control shows both panes.
    */
   private void maximizeControl(Control var1, boolean var2) {
      this.maximizing = true;
      this.sashForm.setMaximizedControl(var1);
      SashLayout.getInstance().setSidebarShown(var2);
   }

   /**
    * Both bound effects run in parallel, and the optional runnable runs once they finish.
    */
   private void runMaximizeAnimation(boolean var1, Runnable var2) {
      ParallelEffect var3 = new ParallelEffect(this.createMaximizeEffects(var1), var2, null);
      AnimationRunner var4 = new AnimationRunner();
      var4.runEffect(var3);
   }

   /**
    * Example: a sidebar at x=600 with width 200 slides to x=800, and an editor area 600 wide grows
    * to 800, both over 500 ms with an ExpoOut curve.
    */
   private IEffect[] createMaximizeEffects(boolean var1) {
      org.eclipse.swt.graphics.Rectangle var2 = this.sideBar.getBounds();
      List var3 = Arrays.asList(
         var2, new org.eclipse.swt.graphics.Rectangle(var2.x + var2.width, var2.y, var2.width, var2.height)
      );
      org.eclipse.swt.graphics.Rectangle var4 = this.editorArea.getBounds();
      List var5 = Arrays.asList(var4, new org.eclipse.swt.graphics.Rectangle(var4.x, var4.y, var4.width + var2.width, var4.height));
      // When showing, the start and end bounds are swapped, so the sidebar slides in from
      // off-screen and the editor area shrinks back.
      if (var1) {
         Collections.reverse(var3);
         Collections.reverse(var5);
      }

      return new IEffect[]{
         new SetBoundsEffect(this.sideBar, (org.eclipse.swt.graphics.Rectangle)var3.get(0), (org.eclipse.swt.graphics.Rectangle)var3.get(1), 500L, new ExpoOut(), null, null),
         new SetBoundsEffect(
            this.editorArea, (org.eclipse.swt.graphics.Rectangle)var5.get(0), (org.eclipse.swt.graphics.Rectangle)var5.get(1), 500L, new ExpoOut(), null, null
         )
      };
   }

   /**
    * True when no sash child is maximised, meaning the sidebar is visible beside the editor area.
    */
   public boolean isMaximized() {
      return this.sashForm.getMaximizedControl() == null;
   }

   /**
    * Stops selection updates first, then disposes the control and the page, and nulls the field so
    * a repeat call does nothing.
    */
   private void disposePropertySheet() {
      if (this.propertySheetPage != null) {
         ISelectionService var1 = (ISelectionService)this.getEditorSite().getService(ISelectionService.class);
         var1.removeSelectionListener(this.propertySheetPage);
         // The control is disposed explicitly because it was created directly in the sidebar
         // composite.
         this.propertySheetPage.getControl().dispose();
         this.propertySheetPage.dispose();
         this.propertySheetPage = null;
      }
   }

   /**
    * Empties the viewer selection by passing an empty edit part array.
    */
   private void clearSelection() {
      EditPart var1 = (EditPart)this.getDiagramViewer().getRootEditPart().getChildren().get(0);
      this.selectParts(new EditPart[0]);
   }

   /**
    * Flags the sidebar source provider as active or inactive. On deactivation the editor's own
    * undo and redo handlers are reinstated.
    */
   private void updateSourceProvider(boolean var1) {
      ISourceProviderService var2 = (ISourceProviderService)this.getSite().getService(ISourceProviderService.class);
      SidebarSourceProvider var3 = (SidebarSourceProvider)var2.getSourceProvider(decodeString(2332, -5514));
      var3.setActive(var1);
      if (!var1) {
         this.updateUndoRedoHandlers(true);
      }
   }

   /**
    * true installs this editor's undo and redo actions as the global handlers and false detaches
    * them. Action bars are refreshed in both cases.
    */
   public void updateUndoRedoHandlers(boolean var1) {
      IActionBars var2 = this.getEditorSite().getActionBars();
      ActionRegistry var3 = this.getActionRegistry();
      String var4 = ActionFactory.UNDO.getId();
      String var5 = ActionFactory.REDO.getId();
      if (var1) {
         var2.setGlobalActionHandler(var4, var3.getAction(var4));
         var2.setGlobalActionHandler(var5, var3.getAction(var5));
      } else {
         var2.setGlobalActionHandler(var4, null);
         var2.setGlobalActionHandler(var5, null);
      }

      var2.updateActionBars();
   }

   /**
    * The cast holds because createGraphicalViewer installs the viewer made by ViewerFactory.
    */
   public ZoomManagerFactory getDiagramViewer() {
      return (ZoomManagerFactory)super.getGraphicalViewer();
   }

   /**
    * Removes the listener added in init and nulls it, so a second call does nothing.
    */
   private void removeContextListener() {
      if (this.contextListener != null) {
         IContextService var1 = (IContextService)this.getSite().getService(IContextService.class);
         var1.removeContextManagerListener(this.contextListener);
         this.contextListener = null;
      }
   }

   /**
    * Both overrides route the base class through the typed getters, so base code sees the same
    * instances.
    */
   @Override
   protected PaletteViewer getPaletteViewer() {
      return this.getTypedPaletteViewer();
   }

   @Override
   public GraphicalViewer getGraphicalViewer() {
      return this.getDiagramViewer();
   }

   /**
    * XORs each character with the run key combined with a 7-value cyclic mask; for example,
    * character index 8 uses index 8 % 7 = 1. The do-while needs a non-empty part. The result is
    * interned.
    */
   private static String decodePart(String var0, int var1) {
      char[] var2 = var0.toCharArray();
      int var3 = 0;

      do {
         int var4;
         // The mask depends only on the character position, so the same character is changed
         // differently at different positions.
         switch (var3 % 7) {
            case 0:
               var4 = 48;
               break;
            case 1:
               var4 = 65;
               break;
            case 2:
               var4 = 21;
               break;
            case 3:
               var4 = 102;
               break;
            case 4:
               var4 = 114;
               break;
            case 5:
               var4 = 64;
               break;
            default:
               var4 = 73;
         }

         // The run key and the position mask are XORed together first, then applied to the
         // character.
         var2[var3] = (char)(var2[var3] ^ (var1 ^ var4));
         var3++;
      } while (var3 < var2.length);

      // Interning lets equal results share one instance.
      return new String(var2).intern();
   }

   // Decodes an entry of the string table once and caches it
   private static String decodeString(int var0, int var1) {
      // Turns the id into a table index by XOR with 0x916 and keeping 16 bits; for example, 2304
      // gives 2304 ^ 2326 = 22. The index must fall within the 49 entries.
      int var2 = (var0 ^ 0x916) & 0xffff;
      if (decodedStrings[var2] == null) {
         char[] var3 = encryptedStrings[var2].toCharArray();
         int var4;
         // The low byte of the entry's first character selects a seed from a fixed 256-entry
         // table.
         switch (var3[0] & 0xff) {
            case 0: var4 = 200; break;
            case 1: var4 = 213; break;
            case 2: var4 = 85; break;
            case 3: var4 = 153; break;
            case 4: var4 = 215; break;
            case 5: var4 = 86; break;
            case 6: var4 = 100; break;
            case 7: var4 = 10; break;
            case 8: var4 = 121; break;
            case 9: var4 = 151; break;
            case 10: var4 = 74; break;
            case 11: var4 = 225; break;
            case 12: var4 = 117; break;
            case 13: var4 = 95; break;
            case 14: var4 = 216; break;
            case 15: var4 = 144; break;
            case 16: var4 = 248; break;
            case 17: var4 = 223; break;
            case 18: var4 = 155; break;
            case 19: var4 = 24; break;
            case 20: var4 = 194; break;
            case 21: var4 = 77; break;
            case 22: var4 = 136; break;
            case 23: var4 = 44; break;
            case 24: var4 = 154; break;
            case 25: var4 = 185; break;
            case 26: var4 = 219; break;
            case 27: var4 = 205; break;
            case 28: var4 = 235; break;
            case 29: var4 = 178; break;
            case 30: var4 = 17; break;
            case 31: var4 = 246; break;
            case 32: var4 = 58; break;
            case 33: var4 = 150; break;
            case 34: var4 = 13; break;
            case 35: var4 = 103; break;
            case 36: var4 = 3; break;
            case 37: var4 = 224; break;
            case 38: var4 = 8; break;
            case 39: var4 = 120; break;
            case 40: var4 = 18; break;
            case 41: var4 = 164; break;
            case 42: var4 = 50; break;
            case 43: var4 = 180; break;
            case 44: var4 = 143; break;
            case 45: var4 = 65; break;
            case 46: var4 = 230; break;
            case 47: var4 = 198; break;
            case 48: var4 = 167; break;
            case 49: var4 = 249; break;
            case 50: var4 = 193; break;
            case 51: var4 = 63; break;
            case 52: var4 = 218; break;
            case 53: var4 = 183; break;
            case 54: var4 = 20; break;
            case 55: var4 = 232; break;
            case 56: var4 = 96; break;
            case 57: var4 = 175; break;
            case 58: var4 = 173; break;
            case 59: var4 = 32; break;
            case 60: var4 = 188; break;
            case 61: var4 = 15; break;
            case 62: var4 = 92; break;
            case 63: var4 = 242; break;
            case 64: var4 = 29; break;
            case 65: var4 = 159; break;
            case 66: var4 = 245; break;
            case 67: var4 = 35; break;
            case 68: var4 = 87; break;
            case 69: var4 = 187; break;
            case 70: var4 = 97; break;
            case 71: var4 = 70; break;
            case 72: var4 = 243; break;
            case 73: var4 = 14; break;
            case 74: var4 = 84; break;
            case 75: var4 = 26; break;
            case 76: var4 = 162; break;
            case 77: var4 = 55; break;
            case 78: var4 = 105; break;
            case 79: var4 = 233; break;
            case 80: var4 = 54; break;
            case 81: var4 = 202; break;
            case 82: var4 = 89; break;
            case 83: var4 = 48; break;
            case 84: var4 = 160; break;
            case 85: var4 = 147; break;
            case 86: var4 = 229; break;
            case 87: var4 = 82; break;
            case 88: var4 = 41; break;
            case 89: var4 = 254; break;
            case 90: var4 = 116; break;
            case 91: var4 = 30; break;
            case 92: var4 = 208; break;
            case 93: var4 = 36; break;
            case 94: var4 = 217; break;
            case 95: var4 = 113; break;
            case 96: var4 = 9; break;
            case 97: var4 = 45; break;
            case 98: var4 = 16; break;
            case 99: var4 = 165; break;
            case 100: var4 = 79; break;
            case 101: var4 = 212; break;
            case 102: var4 = 210; break;
            case 103: var4 = 21; break;
            case 104: var4 = 177; break;
            case 105: var4 = 133; break;
            case 106: var4 = 22; break;
            case 107: var4 = 90; break;
            case 108: var4 = 145; break;
            case 109: var4 = 238; break;
            case 110: var4 = 207; break;
            case 111: var4 = 33; break;
            case 112: var4 = 140; break;
            case 113: var4 = 241; break;
            case 114: var4 = 179; break;
            case 115: var4 = 93; break;
            case 116: var4 = 206; break;
            case 117: var4 = 211; break;
            case 118: var4 = 135; break;
            case 119: var4 = 11; break;
            case 120: var4 = 7; break;
            case 121: var4 = 28; break;
            case 122: var4 = 125; break;
            case 123: var4 = 166; break;
            case 124: var4 = 73; break;
            case 125: var4 = 132; break;
            case 126: var4 = 201; break;
            case 127: var4 = 4; break;
            case 128: var4 = 56; break;
            case 129: var4 = 98; break;
            case 130: var4 = 176; break;
            case 131: var4 = 146; break;
            case 132: var4 = 102; break;
            case 133: var4 = 157; break;
            case 134: var4 = 99; break;
            case 135: var4 = 184; break;
            case 136: var4 = 71; break;
            case 137: var4 = 221; break;
            case 138: var4 = 61; break;
            case 139: var4 = 172; break;
            case 140: var4 = 156; break;
            case 141: var4 = 255; break;
            case 142: var4 = 252; break;
            case 143: var4 = 191; break;
            case 144: var4 = 240; break;
            case 145: var4 = 139; break;
            case 146: var4 = 72; break;
            case 147: var4 = 161; break;
            case 148: var4 = 53; break;
            case 149: var4 = 69; break;
            case 150: var4 = 189; break;
            case 151: var4 = 34; break;
            case 152: var4 = 67; break;
            case 153: var4 = 119; break;
            case 154: var4 = 168; break;
            case 155: var4 = 195; break;
            case 156: var4 = 234; break;
            case 157: var4 = 128; break;
            case 158: var4 = 227; break;
            case 159: var4 = 80; break;
            case 160: var4 = 101; break;
            case 161: var4 = 181; break;
            case 162: var4 = 192; break;
            case 163: var4 = 199; break;
            case 164: var4 = 141; break;
            case 165: var4 = 250; break;
            case 166: var4 = 52; break;
            case 167: var4 = 1; break;
            case 168: var4 = 130; break;
            case 169: var4 = 104; break;
            case 170: var4 = 115; break;
            case 171: var4 = 112; break;
            case 172: var4 = 236; break;
            case 173: var4 = 64; break;
            case 174: var4 = 169; break;
            case 175: var4 = 122; break;
            case 176: var4 = 142; break;
            case 177: var4 = 222; break;
            case 178: var4 = 124; break;
            case 179: var4 = 239; break;
            case 180: var4 = 91; break;
            case 181: var4 = 76; break;
            case 182: var4 = 40; break;
            case 183: var4 = 186; break;
            case 184: var4 = 46; break;
            case 185: var4 = 83; break;
            case 186: var4 = 126; break;
            case 187: var4 = 62; break;
            case 188: var4 = 78; break;
            case 189: var4 = 171; break;
            case 190: var4 = 47; break;
            case 191: var4 = 127; break;
            case 192: var4 = 203; break;
            case 193: var4 = 170; break;
            case 194: var4 = 59; break;
            case 195: var4 = 158; break;
            case 196: var4 = 138; break;
            case 197: var4 = 49; break;
            case 198: var4 = 111; break;
            case 199: var4 = 57; break;
            case 200: var4 = 237; break;
            case 201: var4 = 60; break;
            case 202: var4 = 106; break;
            case 203: var4 = 5; break;
            case 204: var4 = 23; break;
            case 205: var4 = 214; break;
            case 206: var4 = 19; break;
            case 207: var4 = 38; break;
            case 208: var4 = 134; break;
            case 209: var4 = 81; break;
            case 210: var4 = 131; break;
            case 211: var4 = 196; break;
            case 212: var4 = 148; break;
            case 213: var4 = 251; break;
            case 214: var4 = 149; break;
            case 215: var4 = 244; break;
            case 216: var4 = 43; break;
            case 217: var4 = 253; break;
            case 218: var4 = 152; break;
            case 219: var4 = 75; break;
            case 220: var4 = 37; break;
            case 221: var4 = 190; break;
            case 222: var4 = 27; break;
            case 223: var4 = 231; break;
            case 224: var4 = 174; break;
            case 225: var4 = 51; break;
            case 226: var4 = 68; break;
            case 227: var4 = 163; break;
            case 228: var4 = 107; break;
            case 229: var4 = 94; break;
            case 230: var4 = 197; break;
            case 231: var4 = 88; break;
            case 232: var4 = 12; break;
            case 233: var4 = 108; break;
            case 234: var4 = 226; break;
            case 235: var4 = 66; break;
            case 236: var4 = 110; break;
            case 237: var4 = 228; break;
            case 238: var4 = 39; break;
            case 239: var4 = 123; break;
            case 240: var4 = 6; break;
            case 241: var4 = 204; break;
            case 242: var4 = 137; break;
            case 243: var4 = 31; break;
            case 244: var4 = 129; break;
            case 245: var4 = 247; break;
            case 246: var4 = 109; break;
            case 247: var4 = 182; break;
            case 248: var4 = 209; break;
            case 249: var4 = 25; break;
            case 250: var4 = 2; break;
            case 251: var4 = 42; break;
            case 252: var4 = 118; break;
            case 253: var4 = 0; break;
            case 254: var4 = 220; break;
            default: var4 = 114; break;
         }

         // The low byte of the second argument minus the seed, wrapped into 0..255, gives the key
         // for even positions. For example, 5 - 10 = -5 wraps to 251.
         int var5 = (var1 & 0xff) - var4;
         if (var5 < 0) {
            var5 += 256;
         }

         // The high byte of the argument's low 16 bits, minus the same seed and wrapped the same
         // way, gives the key for odd positions.
         int var6 = ((var1 & 0xffff) >>> 8) - var4;
         if (var6 < 0) {
            var6 += 256;
         }

         // Even and odd positions use separate keys, and each key evolves independently as its
         // characters are decoded.
         for (int var7 = 0; var7 < var3.length; var7++) {
            if (var7 % 2 == 0) {
               var3[var7] = (char)(var3[var7] ^ var5);
               // Rotates the key right by 3 bits within a byte, then mixes in the just-decoded
               // character, so each output depends on the ones before it.
               var5 = ((var5 >>> 3 | var5 << 5) ^ var3[var7]) & 0xff;
            } else {
               var3[var7] = (char)(var3[var7] ^ var6);
               var6 = ((var6 >>> 3 | var6 << 5) ^ var3[var7]) & 0xff;
            }
         }

         // Only the first call for an index decodes; later calls return the cached interned
         // string.
         decodedStrings[var2] = new String(var3).intern();
      }

      return decodedStrings[var2];
   }
}
