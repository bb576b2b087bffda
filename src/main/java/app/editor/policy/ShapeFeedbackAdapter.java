/*
 * Adapts a DefaultLayoutPolicy to four FeedbackAdapter hooks through the policy's static helpers:
 * feedback figure, part, registration and size-on-drop figure. setFeedbackBounds is not
 * overridden, so bounds handling stays with the base class.
 */
package app.editor.policy;

import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.requests.CreateRequest;

/**
 * Feedback adapter whose methods are all delegated to a
 * {@link DefaultLayoutPolicy}.
 *
 */
class ShapeFeedbackAdapter extends FeedbackAdapter {

    final DefaultLayoutPolicy feedbackHost;

    ShapeFeedbackAdapter(DefaultLayoutPolicy host) {
        this.feedbackHost = host;
    }

    @Override
    protected IFigure getFeedbackFigure() {
        return DefaultLayoutPolicy.getHostFigure(feedbackHost);
    }

    @Override
    protected EditPart getFeedbackPart() {
        return feedbackHost.getHost();
    }

    @Override
    protected void setFeedbackFigure(IFigure f) {
        DefaultLayoutPolicy.addFeedbackFigure(feedbackHost, f);
    }

    @Override
    protected IFigure createFeedbackFigure(CreateRequest partReq) {
        return DefaultLayoutPolicy.getSizeFeedbackFigure(feedbackHost, partReq);
    }
}
