/*
 * Reacts to preference changes for one property whose name is built once in the static block. On a
 * matching event it parses the new value as a boolean, stores it as the owner's keep-loaded flag
 * through LoaderConfig, then sets unload-when-finished to the inverse of that stored flag.
 */
package app.editor.grid;

import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;

class UnloadPreferenceListener implements IPropertyChangeListener {
	// listener de activacion para sacar de la memoria cuando termine.
	final LoaderConfig owner;
	private static final String propertyName;

	static {
		char[] chars = "".toCharArray();
		int index = 0;

		// descifrado xor con una clave que rota cada 7 caracteres
		do {
			int key;
			switch (index % 7) {
				case 0:
					key = 127;
					break;
				case 1:
					key = 84;
					break;
				case 2:
					key = 99;
					break;
				case 3:
					key = 19;
					break;
				case 4:
					key = 65;
					break;
				case 5:
					key = 41;
					break;
				default:
					key = 13;
					break;
			}

			chars[index] = (char)(chars[index] ^ (20 ^ key));
			++index;
		} while (index < chars.length);

		propertyName = new String(chars).intern();
	}

	UnloadPreferenceListener(LoaderConfig owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void propertyChange(PropertyChangeEvent event) {
		// Events for any other property are ignored.
		if (propertyName.equals(event.getProperty())) {
			// Boolean.valueOf yields true only for "true" in any case, so a null or other text
			// turns keep-loaded off.
			LoaderConfig.setKeepLoaded(
				this.owner,
				Boolean.valueOf((String)event.getNewValue()).booleanValue()
			);
			// Runs after the store so it inverts the flag as LoaderConfig now holds it.
			this.owner
				.setUnloadWhenFinished(!LoaderConfig.isKeepLoaded(this.owner));
		}
	}
}
