/*
 * Names the two ends of a connection, the source and the target.
 */
package app.editor.connection;

/**
 * The end of a connection.
 */
public enum ArrowEnd {
	SOURCE, TARGET
}
