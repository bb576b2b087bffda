/*
 * GEF creation factory that builds a new BoxModel from the stored CapoType on each request and
 * reports BoxModel.class as its type.
 */
package app.editor.grid;

import app.core.model.BoxModel;
import app.editor.model.CapoType;

import org.eclipse.gef.requests.CreationFactory;

public class ModelCreationFactory implements CreationFactory {

  private CapoType model;

  public ModelCreationFactory(CapoType model) {
    super();
    this.model = model;
  }

  public Object getNewObject() {
    return new BoxModel(model);
  }

  public Object getObjectType() {
    return BoxModel.class;
  }
}
