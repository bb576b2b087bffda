/*
 * On any draw2d action event, makes the owning PaletteController's tool the active tool of its
 * edit domain, both fetched through static accessors.
 */
package app.palette;

import org.eclipse.draw2d.ActionEvent;
import org.eclipse.draw2d.ActionListener;

class ToolActivationListener implements ActionListener {
	final PaletteController owner;

	ToolActivationListener(PaletteController owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		PaletteController.getEditDomain(owner).setActiveTool(PaletteController.getTool(owner));
	}
}
