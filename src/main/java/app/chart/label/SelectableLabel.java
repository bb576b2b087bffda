/*
 * A Label that, when selected, fills a highlight behind its text in the menu selection colour and
 * draws the text in white. setSelected only repaints, because selection leaves the size unchanged.
 * getPreferredSize caches the computed size and narrows it to a width hint smaller than that size.
 */
package app.chart.label;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.draw2d.geometry.Rectangle;

public class SelectableLabel extends Label {

  private static final boolean highlightEnabled = false;
  private boolean selected;
  private Dimension lastPrefSize;

  public SelectableLabel(String text) {
    super(text);
  }

  private Rectangle getHighlightBounds() {
    // Example: text bounds (10,5,40,12) expand on the top and left only, giving (8,3,42,14). The
    // result is then passed through translateToParent and clipped to the label's bounds.
    Rectangle bounds = getTextBounds().getCopy();
    bounds.expand(new Insets(0x2, 0x2, 0x0, 0x0));
    translateToParent(bounds);
    bounds.intersect(getBounds());
    return bounds;
  }

  @Override
  public void setText(String s) {
    super.setText(s);
  }

  @Override
  protected void paintFigure(Graphics g) {
    if (selected) {
      g.pushState();
      g.setBackgroundColor(ColorConstants.menuBackgroundSelected);
      g.fillRectangle(getHighlightBounds());
      g.popState();
      // Set after popState so the white text colour survives into the text drawing below.
      g.setForegroundColor(ColorConstants.white);
    }
    super.paintFigure(g);
  }

  public void setSelected(boolean selected) {
    this.selected = selected;
    repaint();
  }

  @Override
  public Dimension getPreferredSize(int wHint, int hHint) {
    // Recomputes when the inherited cache was cleared, for example by invalidate, or when it no
    // longer matches the copy taken last time.
    if (prefSize == null || lastPrefSize == null || !prefSize.equals(lastPrefSize)) {
      prefSize = calculateLabelSize(getTextSize());
      Insets insets = getInsets();
      prefSize.expand(insets.getWidth(), insets.getHeight());
      if (getLayoutManager() != null) {
        prefSize.union(getLayoutManager().getPreferredSize(this, wHint, hHint));
      }
      lastPrefSize = prefSize.getCopy();
    }
    // Example: a cached width of 120 with wHint 80 and a minimum width of 30 gives 80; with wHint
    // 20 it gives 30. A copy is returned, so the cache is unchanged.
    if (wHint >= 0 && wHint < prefSize.width) {
      Dimension minimumSize = getMinimumSize(wHint, hHint);
      Dimension effective = prefSize.getCopy();
      effective.width = Math.min(effective.width, wHint);
      effective.width = Math.max(minimumSize.width, effective.width);
      return effective;
    }
    return prefSize;
  }

}
