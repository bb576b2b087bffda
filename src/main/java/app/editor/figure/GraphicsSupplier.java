/*
 * Wraps one Draw2D Graphics, fixed at construction, as a GraphicsProvider; getGraphics and get
 * both return that same instance.
 */
package app.editor.figure;

import app.core.common.render.GraphicsProvider;

import org.eclipse.draw2d.Graphics;

/**
 * A GraphicsSupplier supplies {@code Graphics}.
 */

class GraphicsSupplier implements GraphicsProvider {
    private final Graphics graphics;
    
    GraphicsSupplier(Graphics graphics) {
        this.graphics = graphics;
    }
    
    /**
     * Returns the supplied {@code Graphics}.
     */
    
    @Override
	public Graphics getGraphics() {
        return graphics;
    }
    
    /**
     * Leaves the wrapped Graphics undisposed, so whoever created it still owns it.
     */
    @Override
	public void dispose() {
        // N/A
    }

	@Override
	public Object get() {
		return getGraphics();
	}
}
