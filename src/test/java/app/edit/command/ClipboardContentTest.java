/*
 * Tests ClipboardContent values mapped from a OneShotSource: committing a mapped value uses up the
 * source, and a source that is already used maps to empty content.
 */
package app.edit.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class ClipboardContentTest {

	@Test
	void mappedContentIsTakenOnceWithItsSource() {
		OneShotSource source = new OneShotSource(Arrays.asList("C", "E", "G"));
		ClipboardContent mapped = source.map(List::size);

		// List::size maps the three items to 3.
		assertEquals(3, mapped.getBranch());
		// Committing takes the value, so both the source and the mapped content are empty
		// afterwards.
		mapped.commit();

		assertFalse(source.isReady());
		assertFalse(mapped.hasValue());
		assertNull(mapped.getValue());
	}

	@Test
	void takenContentMapsToNothing() {
		OneShotSource source = new OneShotSource(Arrays.asList("C"));
		source.consume();

		ClipboardContent mapped = source.map(List::size);

		// Mapping a consumed source gives content that is not ready and has no items.
		assertFalse(mapped.isReady());
		assertNull(mapped.getItems());
	}
}
