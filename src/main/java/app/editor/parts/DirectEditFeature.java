/*
 * Names the two places the caret can start: the text's beginning or its end.
 */
package app.editor.parts;

/**
 * Where the caret goes when in-place editing of a text starts.
 */
public enum DirectEditFeature {
	BEGIN_TEXT_LOCATION, END_TEXT_LOCATION
}
