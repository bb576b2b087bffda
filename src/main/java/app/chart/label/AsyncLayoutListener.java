/*
 * Bridges layout events to a Consumer: each invalidation hands the container to the consumer. Each
 * layout detaches this listener from the BoundsHelper and re-attaches it on a later turn of the UI
 * event loop, so layouts run in between are not observed.
 */
package app.chart.label;

import java.util.function.Consumer;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.LayoutListener;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;

/**
 * Forwards invalidations to a consumer and, after each layout,
 * re-registers itself asynchronously.
 */
class AsyncLayoutListener extends LayoutListener.Stub {

    final DiagramFigure owner;
    private final BoundsHelper target;

    private final Consumer consumer;

    public AsyncLayoutListener(DiagramFigure dFigure, Consumer consumer, BoundsHelper helper) {
        owner = dFigure;
        target = helper;
        this.consumer = consumer;
    }

    @Override
    public void invalidate(IFigure container) {
        consumer.accept(container);
    }

    @Override
    public boolean layout(IFigure container) {
        // The removal comes before the deferred re-add, so the listener stays registered at most
        // once. During workbench shutdown it is not re-added.
        target.removeLayoutListener(this);
        Display.getCurrent().asyncExec(() -> {
            if (PlatformUI.getWorkbench().isClosing()) {
                return;
            }
            target.addLayoutListener(this);
        });
        // Returning false lets the container's own layout manager run as usual.
        return false;
    }

}
