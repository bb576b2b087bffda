package app.chart.label;

import org.eclipse.draw2d.FigureListener;
import org.eclipse.draw2d.IFigure;
import org.eclipse.swt.widgets.Display;

class BoundsChangeListener implements FigureListener {

	private int lastWidth, lastHeight;
	final LabelFigure host; 

	BoundsChangeListener(LabelFigure host){
		this.host= host;
	}
	
	@Override
	public void figureMoved(IFigure source) {
		// only react when the size changed, not on a pure move
		if(source.getBounds().width==lastWidth && source.getBounds().height==lastHeight) return;
		// Both sizes start at zero, so a first event at size 0x0 is ignored and triggers no
		// refresh.
		lastWidth= source.getBounds().width;
		lastHeight= source.getBounds().height;
		// refresh on the UI thread
		if(Display.getCurrent()==null)
			Display.getDefault().asyncExec(() -> host.refresh());
		else
			host.refresh();
	}

}
