/*
 * Declares a single yes-or-no query for whether an implementor is currently active.
 */
package app.editor.connection;

public interface ActivityFlag {
  boolean isActive();
}
