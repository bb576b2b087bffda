/*
 * Tracks the size a thumbnail image should have and holds an image of that size, recreated only
 * when the size changes. validate derives the size from the owner's preferred size minus its
 * insets, updates the owner's scales, and starts or restarts the updater. refreshImage then
 * reallocates the image when the size differs from cachedSize, and dispose releases it.
 */
package app.chart.label;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.parts.ThumbnailOrigin;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

class ThumbnailBuffer {

	final ThumbnailFigure owner;
private Image image;
private Dimension size;
private Dimension cachedSize;

ThumbnailBuffer(ThumbnailFigure owner)
{
this.owner = owner;
size = new Dimension(0, 0);
}

public void dispose() {
    try{
    if (image == null) {
        return;
    }
    }catch(RuntimeException ex){
      throw ex;
    }
    image.dispose();
    image = null;
    cachedSize = null;
  }


public void refreshImage() {
    try{
    // dispose sets cachedSize to null, so the next refresh always allocates again.
    if (size.equals(cachedSize)) {
        return;
    }
}catch(RuntimeException ex){
  throw ex;
}
    try{
  if (image != null) {
    image.dispose();
  }
    }catch(RuntimeException ex){
      throw ex;
    }
    try{
    if (!size.isEmpty()) {
    image = new Image(Display.getDefault(), size.width, size.height);
    cachedSize = new Dimension(size);
    } else {
    image = null;
    cachedSize = new Dimension(0, 0);
    }
    }catch(RuntimeException ex){
      throw ex;
    }
  }


public void validate(ThumbnailOrigin.ThumbnailUpdater updater) {
Dimension oldSize;
oldSize = size;
    try{
    size = owner.getPreferredSize();
    // Example: preferred size 110x90 with insets of 5 on every side gives 100x80; with a 200x160
    // source rectangle both scales become 0.5.
    size.expand(new Dimension(owner.getInsets().getWidth(),
      owner.getInsets().getHeight()).negate());
    ThumbnailFigure.applyScales(owner,
      (float) size.width / (float) owner.getSourceRectangle().width,
      (float) size.height / (float) owner.getSourceRectangle().height);
    // While the source is dirty and the updater is idle, the updater is started and the
    // size-change check below is skipped.
    if (ThumbnailFigure.isSourceDirty(owner) && !updater.isRunning()) {
      updater.start();
      return;
    }
    }catch(RuntimeException ex){
      throw ex;
    }
    try{
  // A size change makes the owner re-layout and the updater restart.
  if (oldSize != null && !size.equals(oldSize)) {
    owner.revalidate();
    updater.restart();
    return;
  }
    }catch(RuntimeException ex){
      throw ex;
    }
 }


public boolean isEmpty() {
    return size.isEmpty();
  }

public Image getImage() {
    return image;
  }


public Dimension getSize() {
    return size;
  }

}
