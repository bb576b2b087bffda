/*
 * Splits source at start and end. The field prefix holds the text between them and becomes a new
 * built node, and suffix holds the text from end onward as a second node linked to the first
 * node's builder. A selection window spans start to the text end. Start runs the window, the
 * prefix step and then the suffix step, and stop undoes them in reverse order. Both steps are
 * created on the first start and reused afterwards.
 */
package app.clipboard.paste;

import app.model.Path2;
import app.editor.selection.TextRange;

class RangeSplitTask extends LinkTask 
{
	/* Set in start(): */
	private CommandFactory prefixStep, suffixStep;
	private Path2 prefixSource;
		
	private final Path2 source;
	private final SelectionRange window;
	private final String prefix, suffix;
	
	public RangeSplitTask(final Path2 source, int start, int end, final String[] names, final Object[] values) {		
		super(names, values);
		// Requires 0 < start <= end < text length. For example, length 10, start 2 and end 5 give
		// prefix chars 2..4 and suffix chars 5..9.
		assert(end >= start);
		assert(start > 0);
		assert(end < source.getText().length());
		
		this.source = source;
		String text = this.source.getText();
		prefix = text.substring(start, end);
		suffix = text.substring(end);

		window = new SelectionRange(this.source, start, text.length());
	}

	@Override
	public void start()
	{
		window.start();
		
		if (prefixStep == null) {
			prefixSource = new Path2(prefix);
			prefixStep = CommandFactory.create(build(prefixSource), source);
		}
		
		prefixStep.start();		

		/* The suffix node is linked against the prefix step's element: */
		if (suffixStep == null) {
			suffixStep = CommandFactory.create(new Path2(suffix), prefixStep.getBuilder());
		}
		
		suffixStep.start();
	}
	
	@Override
	public boolean isReady() {
		return super.isReady() && window.isReady();
	}
	
	@Override
	public void stop()
	{
		suffixStep.stop();
		prefixStep.stop();
		window.stop();
	}
	
	public TextRange createView()
	{
		if (prefixSource == null) {
			// Thrown when createView runs before any start.
			throw new IllegalStateException(message);
		}
		
		return TextRange.forNode(prefixSource);
	}

	private static final String message;
	
	static 
	{
		/* XOR-decoded message text: */
		char[] chars = "".toCharArray();
		int index = 0;
		while (index < chars.length) {
			int key;
			switch (index % 7) 
			{
				case 0: key = 66; break;
				case 1: key = 120; break;
				case 2: key = 1; break;
				case 3: key = 74; break;
				case 4: key = 59; break;
				case 5: key = 57; break;
				default: key = 58; break;
			}
			chars[index] = (char) (chars[index] ^ (121 ^ key));
			index++;
		}
		
		message = new String(chars).intern();
	}
}
