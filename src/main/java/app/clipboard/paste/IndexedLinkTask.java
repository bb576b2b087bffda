/*
 * Replaces source in its parent with the element that build(source) produces, at the same child
 * index. Stop reverses the two CommandFactory steps to put source back.
 */
package app.clipboard.paste;

import app.model.ElementBuilder;
import app.model.Path2;

class IndexedLinkTask extends LinkTask 
{
	private CommandFactory headStep, tailStep;
	private final Path2 source;
	
	public IndexedLinkTask(final Path2 source, final String[] names, final Object[] values) {
		super(names, values);
		this.source = source;
	}

	@Override
	public void start()
	{
		ElementBuilder parent = source.getParent();
		int position = parent.getChildren().indexOf(source);
		assert(position >= 0);

		headStep = new CommandFactory(source, parent, position);
		// headStep.stop() is expected to detach source from its parent, as the assert below
		// checks.
		headStep.stop();
		
		assert(source.getParent() == null);
		tailStep = new CommandFactory(super.build(source), parent, position);
		tailStep.start();
	}
	
	@Override
	public void stop()
	{
		assert(tailStep != null);
		
		tailStep.stop();
		headStep.start();
		tailStep = null;
	}
}
