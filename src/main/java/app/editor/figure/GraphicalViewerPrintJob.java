package app.editor.figure;

import app.editor.commands.ModelCommand2;

import org.eclipse.draw2d.PrinterGraphics;
import org.eclipse.draw2d.SWTGraphics;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.print.PrintGraphicalViewerOperation;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.printing.Printer;

public class GraphicalViewerPrintJob extends PrintGraphicalViewerOperation {
	/**
	 * The GC on the printer object.
	 */
	private GC gc;
	/**
	 * The PrinterGraphics wraps itself around a <code>SWTGraphics</code>.
	 */
	private PrinterGraphics printerGraphics;
	/**
	 * The SWTGraphics used to draw to the printer.
	 */
	private SWTGraphics swtGraphics;
	private static boolean suppressed;

	static {
		if (isSuppressed()) {
			setSuppressed(true);
		}
	}
	/**
	 * Instantiates a new <code>GraphicalViewerPrintJob</code>.
	 *
	 * @param printer the printer on which this job will be run
	 * @param viewer  the viewer that will be used for printing
	 */
	public GraphicalViewerPrintJob(Printer printer, GraphicalViewer viewer) {
		super(printer, viewer);
	}

	/**
	 * @see org.eclipse.gef.print.PrintOperation#run(java.lang.String)
	 */
	@Override
	public void run(String jobName) {
		preparePrintSource();
		if (getPrinter().startJob(jobName)) {
			gc = new GC(getPrinter(), getMirrorFlags());
			printPages();
			getPrinter().endJob();
		}
		restorePrintSource();
		cleanup();
	}

	/**
	 * Creates and returns the <code>PrinterGraphics</code> to be used during
	 * printing.
	 *
	 * @param swtg the basic SWTGraphics object wrapped by PrinterGraphics
	 * @param p    the printer device on which printing will occur
	 * @return the printer graphics object to be used during printing
	 */
	protected PrinterGraphics createPrinterGraphics(SWTGraphics swtg,
													Printer p) {
		return new PrinterGraphics(swtg, p);
	}

	/**
	 * Obtains a new <code>PrinterGraphics</code>, disposing the previous
	 * PrinterGraphics and its SWTGraphics first.
	 *
	 * @return a new printer graphics object used to draw on a page
	 */
	protected PrinterGraphics getFreshPrinterGraphics() {
		boolean was = isActive();
		if (printerGraphics != null) {
			printerGraphics.dispose();
			swtGraphics.dispose();
			printerGraphics = null;
			swtGraphics = null;
		}
		swtGraphics = new SWTGraphics(gc);
		printerGraphics = createPrinterGraphics(swtGraphics, getPrinter());
		setupGraphicsForPage(printerGraphics);
		if (ModelCommand2.isEnabled()) {
			setSuppressed(!was);
		}
		return printerGraphics;
	}

	/**
	 * @see org.eclipse.gef.print.PrintOperation#cleanup()
	 */
	@Override
	protected void cleanup() {
		super.cleanup();
		if (swtGraphics != null) {
			printerGraphics.dispose();
			swtGraphics.dispose();
		}
		if (gc != null) {
			gc.dispose();
		}
	}

	/**
	 * Returns the approrpiate mirroring flags based on the mirrored property of the
	 * print source.
	 *
	 * @return the appropriate flag for mirroring
	 */
	private int getMirrorFlags() {
		return getPrintSource().isMirrored() ? SWT.RIGHT_TO_LEFT : SWT.LEFT_TO_RIGHT;
	}
	public static void setSuppressed(boolean suppressed) {
		GraphicalViewerPrintJob.suppressed = suppressed;
	}

	public static boolean isSuppressed() {
		return suppressed;
	}

	public static boolean isActive() {
		return !isSuppressed();
	}

}
