package app.core.common.actions;

/**
 * An action that {@link ActionRegistry2} keeps while it is alive.
 */
public interface ActivatableAction {
}
