/*
 * Abstract base for marker places; subclasses pass a row up to ElementModel.
 */
package app.editor.model;

import app.model.ElementModel;

/**
 * A place on a fretboard a note marker can stand in (and be moved to).
 */
public abstract class VoiceModel extends ElementModel {
	protected VoiceModel(int row) {
		super(row);
	}
}
