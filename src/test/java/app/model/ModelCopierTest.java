/*
 * Checks ModelCopier. Elements are copied one at a time, then finish copies only the connections
 * whose two ends were both copied and joins them to the copies. The originals keep their own
 * connections throughout.
 */
package app.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import app.core.model.ConnectionModel2;
import app.editor.model.Anchor;
import app.editor.model.ConnectionModel;

class ModelCopierTest {
	@Test
	void copiesOnlyConnectionsBetweenCopiedElements() {
		Anchor a = new Anchor(ArrowSpec.CIRCLE);
		Anchor b = new Anchor(ArrowSpec.CIRCLE);
		Anchor c = new Anchor(ArrowSpec.CIRCLE);
		// Only a gets a value, so the test can see the copy carry it over.
		a.setValue(new ConnectionModel2(0, 3));
		ConnectionModel ab = new ConnectionModel(ConnectionGraph.BARRE);
		ab.reconnect(a, b);
		ConnectionModel bc = new ConnectionModel(ConnectionGraph.SOLID);
		bc.reconnect(b, c);

		ModelCopier copier = ModelCopier.create();
		Anchor a2 = copier.copy(a);
		Anchor b2 = copier.copy(b);
		// Copying the same element again returns the earlier copy, so each original is copied
		// once.
		assertSame(a2, copier.copy(a));
		CopyResult result = copier.finish();

		assertEquals(new ConnectionModel2(0, 3), a2.getValue());
		// bc is left out because c was never copied, which leaves a single entry that maps ab to
		// its copy.
		assertEquals(1, result.getConnectionMap().size());
		ConnectionModel ab2 = (ConnectionModel) result.getConnectionMap().get(ab);
		assertNotSame(ab, ab2);
		assertSame(a2, ab2.getSource());
		assertSame(b2, ab2.getTarget());
		// b2 gets no outgoing connection, since bc was not copied.
		assertTrue(b2.getSourceConnections().isEmpty());
		// the originals keep their own connections
		assertEquals(1, a.getSourceConnections().size());
		assertSame(ab, a.getSourceConnections().get(0));
	}
}
