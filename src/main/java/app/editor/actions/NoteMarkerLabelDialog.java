/*
 * Modal dialog that asks the user for a short note marker label, showing a header, a text field
 * with the current value and a note about the length limit. The static prompt opens the dialog and
 * returns the typed text only when it is confirmed with OK. Each edit rechecks the length and
 * enables or disables the OK button accordingly.
 */
package app.editor.actions;

import app.plugin.EditorMessages;
import app.editor.commands.ModelCommand2;
import app.common.ui.SafeInvoker;

import java.text.MessageFormat;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * A dialog for setting or editing the label of note markers.
 */
public class NoteMarkerLabelDialog extends Dialog {

	private String text;
	private Text textField;

	/**
	 * The longest label accepted: typing an eighth character disables OK, and deleting it
	 * re-enables it.
	 */
	private final static int maxLength = 7;

	/**
	 * Returns the entered label if the dialog closes with OK, or null on cancel or close; the
	 * dialog is opened through SafeInvoker.
	 */
	public static String promptForLabel(Shell shell, String value) {
		NoteMarkerLabelDialog dialog = new NoteMarkerLabelDialog(shell, value);

		return (Integer) SafeInvoker.invoke(() -> dialog.open()) == Window.OK ? dialog.getText() : null;
	}

	/**
	 * Constructor
	 * 
	 * @param parentShell the Shell under which to create this dialog
	 */
	private NoteMarkerLabelDialog(Shell parentShell, final String value) {
		super(parentShell);
		// A null value becomes an empty string, so the later Text.setText call, which SWT rejects
		// with null, always gets a value.
		this.text = value != null ? value : "";
	}

	/**
	 * Retrieves the default value entered from a custom note marker label by the
	 * user.
	 * 
	 * @return the default value entered from a custom note marker label by the user
	 */
	public String getText() {
		return text;
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(EditorMessages.SetCustomNoteMarkerLabelDialog_title);
	}

	@Override
	protected void okPressed() {
		// The field's contents are copied only on OK, so after a cancel getText still returns the
		// initial value.
		this.text = textField.getText();
		super.okPressed();
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		var cache = PartCache.getCache();
		Composite composite = (Composite) super.createDialogArea(parent);
		composite.setFont(parent.getFont());

		Composite innerComposite = new Composite(composite, SWT.NONE);
		innerComposite.setLayout(GridLayoutFactory.swtDefaults().numColumns(3).create());

		Label headerLabel = new Label(innerComposite, SWT.NONE);
		headerLabel.setText(EditorMessages.SetCustomNoteMarkerLabelDialog_labelHeader);
		GridDataFactory.swtDefaults().span(3, 1).applyTo(headerLabel);

		Label label = new Label(innerComposite, SWT.NONE);
		label.setText(EditorMessages.SetCustomNoteMarkerLabelDialog_labelForTextBox);
		GridDataFactory.swtDefaults().indent(0, 5).applyTo(label);

		textField = new Text(innerComposite, SWT.BORDER | SWT.SINGLE);
		textField.setText(text);
		// A width hint of 50 pixels keeps the field narrow, matching the seven-character limit.
		GridDataFactory.swtDefaults().hint(50, SWT.DEFAULT).indent(0, 5).applyTo(textField);
		// The listener is added after the initial text is set, so the length check runs only when
		// the user edits the field.
		textField.addModifyListener(e -> updateOkButton());

		Label description = new Label(innerComposite, SWT.NONE);
		// The limit is inserted into the localized description, so the shown number always matches
		// maxLength.
		description.setText(MessageFormat.format(EditorMessages.SetCustomNoteMarkerLabelDialog_labelTextBoxDescription,
				NoteMarkerLabelDialog.maxLength));
		GridDataFactory.swtDefaults().indent(0, 5).applyTo(description);

		applyDialogFont(composite);
		if (ModelCommand2.isEnabled()) {
			PartCache.setCache(new ModelCommand2[5]);
		}
		return composite;
	}

	private void updateOkButton() {
		boolean b = textField.getText().length() <= NoteMarkerLabelDialog.maxLength;
		// getButton returns null until the button bar exists, so the check keeps an early modify
		// event from failing.
		if (getButton(IDialogConstants.OK_ID) != null)
			getButton(IDialogConstants.OK_ID).setEnabled(b);
	}
}
