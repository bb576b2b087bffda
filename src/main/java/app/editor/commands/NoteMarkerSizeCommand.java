/*
 * Execute saves the element's custom value, size and use flag, and lets the provider write the
 * size only when a custom size applies. It then sets the use flag, and undo writes all three saved
 * values back.
 */
package app.editor.commands;

import app.model.ChildModel;

/**
 * Makes a note marker or capo use a custom size (taken from a value provider) or the common size.
 */
public class NoteMarkerSizeCommand extends ModelCommand3 {

	private final ValueProvider size;

	private final boolean useCustomSize;

	private int oldValue;

	private int oldSize;

	private boolean oldUsed;

	public NoteMarkerSizeCommand(String label, ChildModel model, ValueProvider size, boolean useCustomSize) {
		super(label, model);
		this.size = size;
		this.useCustomSize = useCustomSize;
	}

	/** Whether the element ends up with a custom size. */
	protected boolean isCustomSizeApplicable() {
		return useCustomSize;
	}

	@Override
	public void execute() {
		ChildModel child = (ChildModel) getModel();
		oldValue = child.getCustomValue();
		oldSize = child.getCustomSize();
		oldUsed = child.isCustomSizeUsed();
		boolean custom = isCustomSizeApplicable();
		if (custom)
			size.applyTo(child);
		// The size passed is whatever the element holds now, which the provider may just have
		// written, so only the use flag really changes here.
		child.setCustomSize(child.getCustomSize(), custom);
	}

	@Override
	public void undo() {
		ChildModel child = (ChildModel) getModel();
		child.setCustomValue(oldValue);
		child.setCustomSize(oldSize, oldUsed);
	}
}
