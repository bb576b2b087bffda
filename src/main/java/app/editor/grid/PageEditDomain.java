package app.editor.grid;

import org.eclipse.gef.EditDomain;
import org.eclipse.ui.part.Page;

/**
 * A simple subclass of EditDomain supporting a {@link Page}.
 */
public class PageEditDomain extends EditDomain {

    private Page page;

    /**
     * Constructor.
     * @param page the page of this domain
     */
    public PageEditDomain(Page page) {
        setPage(page);
    }

    /**
     * Returns the Page associated with this EditDomain.
     * @return  Page
     */
    public Page getPage() {
        return page;
    }

    /**
     * Sets the Page for the EditDomain.
     * @param page the page of this domain
     */
    protected void setPage(Page page) {
        this.page = page;
    }

}
