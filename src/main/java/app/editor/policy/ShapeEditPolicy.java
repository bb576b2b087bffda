package app.editor.policy;

/**
 * Selection and resize handles of a text element.
 */
public class ShapeEditPolicy extends BaseSelectionPolicy {
}
