/*
 * Keeps a single shared layout state for the whole program: a two-entry weight array, 75 and 25 by
 * default, and one boolean flag. Both live in memory only and reset to their defaults on restart.
 */
package app.editor.grid;

/**
 * The layout of the editors' area shared by all editors: the weights of the diagram and the
 * property sheet, and whether the property sheet is shown.
 */
class PasteHandler {

  private static final PasteHandler INSTANCE = new PasteHandler();

  private int[] weights = { 75, 25 };

  private boolean maximized;

  static PasteHandler getInstance() {
    return INSTANCE;
  }

  int[] getWeights() {
    // The array is copied both ways, on read and on write, so a caller that changes its own array
    // never changes the stored weights. Passing null to setWeights throws NullPointerException.
    return weights.clone();
  }

  void setWeights( final int[] weights ) {
    this.weights = weights.clone();
  }

  /**
   * @return <b>true</b> when the property sheet is shown beside the diagram
   */
  boolean isMaximized() {
    return maximized;
  }

  void setMaximized( final boolean maximized ) {
    this.maximized = maximized;
  }
}
