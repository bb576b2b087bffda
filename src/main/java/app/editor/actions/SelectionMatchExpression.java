/*
 * Evaluates to true when any model streamed from the context's current selection passes
 * AbstractEditPartHandler's model filter, and to false otherwise. The constructor only stores a
 * handler, while evaluate uses static AbstractEditPartHandler methods. collectExpressionInfo
 * reports the variable name built in the static initializer, so the expression framework records
 * that the result depends on that context variable.
 */
package app.editor.actions;

import org.eclipse.core.expressions.EvaluationResult;
import org.eclipse.core.expressions.Expression;
import org.eclipse.core.expressions.ExpressionInfo;
import org.eclipse.core.expressions.IEvaluationContext;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.internal.InternalHandlerUtil;

class SelectionMatchExpression extends Expression {
	final AbstractEditPartHandler handler;
	/**
	 * Set once by the static initializer before any instance exists; it is the name handed to
	 * addVariableNameAccess.
	 */
	private static final String selectionVariable;

	SelectionMatchExpression(AbstractEditPartHandler handler) {
		this.handler = handler;
	}

	@Override
	public EvaluationResult evaluate(IEvaluationContext context) throws CoreException {
		final ISelection selection = InternalHandlerUtil.getCurrentSelection(context);
		return AbstractEditPartHandler.modelStream(selection).anyMatch(AbstractEditPartHandler.getModelFilter()) ? EvaluationResult.TRUE : EvaluationResult.FALSE;
	}

	public void collectExpressionInfo(ExpressionInfo info) {
		info.addVariableNameAccess(selectionVariable);
	}

	static {
		String string = ""; //$NON-NLS-1$

		// the variable name is stored XOR-encoded
		char[] charArray = string.toCharArray();
		// Each character is XORed with a constant chosen by its index modulo 7, so the key repeats
		// every seven characters, and the result is interned before being stored.
		for (int i = 0; i < charArray.length; i++) {
			switch (i % 7) {
			case 0:
				charArray[i] ^= 96 ^ 's';
				break;
			case 1:
				charArray[i] ^= 96 ^ 29;
				break;
			case 2:
				charArray[i] ^= 96 ^ '5';
				break;
			case 3:
				charArray[i] ^= 96 ^ 26;
				break;
			case 4:
				charArray[i] ^= 96 ^ 21;
				break;
			case 5:
				charArray[i] ^= 96 ^ ']';
				break;
			default:
				charArray[i] ^= 96 ^ 7;
				break;
			}
		}
		string = new String(charArray).intern();
		selectionVariable = string;
	}
}
