/*
 * Abstract output stream that sends each written byte either to emitChar, after mapping it through
 * charMap, or, when escapeFlags marks it, to emitByte as a raw value. Subclasses supply both emit
 * methods and may replace the two tables, which default to the identity map and to escaping
 * nothing. Byte arrays and InputStreams take this byte path. Readers and strings skip the tables
 * and feed emitChar directly.
 */
package app.text.escape;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;

abstract class EscapingOutputStream
extends OutputStream
{
  // These arrays exist to make it quick to see if escaping is needed.
  static final boolean[] noEscapeFlags = new boolean[256];
  static final boolean[] allEscapeFlags;
  static final char[] identityChars;
  static {
    for(int j=0;j<256;j++){
      noEscapeFlags[j]=false;
    }
    allEscapeFlags = new boolean[256];
    for(int j=0;j<256;j++){
      allEscapeFlags[j]=true;
    }
    // Each byte maps to the char with the same code, so byte 0x41 emits 'A'; byte 0 maps to '\0',
    // which write drops, so zero bytes produce no output under this map.
    identityChars = new char[256];
    for(int j=0;j<256;j++){
      identityChars[j] = (char) j;
    }
  }

  /**
   * Both tables are indexed by the unsigned byte value, so a replacement must have 256 entries or
   * the lookups in write throw ArrayIndexOutOfBoundsException.
   */
  protected char[] charMap = identityChars;
  protected boolean[] escapeFlags = noEscapeFlags;

  public EscapingOutputStream() {
  }

  protected abstract void emitChar(char c) throws IOException;

  protected abstract void emitByte(int b) throws IOException;

  public void writeStream(final InputStream is) throws IOException {
    // Reads until read returns -1; a zero-length read just loops again, and the input stream is
    // left open.
    byte[] chunk = new byte[16384];
    while (true) {
      final int len = is.read(chunk);
      if (len < 0) {
        return;
      }
      write(chunk, 0, len);
    }
  }

  /**
   * Chars from the Reader bypass charMap and escapeFlags entirely.
   */
  public void writeReader(final Reader r) throws IOException {
    char[] buf = new char[2048];
    while (true) {
      final int len = r.read(buf);
      if (len < 0) {
        return;
      }
      for (int j=0; j < len; ++j) {
        emitChar(buf[j]);
      }
    }
  }

  // Flagged bytes go to emitByte; the rest are mapped through charMap, where '\0' drops the byte.
  @Override
  public void write(final int c) throws IOException {
    int b = c;
    // Cast bytes arrive as -128..127; adding 256 turns -1 into 255 for the table lookup.
    if (b < 0)
      b += 256; 
    if (!this.escapeFlags[b]) {
      char ch = this.charMap[b];
      if (ch != '\000')
        emitChar(ch);
    } else {
      emitByte(b);
    } 
  }

  @Override
  public void write(final byte[] bytes, int off, int len) throws IOException {
    // Runs of unescaped chars are batched in sb and flushed before each escaped byte, so output
    // order matches input order.
    StringBuilder sb = null;
    while (len > 0) {
      short b = bytes[off];
      if (b < 0)
        b = (short)(b + 256); 
      if (!this.escapeFlags[b]) {
        char ch = this.charMap[b];
        if (ch != '\000')
          if (sb == null) {
            sb = new StringBuilder();
            sb.append(ch);
          } else {
            sb.append(ch);
          }  
      } else {
        if (sb != null) {
          writeString(sb.toString());
          sb = null;
        } 
        emitByte(b);
      } 
      len--;
      off++;
    } 
    // Flushes the run left over after the last byte, if any.
    if (sb == null)
      return; 
    writeString(sb.toString());
  }

  public void writeString(String s) throws IOException {
    final int len = s.length();
    for (int j = 0; j < len; j++) {
      emitChar(s.charAt(j));
    }
  }
}
