package app.common.forms;

import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IWorkbenchPartSite;

import app.studio.model.music.tuning.Tuning;

/**
 * Lists tunings, each with the open pitches of its strings, with a finish and a cancel button.
 */
public class ListEditDialog {

	private static final String[] NOTE_NAMES = { "C", "C#", "D", "D#", "E", "F", "F#", "G", "G#", "A", "A#", "B" };

	private final List<Tuning> tunings;

	private final String finishText;

	private final String cancelText;

	public ListEditDialog(List<Tuning> tunings, String finishText, String cancelText) {
		this.tunings = tunings;
		this.finishText = finishText;
		this.cancelText = cancelText;
	}

	/** A tuning as its name and its open strings from the lowest, e.g. "Standard: E2 A2 D3 G3 B3 E4". */
	static String describe(Tuning tuning) {
		StringBuilder text = new StringBuilder(tuning.getName()).append(':');
		for (int string = tuning.getStringCount() - 1; string >= 0; string--) {
			int pitch = tuning.getPitch(string, 0);
			text.append(' ').append(NOTE_NAMES[pitch % 12]).append(pitch / 12 - 1);
		}
		return text.toString();
	}

	/** Opens the dialog over the site's window; returns the button pressed (0 for finish). */
	public int open(IWorkbenchPartSite site) {
		return new Dialog(site.getShell()) {
			@Override
			protected Control createDialogArea(Composite parent) {
				Composite area = (Composite) super.createDialogArea(parent);
				org.eclipse.swt.widgets.List list = new org.eclipse.swt.widgets.List(area, SWT.BORDER | SWT.V_SCROLL);
				list.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
				for (Tuning tuning : tunings)
					list.add(describe(tuning));
				return area;
			}

			@Override
			protected void createButtonsForButtonBar(Composite parent) {
				createButton(parent, IDialogConstants.OK_ID, finishText, true);
				createButton(parent, IDialogConstants.CANCEL_ID, cancelText, false);
			}
		}.open();
	}
}
