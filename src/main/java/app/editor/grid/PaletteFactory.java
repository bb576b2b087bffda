/*
 * Builds a new palette on each call. A tool group with the selection tool, which is the default
 * entry, and the marquee tool comes first, followed by separated groups for fretboards, markers,
 * capos, connections and page elements. Each creation entry uses one factory both as its drag
 * template and as its click factory, so dragging and clicking create the same thing. Icons are
 * loaded by name from the plug-in's palette folder.
 */
package app.editor.grid;

import app.core.model.Branch;
import app.core.model.ShapeType;
import app.edit.command.CommandHub;
import app.editor.model.Anchor;
import app.editor.model.CapoType;
import app.editor.tools.AutoexposeMarqueeTool;
import app.editor.tools.DiagramSelectionTool;
import app.layout.Orientation;
import app.model.ArrowSpec;
import app.model.Bendpoint3;
import app.model.ConnectionGraph;
import app.plugin.EditorMessages;
import app.plugin.ImageLoader;
import app.plugin.model.ImageElement;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.gef.Tool;
import org.eclipse.gef.palette.CombinedTemplateCreationEntry;
import org.eclipse.gef.palette.ConnectionCreationToolEntry;
import org.eclipse.gef.palette.MarqueeToolEntry;
import org.eclipse.gef.palette.PaletteGroup;
import org.eclipse.gef.palette.PaletteRoot;
import org.eclipse.gef.palette.PaletteSeparator;
import org.eclipse.gef.palette.SelectionToolEntry;
import org.eclipse.gef.requests.CreationFactory;
import org.eclipse.gef.requests.SimpleFactory;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * Builds the palette of the editor: the selection and marquee tools, the fretboards, the note
 * markers, the capos, the connections between markers and the page elements.
 */
final class PaletteFactory {

  private PaletteFactory() {
  }

  /**
   * The selection tool of the editor, sharing the command hub of the active editor.
   */
  private static final class DiagramSelectionToolEntry extends SelectionToolEntry {

    DiagramSelectionToolEntry() {
      // A null label is passed, which leaves the label to SelectionToolEntry; only the description
      // is given.
      super( null, EditorMessages.FretboardDiagramPaletteFactory_selectionToolDescription );
    }

    @Override
    public Tool createTool() {
      // A tool is made whenever the palette needs one, so the hub is looked up from the editor
      // active at that moment.
      CommandHub hub = null;
      final IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
      // Every step may be null: there may be no active window, no page or no active editor.
      final IWorkbenchPage page = window == null ? null : window.getActivePage();
      final IEditorPart editor = page == null ? null : page.getActiveEditor();
      if( editor != null ) {
        // The editor may not adapt to CommandHub, leaving hub null.
        hub = editor.getAdapter( CommandHub.class );
      }
      // Falls back to a new hub so the tool always has one; that hub is not shared with any
      // editor.
      final Tool tool = new DiagramSelectionTool( hub != null ? hub : new CommandHub() );
      // Copies the entry's tool properties onto the tool, as GEF's ToolEntry does for the tools it
      // creates.
      tool.setProperties( getToolProperties() );
      return tool;
    }
  }

  /**
   * Creates new note markers of one type.
   */
  private static final class MarkerFactory implements CreationFactory {

    private final ArrowSpec type;

    MarkerFactory( final ArrowSpec type ) {
      this.type = type;
    }

    @Override
    public Object getNewObject() {
      // Each call returns a new Anchor, so every drop makes a separate marker; only the type is
      // shared.
      return new Anchor( type );
    }

    @Override
    public Object getObjectType() {
      // The class is the type GEF reports for the creation request.
      return Anchor.class;
    }
  }

  /**
   * Creates new empty text elements, wide enough to type into; their height follows their text.
   */
  private static final class TextFactory implements CreationFactory {

    @Override
    public Object getNewObject() {
      final Branch text = new Branch( "" );
      // A width of 150 with -1 for the height, which leaves the height unset.
      text.setSize( new Dimension( 150, -1 ) );
      return text;
    }

    @Override
    public Object getObjectType() {
      return Branch.class;
    }
  }

  /**
   * @return the icon of an entry: the image of the plug-in's palette icon, blank when it is missing
   */
  private static ImageDescriptor icon( final String name ) {
    // The name becomes a resource path: "solid_dot" gives "/icons/palette/solid_dot.png".
    return ImageDescriptor.createFromImage( ImageLoader.loadImage( "/icons/palette/" + name + ".png" ) );
  }

  private static CombinedTemplateCreationEntry creation( final String label, final String description,
                                                         final CreationFactory factory, final String iconName ) {
    // The factory is passed twice, as template and as creation factory, and the same icon is used
    // small and large, loaded once for each.
    return new CombinedTemplateCreationEntry( label, description, factory, factory, icon( iconName ),
                                              icon( iconName ) );
  }

  private static ConnectionCreationToolEntry connection( final String label, final String description,
                                                         final ConnectionGraph type, final String iconName ) {
    // Connection entries are tools; each is given a TypeCreationFactory of its connection type.
    return new ConnectionCreationToolEntry( label, description, new TypeCreationFactory( type ), icon( iconName ),
                                            icon( iconName ) );
  }

  static PaletteRoot createPalette() {
    final PaletteRoot root = new PaletteRoot();

    // Groups are created without labels.
    final PaletteGroup tools = new PaletteGroup( null );
    final SelectionToolEntry selection = new DiagramSelectionToolEntry();
    tools.add( selection );
    final MarqueeToolEntry marquee = new MarqueeToolEntry( null,
                                                           EditorMessages.FretboardDiagramPaletteFactory_marqueeToolDescription );
    // Replaces the standard marquee tool class with AutoexposeMarqueeTool.
    marquee.setToolClass( AutoexposeMarqueeTool.class );
    tools.add( marquee );
    root.add( tools );
    // The selection entry is the one the palette falls back to as its default.
    root.setDefaultEntry( selection );

    // Two fretboard entries that differ only in the orientation given to ShapeCreationFactory2.
    final PaletteGroup fretboards = new PaletteGroup( null );
    fretboards.add( creation( EditorMessages.FretboardDiagramPaletteFactory_horizontalFretboard,
                              EditorMessages.FretboardDiagramPaletteFactory_horizontalFretboardDescription,
                              new ShapeCreationFactory2( Orientation.HORIZONTAL ), "horizontal_fretboard" ) );
    fretboards.add( creation( EditorMessages.FretboardDiagramPaletteFactory_verticalFretboard,
                              EditorMessages.FretboardDiagramPaletteFactory_verticalFretboardDescription,
                              new ShapeCreationFactory2( Orientation.VERTICAL ), "vertical_fretboard" ) );
    // Every group after the first is preceded by a separator at the root level.
    root.add( new PaletteSeparator() );
    root.add( fretboards );

    // Ten marker entries, a solid and a hollow one of each shape, each a MarkerFactory for its
    // ArrowSpec.
    final PaletteGroup markers = new PaletteGroup( null );
    markers.add( creation( EditorMessages.FretboardDiagramPaletteFactory_solidDot,
                           EditorMessages.FretboardDiagramPaletteFactory_solidDotDescription,
                           new MarkerFactory( ArrowSpec.CIRCLE ), "solid_dot" ) );
    markers.add( creation( EditorMessages.FretboardDiagramPaletteFactory_hollowDot,
                           EditorMessages.FretboardDiagramPaletteFactory_hollowDotDescription,
                           new MarkerFactory( ArrowSpec.CIRCLE_HOLLOW ), "hollow_dot" ) );
    markers.add( creation( EditorMessages.FretboardDiagramPaletteFactory_solidSquare,
                           EditorMessages.FretboardDiagramPaletteFactory_solidSquareDescription,
                           new MarkerFactory( ArrowSpec.SQUARE ), "solid_square" ) );
    markers.add( creation( EditorMessages.FretboardDiagramPaletteFactory_hollowSquare,
                           EditorMessages.FretboardDiagramPaletteFactory_hollowSquareDescription,
                           new MarkerFactory( ArrowSpec.SQUARE_HOLLOW ), "hollow_square" ) );
    markers.add( creation( EditorMessages.FretboardDiagramPaletteFactory_solidTriangle,
                           EditorMessages.FretboardDiagramPaletteFactory_solidTriangleDescription,
                           new MarkerFactory( ArrowSpec.TRIANGLE ), "solid_triangle" ) );
    markers.add( creation( EditorMessages.FretboardDiagramPaletteFactory_hollowTriangle,
                           EditorMessages.FretboardDiagramPaletteFactory_hollowTriangleDescription,
                           new MarkerFactory( ArrowSpec.TRIANGLE_HOLLOW ), "hollow_triangle" ) );
    markers.add( creation( EditorMessages.FretboardDiagramPaletteFactory_solidDiamond,
                           EditorMessages.FretboardDiagramPaletteFactory_solidDiamondDescription,
                           new MarkerFactory( ArrowSpec.DIAMOND ), "solid_diamond" ) );
    markers.add( creation( EditorMessages.FretboardDiagramPaletteFactory_hollowDiamond,
                           EditorMessages.FretboardDiagramPaletteFactory_hollowDiamondDescription,
                           new MarkerFactory( ArrowSpec.DIAMOND_HOLLOW ), "hollow_diamond" ) );
    markers.add( creation( EditorMessages.FretboardDiagramPaletteFactory_muteString,
                           EditorMessages.FretboardDiagramPaletteFactory_muteStringDescription,
                           new MarkerFactory( ArrowSpec.MUTE ), "mute_string" ) );
    markers.add( creation( EditorMessages.FretboardDiagramPaletteFactory_hollowMuteString,
                           EditorMessages.FretboardDiagramPaletteFactory_hollowMuteStringDescription,
                           new MarkerFactory( ArrowSpec.MUTE_HOLLOW ), "hollow_mute_string" ) );
    root.add( new PaletteSeparator() );
    root.add( markers );

    // Four capo entries, each a ModelCreationFactory for its CapoType.
    final PaletteGroup capos = new PaletteGroup( null );
    capos.add( creation( EditorMessages.FretboardDiagramPaletteFactory_solidCapo,
                         EditorMessages.FretboardDiagramPaletteFactory_solidCapoDescription,
                         new ModelCreationFactory( CapoType.SOLID ), "solid_capo" ) );
    capos.add( creation( EditorMessages.FretboardDiagramPaletteFactory_hollowCapo,
                         EditorMessages.FretboardDiagramPaletteFactory_hollowCapoDescription,
                         new ModelCreationFactory( CapoType.HOLLOW ), "hollow_capo" ) );
    capos.add( creation( EditorMessages.FretboardDiagramPaletteFactory_solidRoundedCapo,
                         EditorMessages.FretboardDiagramPaletteFactory_solidRoundedCapoDescription,
                         new ModelCreationFactory( CapoType.SOLID_ROUNDED ), "solid_rounded_capo" ) );
    capos.add( creation( EditorMessages.FretboardDiagramPaletteFactory_hollowRoundedCapo,
                         EditorMessages.FretboardDiagramPaletteFactory_hollowRoundedCapoDescription,
                         new ModelCreationFactory( CapoType.HOLLOW_ROUNDED ), "hollow_rounded_capo" ) );
    root.add( new PaletteSeparator() );
    root.add( capos );

    // Four connection tools, each creating one ConnectionGraph type.
    final PaletteGroup connections = new PaletteGroup( null );
    connections.add( connection( EditorMessages.FretboardDiagramPaletteFactory_solidConnection,
                                 EditorMessages.FretboardDiagramPaletteFactory_solidConnectionDescription,
                                 ConnectionGraph.SOLID, "solid_connection" ) );
    connections.add( connection( EditorMessages.FretboardDiagramPaletteFactory_dashedConnection,
                                 EditorMessages.FretboardDiagramPaletteFactory_dashedConnectionDescription,
                                 ConnectionGraph.DASHED, "dashed_connection" ) );
    // The curved entry creates the ELLIPTICAL_BARRE type.
    connections.add( connection( EditorMessages.FretboardDiagramPaletteFactory_curvedConnection,
                                 EditorMessages.FretboardDiagramPaletteFactory_curvedConnectionDescription,
                                 ConnectionGraph.ELLIPTICAL_BARRE, "curved_connection" ) );
    connections.add( connection( EditorMessages.FretboardDiagramPaletteFactory_barreConnection,
                                 EditorMessages.FretboardDiagramPaletteFactory_barreConnectionDescription,
                                 ConnectionGraph.BARRE, "barre_connection" ) );
    root.add( new PaletteSeparator() );
    root.add( connections );

    // Page elements: three shapes, text, an image and a line.
    final PaletteGroup elements = new PaletteGroup( null );
    elements.add( creation( EditorMessages.FretboardDiagramPaletteFactory_rectangle,
                            EditorMessages.FretboardDiagramPaletteFactory_rectangleDescription,
                            new ShapeCreationFactory( ShapeType.RECTANGLE ), "rectangle" ) );
    elements.add( creation( EditorMessages.FretboardDiagramPaletteFactory_roundedRectangle,
                            EditorMessages.FretboardDiagramPaletteFactory_roundedRectangleDescription,
                            new ShapeCreationFactory( ShapeType.ROUNDED_RECTANGLE ), "rounded_rectangle" ) );
    elements.add( creation( EditorMessages.FretboardDiagramPaletteFactory_ellipse,
                            EditorMessages.FretboardDiagramPaletteFactory_ellipseDescription,
                            new ShapeCreationFactory( ShapeType.OVAL ), "ellipse" ) );
    elements.add( creation( EditorMessages.FretboardDiagramPaletteFactory_textElement,
                            EditorMessages.FretboardDiagramPaletteFactory_textElementDescription, new TextFactory(),
                            "text" ) );
    // SimpleFactory makes a new instance of the class on each request, which needs a public
    // no-argument constructor.
    elements.add( creation( EditorMessages.FretboardDiagramPaletteFactory_image,
                            EditorMessages.FretboardDiagramPaletteFactory_imageDescription,
                            new SimpleFactory( ImageElement.class ), "image" ) );
    // The line entry creates Bendpoint3 objects.
    elements.add( creation( EditorMessages.FretboardDiagramPaletteFactory_line,
                            EditorMessages.FretboardDiagramPaletteFactory_lineDescription,
                            new SimpleFactory( Bendpoint3.class ), "line" ) );
    root.add( new PaletteSeparator() );
    root.add( elements );

    // Nothing is cached, so each caller gets its own entries and factories.
    return root;
  }
}
