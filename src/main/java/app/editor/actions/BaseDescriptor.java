/*
 * Empty abstract base for descriptors; adds nothing to Describable.
 */
package app.editor.actions;

public abstract class BaseDescriptor implements Describable {
   
}
