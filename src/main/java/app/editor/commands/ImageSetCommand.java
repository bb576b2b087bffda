package app.editor.commands;

import app.plugin.EditorMessages;
import app.plugin.model.ImageElement;
import app.plugin.model.ImageHandle;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.graphics.Image;

/**
 * The Class ImageSetCommand. It replaces or sets the image of a ImageElement with the imagepath given.
 */
public class ImageSetCommand extends ModelCommand3 {
  
  /**
   * Instantiates a new image set command. Takes the imageElement to set image, and the imagePath to set with.
   * The images created on execute are disposed in {@link #dispose()}.
   *
   * @param target the target
   * @param path the path
   */
  public ImageSetCommand(ImageElement target, String path) {
    super(EditorMessages.ImageElementSetImageCommand_name, target);
    this.path = path;
    // The handle is captured at construction, and undo restores it even if the image changed
    // before execute.
    previousImage = target.getImageHandle();
    createdImages = new ArrayList();
  }
  
  /** The path. */
  private final String path;
  
  /** The previous image. */
  private ImageHandle previousImage;
  
  /** The created images. */
  private List createdImages;
  
  public void execute() {
    ((ImageElement)getElement()).setImagePath(path);
    // Every execute records its image, so images from repeated executes are all disposed later;
    // undo does not dispose them.
    createdImages.add(((ImageElement)getElement()).getImage());
  }
  
  public void undo() {
    ((ImageElement)getElement()).setImageHandle(previousImage);
  }
  
  public void dispose() {
    // The superclass is disposed first, then the images this command created.
    super.dispose();
    for (Iterator iterator = createdImages.iterator(); iterator.hasNext(); ) {
      Image img = (Image)iterator.next();
      // Null and already disposed images are skipped.
      if (img != null && !img.isDisposed())
        img.dispose(); 
    } 
    // Clearing the list means a second dispose does nothing more.
    createdImages.clear();
  }
}
