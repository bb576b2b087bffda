/*
 * Listener that relays each session text change to its CommandHub's listeners.
 */
package app.edit.command;

class HubBridge implements TextListener {
	
	final CommandHub owner;

	HubBridge(final CommandHub owner) {
		this.owner = owner;
	}
	
	@Override
	public void onText(final String s) {
		owner.fireChanged(s);
	}
	
}
