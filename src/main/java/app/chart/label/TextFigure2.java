/*
 * Extends a draw2d text flow with a background fill per line fragment, underline, strike-through
 * and an underline for input-method composition, all drawn in paintFigure around the normal text
 * painting. Alignment and indents are written onto the enclosing BlockFlow, so they take effect
 * only once the flow has a BlockFlow parent. Indents are also kept in fields, so a later setter
 * call re-applies both of them.
 */
package app.chart.label;

import java.util.Iterator;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.MarginBorder;
import org.eclipse.draw2d.text.BlockFlow;
import org.eclipse.draw2d.text.FlowBox;
import org.eclipse.draw2d.text.TextFlow;
import org.eclipse.swt.graphics.Color;

import app.core.editor.parts.FigureOwner;
import app.editor.connection.FlowRoot;

/**
 * A run of text in a text element: a text flow with a highlight colour behind it, underline and
 * strike-through, underlined too while the text is being composed by an input method.
 */
public class TextFigure2 extends TextFlow {

	private final FlowRoot root;

	private FigureOwner owner;

	private boolean composing;

	private Color fillColor;

	private boolean underline;

	private boolean strikethrough;

	private int leftIndent;

	private int rightIndent;

	public TextFigure2(FlowRoot root) {
		this.root = root;
	}

	public void setOwner(FigureOwner owner) {
		this.owner = owner;
	}

	/** Marks the text as input-method text not yet committed, drawn underlined. */
	public void setComposing(boolean composing) {
		// Unlike the other setters, which repaint on every call, this one repaints only when the
		// flag changes.
		if (this.composing != composing) {
			this.composing = composing;
			repaint();
		}
	}

	/** The colour behind the text, or null for none. */
	public void setFillColor(Color color) {
		fillColor = color;
		repaint();
	}

	public void setUnderline(boolean underline) {
		this.underline = underline;
		repaint();
	}

	public void setStrikethrough(boolean strikethrough) {
		this.strikethrough = strikethrough;
		repaint();
	}

	/** Aligns the paragraph holding this text (a draw2d position constant). */
	public void setAlignment(int alignment) {
		// With any other parent, or none yet, the alignment is neither applied nor stored.
		if (getParent() instanceof BlockFlow) {
			((BlockFlow) getParent()).setHorizontalAligment(alignment);
		}
	}

	/** Keeps the paragraph holding this text in from the left by the given amount. */
	public void setLeftIndent(int indent) {
		leftIndent = indent;
		// Both indents are kept in fields so that setting one re-applies the other within the same
		// border.
		applyIndents();
	}

	/** Keeps the paragraph holding this text in from the right by the given amount. */
	public void setRightIndent(int indent) {
		rightIndent = indent;
		applyIndents();
	}

	private void applyIndents() {
		if (getParent() instanceof BlockFlow) {
			((BlockFlow) getParent()).setBorder(new MarginBorder(0, leftIndent, 0, rightIndent));
		}
	}

	@Override
	protected void paintFigure(Graphics g) {
		// The fill is drawn first, one rectangle per fragment, so the text paints over it. Each
		// rectangle runs from the ascent above the baseline to the descent below it; for example,
		// baseline 20, ascent 12 and descent 3 give y 8 and height 15.
		if (fillColor != null) {
			g.setBackgroundColor(fillColor);
			for (Iterator it = getFragments().iterator(); it.hasNext();) {
				FlowBox box = (FlowBox) it.next();
				g.fillRectangle(box.getX(), box.getBaseline() - box.getAscent(), box.getWidth(), box.getAscent() + box.getDescent());
			}
		}
		super.paintFigure(g);
		// Underline and strike lines use the figure's foreground colour, set again after the
		// superclass has painted.
		g.setForegroundColor(getForegroundColor());
		for (Iterator it = getFragments().iterator(); it.hasNext();) {
			FlowBox box = (FlowBox) it.next();
			if (composing || underline) {
				// The line sits one pixel below the baseline, and composing text gets it even when
				// underline is off.
				int y = box.getBaseline() + 1;
				g.drawLine(box.getX(), y, box.getX() + box.getWidth(), y);
			}
			if (strikethrough) {
				// The strike line sits a third of the ascent above the baseline, rounded down; for
				// example, baseline 20 and ascent 12 give y 16.
				int y = box.getBaseline() - box.getAscent() / 3;
				g.drawLine(box.getX(), y, box.getX() + box.getWidth(), y);
			}
		}
	}
}
