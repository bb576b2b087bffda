package app.editor.policy;

/**
 * Selection and resize handles of a grouped page element.
 */
public class GroupEditPolicy extends BaseSelectionPolicy {
}
