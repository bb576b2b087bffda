/*
 * Checked exception that carries another Exception as its cause.
 */
package app.editor.figure;

class WrappedException extends Exception {
	private static final long serialVersionUID = 1L;
	
	WrappedException(Exception e) {
		super(e);
	}
}
