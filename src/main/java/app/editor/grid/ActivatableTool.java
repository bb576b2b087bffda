package app.editor.grid;

import org.eclipse.gef.Tool;

// herramienta con inicio y fin explicitos
public interface ActivatableTool extends Tool {
	public void begin();

	public void end();
}
