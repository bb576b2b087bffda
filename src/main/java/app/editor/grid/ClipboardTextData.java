/*
 * A value holder pairing the styled segments of copied paragraphs with their plain text. Both are
 * set once; the list is kept as given, so changes the caller makes to it show through getSegments.
 */
package app.editor.grid;

import java.util.LinkedList;

/**
 * Paragraphs copied from a text element with their styles, and the plain text put on the system
 * clipboard with them.
 */
public class ClipboardTextData {

  /**
   * A raw LinkedList, so the element type is not checked here.
   */
  private final LinkedList segments;

  private final String text;

  public ClipboardTextData( final LinkedList segments, final String text ) {
    this.segments = segments;
    this.text = text;
  }

  public LinkedList getSegments() {
    return segments;
  }

  public String getText() {
    return text;
  }
}
