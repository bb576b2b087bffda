package app.editor.directedit;

/**
 * Receives error messages for display
 */
public interface MessageSink {

	void showError(String message);

	void clearError();

	// interface end
}
