/*
 * Resizes and moves a canvas model so it fits a chart figure after decorations such as legend,
 * ruler, title, footer, tuning and offsets change. Callers pick steps through the chainable adders
 * and enable methods, then call decorate, which runs each selected step in a fixed order on a copy
 * of the metrics and returns it. The original metrics stay as the baseline for the offset steps.
 * Sizes and margin defaults are read from the chart once, in the constructor.
 */
package app.editor.connection;

import app.chart.label.BoundsHelper;
import app.chart.label.DiagramFigure;
import app.chart.label.Offset;

import app.editor.model.ContainerModel2;
import app.editor.diagnostics.Log;

import java.util.EnumSet;
import java.util.stream.Stream;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;

/**
 * Adjusts the canvas and the chart figure to the selected decoration options.
 */
class ChartDecorator {
    private final ContainerModel2 canvas;
    private final DiagramFigure chart;
    private final EnumSet options;
    /**
     * Chart minimum and maximum sizes as read at construction; the ruler and expansion steps
     * measure from minSize, the tuning step from maxSize.
     */
    private final Dimension minSize;
    private final Dimension maxSize;
    /**
     * Default margins for indices 0 and 1, which applyLegend compares against the chart's current
     * margins.
     */
    private final Dimension[] margins;
    /**
     * Read by the title, footer and tuning steps, which run only when their types are also in
     * options, so a flag alone triggers nothing.
     */
    private boolean titleEnabled;
    private boolean footerEnabled;
    private boolean tuningEnabled;
    private Metrics metrics;

    public ChartDecorator(ContainerModel2 canvas, DiagramFigure chart,
            Metrics metrics) {
        this.canvas = canvas;
        this.chart = chart;
        this.options = EnumSet.noneOf(DecorationType.class);
        this.minSize = chart.getMinSize();
        this.maxSize = chart.getMaxSize();
        this.margins = new Dimension[] {
                chart.getDefaultMargin(0),
                chart.getDefaultMargin(1),
        };
        this.metrics = metrics;
    }

    public ChartDecorator addOptions(EnumSet options) {
        this.options.addAll(options);
        return this;
    }

    public ChartDecorator addOptions(DecorationType[] types) {
        Stream.of(types).forEach(type -> options.add(type));
        return this;
    }

    /**
     * The empty array adds no option, so TITLE must still be added for applyTitle to run.
     */
    public ChartDecorator enableTitle() {
        this.titleEnabled = true;
        return addOptions(new DecorationType[] {});
    }

    public ChartDecorator enableFooter() {
        this.footerEnabled = true;
        return addOptions(new DecorationType[] {});
    }

    public ChartDecorator setTuningEnabled(boolean enabled) {
        this.tuningEnabled = enabled;
        return this;
    }

    /**
     * Applies the selected decoration options in a fixed order to the canvas
     * and the chart.
     *
     * @return a copy of the metrics, updated for the decorated chart
     */
    public Metrics decorate() {

        Log.debug(logTag, new Object[] {});
        Metrics updated = metrics.copy();

        if (options.contains(DecorationType.LEGEND))
            applyLegend();
        if (options.contains(DecorationType.RULER))
            applyRuler();
        if (options.contains(DecorationType.TITLE))
            applyTitle(updated);
        if (options.contains(DecorationType.FOOTER))
            applyFooter(updated);
        if (options.contains(DecorationType.INSTRUMENT_TUNING))
            applyInstrumentTuning();
        // Nothing is resized here; a layout listener receiving this decorator is registered, so
        // this step takes effect during a later layout.
        if (options.contains(DecorationType.DEFAULT_CHILD_SIZE))
            getLayoutContext().addLayoutListener(new OneShotLayoutListener(
                    this));
        // The offset steps run last; each compares a value computed on the updated copy with the
        // baseline metrics and resizes by the rounded difference.
        if (options.contains(DecorationType.EDGE_OFFSET))
            applyEdgeOffset(updated);
        if (options.contains(DecorationType.NUT_OFFSET))
            applyNutOffset(updated);
        if (options.contains(DecorationType.BOTTOM_OFFSET))
            applyBottomOffset(updated);

        return updated;
    }

    private void applyEdgeOffset(Metrics updated) {
        Offset current = updated.computeEdgeOffset(chart);
        Offset baseline = Metrics.edgeOffset(metrics);
        if (baseline == null)
            return;

        boolean vert = getLayoutContext().isVertical(chart
                .getBoundsHelper().getBounds());
        // Example: current (12,5) against baseline (10,5) gives deltaX 2; horizontally the canvas
        // moves left 2 and widens 2, keeping its right edge, vertically it moves up 2 and grows 2
        // taller.
        double deltaX = Math.round(current.getX() - baseline.getX());
        double deltaY = Math.round(current.getY() - baseline.getY());
        if (deltaX == 0 && deltaY == 0)
            return;

        // Both deltas are summed and applied along one axis: height when vertical, width
        // otherwise.
        double deltaV = deltaX + deltaY;
        double height = vert ? deltaV : 0;
        double width = vert ? 0 : deltaV;
        if (deltaX != 0) {
            Point location = canvas.getLocation();
            canvas.setLocation(location.getTranslated((int) (vert ? 0 : -deltaX),
                    (int) (vert ? -deltaX : 0)));
        }

        canvas.setSize(canvas.getSize().getExpanded((int) width, (int) height));
    }

    private void applyNutOffset(Metrics updated) {
        double current = updated.computeNutOffset(chart);
        double offset = Metrics.nutOffset(metrics);
        boolean vert = getLayoutContext().isRotated();
        // Example: current 7 against baseline 4 gives 3; unrotated, the canvas moves up 3 and
        // grows 3 taller; rotated, it widens 3 and moves left 3 unless flipped.
        double deltaX = Math.round(current - offset);
        if (deltaX == 0)
            return;

        double deltaY = vert ? 0 : deltaX;
        double deltaV = vert ? deltaX : 0;
        if (!vert || !canvas.isFlipped())
            canvas.setLocation(canvas.getLocation().getTranslated((int) -deltaV,
                    (int) -deltaY));
        canvas.setSize(canvas.getSize().getExpanded((int) deltaV, (int) deltaY));
    }

    private void applyBottomOffset(Metrics updated) {
        int current = updated.computeBottomOffset(chart);
        int offset = Metrics.bottomOffset(metrics);
        boolean vert = getLayoutContext().isRotated();

        // With no move, the canvas grows or shrinks only at its right edge when rotated or its
        // bottom edge otherwise.
        double delta = Math.round(current - offset);
        if (delta == 0)
            return;

        double deltaY = vert ? 0 : delta;
        double deltaV = vert ? delta : 0;
        canvas.setSize(canvas.getSize().getExpanded((int) deltaV, (int) deltaY));
    }

    private static final String logTag = decode("");

    /** Reverses the character masking of a stored string. */
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 7) {
            case 0:
                key = 115;
                break;
            case 1:
                key = 52;
                break;
            case 2:
                key = 29;
                break;
            case 3:
                key = 90;
                break;
            case 4:
                key = 127;
                break;
            case 5:
                key = 68;
                break;
            default:
                key = 120;
                break;
            }
            // XOR with a key that repeats every seven characters is its own inverse, so the same
            // loop masks and unmasks.
            chars[i] = (char) (chars[i] ^ (58 ^ key));
        }
        return new String(chars).intern();
    }

    private BoundsHelper getLayoutContext() {
        return chart.getBoundsHelper();
    }

    private boolean isNonZero(Dimension d) {
        return d.width != 0 || d.height != 0;
    }

    /**
     * A zero amount changes nothing; otherwise the canvas grows by it, the chart minimum becomes
     * the construction-time minimum plus it, and the chart is invalidated and repainted.
     */
    private void applyExpansion(Dimension expand) {
        if (isNonZero(expand)) {
            canvas.updateSize(canvas.getSize().expand(expand.width,
                    expand.height));
            chart.setMinSize(minSize.getExpanded(expand));

            chart.invalidateTree();
            chart.repaint();
        }
    }

    private void applyLegend() {
        boolean didExpand = false;
        for (int i = 0; i < margins.length; i++) {
            Dimension margin = margins[i];
            Dimension baseSize = chart.getMargin(i);
            // Example: default (0,10) and current (4,16) give (4,6); horizontally the width part
            // is dropped because the default width is 0, so the canvas only grows 6 taller.
            Dimension expand = baseSize.getDifference(margin);
            boolean isVert = getLayoutContext().isVertical(null);

            if (margin.width == 0 && !isVert) {
                expand.width = 0;
            }
            else if (margin.height == 0 && isVert) {
                expand.height = 0;
            }
            if (!baseSize.equals(margin)) {
                chart.setMargin(i, baseSize);
            }

            // Vertical and flipped, the canvas is shifted back by the growth so it extends toward
            // the top-left.
            if (isVert && canvas.isFlipped()) {
                if (isNonZero(expand)) {
                    canvas.setLocation(canvas.getLocation().translate(
                            expand.getNegated()));
                }
            }
            if (isNonZero(expand)) {
                canvas.setSize(canvas.getSize().expand(expand));
                didExpand = true;
            }
        }
        if (didExpand) {
            chart.invalidateTree();
            chart.repaint();
        }
    }

    private void applyRuler() {
        Dimension rulerSize = chart.getRulerSize();
        Dimension newSize = new Dimension();
        boolean isVert = getLayoutContext().isVertical(null);

        // Example: minimum (50,40) and ruler (60,40) give (-10,0); horizontally the canvas moves
        // left 10, then the negated (10,0) widens it 10 and raises the chart minimum to (60,40).
        newSize.setSize(minSize.getDifference(rulerSize));
        if (!isVert && isNonZero(newSize)) {
            canvas.setLocation(canvas.getLocation().translate(newSize));
        }
        Dimension delta = newSize.negate();
        applyExpansion(delta);
    }

    private void applyTitle(Metrics updated) {
        int heightWithTitle = updated.computeTitleHeight(chart);
        boolean isEnabled = titleEnabled;
        int heightWithoutTitle = Metrics.titleHeight(metrics);
        // Enabled, dy is the full title height if the canvas has a title, else minus the baseline
        // height; disabled, it is the change from baseline. Moving up dy while growing dy keeps
        // the bottom edge fixed: enabled with no title and baseline 20, the canvas moves down 20
        // and shrinks 20.
        int dy = isEnabled
          ? canvas.hasTitle() ? heightWithTitle : -heightWithoutTitle
          : heightWithTitle - heightWithoutTitle;

        if (dy != 0) {
            canvas.setLocation(canvas.getLocation().translate(0, -dy));
            canvas.updateSize(canvas.getSize().expand(0, dy));
        }
    }

    private void applyFooter(Metrics updated) {
        int heightWithFooter = updated.computeFooterHeight(chart);
        boolean isEnabled = footerEnabled;
        int heightWithoutFooter = Metrics.footerHeight(metrics);

        // Same choice as the title step, but through applyExpansion with no move, so the bottom
        // edge shifts and the chart minimum height changes too.
        int dh = isEnabled ? canvas.hasFooter() ? heightWithFooter
          : -heightWithoutFooter
          : heightWithFooter - heightWithoutFooter;
        if (dh != 0) {
            Dimension delta = new Dimension(0, dh);
            applyExpansion(delta);
        }
    }

    private void applyInstrumentTuning() {
        int changed = 0;
        Dimension tuningSize = chart.getTuningSize();

        Dimension assigned = new Dimension();
        // Enabled, assigned is the tuning size, negated along the layout axis if the canvas
        // already has tuning; disabled, it is the maximum size minus the tuning size.
        if (tuningEnabled) {
            assigned.expand(tuningSize);
            if (canvas.hasTuning()) {
                if (chart.getBoundsHelper().isVertical(null))
                    assigned.width = -assigned.width;
                else
                    assigned.height = -assigned.height;
            }
        }
        else {
            assigned.setSize(maxSize.getDifference(tuningSize));
        }

        // Vertical layouts use the width, but a zero width falls through to the height branch.
        // Example: horizontal, enabled, no tuning, size (0,15): the canvas moves down 15 and
        // shrinks 15; with tuning present it moves up 15 and grows 15.
        if (chart.getBoundsHelper().isVertical(null) && assigned.width != 0) {
            if (!canvas.isFlipped()) {
                canvas.setLocation(canvas.getLocation().translate(
                        assigned.width, 0));
            }
            canvas.updateSize(canvas.getSize().expand(-assigned.width, 0));
            changed = 1;
        }
        else if (assigned.height != 0) {
            canvas.setLocation(canvas.getLocation().translate(0,
                    assigned.height));
            canvas.updateSize(canvas.getSize().expand(0, -assigned.height));
            changed = 1;
        }
        if (changed != 0) {
            chart.invalidateTree();
            chart.repaint();
        }
    }

    public Dimension computeSize() {
        return DiagramFigure.sizeOf(getLayoutContext());
    }

    /**
     * Package-visible accessors for a decorator's layout context and canvas.
     */
    static BoundsHelper layoutContextOf(ChartDecorator decorator) {
        return decorator.getLayoutContext();
    }

    static ContainerModel2 canvasOf(ChartDecorator decorator) {
        return decorator.canvas;
    }
}
