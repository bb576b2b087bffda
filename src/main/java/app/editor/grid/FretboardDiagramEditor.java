package app.editor.grid;

import app.editor.graphics.ColorCache;
import app.common.CommonMessages;
import app.common.DiagramSaveable;
import app.core.common.ErrorLogger;
import app.editor.config.FeatureFlags;
import app.common.FileNames;
import app.common.NamedContent;
import app.common.TextCodec;
import app.common.dialogs.FileDialogs;
import app.common.dialogs.MessageDialogs;
import app.common.forms.ListEditDialog;
import app.common.threads.UiThreads;
import app.plugin.Activator;
import app.plugin.EditorMessages;
import app.editor.actions.AlignmentUtil;
import app.editor.actions.BracketShortcut;
import app.editor.actions.CaptionDescribable;
import app.editor.actions.CommentDescribable;
import app.editor.actions.Describable;
import app.editor.actions.CopyAction;
import app.editor.actions.CutAction;
import app.editor.actions.PasteAction;
import app.editor.actions.EditTuningHandler;
import app.editor.actions.FontGrowAction;
import app.editor.actions.FontShrinkAction;
import app.editor.actions.FooterDescribable;
import app.editor.actions.HeaderDescribable;
import app.editor.actions.LegendDescribable;
import app.editor.actions.MatchHeightAction;
import app.editor.actions.MatchWidthAction;
import app.editor.actions.MultipleElementAlignAction;
import app.editor.actions.NoteDescribable;
import app.editor.actions.ScrollPageDown;
import app.editor.actions.ScrollPageUp;
import app.editor.actions.ScrollToFirstChild;
import app.editor.actions.ScrollToLastChild;
import app.editor.actions.SelectionEditAction;
import app.editor.actions.StyleShortcut;
import app.editor.actions.SubtitleDescribable;
import app.editor.actions.TextAlignmentActions;
import app.editor.actions.TitleDescribable;
import app.edit.command.CommandHub;
import app.editor.commands.ContentChildPolicy;
import app.editor.connection.Anchorable;
import app.editor.connection.ContainerPart;
import app.editor.connection.FlowEditPart;
import app.palette.EditorPalette;
import app.palette.PaletteColors;
import app.editor.rulers.DiagramRulerProvider;
import app.editor.state.FlowSwitch;
import app.editor.tools.ActivationSourceProvider;
import app.editor.tools.DiagramSelectionTool;
import app.editor.parts.ChildBoundsPolicy;
import app.editor.parts.TextLayoutListener;
import app.files.FileWatcher;
import app.files.FileWatchers;
import app.files.library.FolderSettings;
import app.files.library.LibraryPreferences;
import app.files.library.SaveDecision;
import app.init.TextSetup;
import app.editor.model.ChildListModel;
import app.editor.model.ColorGroup;
import app.model.EditableElement;
import app.model.ModelFiles;
import app.model.RulerModel;
import app.model.SelectionKeys;
import app.model.elements.TunableElement;
import app.model.elements.TuningElement;
import app.model.io.ModelSerializer;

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
import org.eclipse.jface.window.Window;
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
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IPathEditorInput;
import org.eclipse.ui.ISelectionService;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.contexts.IContextService;
import org.eclipse.ui.services.ISourceProviderService;
import org.eclipse.ui.views.contentoutline.IContentOutlinePage;
import org.eclipse.ui.views.properties.tabbed.ITabbedPropertySheetPageContributor;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetPage;

/**
 * The main editor in the app. The outline and palette browser are hooked up to this class.
 *
 */
public class FretboardDiagramEditor extends GraphicalEditorWithPalette
                                    implements ITabbedPropertySheetPageContributor, DiagramSaveable, SelectionAware {

  public static final String contextIdKey;

  public static final String commandKey;

  private static final String internalKey;

  // The model (backing data object)
  private ColorGroup model = null;

  // The ruler support composite
  private RulerComposite rulerComposite;

  // Property change listener registered on the viewer
  private ViewerPropertyListener modelListener;

  // A flag captured and reflected both from command stack changes, but also from data dirtiness
  private boolean dirtyFlag;

  // Palette contents
  private static PaletteRoot paletteRoot;

  // Outline page
  private OutlinePage outlinePage;

  // The viewer selection handler informs the overall JFace selection provider about model selection
  private ViewerSelectionSync selectionHandler;

  // Flag capturing whether shift is currently pressed
  private boolean shiftPressed;

  // Tool notified when shift is pressed or released
  private ActivatableTool keyListener;

  // The generic command hub
  private CommandHub commandHub = new CommandHub();

  // Finds the page under the mouse pointer for pasting
  private final TargetTracker targetTracker = new TargetTracker( this );

  // Palette viewer
  private PaletteViewerProvider paletteViewerProvider;

  // The model watcher watches the file system for updates to the underlying file
  private FileWatcher modelWatcher;

  // The observer registered on the model watcher
  private ModelFileObserver saveTask;

  // Context listener registration for context changes (focus coming in/going out)
  private TabContextListener contextListener;

  // Splits the editor area between the viewer and the property page
  private SashForm sashForm;

  // Control that hosts the fretboard diagram editor contents
  private Composite viewerComposite;

  // Small composite reserved for the palette
  private Composite paletteComposite;

  // Composite that hosts the property page
  private Composite animatedComposite;

  // Property page in parent container
  private TabbedPropertySheetPage propertySheetPage;

  // Set while the sash is being changed programmatically, so the resulting resize is ignored
  private boolean animating = false;

  // Populate job (used to populate the content of the editor asynchronously)
  private final Job populateJob = Job.create( EditorMessages.FretboardDiagramEditor_populatingEditorContentJobName,
                                              new PopulateJobFunction( this, null ) );

  private static String[] flowGuard;

  // Encoded string table and its lazily decoded counterpart
  private static final String[] encodedStrings;

  private static final String[] decodedStrings;

  static {
    final String[] decoded = new String[49];
    int count = 0;
    setFlowGuard( new String[3] );
    String data = "";
    int dataLength = "".length();
    char chunkLength = '&';
    int position = -1;
    int key = 38;
    boolean lastSegment = false;
    while( dataLength > 0 ) {
      position++;
      final char[] chars = data.substring( position, position + chunkLength ).toCharArray();
      int index = 0;
      do {
        final int mask;
        switch( index % 7 ) {
          case 0:
            mask = 73;
            break;
          case 1:
            mask = 90;
            break;
          case 2:
            mask = 52;
            break;
          case 3:
            mask = 99;
            break;
          case 4:
            mask = 71;
            break;
          case 5:
            mask = 32;
            break;
          default:
            mask = 72;
            break;
        }
        chars[index] = (char)( chars[index] ^ ( key ^ mask ) );
        index++;
      }
      while( index < chars.length );
      decoded[count++] = new String( chars ).intern();

      position += chunkLength;
      if( position < dataLength ) {
        chunkLength = data.charAt( position );
        continue;
      }
      if( lastSegment ) {
        break;
      }

      // Switch to the second data segment
      data = "";
      dataLength = "".length();
      chunkLength = '\u0005';
      position = -1;
      key = 53;
      lastSegment = true;
    }

    encodedStrings = decoded;
    decodedStrings = new String[49];
    contextIdKey = decode( 11141, -24358 );
    commandKey = decode( 11153, -14940 );
    internalKey = decode( 11166, 28485 );
  }

  /**
   * @return <b>true</b> if the viewer or its control is missing or disposed
   */
  private boolean isViewerDisposed() {
    if( getFretboardViewer() == null ) {
      return true;
    }
    if( getFretboardViewer().getControl() == null ) {
      return true;
    }
    return getFretboardViewer().getControl().isDisposed();
  }

  /**
   * Main constructor.
   */
  public FretboardDiagramEditor() {
    TextSetup.initialize();

    setEditDomain( new FretboardEditDomain( this, this ) );
  }

  @Override
  public void createPartControl( final Composite parent ) {
    sashForm = new SashForm( parent, SWT.HORIZONTAL );

    // Create and append the composite to host the viewer
    viewerComposite = new Composite( sashForm, SWT.NONE );
    final GridLayout layout = new GridLayout( 2, false );
    layout.horizontalSpacing = 0;
    layout.verticalSpacing = 0;
    layout.marginHeight = 0;
    layout.marginWidth = 0;
    viewerComposite.setLayout( layout );

    // Add a small composite in the viewer composite layout to host the palette
    paletteComposite = new Composite( viewerComposite, SWT.NONE );
    paletteComposite.setLayout( new FillLayout() );
    createPaletteViewer( paletteComposite );

    // The palette control needs to know the layout data of its host
    final GridData paletteData = new GridData( SWT.LEFT, SWT.FILL, false, true );
    getDiagramPaletteViewer().getColumnLayout().applyTo( paletteData );
    paletteComposite.setLayoutData( paletteData );

    // Then create the main diagram viewer and its composite
    createGraphicalViewer( viewerComposite );

    final GridData rulerData = new GridData( SWT.FILL, SWT.FILL, true, true );
    rulerComposite.setLayoutData( rulerData );

    // Create a second composite that hosts the property page
    animatedComposite = new Composite( sashForm, SWT.NONE );
    final FormLayout animatedLayout = new FormLayout();
    animatedComposite.setLayout( animatedLayout );

    animatedComposite.addListener( SWT.Resize, event -> {
      // Ignore the resize caused by a programmatic change
      if( animating ) {
        animating = false;
        return;
      }

      // Remember the sash weights
      PasteHandler.getInstance().setWeights( sashForm.getWeights() );
    } );
    animatedComposite.addListener( SWT.Activate, event -> updateSourceProvider( true ) );
    animatedComposite.addListener( SWT.Deactivate, event -> updateSourceProvider( false ) );

    // Configure the initial state of the sash control
    final PasteHandler data = PasteHandler.getInstance();
    sashForm.setWeights( data.getWeights() );
    setMaximizedState( data.isMaximized(), false );
  }

  /**
   * @return the tracker of the page under the mouse pointer
   */
  public TargetTracker getTargetTracker() {
    return targetTracker;
  }

  /**
   * @return the ruler composite
   */
  public RulerComposite getRulerComposite() {
    return rulerComposite;
  }

  @Override
  public void init( final IEditorSite site, final IEditorInput input ) throws PartInitException {
    getCommandStack().addCommandStackEventListener( new CommandStackListener2( this ) );
    super.init( site, input );

    // Capture the diagram editor context (its id is hidden: an empty id names no context)
    final IContextService service = getSite().getService( IContextService.class );
    final String contextId = decode( 11167, -4377 );
    if( !contextId.isEmpty() ) {
      service.activateContext( contextId );
    }
    contextListener = new TabContextListener( this, null );
    service.addContextManagerListener( contextListener );

    final ActionRegistry registry = getActionRegistry();

    site.getActionBars().setGlobalActionHandler( ActionFactory.UNDO.getId(),
                                                 registry.getAction( ActionFactory.UNDO.getId() ) );
    site.getActionBars().setGlobalActionHandler( ActionFactory.REDO.getId(),
                                                 registry.getAction( ActionFactory.REDO.getId() ) );

    site.getActionBars().setGlobalActionHandler( ActionFactory.COPY.getId(),
                                                 registry.getAction( ActionFactory.COPY.getId() ) );
    site.getActionBars().setGlobalActionHandler( ActionFactory.PASTE.getId(),
                                                 registry.getAction( ActionFactory.PASTE.getId() ) );

    getSite().getPage().addPartListener( new PartActivationListener( this ) );
  }

  /**
   * Edit the tunings of the model elements (if any).
   */
  private void editSelectedTuning() {
    // Extract all editable tuning elements in the model
    final List<TunableElement> elements = Optional.ofNullable( model )
                                                  .map( ColorGroup::getElements )
                                                  .orElse( Collections.emptyList() )
                                                  .stream()
                                                  .filter( element -> {
                                                    if( element.isReadOnly() ) {
                                                      return false;
                                                    }

                                                    if( !( element instanceof TuningElement ) ) {
                                                      return false;
                                                    }

                                                    return true;
                                                  } )
                                                  .collect( Collectors.toList() );

    // Don't go any further if there are no elements
    if( elements.isEmpty() ) {
      return;
    }

    // Next, launch the dialog; its finish changes the tunings in place
    if( new ListEditDialog( elements.stream()
        .map( TunableElement::getTuning )
        .collect( Collectors.toList() ),
                        EditorMessages.FretboardDiagramEditor_editTuningFinishText,
                        EditorMessages.FretboardDiagramEditor_editTuningCancelText )
                                                                                    .open( getSite() ) == Window.OK ) {
      elements.forEach( element -> ( (TuningElement)element ).refreshTuning() );
      markDirty();
    }
  }

  /**
   * @return the palette viewer of this editor
   */
  protected EditorPalette getDiagramPaletteViewer() {
    return (EditorPalette)super.getPaletteViewer();
  }

  /**
   * @see GraphicalEditorWithPalette#createPaletteViewer(Composite)
   */
  @Override
  protected void createPaletteViewer( final Composite parent ) {
    final PaletteViewer paletteViewer = new EditorPalette( this );
    setPaletteViewer( paletteViewer );

    paletteViewer.createControl( parent );
    configurePaletteViewer();
    hookPaletteViewer();
    initializePaletteViewer();
  }

  @Override
  protected void createGraphicalViewer( final Composite parent ) {
    final IEditorSite site = getEditorSite();

    // Create a ruler composite
    rulerComposite = new RulerComposite( parent, SWT.NONE );
    rulerComposite.setBackground( ColorCache.getColor( PaletteColors.lightBackground ) );

    final ZoomableViewer viewer = new GridEditorSupport( site, null ).createViewer( rulerComposite );
    setGraphicalViewer( viewer );

    // Setup ruler
    rulerComposite.setGraphicalViewer( (ScrollingGraphicalViewer)getFretboardViewer() );
    rulerComposite.setLocation( 20, 20 );

    final KeyHandler keyHandler = createKeyHandler();
    keyHandler.setParent( new ViewerKeyHandler( this, viewer ) );
    viewer.setKeyHandler( keyHandler );

    if( FeatureFlags.contextSelection ) {
      // Select the part under the mouse when a context menu is requested
      viewer.getControl().addMenuDetectListener( event -> {
        // Only handle a mouse-generated menu
        if( event.detail != SWT.MENU_MOUSE ) {
          return;
        }

        // Compute the point that would point to the right location
        final Point local = viewer.getControl().toControl( event.x, event.y );

        EditPart part = viewer.findObjectAt( new org.eclipse.draw2d.geometry.Point( local.x, local.y ) );
        if( part == null ) {
          return;
        }

        // Translate to the container (as needed)
        if( part instanceof FlowEditPart && part.getParent() instanceof ContainerPart ) {
          part = part.getParent();
        }

        if( selectedPartsOf( viewer ).contains( part ) ) {
          // This element is already selected, refresh its selection
          new ErrorLogger( Activator.class ).log( 1, decode( 11163, -7496 ) + part );
          viewer.addEditPart( part );
          if( getFlowGuard() != null ) {
            return;
          }
        }

        // Element not selected, set a new selection
        new ErrorLogger( Activator.class ).log( 1, decode( 11158, -11078 ) + part );
        viewer.select( part );
      } );

      // When losing focus, shift is no longer considered pressed
      viewer.getControl()
            .getShell()
            .addShellListener( ShellListener.shellDeactivatedAdapter( ( event ) -> shiftPressed = false ) );
    }

    viewer.getControl().addMenuDetectListener( event -> {
      // Compute the point that would point to the right location
      final Point point = viewer.getControl().toControl( event.x, event.y );

      // Tell the cut, copy and paste actions where the context menu was requested
      Stream.of( ActionFactory.CUT, ActionFactory.COPY, ActionFactory.PASTE )
            .map( ActionFactory::getId )
            .map( getActionRegistry()::getAction )
            .filter( Objects::nonNull )
            .map( SelectionEditAction.class::cast )
            .forEach( action -> {
              action.setDragging( true );
              action.setPoint( point.x, point.y );
            } );

    } );

    // Register the newly-created viewer into the editor domain
    getEditDomain().addViewer( viewer );
    commandHub.setSession( new ChildBoundsPolicy( viewer ) );
    // Selecting anything else ends the editing of a text in place
    viewer.addSelectionChangedListener( event -> {
      if( viewer.hasActiveModel() ) {
        commandHub.revert();
      }
    } );

    // Hook-up the selection synchronization and the selection provider
    selectionHandler = new ViewerSelectionSync();
    selectionHandler.addViewer( viewer );
    getSite().setSelectionProvider( viewer );

    final ASTableContentMenu contextMenu = new ASTableContentMenu( viewer, getActionRegistry() );
    viewer.setContextMenu( contextMenu );
    getSite().registerContextMenu( contextMenu, viewer );

    configureGraphicalViewer();
    initializeGraphicalViewer();
  }

  /**
   * @param viewer the viewer that tracks selection for
   * @return the list of selected parts
   */
  @SuppressWarnings("unchecked")
  private static List<EditPart> selectedPartsOf( final GraphicalViewer viewer ) {
    final ISelection selection = viewer.getSelection();

    // Confirm there is a selection
    if( selection == null || selection.isEmpty() ) {
      return Collections.emptyList();
    }

    if( !( selection instanceof IStructuredSelection ) ) {
      return Collections.emptyList();
    }

    return ( (IStructuredSelection)selection ).toList();
  }

  /**
   * @see GraphicalEditorWithPalette#configureGraphicalViewer
   */
  @Override
  protected void configureGraphicalViewer() {
    super.configureGraphicalViewer();

    // Capture the "normal tool" (useful as the default)
    getEditDomain().setDefaultTool( new DiagramSelectionTool( commandHub ) );
    getEditDomain().loadDefaultTool();

    // Reset the default edition tool
    getEditDomain().setActiveTool( getEditDomain().getDefaultTool() );

    final ZoomableViewer viewer = getFretboardViewer();

    viewer.addDropTargetListener( createDropTargetListener() );
    viewer.addDropTargetListener( new ViewerDropTargetListener( getFretboardViewer() ) );

    final ScalableFreeformRootEditPart rootEditPart = (ScalableFreeformRootEditPart)viewer.getRootEditPart();

    rootEditPart.getZoomManager()
                .setZoomLevels( new double[] { 0.25, 0.5, 0.75, 1.0, 1.25, 1.5, 2.0, 2.5, 3.0, 3.5, 4.0, 4.5, 5.0 } );

    final List<String> contributions = new ArrayList<>( 3 );
    contributions.add( ZoomManager.FIT_ALL );
    contributions.add( ZoomManager.FIT_WIDTH );
    contributions.add( ZoomManager.FIT_HEIGHT );
    rootEditPart.getZoomManager().setZoomLevelContributions( contributions );

    final IAction zoomIn = new ZoomInAction( rootEditPart.getZoomManager() );
    final IAction zoomOut = new ZoomOutAction( rootEditPart.getZoomManager() );
    getActionRegistry().registerAction( zoomIn );
    getActionRegistry().registerAction( zoomOut );
    getSite().getKeyBindingService().registerAction( zoomIn );
    getSite().getKeyBindingService().registerAction( zoomOut );

    modelListener = new ViewerPropertyListener( this, null );

    // Configure the ruler support
    final ToggleRulerVisibilityAction toggleRulersAction = new ToggleRulerVisibilityAction( getFretboardViewer() );
    getActionRegistry().registerAction( toggleRulersAction );

    final ToggleSnapToGeometryAction toggleSnapAction = new ToggleSnapToGeometryAction( getFretboardViewer() );
    getActionRegistry().registerAction( toggleSnapAction );

    final ToggleGridAction toggleGridAction = new ToggleGridAction( getFretboardViewer() );
    getActionRegistry().registerAction( toggleGridAction );

    final MultipleElementAlignAction multipleElementAlignAction =
                                                                new MultipleElementAlignAction( getFretboardViewer() );
    getActionRegistry().registerAction( multipleElementAlignAction );
    if( getFlowGuard() != null ) {
      return;
    }
    FlowSwitch.setToggled( !FlowSwitch.isToggled() );
  }

  /**
   * Transfer the viewer settings stored in the model onto the viewer.
   */
  protected void applyModelToViewer() {
    final RulerModel leftRuler = model.getRuler( PositionConstants.WEST );
    DiagramRulerProvider leftProvider = null;
    if( leftRuler != null ) {
      leftProvider = new DiagramRulerProvider( leftRuler );
    }
    getFretboardViewer().setProperty( decode( 11136, -2334 ), leftProvider );

    final RulerModel topRuler = model.getRuler( PositionConstants.NORTH );
    DiagramRulerProvider topProvider = null;
    if( topRuler != null ) {
      topProvider = new DiagramRulerProvider( topRuler );
    }
    getFretboardViewer().setProperty( decode( 11157, -18946 ), topProvider );

    final boolean toggleRulers = model.isRulerVisible();
    getFretboardViewer().setProperty( decode( 11152, -4969 ), toggleRulers );
    Optional.ofNullable( getActionRegistry().getAction( decode( 11161, -22393 ) ) ).ifPresent( a -> a.setChecked( toggleRulers ) );

    final boolean snapGeometry = model.isSnapToGeometry();
    getFretboardViewer().setProperty( decode( 11181, 20877 ), snapGeometry );
    Optional.ofNullable( getActionRegistry().getAction( decode( 11147, 14286 ) ) ).ifPresent( a -> a.setChecked( snapGeometry ) );

    final boolean gridEnabled = model.isGridEnabled();
    getFretboardViewer().setProperty( decode( 11139, 27432 ), gridEnabled );
    getFretboardViewer().setProperty( decode( 11148, 29035 ), gridEnabled );
    Optional.ofNullable( getActionRegistry().getAction( decode( 11140, -29369 ) ) ).ifPresent( a -> a.setChecked( gridEnabled ) );

    final org.eclipse.draw2d.geometry.Point threshold = new org.eclipse.draw2d.geometry.Point( 100, 0 );
    getFretboardViewer().setProperty( decode( 11162, 28008 ), threshold );

    getFretboardViewer().setProperty( decode( 11173, -15327 ), new Dimension( model.getGridSpacing() ) );

    final ZoomManager manager = (ZoomManager)getFretboardViewer().getProperty( ZoomManager.class.toString() );
    if( manager != null ) {
      manager.setZoom( model.getZoom() );
    }

    // As the last command, enable ctrl + scroll wheel zoom
    getFretboardViewer().setProperty( MouseWheelHandler.KeyGenerator.getKey( SWT.MOD1 ),
                                      MouseWheelZoomHandler.SINGLETON );
  }

  /**
   * Transfer the viewer settings back into the model.
   */
  protected void applyViewerToModel() {
    model.setRulerVisible( viewerProperty( decode( 11177, -19444 ), Boolean.class, model.isRulerVisible() ).booleanValue() );
    model.setSnapToGeometry( viewerProperty( decode( 11156, -15785 ), Boolean.class, model.isSnapToGeometry() ).booleanValue() );
    model.setGridSpacing( viewerProperty( decode( 11175, -1230 ), Dimension.class, model.getGridSpacing() ) );
    model.setGridEnabled( viewerProperty( decode( 11151, 26152 ), Boolean.class, model.isGridEnabled() ) );

    final ZoomManager zoomManager = (ZoomManager)getFretboardViewer().getProperty( ZoomManager.class.toString() );
    if( zoomManager != null ) {
      model.setZoom( zoomManager.getZoom() );
    }
  }

  /**
   * @return the viewer property of the key when it holds a value of the type, else the fallback
   */
  private <T> T viewerProperty( final String key, final Class<T> type, final T fallback ) {
    final Object value = getFretboardViewer().getProperty( key );
    return type.isInstance( value ) ? type.cast( value ) : fallback;
  }

  /**
   * @return the key handler of the diagram viewer
   */
  protected KeyHandler createKeyHandler() {
    final CapsLockKeyHandler handler = new ContentChildPolicy( this );

    handler.registerAction( parseKeyStroke( decode( 11137, 28570 ) ), getActionRegistry().getAction( decode( 11146, 21283 ) ) );

    handler.registerAction( parseKeyStroke( decode( 11142, 20396 ) ),
                            getActionRegistry().getAction( ScrollPageDown.NAME ) );
    handler.registerAction( parseKeyStroke( decode( 11149, 12701 ) ),
                            getActionRegistry().getAction( ScrollPageUp.NAME ) );
    handler.registerAction( parseKeyStroke( decode( 11179, 7162 ) ),
                            getActionRegistry().getAction( ScrollToFirstChild.NAME ) );
    handler.registerAction( parseKeyStroke( decode( 11150, 630 ) ),
                            getActionRegistry().getAction( ScrollToLastChild.NAME ) );

    handler.registerAction( ctrlKeyStroke( 'B' ),
                            getActionRegistry().getAction( StyleShortcut.CTRL_B.getActionId() ) );
    handler.registerAction( ctrlKeyStroke( 'I' ),
                            getActionRegistry().getAction( StyleShortcut.CTRL_I.getActionId() ) );
    handler.registerAction( ctrlKeyStroke( 'U' ),
                            getActionRegistry().getAction( StyleShortcut.CTRL_U.getActionId() ) );
    handler.registerAction( ctrlShiftKeyStroke( 'T' ),
                            getActionRegistry().getAction( StyleShortcut.CTRL_SHIFT_T.getActionId() ) );
    handler.registerAction( ctrlShiftKeyStroke( 'P' ),
                            getActionRegistry().getAction( StyleShortcut.CTRL_SHIFT_P.getActionId() ) );
    handler.registerAction( ctrlShiftKeyStroke( 'B' ),
                            getActionRegistry().getAction( StyleShortcut.CTRL_SHIFT_B.getActionId() ) );

    handler.registerAction( ctrlKeyStroke( '[' ),
                            getActionRegistry().getAction( BracketShortcut.CTRL_OPEN_BRACKET.getActionId() ) );
    handler.registerAction( ctrlKeyStroke( ']' ),
                            getActionRegistry().getAction( BracketShortcut.CTRL_CLOSE_BRACKET.getActionId() ) );
    handler.registerAction( ctrlKeyStroke( '\\' ),
                            getActionRegistry().getAction( BracketShortcut.CTRL_BACKSLASH.getActionId() ) );
    handler.registerAction( ctrlShiftKeyStroke( '[' ),
                            getActionRegistry().getAction( BracketShortcut.CTRL_SHIFT_OPEN_BRACKET.getActionId() ) );
    handler.registerAction( ctrlShiftKeyStroke( ']' ),
                            getActionRegistry().getAction( BracketShortcut.CTRL_SHIFT_CLOSE_BRACKET.getActionId() ) );
    handler.registerAction( ctrlShiftKeyStroke( '\\' ),
                            getActionRegistry().getAction( BracketShortcut.CTRL_SHIFT_BACKSLASH.getActionId() ) );

    // All selection keys share the same action
    final IAction selectionKeyAction = getActionRegistry().getAction( decode( 11164, -488 ) );

    for( final Character key : SelectionKeys.getCharacters() ) {
      // Register the plain lower-case key
      handler.registerAction( KeyStroke.getInstance( Character.toLowerCase( key.charValue() ) ), selectionKeyAction );

      // Digits get two additional bindings and no upper-case one
      if( Character.isDigit( key.charValue() ) ) {
        handler.registerAction( parseKeyStroke( decode( 11168, -13709 ) + key ), selectionKeyAction );
        handler.registerAction( shiftKeyStroke( key.charValue() ), selectionKeyAction );
        if( getFlowGuard() != null ) {
          continue;
        }
      }

      // Register shift + the upper-case key
      handler.registerAction( shiftKeyStroke( Character.toUpperCase( key.charValue() ) ), selectionKeyAction );
    }

    handler.registerAction( parseKeyStroke( decode( 11172, -20064 ) ), selectionKeyAction );

    // Register the keys attached to the palette tools
    bindPaletteKeys( handler, getPaletteRoot().getChildren() );

    return handler;
  }

  /**
   * Register all tools reachable from the entries that are tagged with keys
   *
   * @param handler the handler to configure
   * @param children the palette children
   */
  @SuppressWarnings("unchecked")
  private void bindPaletteKeys( final CapsLockKeyHandler handler, final List<?> children ) {
    for( final Object child : children ) {
      // Recurse in nested palette containers
      if( child instanceof PaletteContainer ) {
        bindPaletteKeys( handler, ( (PaletteContainer)child ).getChildren() );
        continue;
      }

      // Only tool entries can be tagged with keys
      if( !( child instanceof ToolEntry ) ) {
        continue;
      }

      final ToolEntry entry = (ToolEntry)child;
      final Object key = entry.getToolProperty( decode( 11154, 4233 ) );
      if( key instanceof KeyStroke ) {
        // Bind the key to an action that activates the tool entry
        final ToolEntryAction action = new ToolEntryAction( this, entry );

        handler.registerAction( (KeyStroke)key, action );
      }
    }
  }

  /**
   * @param character the key character
   * @return the key stroke for the first modifier (ctrl/command) and the character
   */
  private static KeyStroke ctrlKeyStroke( final char character ) {
    return KeyStroke.getInstance( SWT.MOD1, character );
  }

  /**
   * @param character the key character
   * @return the key stroke for the second modifier (shift) and the character
   */
  private static KeyStroke shiftKeyStroke( final char character ) {
    return KeyStroke.getInstance( SWT.MOD2, character );
  }

  /**
   * @param character the key character
   * @return the key stroke for the first and second modifiers and the character
   */
  private static KeyStroke ctrlShiftKeyStroke( final char character ) {
    return KeyStroke.getInstance( SWT.MOD1 | SWT.MOD2, character );
  }

  /**
   * Parse the key string to extract the key stroke.  When any issue occurs, an illegal state
   * exception is raised.
   *
   * @param input the string that should represent a valid key sequence
   * @return the key stroke for easy binding to the incoming stroke
   */
  private static KeyStroke parseKeyStroke( final String input ) {
    try {
      return KeyStroke.getInstance( input );
    }
    catch( final ParseException e ) {
      throw new IllegalStateException( decode( 11144, -21626 ) + input, e );
    }
  }

  @Override
  public void commandStackChanged( final EventObject event ) {
    firePropertyChange( IEditorPart.PROP_DIRTY );
    super.commandStackChanged( event );
  }

  /**
   * @see org.eclipse.ui.ISaveablePart#isDirty()
   */
  @Override
  public boolean isDirty() {
    // Let existing logic work first
    if( super.isDirty() ) {
      return true;
    }

    // If there was a model change event, we declare it dirty
    if( dirtyFlag ) {
      return true;
    }

    // An untitled input always needs saving
    return getEditorInput() instanceof UntitledEditorInput;
  }

  /**
   * Marks the editor as dirty.
   */
  private void markDirty() {
    dirtyFlag = true;
    firePropertyChange( IEditorPart.PROP_DIRTY );
  }

  /**
   * Save the model into the given file.
   *
   * @throws IOException if anything goes wrong with the serialization
   */
  private void saveToFile( final Path path ) throws IOException {
    if( saveTask != null ) {
      saveTask.prepareForSave();
    }

    // Collect the viewer settings and store the diagram
    applyViewerToModel();

    ModelFiles.write( model, path,
                      new OpenOption[] { StandardOpenOption.CREATE, StandardOpenOption.TRUNCATE_EXISTING } );
    dirtyFlag = false;
    getCommandStack().markSaveLocation();

    new ErrorLogger( Activator.class ).log( 0, MessageFormat.format( decode( 11183, 31215 ), path ) );
  }

  /**
   * @param filePath the file in question
   * @param throwable the throwable to notify about
   */
  private void reportSaveError( final Path filePath, final Throwable throwable ) {
    new ErrorLogger( Activator.class ).logError( MessageFormat.format( decode( 11155, 14600 ), filePath ), throwable );

    String message;
    if( Files.isWritable( filePath ) ) {
      message = EditorMessages.FretboardDiagramEditor_dialogSaveErrorMessage;
    }
    else {
      message = MessageFormat.format( EditorMessages.FretboardDiagramEditor_dialogSaveErrorMessage2,
                                      filePath.toString() );
    }

    // Report a short message to the user that something is up
    MessageDialogs.showError( message );
  }

  /**
   * Tracks the shift key being pressed and activates the key listener.
   *
   * @param event the published event that indicates a key down condition
   */
  void handleKeyDown( final KeyEvent event ) {
    if( event.keyCode != SWT.SHIFT ) {
      return;
    }

    shiftPressed = true;

    if( keyListener == null ) {
      return;
    }

    keyListener.activate();
  }

  /**
   * Tracks the shift key being released and deactivates the key listener.
   *
   * @param event the published event that indicates a key up condition
   */
  void handleKeyUp( final KeyEvent event ) {
    if( event.keyCode != SWT.SHIFT ) {
      return;
    }

    shiftPressed = false;

    if( keyListener == null ) {
      return;
    }

    keyListener.deactivate();
  }

  /**
   * @see GraphicalEditorWithPalette#configurePaletteViewer()
   */
  @Override
  protected void configurePaletteViewer() {
    super.configurePaletteViewer();

    final EditorPalette viewer = getDiagramPaletteViewer();

    // Add a drag source listener for this palette viewer
    getDiagramPaletteViewer().addDragSourceListener( new TemplateTransferDragSourceListener( viewer ) );
    viewer.setKeyHandler( new PaletteKeyHandler( this, viewer ) );
    viewer.addPaletteListener( new PaletteToolListener( this ) );
  }

  /**
   * @return the drop target listener of the viewer
   */
  private TransferDropTargetListener createDropTargetListener() {
    return new PaletteDropTargetListener( this, getFretboardViewer() );
  }

  @Override
  public void doSave( final IProgressMonitor monitor ) {
    // An untitled input needs a file name first
    if( getEditorInput() instanceof UntitledEditorInput ) {
      doSaveAs();
      return;
    }
    if( getEditorInput() instanceof DiagramFileInput ) {
      final Path filePath = Paths.get( ( (DiagramFileInput)getEditorInput() ).getPath().toOSString() );
      try {
        saveToFile( filePath );
      }
      catch( final IOException e ) {
        reportSaveError( filePath, e );
      }
    }
  }

  @Override
  public void doSaveAs() {
    final Shell shell = getSite().getWorkbenchWindow().getShell();

    // Extract the default directory from the current input
    IPath defaultDirectory = org.eclipse.core.runtime.Path.fromOSString( "" );
    if( getEditorInput() instanceof ModelEditorInput ) {
      defaultDirectory = ( (ModelEditorInput)getEditorInput() ).getPath().removeLastSegments( 1 );
    }

    // Failing that, use the library folders
    if( defaultDirectory.isEmpty() ) {
      Path libraryRoot = LibraryPreferences.getDefaultFolder();
      if( !LibraryPreferences.getInstance().getFolders().isEmpty() ) {
        libraryRoot = LibraryPreferences.getInstance().getFolders().get( 0 );
      }
      defaultDirectory = org.eclipse.core.runtime.Path.fromOSString( libraryRoot.toString() );
    }

    // Prompt the user for a file name based on the current editor input
    final String filePath = defaultDirectory.toOSString();
    final String filePathUserSaysYes = UiThreads.syncCall( () -> FileDialogs.askSavePath( shell,
                                                                                         getEditorInput().getName(),
                                                                                         filePath,
                                                                                         true ) );
    if( filePathUserSaysYes == null ) {
      return;
    }

    final Path filePathProperCase = Paths.get( FileNames.normalize( filePathUserSaysYes ) );

    // Saving into a backups folder is not allowed
    if( FolderSettings.isBackupFolder( filePathProperCase.getParent() ) ) {
      UiThreads.syncCall( () -> MessageDialog.open( MessageDialog.ERROR, shell,
                                                    CommonMessages.CommonMessages_saveDiagramAs,
                                                    CommonMessages.CommonMessages_messageSavingToBackupsFolderDisallowed,
                                                    SWT.SHEET ) );

      return;
    }

    final LibraryPreferences library = LibraryPreferences.getInstance();
    final FolderSettings config = new FolderSettings( library.getFolders() );

    if( config.confirm( filePathProperCase ) == SaveDecision.CANCEL ) {
      return;
    }

    library.setFolders( config.getFolders() );

    try {
      saveToFile( filePathProperCase );
    }
    catch( final IOException e ) {
      reportSaveError( filePathProperCase, e );

      return;
    }

    // Once the save operation is done, rebuild the input and repopulate the editor
    setInput( new DiagramFileInput( filePathProperCase ) );
    populateJob.schedule();
  }

  /**
   * Adapt this editor for the requested class.
   *
   * @see IAdaptable#getAdapter(Class)
   */
  @SuppressWarnings("unchecked")
  @Override
  public Object getAdapter( @SuppressWarnings("rawtypes") final Class type ) {
    // Adapt the editor
    if( type == TextLayoutListener.class ) {
      return getFretboardViewer().getDocument();
    }
    if( type == ZoomableViewer.class ) {
      return getFretboardViewer();
    }
    if( type == IContentOutlinePage.class ) {
      return getOutlinePage();
    }
    if( type == ZoomManager.class ) {
      return getFretboardViewer().getZoomManager();
    }
    if( type == CommandHub.class ) {
      return commandHub;
    }

    // Adapt actions
    if( IAction.class.isAssignableFrom( type ) ) {
      if( type == MatchWidthAction.class ) {
        return getActionRegistry().getAction( decode( 11182, 10065 ) );
      }
      if( type == MatchHeightAction.class ) {
        return getActionRegistry().getAction( decode( 11170, -8713 ) );
      }
      return super.getAdapter( type );
    }
    if( Describable.class.isAssignableFrom( type ) ) {
      if( type == TitleDescribable.class ) {
        return getActionRegistry().getAction( decode( 11169, -17031 ) );
      }
      if( type == SubtitleDescribable.class ) {
        return getActionRegistry().getAction( decode( 11145, -4526 ) );
      }
      if( type == CaptionDescribable.class ) {
        return getActionRegistry().getAction( decode( 11143, -24292 ) );
      }
      if( type == HeaderDescribable.class ) {
        return getActionRegistry().getAction( decode( 11195, 22169 ) );
      }
      if( type == FooterDescribable.class ) {
        return getActionRegistry().getAction( decode( 11165, 24063 ) );
      }
      if( type == LegendDescribable.class ) {
        return getActionRegistry().getAction( decode( 11176, 16021 ) );
      }
      if( type == NoteDescribable.class ) {
        return getActionRegistry().getAction( decode( 11180, -27768 ) );
      }
      if( type == CommentDescribable.class ) {
        return getActionRegistry().getAction( decode( 11178, -23390 ) );
      }
      return super.getAdapter( type );
    }

    if( type == PalettePage.class ) {
      return createPaletteViewerPage();
    }

    // Path built from the bounds of all the fretboard parts in the content edit part
    if( type == org.eclipse.swt.graphics.Path.class ) {
      final EditPart content = (EditPart)getFretboardViewer().getRootEditPart().getChildren().get( 0 );

      final org.eclipse.swt.graphics.Path bounds = new org.eclipse.swt.graphics.Path( null );

      for( final Object child : content.getChildren() ) {
        if( child instanceof Anchorable ) {
          final Rectangle childBounds = ( (Anchorable)child ).getFigure().getBounds();
          bounds.addRectangle( childBounds.x, childBounds.y, childBounds.width, childBounds.height );
        }
      }

      return bounds;
    }

    // Bounds of all the fretboard parts in the content edit part
    if( type == Rectangle[].class ) {
      final EditPart content = (EditPart)getFretboardViewer().getRootEditPart().getChildren().get( 0 );

      final List<Rectangle> bounds = new ArrayList<>();

      for( final Object child : content.getChildren() ) {
        if( child instanceof Anchorable ) {
          final Rectangle childBounds = ( (Anchorable)child ).getFigure().getBounds();
          bounds.add( childBounds );
        }
      }

      return bounds.toArray( new Rectangle[bounds.size()] );
    }

    // Adapt to the selected fretboard, or the first one when nothing is selected
    if( type == Anchorable.class ) {
      final ISelection selection = getFretboardViewer().getSelection();

      Anchorable target = null;
      if( selection.isEmpty() ) {
        target = findFretboardPart();
      }
      else if( StructuredSelection.class.isInstance( selection ) ) {
        // Use the first selected element
        final Object element = ( (StructuredSelection)selection ).getFirstElement();

        // Either the element itself or the parent of a selected graphical part
        if( Anchorable.class.isInstance( element ) ) {
          target = (Anchorable)element;
        }
        else {
          target = Optional.of( element )
                           .filter( GraphicalEditPart.class::isInstance )
                           .map( GraphicalEditPart.class::cast )
                           .map( EditPart::getParent )
                           .filter( Anchorable.class::isInstance )
                           .map( Anchorable.class::cast )
                           .orElse( findFretboardPart() );
        }
      }

      return target;
    }

    if( type == ChildListModel.class ) {
      final Anchorable part = (Anchorable)getAdapter( Anchorable.class );
      return part != null ? part.getChildListModel() : null;
    }

    if( type == EditTuningHandler.class ) {
      return (EditTuningHandler)this::editSelectedTuning;
    }

    if( type == NamedContent.class ) {
      final String fileName = getEditorInput().getName();
      String content = "";

      try {
        final StringWriter memory = new StringWriter();
        final PrintWriter writer = new PrintWriter( memory );
        ModelSerializer.getInstance().write( model, writer );

        content = TextCodec.encode( memory.toString() );
      }
      catch( final Exception e ) {
        new ErrorLogger( Activator.class ).logLines( new String[] { String.format( decode( 11138, 32605 ), fileName ) } );
      }
      return new NamedContent( fileName, content );
    }

    return super.getAdapter( type );
  }

  /**
   * @return the first fretboard part in the content edit part, or <b>null</b>
   */
  private Anchorable findFretboardPart() {
    final List<?> children = getFretboardViewer().getRootEditPart().getChildren();
    if( children.isEmpty() ) {
      return null;
    }

    final List<?> parts = ( (EditPart)children.get( 0 ) ).getChildren();
    return parts.stream()
                                   .filter( Anchorable.class::isInstance )
                                   .map( Anchorable.class::cast )
                                   .findFirst()
                                   .orElse( null );
  }

  /**
   * @see ITabbedPropertySheetPageContributor#getContributorId()
   */
  @Override
  public String getContributorId() {
    return decode( 11160, -10642 );
  }

  /**
   * @return the palette root, lazily created
   */
  @Override
  protected PaletteRoot getPaletteRoot() {
    if( paletteRoot == null ) {
      paletteRoot = PaletteFactory.createPalette();
    }

    return paletteRoot;
  }

  /**
   * Creates the PaletteViewerPage for the viewer.
   *
   * @return the PalettePage
   */
  protected PaletteViewerPageAdapter createPaletteViewerPage() {
    return new PaletteViewerPageAdapter( this, getPaletteViewerProvider() );
  }

  /**
   * Return the shared palette viewer provider. Lazily create one if necessary.
   *
   * @return the shared <code>PaletteViewerProvider</code>
   */
  protected final PaletteViewerProvider getPaletteViewerProvider() {
    if( paletteViewerProvider == null ) {
      paletteViewerProvider = createPaletteViewerProvider();
    }

    return paletteViewerProvider;
  }

  /**
   * Create a <code>PaletteViewerProvider</code>
   *
   * @return the created <code>PaletteViewerProvider</code>
   */
  protected PaletteViewerProvider createPaletteViewerProvider() {
    return new PaletteViewerProvider( getEditDomain() );
  }

  @Override
  protected void initializeGraphicalViewer() {
  }

  @Override
  public boolean isSaveAsAllowed() {
    return true;
  }

  @Override
  protected void setInput( final IEditorInput input ) {
    super.setInput( input );
    getCommandStack().flush();
    setPartName( input.getName() );
    setTitleToolTip( input.getToolTipText() );
  }

  /**
   * Clean-up the graphical viewer
   */
  @Override
  public void dispose() {
    final ZoomableViewer viewer = getFretboardViewer();
    if( viewer != null ) {
      if( selectionHandler != null ) {
        selectionHandler.removeViewer( viewer );
      }
      viewer.removePropertyChangeListener( modelListener );
      viewer.release();
    }

    getEditDomain().getCommandStack().dispose();
    if( model != null ) {
      model.dispose();
    }
    if( getDiagramPaletteViewer() != null ) {
      getDiagramPaletteViewer().dispose();
    }

    disposeModelWatcher();
    disposePropertySheet();
    removeContextListener();

    super.dispose();
  }

  /**
   * @return the outline page, lazily created
   */
  protected OutlinePage getOutlinePage() {
    if( outlinePage == null && getFretboardViewer() != null ) {
      final RootEditPart rootPart = getFretboardViewer().getRootEditPart();
      if( rootPart instanceof ScalableFreeformRootEditPart ) {
        outlinePage = new DiagramOutlinePage( this, (ScalableFreeformRootEditPart)rootPart, selectionHandler );
        outlinePage.getOutlineEditDomain().setCommandStack( getEditDomain().getCommandStack() );
      }
    }
    return outlinePage;
  }

  /**
   * @see GraphicalEditorWithPalette#createActions()
   */
  @Override
  protected void createActions() {
    super.createActions();

    addAction( new CutAction( this ) );
    addAction( new CopyAction( this ) );
    addAction( new PasteAction( this ) );
    addAction( new MatchWidthAction( this ) );
    addAction( new MatchHeightAction( this ) );
    addAction( new DirectEditAction( this ) );

    // Alignment-related actions
    addAlignAction( PositionConstants.LEFT );
    addAlignAction( PositionConstants.RIGHT );
    addAlignAction( PositionConstants.TOP );
    addAlignAction( PositionConstants.BOTTOM );
    addAlignAction( PositionConstants.CENTER );
    addAlignAction( PositionConstants.MIDDLE );

    addAction( TextAlignmentActions.createEnd( this ) );
    addAction( TextAlignmentActions.createStart( this ) );

    addAction( new DiagramSelectionAction( this ) );

    final ActionRegistry actionRegistry = getActionRegistry();

    actionRegistry.registerAction( new FontGrowAction( this ) );
    actionRegistry.registerAction( new FontShrinkAction( this ) );
    actionRegistry.registerAction( StyleShortcut.CTRL_B.createAction( this ) );
    actionRegistry.registerAction( StyleShortcut.CTRL_I.createAction( this ) );
    actionRegistry.registerAction( StyleShortcut.CTRL_U.createAction( this ) );
    actionRegistry.registerAction( StyleShortcut.CTRL_SHIFT_T.createAction( this ) );
    actionRegistry.registerAction( StyleShortcut.CTRL_SHIFT_P.createAction( this ) );
    actionRegistry.registerAction( StyleShortcut.CTRL_SHIFT_B.createAction( this ) );

    actionRegistry.registerAction( BracketShortcut.CTRL_OPEN_BRACKET.createAction( this ) );
    actionRegistry.registerAction( BracketShortcut.CTRL_CLOSE_BRACKET.createAction( this ) );
    actionRegistry.registerAction( BracketShortcut.CTRL_BACKSLASH.createAction( this ) );
    actionRegistry.registerAction( BracketShortcut.CTRL_SHIFT_OPEN_BRACKET.createAction( this ) );
    actionRegistry.registerAction( BracketShortcut.CTRL_SHIFT_CLOSE_BRACKET.createAction( this ) );
    actionRegistry.registerAction( BracketShortcut.CTRL_SHIFT_BACKSLASH.createAction( this ) );

    actionRegistry.registerAction( new ScrollPageUp( this ) );
    actionRegistry.registerAction( new ScrollPageDown( this ) );
    actionRegistry.registerAction( new ScrollToFirstChild( this ) );
    actionRegistry.registerAction( new ScrollToLastChild( this ) );

    if( FlowSwitch.isActive() ) {
      setFlowGuard( new String[3] );
    }
  }

  /**
   * Capture the given action in the action registry and make sure the action is sensitive to
   * selection changes.
   *
   * @param action the action to register
   */
  private void addAction( final Action action ) {
    getActionRegistry().registerAction( action );
    getSelectionActions().add( action.getId() );
  }

  /**
   * @param alignment the desired alignment mode
   */
  private void addAlignAction( final int alignment ) {
    addAction( new AlignmentUtil( this, alignment ) );
  }

  @SuppressWarnings("rawtypes")
  @Override
  protected void updateActions( final List actionIds ) {
    // Reset the context menu location of the cut, copy and paste actions
    Stream.of( ActionFactory.CUT, ActionFactory.COPY, ActionFactory.PASTE )
          .map( ActionFactory::getId )
          .map( getActionRegistry()::getAction )
          .filter( Objects::nonNull )
          .map( SelectionEditAction.class::cast )
          .filter( SelectionEditAction::isDragging )
          .forEach( action -> action.setPoint( -1, -1 ) );

    super.updateActions( actionIds );
  }

  /**
   * Set the selection in the viewer.
   *
   * @param selection the selection in question
   */
  @SuppressWarnings("rawtypes")
  public void setSelectedModels( final List selection ) {
    getFretboardViewer().setSelection( new StructuredSelection( selection ) );
  }

  /**
   * Set the selection in the viewer.
   *
   * @param parts the parts to select
   */
  public void setSelectedParts( final EditPart[] parts ) {
    getFretboardViewer().setSelection( new StructuredSelection( parts ) );
  }

  /**
   * Clear the selection in the viewer.
   */
  @Override
  public void clearSelection() {
    final ZoomableViewer viewer = getFretboardViewer();
    if( viewer instanceof SelectionAware ) {
      ( (SelectionAware)viewer ).clearSelection();
    }
  }

  /**
   * Forward the selection to the viewer.
   *
   * @param selection the selection in question
   */
  @Override
  public void applySelection( final IStructuredSelection selection ) {
    final ZoomableViewer viewer = getFretboardViewer();
    if( viewer instanceof SelectionAware ) {
      ( (SelectionAware)viewer ).applySelection( selection );
    }
  }

  /**
   * Select the edit parts of the given model elements.
   *
   * @param models the model elements to select
   */
  public void selectModels( final Collection<EditableElement> models ) {
    final List<EditPart> parts = new ArrayList<>();
    for( final EditableElement element : models ) {
      final EditPart part = (EditPart)getFretboardViewer().getEditPartRegistry().get( element );
      if( part != null ) {
        parts.add( part );
      }
    }
    getFretboardViewer().setSelection( new StructuredSelection( parts ) );
  }

  /**
   * Disposes the current model watcher
   */
  private void disposeModelWatcher() {
    if( modelWatcher == null ) {
      return;
    }

    // Remove the observer when one is around
    if( saveTask != null ) {
      modelWatcher.removeObserver( saveTask );
    }

    modelWatcher.stop();
  }

  /**
   * @param input the input holding the underlying editor model
   */
  private void loadFromInput( final IPathEditorInput input ) {
    disposeModelWatcher();

    final Path path = Paths.get( input.getPath().toOSString() );
    MessageDigest messageDigest = null;
    try {
      messageDigest = MessageDigest.getInstance( decode( 11159, 16944 ) );
    }
    catch( final NoSuchAlgorithmException e ) {
      new ErrorLogger( Activator.class ).logError( String.format( decode( 11171, -12898 ),
                                                                  String.valueOf( path.toString() ) ), e );
    }

    saveTask = new ModelFileObserver( this, messageDigest, path );

    modelWatcher = (FileWatcher)FileWatchers.register( LibraryPreferences.getInstance().resolve( path ), true ).watcher;
    modelWatcher.addObserver( saveTask );
  }

  /**
   * Toggle the maximized state of the editor.
   *
   * @return the new state
   */
  public boolean toggleMaximized() {
    final boolean state = !isMaximized();
    setMaximizedState( state, true );

    return state;
  }

  /**
   * @param state the resulting state for the editor
   * @param animated whether the change is animated
   */
  private void setMaximizedState( final boolean state, final boolean animated ) {
    Runnable onCompletion = null;
    if( state ) {
      // Create and show the property sheet page
      propertySheetPage = new ActivePartPropertyPage( this, this );

      final IEditorSite editorSite = getEditorSite();
      propertySheetPage.init( new EditorPageSite( this, editorSite ) );
      propertySheetPage.createControl( animatedComposite );

      final ISelectionService service = editorSite.getService( ISelectionService.class );
      final ISelection selection = service.getSelection();
      if( selection != null ) {
        propertySheetPage.selectionChanged( this, selection );
      }
      service.addSelectionListener( propertySheetPage );

      setMaximizedControl( null, state );
    }

    // When getting back to the regular mode, we destroy the property page
    else if( animated ) {
      onCompletion = () -> {
        disposePropertySheet();

        setMaximizedControl( viewerComposite, state );
      };
    }
    else {
      setMaximizedControl( viewerComposite, state );
    }

    if( animated ) {
      runAnimation( state, onCompletion );
    }
  }

  /**
   * @param control the control to maximize or <b>null</b>
   * @param state the target state
   */
  private void setMaximizedControl( final Control control, final boolean state ) {
    // The resulting resize must not be recorded
    animating = true;

    sashForm.setMaximizedControl( control );

    PasteHandler.getInstance().setMaximized( state );
  }

  /**
   * @param maximized the maximized state that is acquired
   * @param onCompletion the action to fire on completion
   */
  private void runAnimation( final boolean maximized, final Runnable onCompletion ) {
    new AnimationRunner().runEffect( new ParallelEffect( createAnimationEffects( maximized ),
                                                         onCompletion,
                                                         null ) );
  }

  /**
   * @param maximized the maximized state that will be acquired
   * @return the effects that will be run when the maximization state changes
   */
  private IEffect[] createAnimationEffects( final boolean maximized ) {
    final org.eclipse.swt.graphics.Rectangle animatedBounds = animatedComposite.getBounds();
    final List<org.eclipse.swt.graphics.Rectangle> paletteSequence =
        Arrays.asList( animatedBounds,
                       new org.eclipse.swt.graphics.Rectangle( animatedBounds.x + animatedBounds.width,
                                                               animatedBounds.y,
                                                               animatedBounds.width,
                                                               animatedBounds.height ) );

    final org.eclipse.swt.graphics.Rectangle viewerBounds = viewerComposite.getBounds();
    final List<org.eclipse.swt.graphics.Rectangle> viewerSequence =
        Arrays.asList( viewerBounds,
                       new org.eclipse.swt.graphics.Rectangle( viewerBounds.x,
                                                               viewerBounds.y,
                                                               viewerBounds.width + animatedBounds.width,
                                                               viewerBounds.height ) );
    if( maximized ) {
      Collections.reverse( paletteSequence );
      Collections.reverse( viewerSequence );
    }

    return new IEffect[] { new SetBoundsEffect( animatedComposite,
                                                paletteSequence.get( 0 ),
                                                paletteSequence.get( 1 ),
                                                500,
                                                new ExpoOut(),
                                                null,
                                                null ),
      new SetBoundsEffect( viewerComposite,
                           viewerSequence.get( 0 ),
                           viewerSequence.get( 1 ),
                           500,
                           new ExpoOut(),
                           null,
                           null ) };
  }

  /**
   * @return <b>true</b> if no control of the sash form is maximized
   */
  public boolean isMaximized() {
    return sashForm.getMaximizedControl() == null;
  }

  /**
   * Dispose the property sheet page
   */
  private void disposePropertySheet() {
    if( propertySheetPage != null ) {
      getEditorSite().getService( ISelectionService.class )
                                                                                 .removeSelectionListener( propertySheetPage );
      propertySheetPage.getControl().dispose();
      propertySheetPage.dispose();
      propertySheetPage = null;
    }
  }

  /**
   * Clears the selection of parts in the viewer.
   */
  private void clearPartSelection() {
    final List<?> children = getFretboardViewer().getRootEditPart().getChildren();

    final EditPart part = (EditPart)children.get( 0 );
    setSelectedParts( new EditPart[] {} );
  }

  /**
   * Update the source provider that tracks whether the property page composite is active.
   *
   * @param active <b>true</b> if and only if this is being activated (versus deactivated)
   */
  private void updateSourceProvider( final boolean active ) {
    final ISourceProviderService service = getSite().getService( ISourceProviderService.class );
    final ActivationSourceProvider sourceProvider = (ActivationSourceProvider)service.getSourceProvider( decode( 11174,
                                                                                                                -20880 ) );
    if( sourceProvider != null ) {
      sourceProvider.setActive( active );
    }

    if( !active ) {
      updateUndoRedoHandlers( true );
    }
  }

  /**
   * Install or remove the global undo/redo action handlers.
   *
   * @param activation if the undo/redo must actually be active or not
   */
  public void updateUndoRedoHandlers( final boolean activation ) {
    final IActionBars actionBars = getEditorSite().getActionBars();
    final ActionRegistry actionRegistry = getActionRegistry();
    final String undo = ActionFactory.UNDO.getId();
    final String redo = ActionFactory.REDO.getId();

    if( activation ) {
      actionBars.setGlobalActionHandler( undo, actionRegistry.getAction( undo ) );
      actionBars.setGlobalActionHandler( redo, actionRegistry.getAction( redo ) );
    }
    else {
      actionBars.setGlobalActionHandler( undo, null );
      actionBars.setGlobalActionHandler( redo, null );
    }

    actionBars.updateActionBars();
  }

  /**
   * @return the graphical viewer of this editor
   */
  public ZoomableViewer getFretboardViewer() {
    return (ZoomableViewer)super.getGraphicalViewer();
  }

  /**
   * Remove the context manager listener
   */
  private void removeContextListener() {
    if( contextListener != null ) {
      final IContextService service = getSite().getService( IContextService.class );
      service.removeContextManagerListener( contextListener );
      contextListener = null;
    }
  }

  @Override
  protected PaletteViewer getPaletteViewer() {
    return getDiagramPaletteViewer();
  }

  @Override
  public GraphicalViewer getGraphicalViewer() {
    return getFretboardViewer();
  }

  static void accessDisposeModelWatcher( final FretboardDiagramEditor editor ) {
    editor.disposeModelWatcher();
  }

  static boolean accessIsViewerDisposed( final FretboardDiagramEditor editor ) {
    return editor.isViewerDisposed();
  }

  static Job getPopulateJob( final FretboardDiagramEditor editor ) {
    return editor.populateJob;
  }

  static TabbedPropertySheetPage getPropertySheetPage( final FretboardDiagramEditor editor ) {
    return editor.propertySheetPage;
  }

  static void setModel( final FretboardDiagramEditor editor, final ColorGroup model ) {
    editor.model = model;
  }

  static ColorGroup getModel( final FretboardDiagramEditor editor ) {
    return editor.model;
  }

  static void accessLoadFromInput( final FretboardDiagramEditor editor, final IPathEditorInput input ) {
    editor.loadFromInput( input );
  }

  static ViewerPropertyListener getModelListener( final FretboardDiagramEditor editor ) {
    return editor.modelListener;
  }

  static void accessClearPartSelection( final FretboardDiagramEditor editor ) {
    editor.clearPartSelection();
  }

  static void accessEditSelectedTuning( final FretboardDiagramEditor editor ) {
    editor.editSelectedTuning();
  }

  static Composite getPaletteComposite( final FretboardDiagramEditor editor ) {
    return editor.paletteComposite;
  }

  static void accessMarkDirty( final FretboardDiagramEditor editor ) {
    editor.markDirty();
  }

  static void setKeyListener( final FretboardDiagramEditor editor, final ActivatableTool tool ) {
    editor.keyListener = tool;
  }

  static boolean isShiftPressed( final FretboardDiagramEditor editor ) {
    return editor.shiftPressed;
  }

  static ActivatableTool getKeyListener( final FretboardDiagramEditor editor ) {
    return editor.keyListener;
  }

  static void setShiftPressed( final FretboardDiagramEditor editor, final boolean pressed ) {
    editor.shiftPressed = pressed;
  }

  static ActionRegistry accessActionRegistry( final FretboardDiagramEditor editor ) {
    return editor.getActionRegistry();
  }

  static DefaultEditDomain accessEditDomain( final FretboardDiagramEditor editor ) {
    return editor.getEditDomain();
  }

  static void setOutlinePage( final FretboardDiagramEditor editor, final OutlinePage page ) {
    editor.outlinePage = page;
  }

  public static void setFlowGuard( final String[] guard ) {
    flowGuard = guard;
  }

  public static String[] getFlowGuard() {
    return flowGuard;
  }

  /**
   * Decodes an entry of the encoded string table.
   */
  private static String decode( final int id, final int seed ) {
    final int index = ( id ^ 0x2b8b ) & 0xffff;
    if( encodedStrings[index] == null ) {
      return "";
    }
    if( decodedStrings[index] == null ) {
      final char[] chars = encodedStrings[index].toCharArray();
      final int offset;
      switch( chars[0] & 0xff ) {
        case 0: offset = 91; break;
        case 1: offset = 204; break;
        case 2: offset = 23; break;
        case 3: offset = 135; break;
        case 4: offset = 152; break;
        case 5: offset = 210; break;
        case 6: offset = 66; break;
        case 7: offset = 14; break;
        case 8: offset = 61; break;
        case 9: offset = 245; break;
        case 10: offset = 41; break;
        case 11: offset = 19; break;
        case 12: offset = 87; break;
        case 13: offset = 240; break;
        case 14: offset = 195; break;
        case 15: offset = 110; break;
        case 16: offset = 220; break;
        case 17: offset = 67; break;
        case 18: offset = 192; break;
        case 19: offset = 179; break;
        case 20: offset = 79; break;
        case 21: offset = 202; break;
        case 22: offset = 96; break;
        case 23: offset = 2; break;
        case 24: offset = 231; break;
        case 25: offset = 234; break;
        case 26: offset = 4; break;
        case 27: offset = 138; break;
        case 28: offset = 158; break;
        case 29: offset = 92; break;
        case 30: offset = 134; break;
        case 31: offset = 189; break;
        case 32: offset = 17; break;
        case 33: offset = 219; break;
        case 34: offset = 181; break;
        case 35: offset = 176; break;
        case 36: offset = 57; break;
        case 37: offset = 83; break;
        case 38: offset = 18; break;
        case 39: offset = 80; break;
        case 40: offset = 44; break;
        case 41: offset = 21; break;
        case 42: offset = 131; break;
        case 43: offset = 133; break;
        case 44: offset = 207; break;
        case 45: offset = 59; break;
        case 46: offset = 154; break;
        case 47: offset = 169; break;
        case 48: offset = 46; break;
        case 49: offset = 206; break;
        case 50: offset = 58; break;
        case 51: offset = 143; break;
        case 52: offset = 42; break;
        case 53: offset = 208; break;
        case 54: offset = 178; break;
        case 55: offset = 82; break;
        case 56: offset = 30; break;
        case 57: offset = 209; break;
        case 58: offset = 205; break;
        case 59: offset = 107; break;
        case 60: offset = 141; break;
        case 61: offset = 49; break;
        case 62: offset = 98; break;
        case 63: offset = 112; break;
        case 64: offset = 85; break;
        case 65: offset = 136; break;
        case 66: offset = 125; break;
        case 67: offset = 118; break;
        case 68: offset = 184; break;
        case 69: offset = 124; break;
        case 70: offset = 255; break;
        case 71: offset = 137; break;
        case 72: offset = 75; break;
        case 73: offset = 157; break;
        case 74: offset = 153; break;
        case 75: offset = 172; break;
        case 76: offset = 9; break;
        case 77: offset = 94; break;
        case 78: offset = 128; break;
        case 79: offset = 174; break;
        case 80: offset = 145; break;
        case 81: offset = 180; break;
        case 82: offset = 68; break;
        case 83: offset = 93; break;
        case 84: offset = 56; break;
        case 85: offset = 27; break;
        case 86: offset = 251; break;
        case 87: offset = 101; break;
        case 88: offset = 48; break;
        case 89: offset = 201; break;
        case 90: offset = 241; break;
        case 91: offset = 171; break;
        case 92: offset = 74; break;
        case 93: offset = 69; break;
        case 94: offset = 111; break;
        case 95: offset = 237; break;
        case 96: offset = 230; break;
        case 97: offset = 127; break;
        case 98: offset = 38; break;
        case 99: offset = 239; break;
        case 100: offset = 90; break;
        case 101: offset = 95; break;
        case 102: offset = 3; break;
        case 103: offset = 13; break;
        case 104: offset = 140; break;
        case 105: offset = 196; break;
        case 106: offset = 129; break;
        case 107: offset = 109; break;
        case 108: offset = 54; break;
        case 109: offset = 122; break;
        case 110: offset = 120; break;
        case 111: offset = 159; break;
        case 112: offset = 114; break;
        case 113: offset = 232; break;
        case 114: offset = 53; break;
        case 115: offset = 146; break;
        case 116: offset = 147; break;
        case 117: offset = 103; break;
        case 118: offset = 123; break;
        case 119: offset = 249; break;
        case 120: offset = 238; break;
        case 121: offset = 40; break;
        case 122: offset = 104; break;
        case 123: offset = 86; break;
        case 124: offset = 229; break;
        case 125: offset = 64; break;
        case 126: offset = 215; break;
        case 127: offset = 47; break;
        case 128: offset = 142; break;
        case 129: offset = 198; break;
        case 130: offset = 236; break;
        case 131: offset = 244; break;
        case 132: offset = 36; break;
        case 133: offset = 63; break;
        case 134: offset = 126; break;
        case 135: offset = 254; break;
        case 136: offset = 197; break;
        case 137: offset = 39; break;
        case 138: offset = 62; break;
        case 139: offset = 72; break;
        case 140: offset = 100; break;
        case 141: offset = 51; break;
        case 142: offset = 119; break;
        case 143: offset = 45; break;
        case 144: offset = 113; break;
        case 145: offset = 203; break;
        case 146: offset = 187; break;
        case 147: offset = 99; break;
        case 148: offset = 32; break;
        case 149: offset = 73; break;
        case 150: offset = 88; break;
        case 151: offset = 168; break;
        case 152: offset = 5; break;
        case 153: offset = 71; break;
        case 154: offset = 26; break;
        case 155: offset = 121; break;
        case 156: offset = 161; break;
        case 157: offset = 243; break;
        case 158: offset = 25; break;
        case 159: offset = 130; break;
        case 160: offset = 182; break;
        case 161: offset = 55; break;
        case 162: offset = 186; break;
        case 163: offset = 166; break;
        case 164: offset = 156; break;
        case 165: offset = 247; break;
        case 166: offset = 221; break;
        case 167: offset = 84; break;
        case 168: offset = 7; break;
        case 169: offset = 190; break;
        case 170: offset = 246; break;
        case 171: offset = 16; break;
        case 172: offset = 213; break;
        case 173: offset = 212; break;
        case 174: offset = 77; break;
        case 175: offset = 222; break;
        case 176: offset = 65; break;
        case 177: offset = 37; break;
        case 178: offset = 81; break;
        case 179: offset = 163; break;
        case 180: offset = 139; break;
        case 181: offset = 223; break;
        case 182: offset = 191; break;
        case 183: offset = 170; break;
        case 184: offset = 43; break;
        case 185: offset = 150; break;
        case 186: offset = 151; break;
        case 187: offset = 34; break;
        case 188: offset = 15; break;
        case 189: offset = 226; break;
        case 190: offset = 116; break;
        case 191: offset = 200; break;
        case 192: offset = 6; break;
        case 193: offset = 1; break;
        case 194: offset = 102; break;
        case 195: offset = 24; break;
        case 196: offset = 160; break;
        case 197: offset = 214; break;
        case 198: offset = 177; break;
        case 199: offset = 242; break;
        case 200: offset = 149; break;
        case 201: offset = 216; break;
        case 202: offset = 50; break;
        case 203: offset = 31; break;
        case 204: offset = 252; break;
        case 205: offset = 117; break;
        case 206: offset = 29; break;
        case 207: offset = 89; break;
        case 208: offset = 227; break;
        case 209: offset = 194; break;
        case 210: offset = 175; break;
        case 211: offset = 217; break;
        case 212: offset = 250; break;
        case 213: offset = 164; break;
        case 214: offset = 218; break;
        case 215: offset = 211; break;
        case 216: offset = 183; break;
        case 217: offset = 173; break;
        case 218: offset = 106; break;
        case 219: offset = 76; break;
        case 220: offset = 60; break;
        case 221: offset = 225; break;
        case 222: offset = 155; break;
        case 223: offset = 162; break;
        case 224: offset = 193; break;
        case 225: offset = 52; break;
        case 226: offset = 78; break;
        case 227: offset = 10; break;
        case 228: offset = 228; break;
        case 229: offset = 253; break;
        case 230: offset = 233; break;
        case 231: offset = 108; break;
        case 232: offset = 188; break;
        case 233: offset = 105; break;
        case 234: offset = 144; break;
        case 235: offset = 165; break;
        case 236: offset = 185; break;
        case 237: offset = 224; break;
        case 238: offset = 20; break;
        case 239: offset = 8; break;
        case 240: offset = 11; break;
        case 241: offset = 199; break;
        case 242: offset = 115; break;
        case 243: offset = 35; break;
        case 244: offset = 28; break;
        case 245: offset = 0; break;
        case 246: offset = 235; break;
        case 247: offset = 70; break;
        case 248: offset = 33; break;
        case 249: offset = 12; break;
        case 250: offset = 148; break;
        case 251: offset = 97; break;
        case 252: offset = 22; break;
        case 253: offset = 167; break;
        case 254: offset = 248; break;
        default: offset = 132; break;
      }
      int evenKey = ( seed & 0xff ) - offset;
      if( evenKey < 0 ) {
        evenKey += 256;
      }
      int oddKey = ( ( seed & 0xffff ) >>> 8 ) - offset;
      if( oddKey < 0 ) {
        oddKey += 256;
      }
      for( int position = 0; position < chars.length; position++ ) {
        if( position % 2 == 0 ) {
          chars[position] = (char)( chars[position] ^ evenKey );
          evenKey = ( ( evenKey >>> 3 | evenKey << 5 ) ^ chars[position] ) & 0xff;
        }
        else {
          chars[position] = (char)( chars[position] ^ oddKey );
          oddKey = ( ( oddKey >>> 3 | oddKey << 5 ) ^ chars[position] ) & 0xff;
        }
      }
      decodedStrings[index] = new String( chars ).intern();
    }
    return decodedStrings[index];
  }
}
