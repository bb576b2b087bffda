/*
 * Turns the file names of a drop into image elements and adds them to a child list model, cascaded
 * from the drop point, as one undoable command. canExecute builds the elements on its first call,
 * collects the names whose load fails, and shows those names in an error dialog; it returns false
 * if any load failed. execute positions the elements and then adds them through redo, and undo
 * removes the same set, so every element keeps its location across undo and redo.
 */
package app.editor.commands;

import app.plugin.EditorMessages;
import app.editor.model.ChildListModel;
import app.plugin.model.ImageElement;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.commands.Command;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWTException;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

/**
 * The <code>ImageDropCommand</code> creates image models from the file names
 * of a drag and drop.
 */
@SuppressWarnings("javadoc")
public class ImageDropCommand extends Command {
	/**
	 * Name of the system property whose value goes between the failed names in the error dialog;
	 * it is set once by the static block below.
	 */
	private static final String PROPERTY_KEY;
	private final ChildListModel targetModel;
	private Set elements;
	private final Rectangle dropBounds;
	private final String[] fileNames;
	/**
	 * Filled only by createElements; one entry is enough to keep canExecute false.
	 */
	private final Set failedNames;

	public ImageDropCommand(final ChildListModel targetModel,
			final Rectangle dropBounds, final String[] fileNames) {

		super(fileNames.length > 1 ? EditorMessages.ImageElementCreateFromDragDropCommand_namePlural
				: EditorMessages.ImageElementCreateFromDragDropCommand_nameSingular);

		this.targetModel = targetModel;
		this.dropBounds = dropBounds;
		this.fileNames = fileNames;
		failedNames = new HashSet();
	}

	private void createElements() {
		elements = new HashSet();

		for (int i = 0; i < fileNames.length; i++) {
			try {
				ImageElement element = new ImageElement();
				element.load(fileNames[i]);
				elements.add(element);
			} catch (SWTException e) {
				// An unreadable image or a lack of memory skips only this file, and the remaining
				// files are still loaded.
				failedNames.add(fileNames[i]);
			} catch (OutOfMemoryError e) {
				System.gc();
				failedNames.add(fileNames[i]);
			}
		}

		// display error dialog when necessary
		if (!failedNames.isEmpty()) {
			String separator = System.getProperty(PROPERTY_KEY);
			String names = "";
			for (Iterator itr = failedNames.iterator(); itr.hasNext();) {
				names += "\t" + itr.next(); //$NON-NLS-1$
				if (itr.hasNext()) {
					names += separator;
				}
			}
			String message = failedNames.size() == 1 ? EditorMessages.ImageElementCreateFromDragDropCommand_dialogErrorMessageSingular
					: EditorMessages.ImageElementCreateFromDragDropCommand_dialogErrorMessagePlural;
			// The dialog uses the shell of the first workbench window as its parent.
			Shell shell = PlatformUI.getWorkbench().getWorkbenchWindows()[0]
					.getShell();
			MessageDialog.openError(shell,
					EditorMessages.ImageElementCreateFromDragDropCommand_dialogErrorTitle, message
							+ separator + separator + names);
		}
	}

	public boolean canExecute() {
		// Elements are built only once, and execute needs this call to have run first, because
		// elements stays null until then.
		if (elements == null) {
			createElements();
		}

		return failedNames.isEmpty() && targetModel != null
				&& dropBounds != null;
	}

	public void execute() {
		Iterator iter = elements.iterator();
		Point offsetPoint = dropBounds.getLocation().getCopy();

		while (iter.hasNext()) {
			ImageElement ie = (ImageElement) iter.next();
			ie.setLocation(offsetPoint);

			// this code handles cascading the images
			offsetPoint = offsetPoint.getCopy().translate(15, 15);
		}

		redo();
	}

	public void redo() {
		Iterator iter = elements.iterator();
		while (iter.hasNext()) {
			targetModel.addElement((ImageElement) iter.next());
		}
	}

	public void undo() {
		Iterator iter = elements.iterator();
		while (iter.hasNext()) {
			targetModel.removeElement((ImageElement) iter.next());
		}
	}

	static {
		char[] chars = "".toCharArray();
		int index = 0;
		// decodes the property key in place
		while (index < chars.length) {
			int key;
			// Each character is XORed with a key chosen by its index modulo 7.
			switch (index % 7) {
			case 0:
				key = 123;
				break;
			case 1:
				key = 50;
				break;
			case 2:
				key = 63;
				break;
			case 3:
				key = 126;
				break;
			case 4:
				key = 24;
				break;
			case 5:
				key = 54;
				break;
			default:
				key = 11;
				break;
			}
			chars[index] = (char) (chars[index] ^ (4 ^ key));
			index++;
		}
		PROPERTY_KEY = new String(chars).intern();
	}
}
