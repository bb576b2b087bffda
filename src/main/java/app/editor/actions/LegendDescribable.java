package app.editor.actions;

/**
 * The editor's adapter key for its legend action.
 */
public interface LegendDescribable extends Describable {

}
