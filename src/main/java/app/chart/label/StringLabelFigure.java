/*
 * Draws a pitch name for each string of the fretboard model beside the chart, placing labels from
 * the string spacing and string-area offset reported by the shared BoundsHelper. paintFigure,
 * maxSize and formatLabelText walk string positions from the string count down to 1. One
 * LabelRenderer is shared: its text is replaced before every measure or draw, so callers must set
 * text first. setModel has to be called before painting or sizing with a parent, since those read
 * the model's tuning.
 */
package app.chart.label;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.PrecisionRectangle;
import org.eclipse.draw2d.geometry.Rectangle;

import app.chart.editor.connection.ResourceManager;
import app.model.chart.FretboardModel;

public class StringLabelFigure extends Figure
{
    private final BoundsHelper context;
    
    private final ResourceManager resources;
    
    private LabelRenderer labelPainter;
    
    /**
     * Pixel gap added after the largest label in the preferred size.
     */
    private final int spacing = 4;
    
    /**
     * Not set by the constructor; supplied by setModel.
     */
    private FretboardModel model;
    
    public StringLabelFigure(final BoundsHelper context, final ResourceManager resources) {
        this.context = context;
        this.resources = resources;
        this.labelPainter = new LabelRenderer();
        this.setForegroundColor(ColorConstants.black);
    }
    
    public void setModel(final FretboardModel model) {
        this.model = model;
    }
    
    @Override
    public boolean isOpaque() {
        return super.isOpaque();
    }
    
    @Override
    protected void paintFigure(final Graphics graphics) {
        final String[] table = ShapeFigure.getStringTable();
        super.paintFigure(graphics);
        final Rectangle bounds = this.getBounds();
        final PrecisionRectangle contextRect = new PrecisionRectangle(this.context.getBounds());
        final FretboardModel model = this.model;
        final int stringCount = model.getTuning().getStringCount();
        final double scale = this.context.getStringSpacing(contextRect);
        final boolean isVertical = !this.context.isHorizontal(contextRect);
        final int maxSize = this.maxSize(isVertical);
        int x = 0;
        int y = 0;
        final int margin = this.context.getStringArea(contextRect).getOffset();
        int position = stringCount;
        // without the string table the first string is drawn unchecked and the loop does not stop at zero
        boolean checkBounds = table != null;
        while (true) {
            if (checkBounds && position <= 0) {
                if (table != null) {
                    return;
                }
                y = bounds.y + (int)(bounds.height - (position - 1) * scale - margin);
            }
            else {
                if (isVertical) {
                    // Vertical: labels run leftward from the right edge; e.g. x 0, width 200,
                    // scale 20, margin 10, six strings give x 190 for position 6 and 170 for
                    // position 5.
                    x = bounds.x + bounds.width - (int)((stringCount - position) * scale + margin);
                    y = bounds.y + 2;
                }
                if (!isVertical || table == null) {
                    x = bounds.x + 2;
                    // Horizontal: y counts up from the bottom; e.g. height 120, scale 20, margin
                    // 10 give y 10 for position 6 and 110 for position 1.
                    y = bounds.y + (int)(bounds.height - (position - 1) * scale - margin);
                }
            }
            final String labelText = this.formatLabelText(position, stringCount, model, isVertical);
            this.labelPainter.setText(labelText, true);
            final Dimension stringTextSize = this.labelPainter.measure(this.getFont(), this.resources.getTextStyle());
            int drawX = x;
            int drawY = y;
            if (isVertical) {
                // The computed point becomes the label's centre across the string direction.
                drawX -= stringTextSize.width / 2;
                if (table == null) {
                    drawY -= stringTextSize.height / 2;
                }
            }
            else {
                drawY -= stringTextSize.height / 2;
            }
            this.labelPainter.drawAt(graphics, this.getFont(), this.resources.getTextStyle(), drawX, drawY);
            if (isVertical) {
                if (table == null) {
                    x += maxSize + this.spacing;
                }
            }
            else {
                x += maxSize + this.spacing;
            }
            --position;
            checkBounds = true;
        }
    }
    
    /**
     * By default positions map in reverse, stringCount - index + 1, so with six strings position 6
     * names string 1; mirrored vertical or inverted horizontal charts use the position as the
     * string number directly.
     */
    private String formatLabelText(final int stringIndex, final int stringCount, final FretboardModel model, final boolean vertical) {
        final String[] table = ShapeFigure.getStringTable();
        final int strIdx;
        final int strNumber;
        if ((this.context.isMirrored() && vertical) || (this.context.isInverted() && !vertical)) {
            strIdx = stringIndex;
            if (table != null) {
                return model.getString(strIdx).getPitch().getName();
            }
        }
        strNumber = stringCount - stringIndex + 1;
        return model.getString(strNumber).getPitch().getName();
    }
    
    /**
     * Returns the largest label height for a vertical chart, where labels sit in one row, or the
     * largest width for a horizontal one, where they stack in a column.
     */
    private int maxSize(final boolean vertical) {
        final String[] table = ShapeFigure.getStringTable();
        int max = 0;
        final FretboardModel model = this.model;
        int position = model.getTuning().getStringCount();
        // without the string table the first string is measured unchecked and the loop does not stop at zero
        boolean checkBounds = table != null;
        while (true) {
            if (checkBounds && position <= 0) {
                if (table != null) {
                    return max;
                }
            }
            else {
                this.labelPainter.setText(model.getString(position).getPitch().getName(), true);
            }
            final Dimension stringTextSize = this.labelPainter.measure(this.getFont(), this.resources.getTextStyle());
            max = Math.max(max, vertical ? stringTextSize.height : stringTextSize.width);
            --position;
            checkBounds = true;
        }
    }
    
    /**
     * A figure without a parent asks for no space; otherwise the thickness is the largest label
     * plus spacing and the length comes from the hint or, for -1, a client area.
     */
    public Dimension getPreferredSize(final int w, final int h) {
        final String[] table = ShapeFigure.getStringTable();
        if (this.prefSize == null) {
            this.prefSize = new Dimension();
        }
        if (this.getParent() == null) {
            this.prefSize.width = 0;
            this.prefSize.height = 0;
            return this.prefSize;
        }
        final boolean isHorizontal = this.context.isHorizontal(null);
        int width;
        int height;
        if (isHorizontal) {
            width = this.maxSize(false) + this.spacing;
            height = ((h == -1) ? this.context.getClientArea().height : h);
            if (table != null) {
                this.prefSize.width = width;
                this.prefSize.height = height;
                return this.prefSize;
            }
        }
        width = ((w == -1) ? this.getParent().getClientArea().width : w);
        height = this.maxSize(true) + this.spacing;
        this.prefSize.width = width;
        this.prefSize.height = height;
        return this.prefSize;
    }
}
