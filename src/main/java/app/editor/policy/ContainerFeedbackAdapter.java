/*
 * Routes each feedback hook of the FeedbackAdapter base to a static helper of the wrapped
 * DiagramLayoutEditPolicy. The feedback figure, host part, feedback registration and size-on-drop
 * figure all come from that policy.
 */
package app.editor.policy;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.requests.CreateRequest;

/**
 * Feedback adapter whose methods are all delegated to a
 * {@link DiagramLayoutEditPolicy}.
 *
 */
class ContainerFeedbackAdapter extends FeedbackAdapter {

    final DiagramLayoutEditPolicy feedbackHost;

    ContainerFeedbackAdapter(DiagramLayoutEditPolicy host) {
        this.feedbackHost = host;
    }

    @Override
    protected IFigure getFeedbackFigure() {
        return DiagramLayoutEditPolicy.hostFigureOf(feedbackHost);
    }

    @Override
    protected EditPart getFeedbackPart() {
        return feedbackHost.getHost();
    }

    @Override
    protected void setFeedbackFigure(IFigure f) {
        DiagramLayoutEditPolicy.addFeedbackOf(feedbackHost, f);
    }

    @Override
    protected IFigure createFeedbackFigure(CreateRequest partReq) {
        return DiagramLayoutEditPolicy.sizeOnDropFeedbackOf(feedbackHost, partReq);
    }

    @Override
    protected void setFeedbackBounds(Rectangle bounds) {
        // Bounds are only passed to the policy's translateToLayoutRelative helper; unlike
        // ParentFeedbackAdapter, no figure's bounds are set here.
        DiagramLayoutEditPolicy.translateToLayoutRelative(feedbackHost, bounds);
    }
}
