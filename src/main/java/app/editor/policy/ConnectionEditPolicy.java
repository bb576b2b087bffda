package app.editor.policy;

import org.eclipse.gef.editpolicies.ComponentEditPolicy;

/**
 * Component policy of a note marker.
 */
public class ConnectionEditPolicy extends ComponentEditPolicy {
}
