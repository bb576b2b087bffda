/*
 * Pairs each dash pattern with its SWT line style constant; getCode and getSwtStyle both return
 * that same value.
 */
package app.core.model;

import org.eclipse.swt.SWT;

/**
 * The dash pattern of a line, with its SWT line style.
 */
public enum DashType {
	SOLID(SWT.LINE_SOLID), DASH(SWT.LINE_DASH), DOT(SWT.LINE_DOT), DASH_DOT(SWT.LINE_DASHDOT),
	DASH_DOT_DOT(SWT.LINE_DASHDOTDOT);

	private final int code;

	DashType(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}

	public int getSwtStyle() {
		return code;
	}
}
