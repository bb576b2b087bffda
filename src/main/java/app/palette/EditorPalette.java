/*
 * Palette viewer for the fretboard diagram editor that holds the palette's column layout and ties
 * its context menu to a preference store. The constructor creates the store and the default layout
 * and forces small icons in icon layout. hookControl then builds the tool menu, the edit part
 * factory and the context menu, and registers a listener on the store. dispose removes that
 * listener and clears the layout, and layout actions read and replace the layout and reach the
 * editor's ruler composite through the PaletteContainer2 methods.
 */
package app.palette;

import app.editor.grid.FretboardDiagramEditor;

import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.draw2d.FigureCanvas;
import org.eclipse.gef.ui.palette.PaletteViewer;
import org.eclipse.gef.ui.palette.PaletteViewerPreferences;
import org.eclipse.gef.ui.rulers.RulerComposite;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.ui.preferences.ScopedPreferenceStore;

public class EditorPalette extends PaletteViewer implements PaletteContainer2 {
  private final FretboardDiagramEditor editor;
  private final ScopedPreferenceStore preferences;
  private IPropertyChangeListener propertyListener;
  private ToolMenu toolMenu;
  private PaletteLimits state;
  /**
   * Qualifier of the instance-scope preference store, fixed once when the class loads.
   */
  private static final String preferenceQualifier;

  static {
    // Decodes the qualifier of the preference store
    char[] chars = "".toCharArray();
    int length = chars.length;
    int i = 0;
    while (i < length) {
      int mask;
      switch (i % 7) {
      case 0:
        mask = 126;
        break;
      case 1:
        mask = 77;
        break;
      case 2:
        mask = 79;
        break;
      case 3:
        mask = 65;
        break;
      case 4:
        mask = 33;
        break;
      case 5:
        mask = 54;
        break;
      default:
        mask = 33;
        break;
      }
      chars[i] = (char) (chars[i] ^ (49 ^ mask));
      i++;
    }
    preferenceQualifier = new String(chars).intern();
  }

  public EditorPalette(FretboardDiagramEditor editor) {
    this.editor = editor;
    preferences = new ScopedPreferenceStore(InstanceScope.INSTANCE,
        preferenceQualifier);
    // Starts from the default layout; layout actions later replace it through setColumnLayout.
    state = PaletteLimits.createDefault();
    
    PaletteViewerPreferences drawerPreferences = getPaletteViewerPreferences();
    // Small icons are set for both column and icon layouts, and icon layout is made the active
    // one.
    drawerPreferences.setUseLargeIcons(PaletteViewerPreferences.LAYOUT_COLUMNS, false);
    drawerPreferences.setUseLargeIcons(PaletteViewerPreferences.LAYOUT_ICONS, false);
    drawerPreferences.setLayoutSetting(PaletteViewerPreferences.LAYOUT_ICONS);
  }
  
  @Override
  protected void hookControl() {
    super.hookControl();
    // Built after super.hookControl so the figure canvas is in place, and before the edit part
    // factory, which takes the tool menu.
    toolMenu = new ToolMenu(this, getFigureCanvas());
    setEditPartFactory(new PaletteEditPartFactory(toolMenu));
    // The palette canvas never shows a vertical scroll bar.
    getFigureCanvas().setVerticalScrollBarVisibility(FigureCanvas.NEVER);
    installContextMenu();
  }

  private void installContextMenu() {
    Menu menu = toolMenu.createMenu().createContextMenu(getFigureCanvas());
    getFigureCanvas().setMenu(menu);
    // The listener is registered only here, so a viewer whose control was never hooked has none to
    // remove in dispose.
    propertyListener = new PreferenceChangeListener(this);
    preferences.addPropertyChangeListener(propertyListener);
  }
  
  /**
   * Removing the listener and clearing the layout happen only when a listener was registered;
   * otherwise the layout stays set.
   */
  public void dispose() {
    if (propertyListener != null) {
      preferences.removePropertyChangeListener(propertyListener);
      state = null;
    }
  }
  
  @Override
  public PaletteLimits getColumnLayout() {
    return state;
  }

  @Override
  public RulerComposite getRulerComposite() {
    return editor.getRulerComposite();
  }
  
  @Override
  public void setColumnLayout(PaletteLimits out) {
    state = out;
  }
  
  /**
   * Static access to the tool menu, which stays null until hookControl has run.
   */
  static ToolMenu toolMenuOf(EditorPalette instance) {
    return instance.toolMenu;
  }
}
