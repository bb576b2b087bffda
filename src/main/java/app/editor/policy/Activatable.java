package app.editor.policy;

/**
 * May signal "active" state of an element.
 *
 */
public interface Activatable {

    /**
     * True, if the element is "active" now.
     * @return active state.
     */
    public boolean isActive2();
}
