/*
 * Base64 over UTF-8, so any text, including non-ASCII, comes out as ASCII.
 */
package app.common;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Encodes text for passing it where only plain ASCII is safe.
 */
public final class TextCodec {

	private TextCodec() {
	}

	/** The UTF-8 bytes of the text in Base64. */
	public static String encode(String text) {
		// Every 3 input bytes become 4 output characters, with padding at the end.
		return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
	}
}
