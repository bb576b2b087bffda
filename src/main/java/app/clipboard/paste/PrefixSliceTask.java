/*
 * Covers source from index 0 to offset with a selection window, and on the first start creates a
 * node holding that prefix, linked to source through CommandFactory.createNode. Stop undoes the
 * step before the window.
 */
package app.clipboard.paste;

import app.model.Path2;
import app.editor.selection.TextRange;

class PrefixSliceTask extends LinkTask 
{
	private CommandFactory step;
	private Path2 prefix;
	
	private final Path2 source;
	private final SelectionRange window;
	private final int offset;
	
	public PrefixSliceTask(final Path2 source, int offset, final String[] names, final Object[] values) {
		super(names, values);
		this.source = source;
		this.offset = offset;
		window = new SelectionRange(this.source, 0, this.offset);
	}

	@Override
	public void start()
	{
		if (step == null) {
			prefix = new Path2(source.getText().substring(0, offset));
			
			step = CommandFactory.createNode(build(prefix), source);
		}
		
		window.start();
		step.start();
	}
	
	@Override
	public boolean isReady() {
		return super.isReady() && window.isReady();
	}
	
	@Override
	public void stop()
	{
		step.stop();
		window.stop();
	}
	
	public TextRange createView() {
		// Valid only after the first start, which creates prefix.
		assert prefix != null;
		return TextRange.forNode(prefix);
	}
}
