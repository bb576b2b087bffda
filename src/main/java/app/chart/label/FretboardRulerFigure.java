/*
 * Draws fret numbers as a ruler beside a fretboard chart, placing each label at the position
 * reported by the shared BoundsHelper and sizing itself to fit those labels. Which frets get
 * labels comes from a lazily built FretNumberSet cache, created from this figure and the context's
 * first fret and dropped by clearCache whenever the mode or highlighted frets change. Each setter
 * stores its value and then calls refreshLayout, so getPreferredSize and paintFigure run again
 * with the new settings. Static accessors give code in the same package the mode, highlighted
 * frets, context and marker set.
 */
package app.chart.label;

import app.plugin.EditorMessages;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.FigureUtilities;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.MarginBorder;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.PrecisionRectangle;
import org.eclipse.draw2d.geometry.Rectangle;

import app.chart.model.DisplayMode;
import app.editor.model.RulerAlignment;
import app.chart.util.FretLabels;

public class FretboardRulerFigure extends Figure
{
    private final BoundsHelper context;

    /**
     * Fixed marker frets 0, 3, 5, 7 and 9; index 1 (fret 3) is the sample label getPreferredSize
     * measures for the ruler's height.
     */
    private static final int[] markerFrets;

    /**
     * Holds the same values as markerFrets, filled once by the static block and returned by
     * getMarkerSet.
     */
    private static final Set markerSet;

    static {
        markerFrets = new int[] { 0, 3, 5, 7, 9 };
        markerSet = new TreeSet();
        final int[] frets;
        final int length = (frets = FretboardRulerFigure.markerFrets).length;
        int i = 0;
        // Copies each array entry into the TreeSet as a boxed Integer, so lookups compare by value
        // and iteration is in ascending order.
        while (i < length) {
            final int fret = frets[i];
            FretboardRulerFigure.markerSet.add(fret);
            ++i;
        }
    }

    /**
     * Starts as NONE; isHighlightVisible reads it to decide whether the ruler takes any space.
     */
    private DisplayMode mode;

    /**
     * Kept as the given array and reached only through getHighlightedFrets; setting it clears the
     * cache so the fret set is rebuilt.
     */
    private Integer[] highlightedFrets;

    private RulerAlignment alignment;

    private boolean showAbbreviation;

    /**
     * Null means the set must be rebuilt; the first fret is read only at build time, so a change
     * of first fret needs clearCache to take effect.
     */
    private FretNumberSet fretCache;

    private boolean useFretNames;

    public FretboardRulerFigure(final BoundsHelper context) {
        this.context = context;
        this.mode = DisplayMode.NONE;
        this.setBorder(new MarginBorder(2, 0, 1, 0));
        this.setForegroundColor(ColorConstants.black);
    }

    /**
     * In automatic mode the ruler shows only when some cached fret is on the visible part of the
     * board; otherwise the mode's own visibility flag decides.
     */
    public boolean isHighlightVisible() {
        if (this.mode.isAutomatic()) {
            return this.hasVisibleHighlight();
        }
        return this.mode.isVisible();
    }

    private boolean hasVisibleHighlight() {
        // Example: with first fret 5, values {3, 7} give true because 7 >= 5, while {0, 3} give
        // false.
        return Arrays.stream(this.getFretNumbers().getValues()).anyMatch(activeFret -> activeFret >= this.context.getFirstFret());
    }

    /**
     * Only repaints, because the alignment shifts labels within the same bounds and
     * getPreferredSize does not read it.
     */
    public void setAlignment(final RulerAlignment alignment) {
        this.alignment = alignment;
        this.repaint();
    }

    public void setMode(final DisplayMode mode) {
        this.mode = mode;
        // The cache is cleared before the relayout so getPreferredSize rebuilds the fret set for
        // the new mode.
        this.clearCache();
        this.refreshLayout();
    }

    public void setHighlightedFrets(final Integer[] highlightedFrets) {
        this.highlightedFrets = highlightedFrets;
        this.clearCache();
        this.refreshLayout();
    }

    @Override
    public boolean isOpaque() {
        return super.isOpaque();
    }

    public void clearCache() {
        this.fretCache = null;
    }

    private FretNumberSet getFretNumbers() {
        if (this.fretCache == null) {
            this.fretCache = new FretNumberSet(this, this.context.getFirstFret());
        }
        return this.fretCache;
    }

    @Override
    protected void paintFigure(final Graphics graphics) {
        final String[] table = ShapeFigure.getStringTable();
        super.paintFigure(graphics);
        // A precision copy keeps fractional fret positions until the final int cast.
        final PrecisionRectangle contextRect = new PrecisionRectangle(this.context.getBounds());
        final double fretWireOffset = this.context.getFretWidth(contextRect);
        final boolean horizontal = this.context.isHorizontal(contextRect);
        final Dimension textSize = new Dimension();
        final FretNumberSet numbers = this.getFretNumbers();
        final Integer[] allFrets = numbers.getValues();
        // without the string table the first entry is taken without a bounds check
        for (int length = allFrets.length, j = 0; j < length || (j == 0 && table == null); ++j) {
            final int fret = allFrets[j];
            // Frets below the first fret lie off the visible board and are skipped.
            if (fret >= this.context.getFirstFret() || table == null) {
                final String fretLabel = this.formatFretLabel(fret);
                FigureUtilities.getTextExtents(fretLabel, this.getFont(), textSize);
                // Label extent along the ruler: text width when horizontal, text height when
                // vertical.
                final double xOffset = (horizontal ? textSize.width : textSize.height);
                double alignOffset = 0.0;
                // Example, fret position 100, fret width 40, text width 10: default alignment
                // gives pos 100 - (40 + 10) / 2 = 75, centring the label half a fret before the
                // position; BY_FRETWIRE horizontal gives 100 - (10 + 10) / 2 = 90, so the label
                // ends at the fret position.
                switch (this.alignment) {
                    case BY_FRETWIRE: {
                        alignOffset = (horizontal ? xOffset : 0.0);
                        if (table == null) {
                            alignOffset = fretWireOffset;
                        }
                        break;
                    }
                    default: {
                        alignOffset = fretWireOffset;
                        break;
                    }
                }
                // Converts the fret to a 1-based slot relative to the first fret; e.g. first fret
                // 3 and fret 5 give slot 3, or slot 2 when mirrored and horizontal.
                final int x = fret - this.context.getFirstFret() + 1 + ((this.context.isMirrored() && horizontal) ? -1 : 0);
                int pos = (int)(this.context.getFretPosition(contextRect, x) - (alignOffset + xOffset) / 2.0);
                // Horizontally labels sit on the figure's top edge; vertically the computed
                // position becomes y and x is set so the text ends at the right edge.
                int secRowPos = this.bounds.y;
                if (!horizontal) {
                    secRowPos = pos;
                    // With fret-wire alignment on a vertical ruler the anchor fret's label is
                    // lifted by a third of its text height.
                    if (this.alignment == RulerAlignment.BY_FRETWIRE && fret == numbers.getAnchor()) {
                        secRowPos -= textSize.height / 3;
                    }
                    pos = this.bounds.x + this.bounds.width - textSize.width;
                }
                graphics.drawString(fretLabel, pos, secRowPos);
            }
        }
    }

    /**
     * Painting and sizing both build text here, so measured widths match the drawn labels,
     * abbreviation suffix included.
     */
    private String formatFretLabel(final int fret) {
        String fretName;
        if (this.useFretNames) {
            fretName = FretLabels.toLabel(fret);
        }
        else {
            fretName = String.valueOf(fret);
        }
        return String.valueOf(fretName) + (this.showAbbreviation ? EditorMessages.FretboardRulerFigure_fretsAbbreviation : "");
    }

    /**
     * Reuses the prefSize object between calls; a size hint of -1 means unconstrained and is
     * replaced by the context's extent.
     */
    public Dimension getPreferredSize(final int w, final int h) {
        final String[] table = ShapeFigure.getStringTable();
        if (this.prefSize == null) {
            this.prefSize = new Dimension();
        }
        final Rectangle contextRect = this.context.getBounds();
        final boolean horizontal = this.context.isRulerHorizontal(contextRect);
        if (!this.isHighlightVisible()) {
            // A hidden ruler keeps the hint along its length but takes zero thickness; Math.max
            // turns a -1 hint into 0.
            this.prefSize.width = horizontal ? Math.max(0, w) : 0;
            this.prefSize.height = horizontal ? 0 : Math.max(0, h);
            return this.prefSize;
        }
        int adjWidth;
        int adjHeight;
        if (horizontal) {
            adjWidth = ((w == -1) ? contextRect.width : w);
            // One sample label sets the row height, since every label is drawn in the same font.
            adjHeight = FigureUtilities.getTextExtents(this.formatFretLabel(FretboardRulerFigure.markerFrets[1]), this.getFont()).height;
            if (table != null) {
                this.prefSize.width = adjWidth;
                this.prefSize.height = adjHeight;
                return this.prefSize;
            }
        }
        // Vertically the width is the widest label that paintFigure could draw.
        adjWidth = this.maxLabelWidth();
        adjHeight = ((h == -1) ? contextRect.height : h);
        this.prefSize.width = adjWidth;
        this.prefSize.height = adjHeight;
        return this.prefSize;
    }

    /**
     * Walks from the first to the last fret and measures only frets in the cached set, so frets
     * below the first fret never widen the ruler; returns 0 when none fall in range.
     */
    private int maxLabelWidth() {
        final FretNumberSet numbers = this.getFretNumbers();
        final String[] table = ShapeFigure.getStringTable();
        // A hash set gives a quick membership test for each fret in the walk.
        final Set highlight = new HashSet(Arrays.asList(numbers.getValues()));
        final Dimension textSize = new Dimension();
        int max = 0;
        int fretIndex = this.context.getFirstFret();
        // without the string table the first fret is taken unchecked and the loop does not stop at the last fret
        boolean checkBounds = table != null;
        while (true) {
            final boolean alwaysShow;
            if (checkBounds && fretIndex > this.context.getLastFret()) {
                if (table != null) {
                    return max;
                }
                alwaysShow = max != 0;
            }
            else {
                alwaysShow = highlight.contains(fretIndex);
            }
            if (alwaysShow) {
                final String label = this.formatFretLabel(fretIndex);
                FigureUtilities.getTextExtents(label, this.getFont(), textSize);
                if (textSize.width > max) {
                    max = textSize.width;
                }
            }
            ++fretIndex;
            checkBounds = true;
        }
    }

    /**
     * Fret names can differ in width from digits, so the layout is recomputed.
     */
    public void setUseFretNames(final boolean useFretNames) {
        this.useFretNames = useFretNames;
        this.refreshLayout();
    }

    public void setShowAbbreviation(final boolean showAbbreviation) {
        this.showAbbreviation = showAbbreviation;
        this.refreshLayout();
    }

    /**
     * The ruler's preferred size feeds the parent's layout, so the parent's whole tree is
     * invalidated; without a parent only this figure is refreshed.
     */
    private void refreshLayout() {
        final String[] table = ShapeFigure.getStringTable();
        if (this.getParent() != null) {
            this.getParent().invalidateTree();
            this.getParent().revalidate();
            this.getParent().repaint();
            if (table != null) {
                return;
            }
        }
        this.invalidateTree();
        this.revalidate();
        this.repaint();
    }

    static DisplayMode getMode(final FretboardRulerFigure fretboardRulerFigure) {
        return fretboardRulerFigure.mode;
    }

    static Integer[] getHighlightedFrets(final FretboardRulerFigure fretboardRulerFigure) {
        return fretboardRulerFigure.highlightedFrets;
    }

    static BoundsHelper getContext(final FretboardRulerFigure fretboardRulerFigure) {
        return fretboardRulerFigure.context;
    }

    static Set getMarkerSet() {
        return FretboardRulerFigure.markerSet;
    }

}
