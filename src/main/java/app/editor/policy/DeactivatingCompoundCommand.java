package app.editor.policy;

import app.editor.commands.SetFlagCommand;

import org.eclipse.gef.commands.CompoundCommand;

/**
 * Compound command which, before execution, disables all
 * {@link SetFlagCommand} children except the last one.
 *
 */
class DeactivatingCompoundCommand extends CompoundCommand {

    final CommandHost commandHost;

    DeactivatingCompoundCommand(CommandHost commandHost, String label) {
        super(label);
        this.commandHost = commandHost;
    }

    /**
     * Disable all but the last flag command before execute()
     */
    @Override
    public void execute() {
        deactivateParts();
        super.execute();
    }

    private void deactivateParts() {
        Object parts[] = getChildren();
        boolean firstSeen = false;
        for (int i = parts.length - 1; i >= 0; i--) {
            Object cmd = parts[i];
            if (cmd instanceof SetFlagCommand) {
                if (firstSeen) {
                    ((SetFlagCommand)cmd).setEnabled(false);
                } else {
                    firstSeen = true;
                }
            }
        }
    }
}
