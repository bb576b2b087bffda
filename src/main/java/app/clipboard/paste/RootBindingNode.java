/*
 * Lifts the child at position out of source. Start attaches that child at index 0 of the builder
 * that a Walker provides for source. Stop reverses both steps, appends the child's text to the end
 * of source and empties the child.
 */
package app.clipboard.paste;

import app.model.ElementBuilder;
import app.model.Path2;

public class RootBindingNode extends BaseAttributes 
{
	private final Path2 source;
	private final int position;
	
	private Path2 resolved;
	private Walker walker;
	private CommandFactory step;
	
	public RootBindingNode(final Path2 source, int position) {
		this.source = source;
		this.position = position;
	}
	
	public Path2 getResolved()
	{
		// getResolved is only valid after start has run.
		assert(resolved != null) : message;
		return resolved;
	}
	
	@Override
	public void start()
	{
		// The child is looked up again on every start, so it is whatever child sits at position at
		// that time.
		resolved = source.getChild(position);
		
		walker = new Walker(source);
		walker.start();
		ElementBuilder container = walker.getBuilder();
		
		step = new CommandFactory(resolved, container, 0);
		
		step.start();
	}
	
	@Override
	public void stop()
	{
		// The step stops before the walker, the reverse of the order used in start.
		step.stop();
		walker.stop();
		
		/*
		 * Move the resolved text to source, then blank it out.
		 */
		source.bind(resolved.getText(), source.getText().length());
		// The child's text has already been bound into source, so it is cleared here.
		resolved.setText("");

		assert(resolved.getParent() == null);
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
				case 0: key = 13; break;
				case 1: key = 35; break;
				case 2: key = 12; break;
				case 3: key = 37; break;
				case 4: key = 38; break;
				case 5: key = 100; break;
				default: key = 90; break;
			}
			chars[index] = (char) (chars[index] ^ (93 ^ key));
			index++;
		}
		
		message = new String(chars).intern();
	}
}
