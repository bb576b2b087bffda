/*
 * Edits the open notes of several tunings in one modal dialog, with one row per tuning. Each row
 * holds a label and one read-only combo per string, and a combo's index equals the MIDI-style
 * pitch 0 to 127. okPressed writes every combo's index back as that string's open pitch before
 * closing; cancel writes nothing.
 */
package app.common.forms;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IWorkbenchPartSite;

import app.studio.model.music.tuning.Tuning;

/**
 * Edits tunings: each with its name and, per string from the lowest, a choice of its open note. Finish tunes
 * the strings of the tunings to the chosen notes; cancel leaves them.
 */
public class ListEditDialog {

	/**
	 * Note names per pitch class, starting at C for pitch 0.
	 */
	private static final String[] NOTE_NAMES = { "C", "C#", "D", "D#", "E", "F", "F#", "G", "G#", "A", "A#", "B" };

	/**
	 * Edited in place: okPressed changes these objects.
	 */
	private final List<Tuning> tunings;

	private final String finishText;

	private final String cancelText;

	public ListEditDialog(List<Tuning> tunings, String finishText, String cancelText) {
		this.tunings = tunings;
		this.finishText = finishText;
		this.cancelText = cancelText;
	}

	/** A pitch as its note name and octave, e.g. 40 is "E2". */
	static String noteName(int pitch) {
		// For 40: 40 % 12 is 4, giving "E", and 40 / 12 - 1 is 2, giving "E2". Pitch 0 gives
		// "C-1".
		return NOTE_NAMES[pitch % 12] + (pitch / 12 - 1);
	}

	/** Opens the dialog over the site's window; returns the button pressed (0 for finish). */
	public int open(IWorkbenchPartSite site) {
		// Collects one combo array per tuning in the same order as tunings, which okPressed relies
		// on.
		List<Combo[]> notes = new ArrayList<>();
		return new Dialog(site.getShell()) {
			@Override
			protected Control createDialogArea(Composite parent) {
				Composite area = (Composite) super.createDialogArea(parent);
				for (Tuning tuning : tunings) {
					Composite row = new Composite(area, SWT.NONE);
					// One column for the name plus one per string.
					row.setLayout(new GridLayout(tuning.getStringCount() + 1, false));
					new Label(row, SWT.NONE).setText(tuning.getName());
					Combo[] strings = new Combo[tuning.getStringCount()];
					// Combos are created from the highest string index down, so the row shows them
					// in reverse index order, while strings[] stays indexed by string.
					for (int string = strings.length - 1; string >= 0; string--) {
						strings[string] = new Combo(row, SWT.READ_ONLY);
						for (int pitch = 0; pitch < 128; pitch++)
							strings[string].add(noteName(pitch));
						// Works because the index of each item equals its pitch, since items were
						// added from 0 upward.
						strings[string].select(tuning.getPitch(string, 0));
					}
					notes.add(strings);
				}
				return area;
			}

			@Override
			protected void okPressed() {
				// Row i's combos belong to tunings.get(i), and string indices line up with
				// strings[].
				for (int i = 0; i < tunings.size(); i++)
					for (int string = 0; string < notes.get(i).length; string++)
						tunings.get(i).setOpenPitch(string, notes.get(i)[string].getSelectionIndex());
				super.okPressed();
			}

			@Override
			protected void createButtonsForButtonBar(Composite parent) {
				// Finish is the OK button and the default, so open returns 0 for it.
				createButton(parent, IDialogConstants.OK_ID, finishText, true);
				createButton(parent, IDialogConstants.CANCEL_ID, cancelText, false);
			}
		}.open();
	}
}
