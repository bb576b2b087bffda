package app.chart.label;

import org.eclipse.draw2d.CompoundBorder;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.LineBorder;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.draw2d.geometry.Translatable;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;
import app.editor.graphics.ColorCache;
import app.chart.util.ColorKeys;
import app.chart.util.ColorUtils;
import app.chart.util.settings.RenderSettings;

public class ShadowFigure extends Figure
{
    /** width of the shadow part */
    public static final int SHADOW_WIDTH = 20;

    /** the small width of the border */
    private static final int SMALL_WIDTH = 4;
    /** the large width of the border */
    private static final int LARGE_WIDTH = 10;

    /**
     * Flag for the active state of the figure
     */
    private static final int ACTIVE_FLAG = MAX_FLAG << 1;

    /** color for the shadow border */
    private static final Color SHADOW_COLOR = ColorCache.getColor(ColorKeys.SHADOW);
    /** color for the outer border of the figure */
    private static final Color LIGHT_COLOR =
            Display.getDefault().getSystemColor(SWT.COLOR_DARK_GRAY);

    /**
     * alpha channel computed from the background color of the figure,
     * used in paintFigure()
     */
    private int alpha;

    /** Set while a guarded translation runs, so that useLocalCoordinates() returns true
     */
    private boolean translating = false;

    /** Set while the page is shown zoomed out. */
    private boolean zoomedOut;

    /** inner border, controlled by the shadow figure */
    private RoundedHighlightBorder innerBorder;

    /** complete shadow border */
    private CompoundBorder border;

    /**
     * Creates a new shadow figure
     */
    public ShadowFigure()
    {
        super();
        innerBorder = new RoundedHighlightBorder(SMALL_WIDTH, SHADOW_COLOR, LIGHT_COLOR);

        // 16 is SHADOW_WIDTH - SMALL_WIDTH, so together with the inner border it fills the 20
        // pixel shadow margin.
        border = new CompoundBorder(new OuterFillBorder(this, LIGHT_COLOR, 16),
                innerBorder);

        setBorder(border);
    }

    /**
     * Sets the alpha depending on the brightness of the background color
     */
    @Override
    public void setBackgroundColor(Color c)
    {
        // a light background color makes the shadow more transparent
        int alpha = ColorUtils.getBrightness(c) < 130 ? 0x00ec : 0x00e6;
        // The alpha is stored before the background changes, so the next paint uses both new
        // values.
        setAlpha(alpha);
        super.setBackgroundColor(c);
    }

    /**
     * Draws the shadow with full opacity if the render settings ask for it, otherwise with the
     * alpha of the figure (depending on the background color)
     */
    @Override
    protected void paintFigure(Graphics graphics)
    {
        try
        {
            graphics.setAlpha(RenderSettings.isFullOpacity() || zoomedOut ? 255 : getAlpha());
            super.paintFigure(graphics);
        }
        finally
        {
            // Resets the alpha even if super.paintFigure() throws, so later painting with the same
            // Graphics stays opaque.
            graphics.setAlpha(255);
        }
    }

    /** A page zoomed out below readable size is drawn opaque. */
    public void setZoomedOut(boolean zoomedOut)
    {
        if (this.zoomedOut == zoomedOut)
            return;
        this.zoomedOut = zoomedOut;
        repaint();
    }

    public void setAlpha(int alpha)
    {
        this.alpha = alpha;
    }

    public int getAlpha()
    {
        return alpha;
    }

    /**
     * The hints are ignored, and the result already includes the shadow margin.
     */
    @Override
    public Dimension getPreferredSize(int wHint, int hHint)
    {
        // The preferred size of the shadow is exactly its current size
        return getSize();
    }

    @Override
    public void setSize(int w, int h)
    {
        // The given size excludes the shadow, which is added on every side: setSize(100, 50) gives
        // 140 x 90. Passing getSize() back in grows the figure by 40 each time.
        super.setSize(w + 2 * SHADOW_WIDTH, h + 2 * SHADOW_WIDTH);
    }

    /**
     * Calls translateToParent() while the flag {@link #translating} is set, so that
     * useLocalCoordinates() returns true during the translation.
     *
     * @param t the translatable to translate
     */
    public void translateToParentGuarded(Translatable t)
    {
        translating = true;
        try
        {
            translateToParent(t);
        }
        finally
        {
            // Cleared in finally so an exception cannot leave useLocalCoordinates() stuck at true.
            translating = false;
        }
    }

    /**
     * Calls translateFromParent() while the flag {@link #translating} is set, so that
     * useLocalCoordinates() returns true during the translation.
     *
     * @param t the translatable to translate
     */
    public void translateFromParentGuarded(Translatable t)
    {
        translating = true;
        try
        {
            translateFromParent(t);
        }
        finally
        {
            translating = false;
        }
    }

    /**
     * Calls translateToRelative and afterwards translateFromParentGuarded().
     *
     * @param t the translatable
     */
    public void translateForward(Translatable t)
    {
        translateMaybeRestoring(t, true);
    }

    /** Makes bounds relative to the page (model coordinates). */
    public void applyBounds(Rectangle r)
    {
        translateFromParentGuarded(r);
    }

    /** Makes a point that is relative to this figure relative to the page (model coordinates). */
    public void applyOffset(Translatable t)
    {
        translateFromParentGuarded(t);
    }

    /** Translates from model (page) coordinates to those of the page's figures (as line anchors take them). */
    public void translateToFigure(Translatable t)
    {
        translateToParentGuarded(t);
    }

    /** Translates from absolute coordinates to model (page) coordinates. */
    public void translateToModel(Translatable t)
    {
        translateForward(t);
    }

    public void translateMaybeRestoring(Translatable t, boolean toForward)
    {
        translateToRelative(t);
        if (toForward)
        {
            translateFromParentGuarded(t);
        }
        else
        {
            // Without the guard, the translation depends on the superclass result of
            // useLocalCoordinates().
            translateFromParent(t);
        }
    }

    /**
     * Returns whether this figure is currently active.
     * @return true, if active
     */
    public boolean isActive()
    {
        return (flags & ACTIVE_FLAG) != 0;
    }

    /**
     * Sets the active state of this figure. The border is repainted
     * to visualize the active state.
     * @param active true, if active
     */
    public void setActive(boolean active)
    {
        // Returning early avoids a repaint when the state does not change.
        if (isActive() == active)
            return;
        setFlag(ACTIVE_FLAG, active);
        refreshBorder();
    }

    //region Override from superclass

    /**
     * @return true, if
     * {@link #translateToParentGuarded(Translatable)} or
     * {@link #translateFromParentGuarded(Translatable)} is running
     */
    @Override
    protected boolean useLocalCoordinates()
    {
        if (translating)
            return true;

        return super.useLocalCoordinates();
    }

    //endregion

    /**
     * Updates the highlight property of the inner border after the active flag has
     * been modified.
     */
    private void refreshBorder()
    {
        ((RoundedHighlightBorder) border.getInnerBorder()).setHighlighted(isActive());
        repaint();
    }

    /**
     * The inner border gets thicker when expanded and thinner again when collapsed.
     */
    public void setExpanded(boolean expand)
    {
        // This local border is the inner line border, while this.border is the compound border.
        LineBorder border = (LineBorder) this.border.getInnerBorder();
        int width = -1;
        // Only the exact widths SMALL_WIDTH and LARGE_WIDTH switch, so a repeated call with the
        // same state changes nothing and does not repaint.
        if (expand && border.getWidth() == SMALL_WIDTH)
            width = LARGE_WIDTH;
        else if (!expand && border.getWidth() == LARGE_WIDTH)
            width = SMALL_WIDTH;
        if (width > 0)
        {
            ((LineBorder) this.border.getOuterBorder()).setWidth(SHADOW_WIDTH - width);
            border.setWidth(width);
            repaint();
        }
    }

    /**
     * Utility to access the inner border of a shadow figure.
     * @param figure any shadow figure
     * @return its inner border
     */
    static RoundedHighlightBorder innerBorderOf(ShadowFigure figure)
    {
        // This is the same object that the compound border holds as its inner border.
        return figure.innerBorder;
    }
}
