/*
 * A GEF request that carries an IAdaptable for its receiver to read back with getAdaptable. Every
 * instance is created with the same request type, a string the class builds once when it is
 * initialized.
 */
package app.editor.policy;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.gef.Request;

public class AdaptableRequest extends Request {
	IAdaptable adaptable;
	/**
	 * Initialized during static initialization, so getValue runs once and has finished before any
	 * constructor passes the value to super.
	 */
	private static final String requestType = getValue();
	
	private static String getValue() {
		String text = "";
		char[] chars = text.toCharArray();
		int key = 127;
		int i = 0;
		// a one-character string is decoded once before the length is checked
		boolean checkLength = chars.length != 1;
		while (!checkLength || i < chars.length) {
			checkLength = true;
			int mask;
			switch (i % 7) {
				case 0:
					mask = 0x47;
					break;
				case 1:
					mask = 0x66;
					break;
				case 2:
					mask = 0x26;
					break;
				case 3:
					mask = 0x4c;
					break;
				case 4:
					mask = 0xf;
					break;
				case 5:
					mask = 0x61;
					break;
				default:
					mask = 0xd;
					break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
			i++;
		}
		return new String(chars).intern();
	}
	
	public AdaptableRequest(IAdaptable adaptable) {
		super(requestType);
		this.adaptable = adaptable;
	}
	
	public IAdaptable getAdaptable() {
		return adaptable;
	}

}
