/*
 * Runs each page command through a GEF CommandStack and checks the exact page order or value after
 * execute, undo and often redo. The commands cover creating, deleting and clearing pages, a page's
 * background colour and size, moving a page by dragging its entry in the page list, and removing
 * list nodes. JUnit makes a new instance for each test, so every test starts with an empty stack.
 * ListPart supplies just enough edit-part structure for the move command to work without a viewer.
 */
package app.editor.page.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.core.model.ShapeModel;
import app.core.model.ShapeType;
import app.editor.connection.BaseEditPart2;
import app.editor.connection.ChildEditPart;
import app.editor.connection.ContainerEditPart;
import app.editor.data.PageInfo;
import app.editor.grid.ShapeCreationFactory;
import app.editor.model.ChildListModel;
import app.editor.model.ColorGroup;
import app.editor.model.Diagram;
import app.editor.model.DiagramNode;
import app.editor.model.PageSize;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.swt.graphics.RGB;
import org.junit.jupiter.api.Test;

class PageCommandsTest {

	private final CommandStack stack = new CommandStack();

	/**
	 * addPages with index -1 appends, so the pages keep the order they are given in, as the first
	 * assertions show.
	 */
	private static ColorGroup document(ChildListModel... pages) {
		ColorGroup document = new ColorGroup();
		document.addPages(Arrays.asList(pages), -1);
		return document;
	}

	@Test
	void newPageIsInsertedAtIndexAndUndoRemovesIt() {
		ChildListModel first = new ChildListModel();
		ChildListModel second = new ChildListModel();
		ColorGroup document = document(first, second);
		ChildListModel blank = new ChildListModel();

		// Index 1 puts the blank page between the two existing ones, and undo takes it out again.
		stack.execute(new CreatePageCommand(Collections.singletonList(blank), document, 1, false, false));
		assertEquals(Arrays.asList(first, blank, second), document.getItems());
		stack.undo();
		assertEquals(Arrays.asList(first, second), document.getItems());
		stack.redo();
		assertEquals(Arrays.asList(first, blank, second), document.getItems());
	}

	@Test
	void pageHeldByTheDocumentIsAddedOnlyAsDuplicate() {
		ChildListModel page = new ChildListModel();
		ColorGroup document = document(page);

		// With both flags false, canExecute refuses a page the document already holds; with both
		// true, it accepts that page.
		assertFalse(new CreatePageCommand(Collections.singletonList(page), document, -1, false, false).canExecute());
		assertTrue(new CreatePageCommand(Collections.singletonList(page), document, -1, true, true).canExecute());
	}

	@Test
	void duplicateIsAllowedWithoutAppendAndANewPageIsCheckedWithAppend() {
		ChildListModel page = new ChildListModel();

		// Setting only the first flag with index 0 is accepted. Setting only the second flag with
		// index -1 is refused for a page the document already holds.
		assertTrue(new CreatePageCommand(Collections.singletonList(page), document(page), 0, true, false).canExecute());
		assertFalse(new CreatePageCommand(Collections.singletonList(page), document(page), -1, false, true).canExecute());
	}

	@Test
	void deletedPageReturnsToItsIndex() {
		ChildListModel first = new ChildListModel();
		ChildListModel middle = new ChildListModel();
		ChildListModel last = new ChildListModel();
		ColorGroup document = document(first, middle, last);

		stack.execute(new DeletePageCommand(document, Collections.singletonList(middle)));
		assertEquals(Arrays.asList(first, last), document.getItems());
		stack.undo();
		assertEquals(Arrays.asList(first, middle, last), document.getItems());
		// Undo also restores the page's link back to its document, not just its place in the list.
		assertEquals(document, middle.getColorGroup());
		stack.redo();
		assertEquals(Arrays.asList(first, last), document.getItems());
	}

	@Test
	void deletedPagesReturnInOrderWhateverTheirIndices() {
		List<ChildListModel> pages = new ArrayList<>();
		for (int i = 0; i < 20; i++)
			pages.add(new ChildListModel());
		ColorGroup document = document(pages.toArray(new ChildListModel[0]));

		// After the delete, 18 pages remain and old page 18 sits at index 16. Putting page 17 back
		// at index 17 before page 3 returns would place it after page 18. So only a restore in
		// ascending index order rebuilds the original list.
		stack.execute(new DeletePageCommand(document, Arrays.asList(pages.get(3), pages.get(17))));
		stack.undo();
		assertEquals(pages, document.getItems());
	}

	@Test
	void clearedPageGetsItsElementsBack() {
		ChildListModel page = new ChildListModel();
		document(page);
		ShapeModel shape = (ShapeModel) new ShapeCreationFactory(ShapeType.OVAL).getNewObject();
		page.addChild(shape);

		stack.execute(new ClearPagesCommand(Collections.singletonList(page)));
		assertTrue(page.getChildren().isEmpty());
		stack.undo();
		assertEquals(Collections.singletonList(shape), page.getChildren());
		stack.redo();
		assertTrue(page.getChildren().isEmpty());
	}

	@Test
	void backgroundColourIsSetAndRestored() {
		ChildListModel page = new ChildListModel();
		// The default colour is recorded, not assumed, so undo is checked against whatever a new
		// page starts with.
		RGB white = page.getBackgroundColor();
		RGB yellow = new RGB(255, 255, 0);

		stack.execute(new PageBackgroundColorCommand(page, yellow));
		assertEquals(yellow, page.getBackgroundColor());
		stack.undo();
		assertEquals(white, page.getBackgroundColor());
		stack.redo();
		assertEquals(yellow, page.getBackgroundColor());
	}

	@Test
	void pageSizeIsSetAndRestored() {
		ChildListModel page = new ChildListModel();
		PageSize letter = page.getPageSize();

		// The PageInfo of 210 by 297 mm must become a PageSize equal to one built from the same
		// three values.
		stack.execute(new PageSizeCommand(page, new PageInfo(210, 297, "mm")));
		assertEquals(new PageSize(210, 297, "mm"), page.getPageSize());
		stack.undo();
		assertEquals(letter, page.getPageSize());
	}

	@Test
	void reorderedPageMovesTheSameWayOnRedo() {
		ChildListModel p0 = new ChildListModel();
		ChildListModel p1 = new ChildListModel();
		ChildListModel p2 = new ChildListModel();
		ColorGroup document = document(p0, p1, p2);
		// Each DiagramNode wraps one page, and the node list mirrors the document's page order.
		Diagram list = new Diagram();
		List nodes = Arrays.asList(new DiagramNode(p0), new DiagramNode(p1), new DiagramNode(p2));
		list.insertChildren(0, nodes);
		ListPart listPart = new ListPart(list, nodes);

		// drag the first page entry in front of the last one
		stack.execute(new MoveChildSlideCommand(listPart, listPart.entry(0), listPart.entry(2)));
		// Dragging entry 0 in front of entry 2 reorders the document itself, from p0,p1,p2 to
		// p1,p0,p2.
		assertEquals(Arrays.asList(p1, p0, p2), document.getItems());
		stack.undo();
		assertEquals(Arrays.asList(p0, p1, p2), document.getItems());
		stack.redo();
		assertEquals(Arrays.asList(p1, p0, p2), document.getItems());
		// The list part is refreshed once each for execute, undo and redo.
		assertEquals(3, listPart.refreshed);
	}

	@Test
	void deletedPageEntriesReturnToTheirPlaces() {
		Diagram list = new Diagram();
		DiagramNode n0 = new DiagramNode(new ChildListModel());
		DiagramNode n1 = new DiagramNode(new ChildListModel());
		DiagramNode n2 = new DiagramNode(new ChildListModel());
		list.insertChildren(0, Arrays.asList(n0, n1, n2));

		// Nodes 0 and 2 are removed together, and undo puts each back at its own index around n1.
		stack.execute(new GuardedCommand(list, Arrays.asList(n0, n2)));
		assertEquals(Collections.singletonList(n1), list.getChildren());
		stack.undo();
		assertEquals(Arrays.asList(n0, n1, n2), list.getChildren());
	}

	/** The page list part with its entry parts, as the page list viewer holds them. */
	private static class ListPart extends ContainerEditPart {
		/**
		 * Raw list of the entry parts; getChildren returns it so the command sees them as the
		 * part's children.
		 */
		private final List entries = new ArrayList();
		int refreshed;

		ListPart(Diagram model, List nodes) {
			// The constructor takes a BaseEditPart2; the one given here has no figure, no policies
			// and a refresh that does nothing.
			super(new BaseEditPart2() {
				@Override
				protected IFigure createFigure() {
					return null;
				}

				@Override
				protected void createEditPolicies() {
				}

				@Override
				public void refresh() {
				}
			});
			setModel(model);
			for (Object node : nodes) {
				// The entries have no figure, and both their refresh and propertyChange do
				// nothing, so model changes during a command leave them untouched.
				ChildEditPart entry = new ChildEditPart(null) {
					@Override
					protected IFigure createFigure() {
						return null;
					}

					@Override
					protected void createEditPolicies() {
					}

					@Override
					public void refresh() {
					}

					public void propertyChange(java.beans.PropertyChangeEvent evt) {
					}
				};
				// Each entry's model is its DiagramNode, which is how the command reaches the page
				// behind a dragged entry.
				entry.setModel(node);
				entries.add(entry);
			}
		}

		EditPart entry(int index) {
			return (EditPart) entries.get(index);
		}

		@Override
		public List getChildren() {
			// The live list is returned, not a copy.
			return entries;
		}

		@Override
		public void refresh() {
			// Counts refresh calls instead of rebuilding anything, so the test can check how often
			// the command asks for a refresh.
			refreshed++;
		}

		@Override
		protected IFigure createFigure() {
			return null;
		}

		@Override
		protected void createEditPolicies() {
		}
	}
}
