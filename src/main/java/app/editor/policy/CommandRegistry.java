/*
 * Gives the drag trackers their own names for request data keys. Every key except sizeData is the
 * same object as a RequestProperties key.
 */
package app.editor.policy;

/**
 * The request data keys, as the drag trackers name them.
 */
public final class CommandRegistry {

	public static final ExtendedDataKey SELECTION_SYNC = RequestProperties.selectionSync;
	/**
	 * The same key object as SELECTION_SYNC, so data stored under either name is read under the
	 * other.
	 */
	public static final ExtendedDataKey selectionRegistry = RequestProperties.selectionSync;
	public static final ExtendedDataKey SOURCE_PART = RequestProperties.sourcePart;
	public static final ExtendedDataKey TARGET_PART = RequestProperties.targetPart;
	/**
	 * The start location is stored under the anchor point key.
	 */
	public static final ExtendedDataKey START_LOCATION = RequestProperties.anchorPoint;
	public static final ExtendedDataKey CAN_EXECUTE = RequestProperties.canExecute;
	public static final ExtendedDataKey feedbackStates = RequestProperties.feedbackStates;
	/**
	 * boundsData is the figure bounds key, not the drop bounds key.
	 */
	public static final ExtendedDataKey boundsData = RequestProperties.figureBounds;
	/** The capo bounds a creation request located. */
	public static final ExtendedDataKey sizeData = new ExtendedDataKey("capoBounds");

	private CommandRegistry() {
	}
}
