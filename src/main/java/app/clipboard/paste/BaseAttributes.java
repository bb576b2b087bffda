/*
 * Makes subclasses of EditCommand supply their own start and stop instead of the defaults that run
 * apply and revert.
 */
package app.clipboard.paste;

/**
 * A step that links nodes into the text while it runs and unlinks them when stopped.
 */
public abstract class BaseAttributes extends EditCommand {

	@Override
	public abstract void start();

	@Override
	public abstract void stop();
}
