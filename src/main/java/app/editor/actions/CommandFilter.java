/*
 * Contract for narrowing a command list to the entries matching an anchor.
 */
package app.editor.actions;

import app.editor.model.Anchor;

import java.util.List;

interface CommandFilter {
    List filter(Anchor anchor, List commands);

}
