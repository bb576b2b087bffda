/*
 * Splits a text figure around the range start..end for text composition. The original keeps the
 * prefix, a new composing figure holds the composed text, and a third figure holds the suffix.
 * While the split is active, a caret resolver maps offsets across all three, and revert restores
 * the original text and selection once.
 */
package app.editor.parts;

import app.editor.connection.FlowRoot;
import app.editor.connection.TextEditPart2;
import app.chart.label.TextFigure2;
import app.editor.selection.EditContext;
import app.editor.selection.PositionRequest;

import org.eclipse.draw2d.text.FlowFigure;

class SplitTextEdit implements AddConstrainedCommand {
   private final TextFigure2 original;

   private final String originalText;
   private final String prefix;
   private final String suffix;

   private final TextFigure2 inserted;
   private final TextFigure2 after;

   private final TextEditPart2 model;
   private final int start;
   private final int end;

   private boolean finished;

   final ChildBoundsPolicy owner;

   public SplitTextEdit(ChildBoundsPolicy owner, TextEditPart2 model, int start, int end) {
      this.owner = owner;
      this.model = model;
      this.start = start;
      this.end = end;

      original = model.getTextFigure();
      originalText = original.getText();
      // Text "hello" with start 1 and end 3 gives prefix "h" and suffix "lo". A start past the end
      // keeps the whole text, and an end at or past the length leaves the suffix empty.
      prefix = originalText.substring(0, Math.min(originalText.length(), start));
      suffix = end >= originalText.length() ? "" : originalText.substring(end);

      FlowRoot root = model.getFlowRoot();
      after = ChildBoundsPolicy.createFigure(root, original);
      after.setText(suffix);

      inserted = ChildBoundsPolicy.createFigure(root, original);
      // Starts as a single space until setComposition supplies the composed text.
      inserted.setText(" ");
      inserted.setComposing(true);

      FlowFigure parent = (FlowFigure) original.getParent();
      int index = parent.getChildren()
         .indexOf(original);
      original.setText(prefix);
      parent.add(inserted, index + 1);
      parent.add(after, index + 2);

      // Maps an offset across the three split figures to a caret placement
      model.setCaretResolver((offset, forward) -> {
         for (TextFigure2 figure : new TextFigure2[] {
            original,
            inserted,
            after
         }) {
            int length = figure.getText()
               .length();

            // With original "h", inserted "ab" and offset 2, the first figure is skipped, offset
            // becomes 1, and the inserted figure places the caret at 1.
            if (offset <= length) return figure.getCaretPlacement(offset, forward);
            offset -= length;
         }
         // Offsets past all three figures fall back to the end of the inserted text.
         return inserted.getCaretPlacement(inserted.getText()
            .length(), true);
      });
   }

   public boolean isFinished() {
      return finished;
   }

   @Override
   public void setComposition(String string, int offset) {
      inserted.setText(string);
      EditContext at = EditContext.create(new PositionRequest(model, start + offset));
      owner.getCaretController()
         .execute(at);
   }

   @Override
   public void cancel() {
      revert();
   }

   public void revert() {
      // finished is set only here, so a second revert or cancel does nothing.
      if (!finished) {
         original.setText(originalText);
         inserted.getParent()
            .remove(inserted);
         after.getParent()
            .remove(after);

         model.setCaretResolver(null);
         EditContext reset = EditContext.create(new PositionRequest(model, start), new PositionRequest(model, end));
         owner.getCaretController()
            .execute(reset);
         finished = true;
      }
   }
}
