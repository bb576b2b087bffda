package app.editor.policy;

import java.util.Optional;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.ui.parts.ScrollingGraphicalViewer;

/**
 * Runnable that reveals an editPart, checking that the viewer control hasn't been disposed yet.
 *
 */
public class RevealEditPartTask implements Runnable {

    private final EditPart part;
    private final boolean revealWithScroll;

    /**
     * Creates a task for the given {@code part}.
     * @param part part to reveal.
     */
    public RevealEditPartTask(final EditPart part) {
        this(part, true);
    }

    /**
     * Creates a task for the given {@code part} and reveal method.
     * @param part to reveal.
     * @param revealWholeElem flag passed to the scrolling viewer's reveal.
     */
    public RevealEditPartTask(final EditPart part, boolean revealWholeElem) {
        this.part = part;
        this.revealWithScroll = revealWholeElem;
    }

    @Override
    public void run() {
        // the viewer control could be disposed after the job was started.
        Optional.ofNullable(part.getViewer())
                .filter((viewer) -> {
                    if (viewer.getControl() == null) {
                        return false;
                    }
                    return !viewer.getControl().isDisposed();
                })
                .ifPresent(viewer -> {
            revealPart(viewer);
        });
    }

    private void revealPart(EditPartViewer viewer) {
        if (viewer instanceof ScrollingGraphicalViewer) {
            ((ScrollingGraphicalViewer)viewer).reveal(part);
        } else {
            viewer.reveal(part);
        }
    }
}
