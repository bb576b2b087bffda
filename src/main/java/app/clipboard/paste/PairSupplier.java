/*
 * Builds a new TextRange on each get, with the first supplier called before the second and each
 * result cast to TextPosition.
 */
package app.clipboard.paste;

import app.core.model.TextPosition;

import app.editor.selection.TextRange;

import java.util.function.Supplier;

class PairSupplier implements Supplier {

    private final Supplier firstSupplier;
    private final Supplier secondSupplier;

    /**
     * Null suppliers are rejected here only when assertions are enabled.
     */
    public PairSupplier(Supplier first, Supplier second) {
        assert null != first;
        assert null != second;
        this.firstSupplier = first;
        this.secondSupplier = second;
    }

    public TextRange createPair() {
        return new TextRange((TextPosition) this.firstSupplier.get(), (TextPosition) this.secondSupplier.get());
    }

    @Override
    public Object get() {
        return this.createPair();
    }
}
