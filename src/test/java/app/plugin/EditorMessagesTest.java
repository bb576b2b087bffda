/*
 * Guards the message bundle: every public static String field of EditorMessages must hold a value,
 * and none may start with the missing-message marker.
 */
package app.plugin;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.junit.jupiter.api.Test;

class EditorMessagesTest {

	@Test
	void everyMessageIsLoadedFromTheBundle() throws Exception {
		for (Field field : EditorMessages.class.getFields()) {
			if (Modifier.isStatic(field.getModifiers()) && field.getType() == String.class) {
				String text = (String) field.get(null);
				assertNotNull(text, field.getName());
				// Passing the field name as the assertion message makes a failure say which field
				// lacks its text.
				assertFalse(text.startsWith("NLS missing message"), field.getName());
			}
		}
	}
}
