/*
 * Decides whether transposing is enabled. As an Eclipse core expression, evaluate pulls the
 * current selection out of the evaluation context. It answers TRUE as soon as any selected element
 * passes SelectionFilter.canTranspose(), and FALSE otherwise. collectExpressionInfo tells the
 * framework which context variable the result depends on, so the result is re-evaluated when that
 * variable changes.
 */
package app.editor.transpose;

import org.eclipse.core.expressions.EvaluationResult;
import org.eclipse.core.expressions.Expression;
import org.eclipse.core.expressions.ExpressionInfo;
import org.eclipse.core.expressions.IEvaluationContext;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.internal.InternalHandlerUtil;

class TransposeEnabledExpression extends Expression {
    /**
     * Set once by the constructor and never reassigned.
     */
    final SelectionFilter handler;
    private static final String variableName;

    static {
        char[] chars = "".toCharArray();
        int length = chars.length;
        int index = 0;

        // decodes the variable name in place; the first character is always processed
        do {
            int key;
            switch (index % 7) {
                case 0:
                    key = '!';
                    break;
                case 1:
                    key = 15;
                    break;
                case 2:
                    key = 20;
                    break;
                case 3:
                    key = 107;
                    break;
                case 4:
                    key = 121;
                    break;
                case 5:
                    key = 61;
                    break;
                default:
                    key = 120;
                    break;
            }

            chars[index] = (char) (chars[index] ^ (102 ^ key));
            index++;
        } while (index < length);

        variableName = (new String(chars)).intern();
    }

    TransposeEnabledExpression(SelectionFilter handler) {
      this.handler = handler;
   }

   @Override
   public EvaluationResult evaluate(IEvaluationContext context) throws CoreException {
      ISelection selection = InternalHandlerUtil.getCurrentSelection(context);

      // anyMatch stops at the first transposable element; if elementsOf yields no elements,
      // anyMatch returns false and the result is FALSE.
      return SelectionFilter.elementsOf(selection).anyMatch(SelectionFilter.canTranspose()) ? EvaluationResult.TRUE : EvaluationResult.FALSE;
   }

   public void collectExpressionInfo(ExpressionInfo info) {
      // Registering this name is what makes the framework refresh the expression's result when
      // that context variable changes; without it the enablement would stay at its first value.
      info.addVariableNameAccess(variableName);
   }
}
