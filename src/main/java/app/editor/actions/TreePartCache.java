/*
 * Empty PartCache subclass; it shares PartCache's single static command array.
 */
package app.editor.actions;

public class TreePartCache extends PartCache {
}
