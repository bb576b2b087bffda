/*
 * Keeps the owner's undo labels in step with the command stack. On each change it gathers labels
 * from the composite commands inside the current undo command, hands each label to the owner, then
 * asks the owner to refresh.
 */
package app.editor.parts;

import app.clipboard.paste.CompositeCommand;
import app.clipboard.paste.CompoundEditCommand;

import java.util.EventObject;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.Set;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.gef.commands.CommandStackListener;
import org.eclipse.gef.commands.CompoundCommand;

class UndoLabelUpdater implements CommandStackListener {
   final ChildBoundsPolicy owner;
   UndoLabelUpdater(ChildBoundsPolicy owner){
      this.owner = owner;
   }
   public void commandStackChanged(EventObject event) {
      CommandStack source = (CommandStack) event.getSource();
      // LinkedHashSet drops duplicate labels while keeping the order they were collected in.
      Set set = new LinkedHashSet();

      if (!collectAffected(source.getUndoCommand(), set)) {
         // When there is no undo command, or no composite command inside it, a single null label
         // is passed.
         ChildBoundsPolicy.addUndoLabel(owner, null);
      }
      else {
         for (Iterator iter = set.iterator(); iter.hasNext();) {
            // Entries are cast to String, so collectInto must add only strings.
            String compositeLabel = (String) iter.next();

            ChildBoundsPolicy.addUndoLabel(owner, compositeLabel);
         }
      }
      ChildBoundsPolicy.refreshUndoLabel(owner);
   }

   // Walks nested compound commands; returns whether any composite or compound edit command was found
   private boolean collectAffected(Command command, Set allChildLabels) {
      LinkedList<Command> pending = new LinkedList<>();
      boolean compositeFound = false;

      if (command != null) pending.add(command);

      while (!pending.isEmpty()) {
         // Taking from the front makes this a breadth-first walk. Only CompoundCommand children
         // are expanded, and other command types are ignored.
         Command current = pending.removeFirst();

         if (current instanceof CompoundCommand) {
            pending.addAll(((CompoundCommand) current).getCommands());
         } else if (current instanceof CompositeCommand) {
            compositeFound = true;
            ((CompositeCommand) current).collectInto(allChildLabels);
         } else if (current instanceof CompoundEditCommand) {
            compositeFound = true;
            ((CompoundEditCommand) current).collectInto(allChildLabels);
         }
      }

      return compositeFound;
   }
   }
