// Stands in for org.eclipse.draw2d.text.InlineFlowEx (an InlineFlow that can be raised or lowered as
// superscript/subscript), absent from draw2d 3.2.100. Only the members the project calls.
package org.eclipse.draw2d.text;

public class InlineFlowEx extends InlineFlow {

	private boolean superscript;

	private boolean subscript;

	public void setSuperscript(boolean superscript) {
		this.superscript = superscript;
		revalidate();
	}

	public void setSubscript(boolean subscript) {
		this.subscript = subscript;
		revalidate();
	}
}
