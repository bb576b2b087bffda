/*
 * A dialog that collects a transpose choice and builds the command on OK. A tab folder holds the
 * fret spinner (tab 0) and the root-note combo (tab 1), and three check boxes below it apply to
 * both. Every relevant change runs validate, which asks TransposeCommandFactory whether the choice
 * is possible, shows an error or a description, and enables or disables OK. okPressed then reads
 * the widgets and stores the command, which the factory fetches through getCommand.
 */
package app.studio.editor.errors;

import app.editor.model.Anchor;
import app.editor.model.ContainerModel2;
import app.editor.model.NoteOverride;
import app.plugin.EditorMessages;

import java.text.MessageFormat;
import java.util.List;

import org.eclipse.gef.commands.Command;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;

/**
 * Asks how to transpose: by a number of frets, or to a new root note; and whether the shown fret range
 * follows, open strings may be used and the intervals are updated.
 */
class TransposeDialog extends TitleAreaDialog {

	private final List<ContainerModel2> fretboards;

	private TabFolder tabs;

	private Spinner fretsField;

	private Combo rootField;

	private Button adjustRangeButton;

	private Button allowOpenNotesButton;

	private Button updateIntervalsButton;

	/**
	 * Set only in okPressed, so it stays null when the dialog is cancelled.
	 */
	private Command command;

	TransposeDialog(Shell shell, List<ContainerModel2> fretboards) {
		super(shell);
		this.fretboards = fretboards;
	}

	Command getCommand() {
		return command;
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(EditorMessages.TransposeDialog_shellTitle);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		setTitle(EditorMessages.TransposeDialog_titleLabel);
		Composite body = new Composite(area, SWT.NONE);
		body.setLayout(new GridLayout(1, false));
		body.setLayoutData(new GridData(GridData.FILL_BOTH));

		tabs = new TabFolder(body, SWT.NONE);
		tabs.setLayoutData(new GridData(GridData.FILL_BOTH));
		TabItem byFrets = new TabItem(tabs, SWT.NONE);
		byFrets.setText(EditorMessages.TransposeDialog_tabTitleByNumberOfFrets);
		Composite fretsPage = new Composite(tabs, SWT.NONE);
		fretsPage.setLayout(new GridLayout(2, false));
		new Label(fretsPage, SWT.NONE).setText(EditorMessages.TransposeByNumberOfFrets_labelNumFrets);
		fretsField = new Spinner(fretsPage, SWT.BORDER);
		// Selection 0, range -24 to 24, no decimals, step 1 and page step 12. The dialog therefore
		// starts at 0, which checkFrets rejects, so OK starts out disabled.
		fretsField.setValues(0, -24, 24, 0, 1, 12);
		byFrets.setControl(fretsPage);

		TabItem byRoot = new TabItem(tabs, SWT.NONE);
		byRoot.setText(EditorMessages.TransposeDialog_tabTitleByRootNote);
		Composite rootPage = new Composite(tabs, SWT.NONE);
		rootPage.setLayout(new GridLayout(2, false));
		new Label(rootPage, SWT.NONE).setText(EditorMessages.TransposeByRootNote_labelCurrentRoot);
		new Label(rootPage, SWT.NONE).setText(currentRoots());
		new Label(rootPage, SWT.NONE).setText(EditorMessages.TransposeByRootNote_labelNewRoot);
		rootField = new Combo(rootPage, SWT.READ_ONLY);
		// The combo index equals the pitch class, and okPressed passes it on directly as the new
		// root.
		for (int pitchClass = 0; pitchClass < 12; pitchClass++) {
			rootField.add(NoteOverride.spell(pitchClass, false));
		}
		byRoot.setControl(rootPage);

		adjustRangeButton = new Button(body, SWT.CHECK);
		adjustRangeButton.setText(EditorMessages.TransposeDialog_checkboxAdjustRange);
		allowOpenNotesButton = new Button(body, SWT.CHECK);
		allowOpenNotesButton.setText(EditorMessages.TransposeDialog_checkboxAllowOpenNotesText);
		allowOpenNotesButton.setToolTipText(EditorMessages.TransposeDialog_checkboxAllowOpenNotesTooltip);
		updateIntervalsButton = new Button(body, SWT.CHECK);
		updateIntervalsButton.setText(EditorMessages.TransposeDialog_checkboxUpdateIntervalsText);
		updateIntervalsButton.setToolTipText(EditorMessages.TransposeDialog_checkboxUpdateIntervalsTooltip);

		// The adjust-range and update-intervals boxes have no listener, since they never change
		// whether the choice is valid.
		tabs.addListener(SWT.Selection, e -> validate());
		fretsField.addListener(SWT.Modify, e -> validate());
		rootField.addListener(SWT.Selection, e -> validate());
		allowOpenNotesButton.addListener(SWT.Selection, e -> validate());
		return area;
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		super.createButtonsForButtonBar(parent);
		// The first validation happens here, once OK exists; before that, validate does nothing.
		validate();
	}

	/**
	 * Spells the root of each fretboard that has one, using that fretboard's override for the
	 * spelling, and joins them with commas. The result is empty when no fretboard has a root.
	 */
	private String currentRoots() {
		StringBuilder roots = new StringBuilder();
		for (ContainerModel2 fretboard : fretboards) {
			Anchor root = fretboard.getRoot();
			if (root != null) {
				if (roots.length() > 0) {
					roots.append(", ");
				}
				roots.append(NoteOverride.spell(root.getPitch(), fretboard.findNoteOverride(root.getPitch())));
			}
		}
		return roots.toString();
	}

	private boolean byRootNote() {
		// Index 1 is the root-note tab, the second one added in createDialogArea.
		return tabs.getSelectionIndex() == 1;
	}

	/**
	 * Shows what the choice would do, and enables OK only for a possible one.
	 */
	private void validate() {
		Button ok = getButton(IDialogConstants.OK_ID);
		// The OK button is null while the button bar is not yet built.
		if (ok == null) {
			return;
		}
		boolean allowOpen = allowOpenNotesButton.getSelection();
		String error = null;
		String message;
		if (!byRootNote()) {
			int frets = fretsField.getSelection();
			error = TransposeCommandFactory.checkFrets(fretboards, frets, allowOpen);
			message = EditorMessages.TransposeByNumberOfFrets_messageSelectNumFrets;
		} else if (fretboards.stream().anyMatch(fretboard -> fretboard.getRoot() == null)) {
			error = (fretboards.size() == 1 ? EditorMessages.TransposeByRootNote_messageNoRootPrefixSingleSelect
					: EditorMessages.TransposeByRootNote_messageNoRootPrefixMuliSelect)
					+ EditorMessages.TransposeByRootNote_messageNoRootSuffix;
			message = null;
		} else if (rootField.getSelectionIndex() < 0) {
			// An empty error keeps OK disabled without showing an error line, since nothing has
			// been chosen yet.
			error = "";
			message = EditorMessages.TransposeByRootNote_messageSelectNewRoot;
		} else {
			// Only in this branch, and for an accepted fret count, is error null, so these are the
			// only cases that enable OK.
			message = describeRootMove(rootField.getSelectionIndex(), allowOpen);
		}
		setErrorMessage(error == null || error.isEmpty() ? null : error);
		setMessage(message, IMessageProvider.INFORMATION);
		ok.setEnabled(error == null);
	}

	private String describeRootMove(int pitchClass, boolean allowOpen) {
		// The description is computed for the first fretboard only; other fretboards may move by
		// other amounts.
		ContainerModel2 first = fretboards.get(0);
		int frets = TransposeCommandFactory.fretsToRoot(first, pitchClass, allowOpen);
		String direction = frets > 0 ? EditorMessages.TransposeByRootNote_textUp
				: frets < 0 ? EditorMessages.TransposeByRootNote_textDown : EditorMessages.TransposeByRootNote_textNone;
		String message = MessageFormat.format(EditorMessages.TransposeByRootNote_messageNotesToBeMovedUpDownByXFrets,
				direction, Integer.valueOf(Math.abs(frets)));
		int up = Math.floorMod(pitchClass - first.getRoot().getPitch(), 12);
		// An upward move beyond 6 is longer than going down, so fretsToRoot returned it only
		// because down was rejected. For example, from root 0 to 7, up is 7 and down is -5. A
		// marker at fret 4 would land behind the nut going down, so the notes move up 7.
		if (frets == up && up > 6) {
			message += ' ' + EditorMessages.TransposeByRootNote_messageMovingNotesUpNotDownAsOpenNotesDisallowed;
		}
		// Checking again with open notes forbidden catches a move that relies on open strings. A
		// shift of 0 is excluded because checkFrets rejects zero on its own.
		if (TransposeCommandFactory.checkFrets(List.of(first), frets, false) != null && frets != 0) {
			message += ' ' + EditorMessages.TransposeByRootNote_messageChangeIncludesOpenNotes;
		}
		return message;
	}

	@Override
	protected void okPressed() {
		// The widgets are read before super.okPressed closes the dialog and disposes them.
		boolean adjustRange = adjustRangeButton.getSelection();
		boolean updateIntervals = updateIntervalsButton.getSelection();
		if (byRootNote()) {
			command = TransposeCommandFactory.createRootCommand(fretboards, rootField.getSelectionIndex(),
					allowOpenNotesButton.getSelection(), adjustRange, updateIntervals);
		} else {
			command = TransposeCommandFactory.createCommand(fretboards, fretsField.getSelection(), adjustRange,
					updateIntervals);
		}
		super.okPressed();
	}
}
