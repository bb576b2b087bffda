/*
 * Holds two flags about keeping content in memory. keepLoaded starts false and is read and set
 * through static helpers that take the instance. unloadWhenFinished starts true and is set through
 * an instance method.
 */
package app.editor.grid;

/**
 * Whether the editor's content stays loaded in memory after its work is done.
 */
class LoaderConfig {

  private boolean keepLoaded;

  private boolean unloadWhenFinished = true;

  static boolean isKeepLoaded( final LoaderConfig config ) {
    return config.keepLoaded;
  }

  static void setKeepLoaded( final LoaderConfig config, final boolean keepLoaded ) {
    config.keepLoaded = keepLoaded;
  }

  void setUnloadWhenFinished( final boolean unload ) {
    unloadWhenFinished = unload;
  }
}
