/*
 * Passes selection and target-feedback changes to the host figure when that figure is a
 * PreviewLabelHost. None of these overrides calls super, so any other host figure shows neither
 * selection nor target feedback.
 */
package app.editor.policy;

import app.chart.label.PreviewLabelHost;

import org.eclipse.gef.Request;
import org.eclipse.gef.editpolicies.NonResizableEditPolicy;

public class FigureSelectionPolicy extends NonResizableEditPolicy {

	@Override
	protected void hideSelection() {

		if (this.getHostFigure() instanceof PreviewLabelHost)

			((PreviewLabelHost) this.getHostFigure()).setSelectionVisible(false);
	}

	@Override
	protected void showSelection() {

		if (this.getHostFigure() instanceof PreviewLabelHost)

			((PreviewLabelHost) this.getHostFigure()).setSelectionVisible(true);
	}

	@Override
	public void showTargetFeedback(final Request request) {

		// The request is ignored: any request turns the target feedback on.
		if (this.getHostFigure() instanceof PreviewLabelHost)

			((PreviewLabelHost) this.getHostFigure()).setTargetFeedbackVisible(true);
	}

	@Override
	public void eraseTargetFeedback(final Request request) {

		if (this.getHostFigure() instanceof PreviewLabelHost)

			((PreviewLabelHost) this.getHostFigure()).setTargetFeedbackVisible(false);
	}

}
