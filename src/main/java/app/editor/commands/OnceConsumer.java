package app.editor.commands;

import java.util.function.Consumer;

import app.model.ModelOperation;

/**
 * A consumer which performs only the first operation that is not skipped and ignores the rest.
 */
class OnceConsumer implements Consumer
{

	final PasteCommand2 parent;

	private boolean done;

	OnceConsumer(PasteCommand2 parent)
	{
		this.parent = parent;
		this.done = false;
	}

	/**
	 * Only perform a single operation, discarding others.
	 */
	public void acceptOnce(ModelOperation value)
	{
		if (value.isSkipped())
		{
			return;
		}

		if (done)
		{
			return;
		}

		value.perform();
		done = true;
	}

	@Override
	public void accept(Object t)
	{
		acceptOnce((ModelOperation) t);
	}
}
