/*
 * Defines the shared ExtendedDataKey constants under which drag trackers and policies attach extra
 * data to a GEF request. CommandRegistry and RequestUtils re-export the same objects under other
 * names, so data stored under one name is read under any alias. Each key is created once, when the
 * class loads, from its string name. ChildPartsLookup, SelectionLookup and RequestExtendedData
 * read the editParts, selectionSync and feedbackStates keys.
 */
package app.editor.policy;

/**
 * Keys of the data that drag trackers and policies attach to a request.
 */
public final class RequestProperties {

	/** The selection to restore after the command ({@code SelectionSync}). */
	public static final ExtendedDataKey selectionSync = new ExtendedDataKey("selectionSync");
	/** The part a drag started on. */
	public static final ExtendedDataKey sourcePart = new ExtendedDataKey("sourcePart");
	/** The part under the mouse. */
	public static final ExtendedDataKey targetPart = new ExtendedDataKey("targetPart");
	/** Where a drag started. */
	public static final ExtendedDataKey anchorPoint = new ExtendedDataKey("anchorPoint");
	/** The parts a request acts on. */
	public static final ExtendedDataKey editParts = new ExtendedDataKey("editParts");
	/** Feedback state of each part. */
	public static final ExtendedDataKey feedbackStates = new ExtendedDataKey("feedbackStates");
	/** Whether the current command can execute. */
	public static final ExtendedDataKey canExecute = new ExtendedDataKey("canExecute");
	/** The bounds each figure resolves to in its new container. */
	public static final ExtendedDataKey figureBounds = new ExtendedDataKey("figureBounds");
	/** The bounds each part is dropped at. */
	public static final ExtendedDataKey dropBounds = new ExtendedDataKey("dropBounds");
	/** The offset of the feedback from the mouse. */
	public static final ExtendedDataKey feedbackOffset = new ExtendedDataKey("feedbackOffset");

	private RequestProperties() {
	}
}
