/*
 * Checks a batch of pages against every held document; validate stops with false at the first page
 * found in any document and gives true for no pages.
 */
package app.editor.model;

import java.util.List;

/**
 * Checks pages before they are added to documents.
 */
public class PageValidator {
	private final ColorGroup[] documents;

	public PageValidator(ColorGroup[] documents) {
		this.documents = documents;
	}

	/** Whether none of the pages is already in one of the documents (a page is held once). */
	public boolean validate(String key, List pages) {
		for (ColorGroup document : documents)
			for (Object page : pages)
				if (document.indexOf((ChildListModel) page) >= 0)
					return false;
		return true;
	}
}
