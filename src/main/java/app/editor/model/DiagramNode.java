/*
 * One page entry: holds the page given at construction and the diagram it sits in, which
 * setDiagram also makes its container.
 */
package app.editor.model;

import app.model.ModelElement;

/**
 * An entry of a page list: it stands for one page.
 */
public class DiagramNode extends ModelElement {
	private final ChildListModel page;

	private Diagram diagram;

	public DiagramNode(ChildListModel page) {
		this.page = page;
	}

	public ChildListModel getPage() {
		return page;
	}

	public Diagram getDiagram() {
		return diagram;
	}

	public void setDiagram(Diagram diagram) {
		this.diagram = diagram;
		setContainer(diagram);
	}
}
