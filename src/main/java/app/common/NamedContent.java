/*
 * An immutable pair of a document name and its text content.
 */
package app.common;

/**
 * A document's name and its content as text.
 */
public class NamedContent {

	private final String name;

	private final String content;

	public NamedContent(String name, String content) {
		this.name = name;
		this.content = content;
	}

	public String getName() {
		return name;
	}

	public String getContent() {
		return content;
	}
}
