/*
 * Checks the palette that PaletteFactory.createPalette builds. The test flattens the palette tree
 * into its tool entries in depth-first order, then checks the entry count, the default tool and
 * what a few entries create. Each index asserted here comes from that traversal order. Adding,
 * removing or reordering drawers or tools in the factory shifts the indexes, and the expected
 * values must move with them.
 */
package app.editor.grid;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.gef.palette.CombinedTemplateCreationEntry;
import org.eclipse.gef.palette.ConnectionCreationToolEntry;
import org.eclipse.gef.palette.PaletteContainer;
import org.eclipse.gef.palette.PaletteRoot;
import org.eclipse.gef.palette.ToolEntry;
import org.eclipse.gef.requests.CreationFactory;
import org.eclipse.gef.tools.CreationTool;
import org.eclipse.swt.widgets.Display;
import org.junit.jupiter.api.Test;

import app.editor.model.Anchor;
import app.editor.model.ContainerModel2;
import app.layout.Orientation;
import app.model.ArrowSpec;
import app.model.ConnectionGraph;

/** Needs a display (run under xvfb-run); skipped without one. */
class PaletteFactoryTest {

	/**
	 * Walks the container depth-first and finishes a nested container before moving on to the next
	 * sibling, so tools come out in palette order. Children that are neither containers nor tool
	 * entries are skipped.
	 */
	private static void collect(PaletteContainer container, List<ToolEntry> entries) {
		for (Object child : container.getChildren()) {
			if (child instanceof PaletteContainer)
				collect((PaletteContainer) child, entries);
			else if (child instanceof ToolEntry)
				entries.add((ToolEntry) child);
		}
	}

	/**
	 * Works only for template entries whose template is itself a CreationFactory; any other entry
	 * fails here with a ClassCastException.
	 */
	private static CreationFactory factoryOf(ToolEntry entry) {
		return (CreationFactory) ((CombinedTemplateCreationEntry) entry).getTemplate();
	}

	@Test
	void paletteHoldsEveryTool() {
		// The guard runs before Display.getDefault, so a headless run ends as a skipped assumption
		// and not as an SWT error.
		assumeTrue(System.getenv("DISPLAY") != null, "needs a display");
		// Makes sure the default display exists before the palette is built.
		Display.getDefault();
		PaletteRoot root = PaletteFactory.createPalette();
		List<ToolEntry> entries = new ArrayList<>();
		collect(root, entries);

		assertEquals(28, entries.size());
		// The first tool found in traversal order must be the one the root marks as its default.
		assertSame(entries.get(0), root.getDefaultEntry());
		assertEquals(Orientation.VERTICAL, ((ContainerModel2) factoryOf(entries.get(3)).getNewObject()).getOrientation());
		assertEquals(ArrowSpec.MUTE_HOLLOW, ((Anchor) factoryOf(entries.get(13)).getNewObject()).getType());
		ToolEntry barre = entries.get(21);
		// This entry is checked through its tool property and not through factoryOf. A
		// ConnectionCreationToolEntry keeps its factory under
		// CreationTool.PROPERTY_CREATION_FACTORY, not as a template.
		assertTrue(barre instanceof ConnectionCreationToolEntry);
		assertEquals(ConnectionGraph.BARRE,
				((CreationFactory) barre.getToolProperty(CreationTool.PROPERTY_CREATION_FACTORY)).getObjectType());
	}
}
