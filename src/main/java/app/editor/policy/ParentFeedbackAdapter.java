/*
 * Adapts a ContainerLayoutPolicy to the FeedbackAdapter hooks. Figure lookup, feedback
 * registration and size-on-drop feedback go through the policy's static helpers. Bounds, however,
 * are applied to the ShadowFigure that parents the host figure.
 */
package app.editor.policy;

import app.chart.label.ShadowFigure;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.requests.CreateRequest;

/**
 * Feedback adapter delegating to a {@link ContainerLayoutPolicy}; feedback bounds
 * are applied through the parent figure of the host figure.
 *
 */
class ParentFeedbackAdapter extends FeedbackAdapter {

    final ContainerLayoutPolicy feedbackHost;

    ParentFeedbackAdapter(ContainerLayoutPolicy host) {
        feedbackHost = host;
    }

    @Override
    protected IFigure getFeedbackFigure() {
        return ContainerLayoutPolicy.getHostFigure2(feedbackHost);
    }

    @Override
    protected EditPart getFeedbackPart() {
        return feedbackHost.getContainerHost();
    }

    @Override
    protected void setFeedbackFigure(IFigure f) {
        ContainerLayoutPolicy.addFeedbackFigure(feedbackHost, f);
    }

    @Override
    protected IFigure createFeedbackFigure(CreateRequest partReq) {
        return ContainerLayoutPolicy.getSizeFeedbackFigure(feedbackHost, partReq);
    }

    @Override
    protected void setFeedbackBounds(Rectangle bounds) {
        // The cast assumes the host figure's parent is a ShadowFigure; any other parent type
        // throws a ClassCastException.
        ShadowFigure fig = (ShadowFigure)ContainerLayoutPolicy.getHostFigure2(feedbackHost).getParent();
        // The rectangle is translated in place into the parent's relative coordinates before
        // applyBounds receives it.
        fig.translateToRelative(bounds);
        fig.applyBounds(bounds);
    }
}
