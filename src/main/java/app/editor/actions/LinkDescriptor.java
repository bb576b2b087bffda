/*
 * Empty descriptor subclass of BaseDescriptor with no members of its own.
 */
package app.editor.actions;

public class LinkDescriptor extends BaseDescriptor {
   
}
