/*
 * Swaps the binder's style for a copy adjusted by applyAll on start, and puts the style captured
 * at start back on stop.
 */
package app.clipboard.paste;

import app.model.BlockContainer;
import app.editor.chart.connection.FigureStyle;

class HandleSwapTask extends LinkTask {
	private final BlockContainer binder;
	private FigureStyle handle;
	private FigureStyle attachedHandle;
	
	public HandleSwapTask(final BlockContainer binder, final String[] names, final Object[] values) {
		super(names, values);
		this.binder = binder;		
	}

	@Override
	public void start()
	{
		this.handle = binder.getStyle();
		
		// The copy is built only once, so a later start reuses the same adjusted style.
		if (attachedHandle == null) {
			attachedHandle = handle.copy();
			applyAll(attachedHandle);
		}
		
		binder.setStyle(attachedHandle);
	}
	
	@Override
	public void stop()
	{
		assert(handle != null);
		binder.setStyle(handle);
	}
}
