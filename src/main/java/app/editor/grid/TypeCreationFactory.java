/*
 * GEF creation factory whose reported object type is the stored ConnectionGraph instance itself
 * rather than a class.
 */
package app.editor.grid;

import app.model.ConnectionGraph;

import org.eclipse.gef.requests.CreationFactory;

class TypeCreationFactory implements CreationFactory {

  private ConnectionGraph type;

  public TypeCreationFactory(ConnectionGraph type) {
    super();
    this.type = type;
  }

  public Object getNewObject() {
    return null;
  }

  public Object getObjectType() {
    return this.type;
  }
}
