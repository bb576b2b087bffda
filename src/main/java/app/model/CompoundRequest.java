/*
 * Lets code read an element's outgoing and incoming connections without knowing its class.
 */
package app.model;

import java.util.List;

/**
 * An element that connections can start or end at.
 */
public interface CompoundRequest {
	List getSourceConnections();

	List getTargetConnections();
}
