/*
 * Builds a document with one page holding an element of every kind, made through the same creation
 * commands the editor runs, then writes it with the ModelSerializer singleton and reads it back.
 * The round trip must rebuild the same text, the same counts, the same links between elements and
 * working change events. Text that has been cut short or tampered with must be refused, with an
 * IOException message that tells the two cases apart.
 */
package app.model.io;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.List;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.junit.jupiter.api.Test;

import app.core.model.BoxModel;
import app.core.model.Branch;
import app.core.model.CapoPropertySource;
import app.core.model.ConnectionModel2;
import app.core.model.ShapeModel;
import app.core.model.ShapeType;
import app.editor.commands.ConnectionCreateCommand;
import app.editor.commands.CreateElementCommand2;
import app.editor.commands.capo.CreateCapoCommand;
import app.editor.commands.connection.CreateLineCommand;
import app.editor.commands.marker.CreateDotCommand;
import app.editor.grid.ShapeCreationFactory;
import app.editor.model.Anchor;
import app.editor.model.CapoType;
import app.editor.model.ChildListModel;
import app.editor.model.ColorGroup;
import app.editor.model.ConnectionModel;
import app.editor.model.ContainerModel2;
import app.editor.model.LineModel;
import app.layout.Orientation;
import app.model.ArrowSpec;
import app.model.ConnectionGraph;
import app.plugin.model.ImageElement;

class ModelSerializerTest {

	/**
	 * Used only to execute the creation commands; nothing here undoes them.
	 */
	private final CommandStack stack = new CommandStack();

	/** A document with one page holding every element kind, built through the creation commands. */
	private ColorGroup everyKind() {
		ColorGroup document = new ColorGroup();
		ChildListModel page = new ChildListModel();
		document.insertPage(page, 0);

		ContainerModel2 fretboard = new ContainerModel2();
		// The fretboard is given an orientation and a default size before it is placed on the
		// page.
		fretboard.initialize(null, Orientation.VERTICAL, ContainerModel2.getDefaultVerticalSize());
		stack.execute(new CreateElementCommand2(fretboard, page, new Rectangle(10, 20, 0, 0)));
		Anchor low = null;
		// One dot per ArrowSpec, on string ordinal % 6 at fret 1 + ordinal. For example, ordinal 7
		// lands on string 1, fret 8. The frets differ, so no two dots share a place.
		for (ArrowSpec type : ArrowSpec.values()) {
			Anchor dot = new Anchor(type);
			dot.setPoint(new ConnectionModel2(type.ordinal() % 6, 1 + type.ordinal()));
			stack.execute(new CreateDotCommand(dot, fretboard));
			// The first dot becomes the shared source, and each later dot is joined to it with a
			// ConnectionGraph value chosen by ordinal % 4.
			if (low == null)
				low = dot;
			else
				stack.execute(new ConnectionCreateCommand(new ConnectionModel(ConnectionGraph.values()[type.ordinal() % 4]), low, dot));
		}
		BoxModel capo = new BoxModel(CapoType.HOLLOW_ROUNDED);
		capo.setValue(new CapoPropertySource(0, 5, 9));
		stack.execute(new CreateCapoCommand(capo, fretboard));

		// One shape of each type, placed at x 300 and spaced 40 pixels apart vertically.
		for (ShapeType type : ShapeType.values())
			stack.execute(new CreateElementCommand2((ShapeModel) new ShapeCreationFactory(type).getNewObject(), page,
					new Rectangle(300, 40 * type.ordinal(), 0, 0)));
		// The text mixes CR LF, angle brackets and an ampersand so the writer's escaping is
		// exercised.
		stack.execute(new CreateElementCommand2(new Branch("Am7\r\n<b>&"), page, new Rectangle(5, 400, 80, 20)));
		// A 2 by 2, 24-bit image with a direct palette given by three masks.
		stack.execute(new CreateElementCommand2(new ImageElement(new ImageData(2, 2, 24, new PaletteData(0xff, 0xff00, 0xff0000))), page,
				new Rectangle(5, 500, 0, 0)));
		LineModel line = new LineModel();
		line.setStartPoint(new Point(1, 2));
		line.setEndPoint(new Point(30, 40));
		stack.execute(new CreateLineCommand(line, page));
		return document;
	}

	private static String write(ColorGroup document) throws IOException {
		StringWriter text = new StringWriter();
		ModelSerializer.getInstance().write(document, text);
		return text.toString();
	}

	@Test
	void everyElementKindRoundTrips() throws IOException {
		ColorGroup document = everyKind();
		String text = write(document);

		ColorGroup read = ModelSerializer.getInstance().read(new StringReader(text));

		assertNotSame(document, read);
		// Writing the document read back must give identical text, which covers every value the
		// writer emits.
		assertEquals(text, write(read));
		ChildListModel page = (ChildListModel) read.getChildren().get(0);
		assertSame(read, page.getContainer());
		List<?> elements = page.getChildren();
		assertEquals(document.getChildren().size(), read.getChildren().size());
		assertEquals(((ChildListModel) document.getChildren().get(0)).getChildren().size(), elements.size());
		ContainerModel2 fretboard = (ContainerModel2) elements.get(0);
		// The dot at string 0, fret 1 is the one made from ordinal 0, the first ArrowSpec
		// constant.
		Anchor first = fretboard.findAnchor(new ConnectionModel2(0, 1));
		assertEquals(ArrowSpec.NONE, first.getType());
		// the connections join the markers read back, not copies of them
		Anchor target = (Anchor) ((ConnectionModel) first.getSourceConnections().get(0)).getTarget();
		assertSame(target, fretboard.findAnchor(target.getId()));
		// CR and LF become character references, and <, > and & become entity references.
		assertTrue(text.contains("Am7&#13;&#10;&lt;b&gt;&amp;"));
		// the elements read back send their change events, to listeners joined as the edit parts join them
		boolean[] heard = new boolean[1];
		// Registering a listener on the read-back marker must be enough to hear its change events.
		first.getListeners().addListener(event -> heard[0] = true);
		first.setType(ArrowSpec.SQUARE);
		assertTrue(heard[0]);
	}

	@Test
	void damagedFileIsRefused() throws IOException {
		String text = write(everyKind());

		// Text cut at half its length is refused with the "Not a diagram file" message.
		IOException cut = assertThrows(IOException.class,
				() -> ModelSerializer.getInstance().read(new StringReader(text.substring(0, text.length() / 2))));
		assertTrue(cut.getMessage().startsWith("Not a diagram file"));
		// Naming a class that does not exist gives the "Damaged diagram file" message instead.
		IOException foreign = assertThrows(IOException.class, () -> ModelSerializer.getInstance()
				.read(new StringReader(text.replace("app.editor.model.Anchor", "app.editor.model.Missing"))));
		assertTrue(foreign.getMessage().startsWith("Damaged diagram file"));
		// a collection holding an object of a class no diagram holds
		String list = "class=\"java.util.ArrayList\">\n";
		// The plain Object entry is inserted right after the first ArrayList opening tag, and that
		// text is refused as damaged too.
		IOException stranger = assertThrows(IOException.class, () -> ModelSerializer.getInstance()
				.read(new StringReader(text.replaceFirst(list, list + "<object id=\"0\" class=\"java.lang.Object\"/>\n"))));
		assertTrue(stranger.getMessage().startsWith("Damaged diagram file"));
	}
}
