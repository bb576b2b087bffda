/*
 * Groups pushed characters into runs by mode: a push with the same mode as the top entry extends
 * it, and a different mode starts a new entry. Because top begins with a null mode, the first push
 * always starts an entry.
 */
package app.chart.label;

import java.util.Iterator;
import java.util.Stack;

class ModeStack {

	private final Stack stack = new Stack();
private ModeEntry top = new ModeEntry(null, null);

public Iterator iterator() {
return stack.iterator();
  }

  public void push(Mode mode, char ch) {
    try{
    if (!(mode == top.mode)) {
        top = new ModeEntry(ch, mode);
        stack.push(top);
    } else {
        // Entries are immutable, so the top one is popped and replaced. Example: pushing (A,'a'),
        // (A,'b'), (B,'c') leaves "ab" in A beneath "c" in B.
        top = ((ModeEntry) (stack.pop())).append(ch);
        stack.push(top);
    }
    }catch(RuntimeException ex){
      throw ex;
    }
  }

  public boolean isRegular() {
    return hasMode(Mode.REGULAR);
  }

  public boolean isOpusText() {
    return hasMode(Mode.OPUS_TEXT);
  }

  // true only if every entry on the stack has the given mode
  private boolean hasMode(Mode mode) {
    assert (mode != null);
    try{
    // With an empty stack the loop never runs, so isRegular and isOpusText both return true before
    // any push.
    for (final Iterator entries = iterator(); entries.hasNext(); ) {
        if (((ModeEntry) (entries.next())).mode != mode) {
            return false;
        }
    }
    }catch(RuntimeException ex){
      throw ex;
    }
    return true;
  }

}
