/*
 * Places a solid circle marker on a fretboard at a given string and fret, so the tests share one
 * way of building markers; the string is passed first and the fret second.
 */
package app.editor.model;

import app.core.model.ConnectionModel2;
import app.model.ArrowSpec;

/** Test helper: places note markers on fretboards. */
public final class Markers {

	private Markers() {
	}

	/** A solid dot added to the fretboard at the string and fret. */
	public static Anchor marker(ContainerModel2 fretboard, int string, int fret) {
		Anchor a = new Anchor(ArrowSpec.CIRCLE);
		a.setPoint(new ConnectionModel2(string, fret));
		fretboard.addElement(a);
		return a;
	}
}
