/*
 * Reads and writes the DirectEditFeature stored on a GEF DirectEditRequest. Reading falls back to
 * BEGIN_TEXT_LOCATION when the request is null or its feature is not a DirectEditFeature.
 */
package app.editor.parts;

import java.util.Optional;

import org.eclipse.gef.requests.DirectEditRequest;

public class DirectEditFeatures {

	public static DirectEditFeature getDirectEditFeature(DirectEditRequest editRequest) {
		Object property = Optional.ofNullable(editRequest)
			.map(DirectEditRequest::getDirectEditFeature)
			.filter(DirectEditFeature.class::isInstance)
			.map(DirectEditFeature.class::cast)
			.orElse(DirectEditFeature.BEGIN_TEXT_LOCATION);

		return (DirectEditFeature) property;
	}

	/**
	 * The request must be non-null, because it is dereferenced without a check.
	 */
	public static void setDirectEditFeature(DirectEditRequest editRequest, DirectEditFeature feature) {
		editRequest.setDirectEditFeature(feature);
	}
}
