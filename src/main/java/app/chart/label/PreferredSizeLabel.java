/*
 * Stores an explicit preferred size that replaces the computed one. setPreferredSize revalidates
 * so that layouts pick up the change. While no size is set, getPreferredSize falls back to Label's
 * hint-based computation.
 */
package app.chart.label;

import java.util.Optional;

import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.geometry.Dimension;

/**
 * Label that adds the ability to set a preferred size for this figure.
 */
class PreferredSizeLabel extends Label {

    private Dimension preferredSize;
    private final PreviewLabelHost owner;

    private PreferredSizeLabel(PreviewLabelHost preview) {
        owner = preview;
    }

    @Override
    public Dimension getTextSize() {
        return super.getTextSize();
    }

    public void setPreferredSize(Dimension size) {
        preferredSize = size;
        revalidate();
    }

    @Override
    public Dimension getPreferredSize(int wHint, int hHint) {
        // A set size is returned as the same Dimension object, whatever wHint and hHint are.
        return Optional.ofNullable(preferredSize).orElseGet(() -> super.getPreferredSize(wHint, hHint));
    }

}
