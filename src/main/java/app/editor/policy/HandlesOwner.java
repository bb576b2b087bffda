package app.editor.policy;

/**
 * Owner of a policy helper.
 */
interface HandlesOwner {
}
