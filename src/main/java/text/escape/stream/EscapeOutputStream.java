package text.escape.stream;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;

/**
 * Utility class to perform escaping as you write to the underlying stream.
 * 
 */
abstract class EscapeOutputStream extends OutputStream {
	/**
	 * Char written for each byte value; 0 means the byte is dropped
	 */
	protected char[] charTable = identityChars;
	/**
	 * Flags to determine if a byte value should be escaped
	 */
	protected boolean[] escapedFlags = unescapedFlags;
	/**
	 * Flags used to prevent escaping for all chars
	 */
	final static boolean[] unescapedFlags = new boolean[256];
	static {
		for (int i = 0; i < 256; i++) {
			unescapedFlags[i] = false;
		}
	}
	/**
	 * Flags used to escape all chars
	 */
	final static boolean[] allEscapedFlags = new boolean[256];
	static {
		for (int i = 0; i < 256; i++) {
			allEscapedFlags[i] = true;
		}
	}
	final static char[] identityChars = new char[256];
	static {
		for (int i = 0; i < 256; i++) {
			identityChars[i] = (char) i;
		}
	}

	public EscapeOutputStream() {
	}

	/**
	 * Copy all remaining bytes from the input, escaping them as they are
	 * written.
	 * 
	 * @param src
	 *            The input for reading all remaining bytes
	 * @throws IOException
	 *             If encountered
	 */
	public void writeFrom(InputStream src) throws IOException {
		byte[] bytes = new byte[16 * 1024];
		int len = 0;
		while ((len = src.read(bytes)) >= 0) {
			write(bytes, 0, len);
		}
	}

	/**
	 * Copy all remaining chars from the reader, writing each as an unescaped
	 * char.
	 * 
	 * @param src
	 *            The reader for reading all remaining chars
	 * @throws IOException
	 *             If encountered
	 */
	public void writeFrom(Reader src) throws IOException {
		char[] chars = new char[2048];
		int len = 0;
		while ((len = src.read(chars)) >= 0) {
			for (int i = 0, l = len; i < l; i++) {
				writeChar(chars[i]);
			}
		}
	}

	@Override
	public void write(int c) throws IOException {
		if (c < 0) {
			c = 256 + c;
		}
		if (escapedFlags[c]) {
			writeEscape(c);
			return;
		}
		char ch = charTable[c];
		if (ch != 0) {
			writeChar(ch);
		}
	}

	@Override
	public void write(byte[] bytes, int offset, int length) throws IOException {
		StringBuilder string = null;
		for (int i = offset, l = offset + length; i < l; i++) {
			int ei = bytes[i];
			if (ei < 0) {
				ei = 256 + ei;
			}
			if (escapedFlags[ei]) {
				if (string != null) {
					writeString(string.toString());
					string = null;
				}
				writeEscape(ei);
			} else {
				char ch = charTable[ei];
				if (ch != 0) {
					if (string == null) {
						string = new StringBuilder();
					}
					string.append(ch);
				}
			}
		}
		if (string != null) {
			writeString(string.toString());
		}
	}

	/**
	 * Writes each char of the string as an unescaped char
	 * 
	 * @param string
	 *            The string to write
	 * @throws IOException
	 *             If encountered
	 */
	public void writeString(String string) throws IOException {
		for (int i = 0, l = string.length(); i < l; i++) {
			writeChar(string.charAt(i));
		}
	}

	/**
	 * Write the escape for the given byte value to the stream
	 */
	protected abstract void writeEscape(int c) throws IOException;

	/**
	 * Write an unescaped char to the stream
	 */
	protected abstract void writeChar(char ch) throws IOException;
}
