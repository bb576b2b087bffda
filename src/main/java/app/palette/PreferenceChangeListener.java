/*
 * Reacts to a property change whose name equals preferenceKey by reading PaletteLimits from the
 * preferences, applying them to the owning EditorPalette, then running the tool-menu action that
 * fits them.
 */
package app.palette;

import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;

class PreferenceChangeListener implements IPropertyChangeListener {
	final EditorPalette owner;
	private static final String preferenceKey;
	static {
		preferenceKey = "".intern();
	}

	PreferenceChangeListener(EditorPalette owner) {
		this.owner = owner;
	}

	@Override
	public void propertyChange(PropertyChangeEvent event) {
		if (preferenceKey.equals(event.getProperty())) {
			PaletteLimits selection = PaletteLimits.fromPreferences();
			owner.setColumnLayout(selection);
			PaletteLayoutAction item = EditorPalette.toolMenuOf(owner).findItemFor(selection);
			// findItemFor returns null when no action fits, and then only the layout change on the
			// owner takes effect.
			if (item != null) {
				item.run();
			}
		}
	}
}
