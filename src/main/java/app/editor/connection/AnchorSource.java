/*
 * Declares one accessor returning the ConnectionModel2 anchor point that an implementor supplies.
 */
package app.editor.connection;

import app.core.model.ConnectionModel2;

public interface AnchorSource {
  ConnectionModel2 getAnchorPoint();
}
