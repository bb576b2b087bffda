/*
 * Acts as a GEF creation factory for container models. Each request yields a new ContainerModel2,
 * initialized against the application's current fretboard model, or against a model built from the
 * default template when none is current. The orientation given at construction chooses between the
 * default vertical size and the default horizontal size.
 */
package app.editor.grid;

import app.editor.model.ContainerModel2;
import app.layout.Orientation;
import app.model.chart.AppState;
import app.model.chart.AppStateHolder;
import app.model.chart.FretboardModel;

import java.util.Optional;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.gef.requests.CreationFactory;

public class ShapeCreationFactory2 implements CreationFactory {
    private Orientation orientation;

    public ShapeCreationFactory2(Orientation orientation) {
        this.orientation = orientation;
    }

    public Object getNewObject() {
        AppState appState = AppStateHolder.current();
        // The result is cast to FretboardModel, so a current or created model of any other type
        // throws ClassCastException.
        FretboardModel chartModel = (FretboardModel) Optional.ofNullable(appState.getCurrentModel())
                .orElse(appState.createModel(appState.getDefaultTemplate()));
        // Only VERTICAL selects the vertical default. Every other orientation value, including
        // null, gets the horizontal size.
        Dimension dimension = this.orientation == Orientation.VERTICAL ? ContainerModel2.getDefaultVerticalSize() : ContainerModel2.getDefaultHorizontalSize();
        ContainerModel2 newModel = new ContainerModel2();
        newModel.initialize(chartModel, this.orientation, dimension);
        return newModel;
    }

    public Object getObjectType() {
        // Reports the class of objects that getNewObject returns.
        return ContainerModel2.class;
    }
}
