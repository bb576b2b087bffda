/*
 * Fills a 23-entry table with interned strings when the class initializes, then copies each entry
 * into the constantSlot field with the same index. The entries come from two source strings read
 * one after the other. Each source is cut into segments, and every char in a segment is XORed with
 * that source's key combined with a mask that rotates through seven values by position.
 */
package app.text.escape;

class StringTable
{
  static final String emptyString = "";

  static final String constantSlot0;
  static final String constantSlot1;
  static final String constantSlot2;
  static final String constantSlot3;
  static final String constantSlot4;
  static final String constantSlot5;
  static final String constantSlot6;
  static final String constantSlot7;
  static final String constantSlot8;
  static final String constantSlot9;
  static final String constantSlot10;
  static final String constantSlot11;
  static final String constantSlot12;
  static final String constantSlot13;
  static final String constantSlot14;
  static final String constantSlot15;
  static final String constantSlot16;
  static final String constantSlot17;
  static final String constantSlot18;
  static final String constantSlot19;
  static final String constantSlot20;
  static final String constantSlot21;
  static final String constantSlot22;

  static {
    // Sized to match the 23 constantSlot fields that are filled from it below.
    String[] tbl = new String[23];
    int tblSlot = 0;
    String blob = "";
    int blobLen = blob.length();
    // The first segment's width is fixed here; each later width is read from the char just before
    // that segment.
    char width = 5;
    // pos starts at -1 so that the shared pos++ before each substring places the first segment at
    // index 0.
    int pos = -1;
    int key = 20;
    int flow = -1;
    pos++;
    String kandidat = blob.substring(pos, pos + width);
    while (true) {
      char[] charset = kandidat.toCharArray();
      int c = 0;
      // Each char is XORed with the blob's key and a rolling 7-entry table.
      do {
        int mask;
        switch (c % 7) {
          case 0:
            mask = 5;
            break;
          case 1:
            mask = 79;
            break;
          case 2:
            mask = 60;
            break;
          case 3:
            mask = 57;
            break;
          case 4:
            mask = 111;
            break;
          case 5:
            mask = 98;
            break;
          default:
            mask = 118;
            break;
        }
        // key ^ mask joins the source key with the position's mask: at c=0 with key 20 the char is
        // XORed with 20^5=17.
        charset[c] = (char)(charset[c] ^ (key ^ mask));
        c++;
      } while (c < charset.length);
      // Interning makes equal entries share one instance.
      String clipped = (new String(charset)).intern();
      tbl[tblSlot++] = clipped;
      // When pos passes the end of the current source, the code switches to the second source once
      // (flow goes from -1 to 0) and stops after that.
      if ((pos += width) < blobLen) {
        width = blob.charAt(pos);
      } else if (flow != 0) {
        // The first blob is done; continue with the second one.
        blob = "";
        blobLen = "".length();
        // The second source starts with width 15 and uses key 120.
        width = 15;
        pos = -1;
        key = 120;
        flow = 0;
      } else {
        break;
      }
      pos++;
      kandidat = blob.substring(pos, pos + width);
    }
    // The order of these assignments has no effect: slot n always takes tbl[n].
    constantSlot5 = tbl[5];
    constantSlot13 = tbl[13];
    constantSlot3 = tbl[3];
    constantSlot10 = tbl[10];
    constantSlot2 = tbl[2];
    constantSlot16 = tbl[16];
    constantSlot19 = tbl[19];
    constantSlot22 = tbl[22];
    constantSlot4 = tbl[4];
    constantSlot18 = tbl[18];
    constantSlot12 = tbl[12];
    constantSlot17 = tbl[17];
    constantSlot7 = tbl[7];
    constantSlot20 = tbl[20];
    constantSlot11 = tbl[11];
    constantSlot15 = tbl[15];
    constantSlot14 = tbl[14];
    constantSlot0 = tbl[0];
    constantSlot1 = tbl[1];
    constantSlot8 = tbl[8];
    constantSlot6 = tbl[6];
    constantSlot9 = tbl[9];
    constantSlot21 = tbl[21];
  }
}
