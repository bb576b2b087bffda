/*
 * Covers source from offset to its end with a selection window. On the first start it creates a
 * node holding that tail text, linked to source through CommandFactory.create. Stop undoes the
 * step before the window.
 */
package app.clipboard.paste;

import app.model.Path2;
import app.editor.selection.TextRange;

class SuffixSliceTask extends LinkTask 
{
	private CommandFactory step;
	private Path2 remainder;
	
	private final Path2 source;
	private final SelectionRange window;
	private final int offset;
	
	public SuffixSliceTask(final Path2 source, int offset, final String[] names, final Object[] values) {
		super(names, values);
		this.source = source;
		this.offset = offset;
		// The window's end is the text length read here, so later edits to source do not move it.
		window = new SelectionRange(this.source, offset, this.source.getText().length());
	}

	@Override
	public void start()
	{
		if (step == null) {
			remainder = new Path2(source.getText().substring(this.offset));
			step = CommandFactory.create(build(remainder), source);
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
		assert(remainder != null);
		return TextRange.forNode(remainder);
	}
}
