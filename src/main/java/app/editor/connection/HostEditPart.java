package app.editor.connection;

/**
 * Fretboard part as seen by the parts of its markers and capos.
 */
public abstract class HostEditPart extends ContainerPart {
}
