/*
 * Applies a GEF request to the models of the given edit parts, one part at a time. Each part's
 * location is mapped through an EndpointLocator, adjusted by its own model against the target
 * container, and, when a request is given, its visibility is recorded in
 * CommandRegistry.feedbackStates. The model change itself goes through applyToModel(part, target,
 * source, resolved), whose base version throws. When the parts sit in different containers, each
 * keeps its own container instead of the target.
 */
package app.editor.connection;

import app.editor.policy.CommandRegistry;
import app.editor.policy.FeedbackState;
import app.model.ChildModel;
import app.editor.model.ContainerModel2;
import app.model.ElementModel;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.editparts.AbstractEditPart;
import org.eclipse.gef.requests.GroupRequest;

public abstract class ConnectionRequestHandler {
  
  public void applyToModel(GroupRequest request, EditPart owner,
      EndpointLocator endpoints, ContainerModel2 target) {
    // Casts every request part to EditPart up front; any other entry fails here with
    // ClassCastException.
    applyToModel(request, (Collection) request.getEditParts().stream()
        .map(EditPart.class::cast).collect(Collectors.toList()), 
        owner, endpoints, target);
  }
  
  public void applyToModel(GroupRequest request,
      Collection editParts, EditPart owner, EndpointLocator endpoints,
      ContainerModel2 target) {
    // Reads each part's model and casts it to ChildModel.
    processRequest(request, editParts,
        (Function<AutoexposeSource, ChildModel>) part -> (ChildModel) part.getModel(),
        owner, endpoints, target);
  }
  
  public void processRequest(Request request, Collection editParts,
      Function modelGetter, EditPart owner, EndpointLocator endpoints,
      ContainerModel2 target) {
    // Parts that are not AutoexposeSource are dropped here, so they are neither resolved nor
    // changed.
    List<AutoexposeSource> parts = (List<AutoexposeSource>) editParts.stream()
        .filter(AutoexposeSource.class::isInstance)
        .map(AutoexposeSource.class::cast)
        .collect(Collectors.toList());
    // Computed once before the loop, so every part in the batch follows the same container rule.
    boolean multipleContainers = hasMultipleContainers(parts);
    parts.forEach(part -> {
      ChildModel element = (ChildModel) modelGetter.apply(part);
      ElementModel resolved = resolveLocation(part, owner, endpoints, element);
      // Resolution comes before adjustment: the model's adjust sees the already mapped location.
      ElementModel filtered = resolveElement(part, resolved, target, request);
      ContainerModel2 appropriate = multipleContainers
          ? element.getContainer() : target;
      applyModelChange(part, appropriate, element, filtered, resolved);
    });
  }
  
  /**
   * Lets the part's model adjust the resolved location for the target; when both the result and
   * the request are non-null, records whether it lies in the target's rows. Example: first row 3
   * and row count 5 make rows 3 to 7 visible, so row 8 is VALID_INVISIBLE, while an at-start
   * element is visible whenever the target begins at row 1.
   */
  public static ElementModel resolveElement(EditPart part,
      ElementModel resolved, ContainerModel2 target,
      Request request) {
    ElementModel filtered = ((ChildModel) part.getModel())
        .adjust(resolved, target);
    if (filtered != null && request != null) {
      boolean valid = true;
      if (filtered.isAtStart() && target.getFirstRow() == 1)
        valid = true;
      else if (filtered.row < target.getFirstRow() || filtered.row
          >= target.getFirstRow() + target.getRowCount())
        valid = false;
      FeedbackState state = valid ? FeedbackState.VALID_VISIBLE 
          : FeedbackState.VALID_INVISIBLE;
      // States are kept per request, keyed by edit part, so a later call for the same part
      // replaces its earlier state.
      Map guide = (Map) CommandRegistry.feedbackStates.getOrCreate(request,
          row -> new HashMap());
      guide.put(part, state);
    }
    return filtered;
  }
  
  /**
   * The owner part takes the locator's anchor directly; every other part has its own model
   * location mapped through resolve.
   */
  protected ElementModel resolveLocation(EditPart part,
      EditPart reference, EndpointLocator endpoints,
      ChildModel originalSource) {
    if (reference.equals(part))
      return endpoints.getAnchor();
    else
      return endpoints.resolve(originalSource.getLocation());
  }
  
  /**
   * Hook between resolution and change; the base version forwards the adjusted element and drops
   * the unadjusted one.
   */
  protected void applyModelChange(AutoexposeSource part,
      ContainerModel2 target, ChildModel originalSource,
      ElementModel filtered, ElementModel resolved) {
    applyToModel(part, target, originalSource, filtered);
  }
  
  /**
   * Any subclass whose requests reach this path has to override it, since the base throws
   * IllegalStateException.
   */
  protected void applyToModel(AutoexposeSource part,
      ContainerModel2 target, ChildModel originalSource,
      ElementModel resolved) {
    throw new IllegalStateException();
  }
  
  /**
   * True only when at least two parts have ContainerPart parents with unequal container models;
   * parts with other parents are ignored. Example: containers A, A, B give true; A, A give false.
   */
  private static boolean hasMultipleContainers(List<AutoexposeSource> sources) {
    if (sources == null || sources.isEmpty())
      return false;
    List<ContainerModel2> containers = sources.stream()
        .map(AbstractEditPart::getParent)
        .filter(ContainerPart.class::isInstance)
        .map(ContainerPart.class::cast)
        .map(BaseEditPart2::getContainerModel)
        .collect(Collectors.toList());
    if (containers.isEmpty())
      return false;
    ContainerModel2 first = containers.get(0);
    return containers.stream().anyMatch(container -> !container.equals(first));
  }
}
