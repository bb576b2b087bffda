// Stands in for org.eclipse.draw2d.parts.ThumbnailOrigin (a draw2d Thumbnail whose updater can be replaced),
// absent from draw2d 3.2.100. Only the members the project calls.
package org.eclipse.draw2d.parts;

import org.eclipse.draw2d.IFigure;
import org.eclipse.swt.widgets.Display;

public class ThumbnailOrigin extends Thumbnail {

	private ThumbnailUpdater updater;

	public ThumbnailOrigin(IFigure source) {
		super(source);
	}

	protected void setThumbnailUpdater(ThumbnailUpdater updater) {
		if (this.updater != null) {
			this.updater.stop();
		}
		this.updater = updater;
	}

	/** Repaints the thumbnail image in the UI thread, once per start. */
	public static class ThumbnailUpdater implements Runnable {

		private boolean running;

		public boolean isRunning() {
			return running;
		}

		public void start() {
			running = true;
			Display.getCurrent().asyncExec(this);
		}

		public void stop() {
			running = false;
		}

		public void restart() {
			stop();
			start();
		}

		public void run() {
			if (!running) {
				return;
			}
			update();
			running = false;
		}

		protected void update() {
		}
	}
}
