package app.editor.grid;

import app.model.ShapeModel;
import app.model.ShapeType;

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
		m.setStyle(ShapeModel.defaultBorderColor(model));
		m.setStyle(ShapeModel.defaultFillColor(model));
		m.setStyle(ShapeModel.defaultLineWidth(model));
		m.setStyle(ShapeModel.defaultLineStyle(model));
		m.setText(ShapeModel.defaultText(model));
		m.setTextStyle(ShapeModel.defaultFont(model));
		m.setText(ShapeModel.emptyText());
		
		return m;
	}

	public Object getObjectType() {
		return ShapeModel.class;
	}

}
