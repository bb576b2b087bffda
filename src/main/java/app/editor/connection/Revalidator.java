/*
 * A one-method interface, usable as a lambda, for running a layout again on request.
 */
package app.editor.connection;

/**
 * Something that lays itself out again when asked.
 */
interface Revalidator {

	void revalidate();
}
