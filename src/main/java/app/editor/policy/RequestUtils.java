/*
 * Names the request data keys for the fretboard policies. All of them except cloneSupport alias
 * keys defined elsewhere.
 */
package app.editor.policy;

/**
 * The request data keys, as the fretboard policies name them.
 */
public final class RequestUtils {

	public static final ExtendedDataKey DROP_BOUNDS = RequestProperties.dropBounds;
	/**
	 * boundsSupport is the capo bounds key from CommandRegistry, not a figure bounds key.
	 */
	public static final ExtendedDataKey boundsSupport = CommandRegistry.sizeData;
	/** Set on a creation request that clones; then holds the cloned markers. */
	public static final ExtendedDataKey cloneSupport = new ExtendedDataKey("clone");
	public static final ExtendedDataKey selectionSupport = RequestProperties.selectionSync;
	/**
	 * targetSupport and editPartSupport are the target part and source part keys.
	 */
	public static final ExtendedDataKey targetSupport = RequestProperties.targetPart;
	public static final ExtendedDataKey editPartSupport = RequestProperties.sourcePart;

	private RequestUtils() {
	}
}
