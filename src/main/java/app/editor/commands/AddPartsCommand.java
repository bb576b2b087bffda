package app.editor.commands;

import org.eclipse.gef.commands.CompoundCommand;

/**
 * Holds the commands that move or add markers and capos dropped on a fretboard.
 */
public class AddPartsCommand extends CompoundCommand {
}
