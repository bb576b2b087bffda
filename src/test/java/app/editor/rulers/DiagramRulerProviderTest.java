/*
 * Checks that moving a guide through the ruler provider's command moves the fretboard attached to
 * it by the same amount. Undo and redo must restore both the guide and the fretboard. The test
 * also records which notifications ruler listeners receive along the way.
 */
package app.editor.rulers;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.gef.rulers.RulerChangeListener;
import org.junit.jupiter.api.Test;

import app.editor.model.ContainerModel2;
import app.layout.Orientation;
import app.model.GuideModel;
import app.model.RulerModel;

class DiagramRulerProviderTest {

	@Test
	void movingAGuideMovesItsFretboardAndTellsTheRuler() {
		RulerModel ruler = new RulerModel(true);
		DiagramRulerProvider provider = new DiagramRulerProvider(ruler);
		List<String> told = new ArrayList<>();
		provider.addRulerChangeListener(new RulerChangeListener.Stub() {
			@Override
			public void notifyGuideReparented(Object guide) {
				told.add("reparented");
			}

			@Override
			public void notifyGuideMoved(Object guide) {
				told.add("moved");
			}
		});
		GuideModel guide = new GuideModel(false);
		guide.setPosition(40);
		ruler.addGuide(guide);
		ContainerModel2 fretboard = new ContainerModel2();
		fretboard.initialize(null, Orientation.HORIZONTAL, ContainerModel2.getDefaultHorizontalSize());
		// The fretboard sits at x 40, the same position as the guide, before it is attached to the
		// guide.
		fretboard.setLocation(new Point(40, 10));
		guide.attach(fretboard);
		CommandStack stack = new CommandStack();

		// A move of 25 takes the guide from 40 to 65. The attached fretboard's x goes from 40 to
		// 65 too, and its y stays at 10.
		stack.execute(provider.getMoveGuideCommand(guide, 25));
		assertArrayEquals(new int[] { 65 }, provider.getGuidePositions());
		assertEquals(new Point(65, 10), fretboard.getLocation());
		stack.undo();
		assertEquals(new Point(40, 10), fretboard.getLocation());
		stack.redo();
		assertEquals(65, provider.getGuidePosition(guide));
		// One reparent event comes first, then three moves; execute, undo and redo are the only
		// moves the test makes.
		assertEquals(List.of("reparented", "moved", "moved", "moved"), told);
	}
}
