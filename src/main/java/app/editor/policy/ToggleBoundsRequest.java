/*
 * Change-bounds request with an on/off flag, enabled by default. NoteMarker treats it as a
 * rotation only while the flag is set.
 */
package app.editor.policy;

import org.eclipse.gef.requests.ChangeBoundsRequest;

public class ToggleBoundsRequest extends ChangeBoundsRequest {
	private boolean enabled = true;
	public ToggleBoundsRequest(Object requestType) {
		super(requestType);
	}
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	public boolean isEnabled() {
		return this.enabled;
	}
	
}
