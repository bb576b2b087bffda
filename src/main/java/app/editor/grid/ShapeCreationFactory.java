package app.editor.grid;

import app.core.model.ShapeModel;
import app.core.model.ShapeType;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.gef.requests.CreationFactory;

/**
 * This class is a factory used to create instances of ShapeModel
 * initialized with the defaults of a given shape type.
 *
 */
public class ShapeCreationFactory implements CreationFactory {
	private ShapeType model;

	public ShapeCreationFactory(ShapeType nodeDomain) {
		model = nodeDomain;
	}

	public Object getNewObject() {
		ShapeModel m;

		m = new ShapeModel();

		m.setShapeType(model);

		m.setSize(new Dimension(150, 100));
		m.setBorderColor(ShapeModel.defaultBorderColor(model));
		m.setFillColor(ShapeModel.defaultFillColor(model));
		m.setLineWidth(ShapeModel.defaultLineWidth(model));
		m.setLineDashType(ShapeModel.defaultLineStyle(model));
		m.setText(ShapeModel.defaultText(model));
		m.setTextStyle(ShapeModel.defaultFont(model));
		m.setText(ShapeModel.emptyText());
		
		return m;
	}

	public Object getObjectType() {
		return ShapeModel.class;
	}

}
