/*
 * Drives a GEF edit part for a connection whose two ends are fixed points read from the model
 * rather than anchors on other figures. activate registers the part on its model, on its figure
 * and on the figure's parent layer, and both model events and layer moves lead to refreshVisuals.
 * refreshVisuals resets the router and rebuilds the anchors and bendpoints in layer-relative
 * coordinates. The arrow decorations at each end are built from the model's arrow types and kept
 * in two fields, so propertyChange can recolor, rescale or replace them. Policy role keys,
 * property names and request types all come from decodeString, which lazily unmasks entries of a
 * table filled by the static initializer.
 */
package app.connection.edit;

import app.figure.text.AnchoredFigure;
import app.figure.text.ConnectionLayer;
import app.editor.layout.ConnectionEndpointPolicy;
import app.editor.layout.FeedbackEditPolicy;
import app.editor.ui.actions.EditorActionRunner;
import app.editor.model.ArrowType;
import app.editor.model.Bendpoint;
import app.editor.model.ConnectionModel3;
import app.editor.model.ListenableModel;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.eclipse.draw2d.AbsoluteBendpoint;
import org.eclipse.draw2d.ConnectionAnchor;
import org.eclipse.draw2d.FanRouter;
import org.eclipse.draw2d.FigureListener;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.PolygonDecoration;
import org.eclipse.draw2d.PolylineDecoration;
import org.eclipse.draw2d.RotatableDecoration;
import org.eclipse.draw2d.Shape;
import org.eclipse.draw2d.XYAnchor;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.ConnectionEditPart;
import org.eclipse.gef.DragTracker;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.NodeEditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;
import org.eclipse.gef.requests.LocationRequest;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;

public class ConnectionPart extends AbstractGraphicalEditPart implements PropertyChangeListener,NodeEditPart,ConnectionNodeRole,FigureListener {

	/**
	 * Masked text table filled once by the static initializer; decodeString reads an entry by
	 * index, and neither array is written anywhere else.
	 */
	private static final String[] ENCODED_STRINGS;
	/**
	 * Lazily filled cache parallel to ENCODED_STRINGS; a null slot means that entry has not been
	 * decoded yet.
	 */
	private static final String[] DECODED_STRINGS;

	// Splits the encoded blocks into length-prefixed chunks and unmasks each chunk
	static {
		// Holds up to 25 chunks; both blocks together must not yield more, or the count++ store
		// overflows the array.
		String[] strings = new String[25];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		int chunkLength = 16;
		// Starts at -1 because the loop increments before each read, which also skips the length
		// character that follows each chunk.
		int position = -1;
		int blockKey = 105;
		boolean lastBlock = false;
		while (true) {
			position++;
			// Each chunk is the chunkLength characters after the current position; the character
			// right after it gives the next chunk's length.
			char[] chars = data.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				// The mask cycles with period 7 over the chunk, so index 8 reuses the mask of
				// index 1, and each mask is further XORed with the block key.
				switch (index % 7) {
				case 0: mask = 39; break;
				case 1: mask = 43; break;
				case 2: mask = 40; break;
				case 3: mask = 124; break;
				case 4: mask = 110; break;
				case 5: mask = 14; break;
				default: mask = 85; break;
				}
				chars[index] = (char) (chars[index] ^ (blockKey ^ mask));
				index++;
			} while (index < chars.length);
			// Interning lets decodeString results be compared by reference, as performRequest does
			// with request types.
			strings[count++] = new String(chars).intern();
			// Moves past the chunk; if data remains, the next character is the length of the next
			// chunk, and the loop's position++ then steps over it.
			if ((position += chunkLength) < dataLength) {
				chunkLength = data.charAt(position);
				continue;
			}
			// Only two blocks are processed: the first pass falls through to load the second, and
			// the second pass breaks here.
			if (lastBlock) {
				break;
			}
			// second block uses its own first chunk length and key
			data = "";
			dataLength = data.length();
			chunkLength = 14;
			position = -1;
			blockKey = 6;
			lastBlock = true;
		}
		ENCODED_STRINGS = strings;
		// Same size as ENCODED_STRINGS so one index addresses both.
		DECODED_STRINGS = new String[25];
	}

	@Override
	public void activate() {
		// The guard keeps a second activate from adding the same listeners twice.
		if (!isActive()) {
			super.activate();
			((ListenableModel)this.getModel()).addListener(this);
			getFigure().addPropertyChangeListener(this);
			// Listening on the parent layer lets figureMoved refresh the layer-relative anchors;
			// the figure must already have a parent here, or this call throws.
			getFigure().getParent().addFigureListener(this);
			
		}
	}
	
	@Override
	protected void createEditPolicies() {
		// Four policies under role keys from decodeString; installing under an existing key
		// replaces the earlier policy.
		this.installEditPolicy(decodeString(14387, 17737), new ConnectionSelectionPolicy());
		this.installEditPolicy(decodeString(14377, 30661), new ConnectionAnchorPolicy(this));
		this.installEditPolicy(decodeString(14378, 4434), new ConnectionLabelPolicy(this));
		this.installEditPolicy(decodeString(14393, 4735), new ConnectionEndpointPolicy());
	}
	
	/** 
	 * 把绝对坐标转换为相对坐标
	 */
	private Point relativeLocation(LocationRequest request){
		// Copies the point so converting to relative coordinates does not change the request's own
		// location.
		Point location = request.getLocation().getCopy();
		((ConnectionLayer)this.getFigure().getParent()).absoluteToRelative(location);
		return location;
	}

	/**
	 *  根据当前的箭头类型，创建箭头装饰器，source参数表示是否为起点装饰器，isSelected 表示是否被选中
	 */
	private RotatableDecoration createDecoration(ArrowType arrowType,Endpoint source,boolean isSelected){
		// Returns null for NO_ARROW and for any type not listed, so every caller has to accept a
		// missing decoration.
		switch (arrowType) {
		// 不设置箭头
		case NO_ARROW:
			return null;
		// 实心箭头
		case ARROW:
			return this.createArrowDecoration(source, isSelected);
		// 线条箭头
		case OPEN_ARROW:
			return this.createPolylineDecoration(source, isSelected);
		case STEALTH_ARROW:
			return this.createStealthDecoration(source, isSelected);
		// 菱形箭头	
		case DIAMOND_ARROW:
			return this.createDiamondDecoration(source, isSelected);
		// 正方形箭头
		case SQUARE_ARROW:
			return this.createSquareDecoration(source, isSelected);
		// 圆形箭头
		case OVAL_ARROW:
			return this.createRotatableDecoration(source, isSelected);
			
		default:
			break;
		}
		return null;
	}
	
	/**
	 * 构建带颜色的装饰器
	 */
	private RotatableDecoration createColoredDecoration(ArrowType arrowType,Endpoint source,boolean isSelected,Color color){
		
		RotatableDecoration decoration = createDecoration(arrowType, source, isSelected);
		// Color is applied only when a decoration exists; a null result is passed through
		// unchanged.
		Optional.ofNullable(decoration).ifPresent(deco -> {deco.setBackgroundColor(color);});
		
		return decoration;
	}
	
	@Override
	public IFigure createPreviewFigure() {
		// 连线预览的图形
		ConnectionPreviewFigure figure = new ConnectionPreviewFigure();
		// The preview gets the same width, color and decorations as the real connection, with the
		// decorations built in their selected form.
		applyConnectionStyle(figure);
		return figure;
	}
	
	@Override
	public RotatableDecoration createSourceDecoration(Color color,boolean isSelected) {
		
		return createColoredDecoration(this.getConnectionModel().getSourceArrowType(), Endpoint.SOURCE, isSelected, color);
	}
	
	@Override
	public RotatableDecoration createTargetDecoration(Color color,boolean isSelected) {
		
		return createColoredDecoration(this.getConnectionModel().getTargetArrowType(),Endpoint.TARGET,isSelected, color);
	}
	
	@Override
	public void applyConnectionStyle(Shape connection) {
		connection.setOpaque(true);
		connection.setLineStyle(3);
		// Applies the model's line width and color; unlike createFigure, it uses a fixed line
		// style and not the model's.
		connection.setLineWidthFloat(getConnectionModel().getLineWidth());
		Color foreground = new Color(null, getConnectionModel().getLineColor());
		connection.setForegroundColor(foreground);
		// 可装饰器的图形
		if(connection instanceof DecoratedFigure){
			DecoratedFigure  decoratedFigure = (DecoratedFigure) connection;
			decoratedFigure.setSourceDecoration(this.createSourceDecoration(foreground,true));
			decoratedFigure.setTargetDecoration(this.createTargetDecoration(foreground,true));
		}
		
	}
	
	
	
	@Override
	protected IFigure createFigure() {
		//连线的实际图形
		AnchoredFigure aFigure = new AnchoredFigure(false);
		// Builds the figure from the model's current style; later changes reach it through
		// propertyChange.
		aFigure.setOpaque(true);
		aFigure.setLineStyle(getConnectionModel().getLineStyle().getValue());
		aFigure.setLineWidthFloat(this.getConnectionModel().getLineWidth());
		
		Color foreground = new Color(Display.getCurrent(), getConnectionModel().getLineColor());
		
		aFigure.setForegroundColor(foreground);
		
		//源头端箭头
		sourceDecoration = createSourceDecoration(foreground,false);
		
		
		aFigure.setSourceDecoration(sourceDecoration);
		
		//目标端箭头
		targetDecoration = createTargetDecoration(foreground,false);
		aFigure.setTargetDecoration(targetDecoration);
		
		return aFigure;
	}

	@Override
	public void deactivate() {
		// Mirrors activate and removes the same three listeners, so it must also run while the
		// figure still has its parent.
		if (isActive()) {
			super.deactivate();
			((ListenableModel)this.getModel()).removeListener(this);
			getFigure().removePropertyChangeListener(this);
			getFigure().getParent().removeFigureListener(this);
			
		}
	}
	
	@Override
	public ConnectionModel3 getConnectionModel() {
	
		// Every model of this part must be a ConnectionModel3, or this cast throws
		// ClassCastException.
		return (ConnectionModel3)getModel();
	}
	
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// Each branch matches the event name against decoded property names; names that match none
		// are ignored.
		String prop = evt.getPropertyName();
		
		// These two groups of properties change only geometry, so a refresh of anchors and routing
		// is enough.
		if(decodeString(14386, 26810).equals(prop) || decodeString(14399, 8437).equals(prop) || decodeString(14394, -11439).equals(prop)){
			refreshVisuals();
		}else if(decodeString(14371, -21854).equals(prop) || decodeString(14397, 17754).equals(prop) || decodeString(14384, 10025).equals(prop)){
			refreshVisuals();
		}else if(decodeString(14391, -31045).equals(prop)){
			
			// The line color goes both to the line and to the fill of both arrows, so arrows and
			// line stay the same color.
			Color foreground = new Color(Display.getCurrent(), getConnectionModel().getLineColor());
			((AnchoredFigure)this.getFigure()).setForegroundColor(foreground);
			if(targetDecoration != null){
				targetDecoration.setBackgroundColor(foreground);
			}
			if(sourceDecoration != null){
				sourceDecoration.setBackgroundColor(foreground);
			}
			refreshVisuals();
			
		}else if(decodeString(14376, 13535).equals(prop)){
			
			((AnchoredFigure)this.getFigure()).setLineStyle(getConnectionModel().getLineStyle().getValue());
			refreshVisuals();
			
		}else if(decodeString(14379, 30684).equals(prop)){
			
			((AnchoredFigure)this.getFigure()).setLineWidthFloat(getConnectionModel().getLineWidth());
			
			if(targetDecoration != null){
				double[] scale = getTargetScale();
				// Scaling depends on the concrete class: polygon arrows and polyline arrows take
				// setScale, and ScalableRotatableDecoration goes through its static helper. A
				// decoration of any other class keeps its old scale.
				if(PolygonDecoration.class.isInstance(targetDecoration)){
					((PolygonDecoration)targetDecoration).setScale(scale[0], scale[1]);
				}else if (ScalableRotatableDecoration.class.isInstance(targetDecoration)) {
					ScalableRotatableDecoration.applyScale((ScalableRotatableDecoration) targetDecoration, scale[0], scale[1]);
				} else if (ScalablePolylineDecoration.class.isInstance(targetDecoration)) {
					((ScalablePolylineDecoration) targetDecoration).setScale(scale[0],
							scale[1]);
				}
			}
			
			if (sourceDecoration != null) {

				double[] scale = getSourceScale();
				if (PolygonDecoration.class.isInstance(sourceDecoration)) {
					((PolygonDecoration) sourceDecoration).setScale(scale[0],
							scale[1]);
				} else if (ScalableRotatableDecoration.class
						.isInstance(sourceDecoration)) {
					ScalableRotatableDecoration.applyScale((ScalableRotatableDecoration)sourceDecoration,
							scale[0], scale[1]);
				} else if (ScalablePolylineDecoration.class
						.isInstance(sourceDecoration)) {
					((ScalablePolylineDecoration) sourceDecoration).setScale(
							scale[0], scale[1]);
				}

			}
			
			refreshVisuals();
			
		}else if(decodeString(14382, 3885).equals(prop) || decodeString(14395, -20841).equals(prop)){
			
			// Returns with no refresh when the source end has no decoration, since there is
			// nothing to resize.
			if(sourceDecoration == null){
				return;
			}	
			
			// Recomputes from the model's source width and height; see getSourceScale for how -1
			// is handled.
			double[] scale = getSourceScale();
			if (PolygonDecoration.class.isInstance(sourceDecoration)) {
				((PolygonDecoration)sourceDecoration).setScale(scale[0], scale[1]);
			} else if (ScalableRotatableDecoration.class
					.isInstance(sourceDecoration)) {
				ScalableRotatableDecoration.applyScale(
						(ScalableRotatableDecoration) sourceDecoration,
						scale[0], scale[1]);
			} else if (ScalablePolylineDecoration.class
					.isInstance(sourceDecoration)) {
				((ScalablePolylineDecoration) sourceDecoration).setScale(
						scale[0], scale[1]);
			}
			
			refreshVisuals();
			
			
		}else if(decodeString(14380, 11573).equals(prop) || decodeString(14381, -17159).equals(prop)){
			
			// Same as the source-size branch, but for the target end.
			if(targetDecoration == null ){
				return;
			}
			double [] scale = getTargetScale();
			
			if(PolygonDecoration.class.isInstance(targetDecoration)){	
				((PolygonDecoration)targetDecoration).setScale(scale[0], scale[1]);
			}else if(ScalableRotatableDecoration.class.isInstance(targetDecoration)){
				ScalableRotatableDecoration.applyScale((ScalableRotatableDecoration)targetDecoration, scale[0], scale[1]);
			}else if(ScalablePolylineDecoration.class.isInstance(targetDecoration)){
				((ScalablePolylineDecoration)targetDecoration).setScale(scale[0], scale[1]);
			}
			
			refreshVisuals();
			
		}else if(decodeString(14396, 22750).equals(prop)){
			// The new type comes from the event, not from the model; the old decoration is
			// replaced in the figure, and the new one is built unselected.
			ArrowType newType = (ArrowType)evt.getNewValue();
			Color foreground = new Color(Display.getCurrent(), this.getConnectionModel().getLineColor());
			sourceDecoration = createColoredDecoration(newType, Endpoint.SOURCE, false, foreground);
			((AnchoredFigure)this.getFigure()).setSourceDecoration(sourceDecoration);
			
			refreshVisuals();
			
		}else if(decodeString(14392, 24176).equals(prop)){
			
			// Replaces the target decoration in the same way as the source branch above.
			ArrowType newType = (ArrowType)evt.getNewValue();
			Color foreground = new Color(Display.getCurrent(), this.getConnectionModel().getLineColor());
			targetDecoration = createColoredDecoration(newType, Endpoint.TARGET, false, foreground);
			((AnchoredFigure)this.getFigure()).setTargetDecoration(targetDecoration);
			
			refreshVisuals();
		}
		
	}
	
	@Override
	public void figureMoved(IFigure source) {
		
		// Called when the parent layer moves; anchors are stored relative to that layer, so they
		// must be recomputed.
		refreshVisuals();
	}

	/**
	 * Null until createFigure runs, and null whenever the end's arrow type yields no decoration.
	 */
	private RotatableDecoration sourceDecoration = null;
	private RotatableDecoration targetDecoration = null;
	
	/**
	 * Fallback arrow size used when the model reports -1 for an end's width or height.
	 */
	private final int defaultArrowWidth = 7;
	private final int defaultArrowHeight = 5;
	
	private double[] getSourceScale(){
		// -1 in the model means use the default size. Example: width -1, height 4, line width 1.5
		// gives 7*1.5 and 4*1.5, so the scale is {10.5, 6.0}.
		int sourceArrowWidth = getConnectionModel().getSourceArrowWidth() == -1 ? this.defaultArrowWidth : getConnectionModel().getSourceArrowWidth();
		int sourceArrowHeight = getConnectionModel().getSourceArrowHeight() == -1 ? this.defaultArrowHeight : getConnectionModel().getSourceArrowHeight();
		
		return new double[]{sourceArrowWidth * this.getConnectionModel().getLineWidth(), sourceArrowHeight * this.getConnectionModel().getLineWidth()};
	}
	
	private double[] getTargetScale(){
		// Same rule as getSourceScale: a -1 width with line width 2 gives 7*2 = 14.
		int targetArrowWidth = getConnectionModel().getTargetArrowWidth() == -1 ? this.defaultArrowWidth : getConnectionModel().getTargetArrowWidth();
		int targetArrowHeight = getConnectionModel().getTargetArrowHeight() == -1 ? this.defaultArrowHeight : getConnectionModel().getTargetArrowHeight();
		
		return new double[]{targetArrowWidth * getConnectionModel().getLineWidth(), targetArrowHeight * getConnectionModel().getLineWidth()};
	}
	
	protected void refreshAnchors(){
		// Returns early while the figure has no parent layer, because coordinates cannot be
		// converted without it.
		ConnectionLayer connectionLayer = (ConnectionLayer)this.getFigure().getParent();
		
		if(connectionLayer == null){
			return ;
		}
		
		Point point = getConnectionModel().getSourcePoint();
		// The model points are turned into layer-relative coordinates before the anchors are
		// built; XYAnchor then fixes each end at that point, whatever figures lie there.
		connectionLayer.toRelative(point);
		
		((AnchoredFigure)this.getFigure()).setSourceAnchor(new XYAnchor(point));
		
		point = getConnectionModel().getTargetPoint();
		connectionLayer.toRelative(point);
		((AnchoredFigure)this.getFigure()).setTargetAnchor(new XYAnchor(point));
		
	}
	
	protected void refreshRoutingConstraint(){
		
		ConnectionLayer connectionLayer = (ConnectionLayer)this.getFigure().getParent();
		
		if(connectionLayer == null){
			return ;
		}
		
		// Bendpoints keep the model's order; an empty array gives an empty list, so the line runs
		// straight from source to target.
		List<AbsoluteBendpoint> modelConstraints = new ArrayList<AbsoluteBendpoint>();
		
		Bendpoint[] modelConstraintArr = getConnectionModel().getBendpoints();
		for(int i = 0; i < modelConstraintArr.length; ++i){
			Bendpoint point = modelConstraintArr[i];
			Point p = new Point(point.getX(), point.getY());
			// Each bendpoint is converted the same way as the anchors, so the route and its ends
			// share one coordinate space.
			connectionLayer.toRelative(p);
			
			modelConstraints.add(new AbsoluteBendpoint(p.x, p.y));	
		}
		((AnchoredFigure)this.getFigure()).setRoutingConstraint(modelConstraints);
		
	}
	
	@Override
	protected void refreshVisuals() {
		// A new FanRouter is installed on every refresh, and it hands routing on to
		// BendpointRouter. draw2d's FanRouter fans apart connections that share the same
		// endpoints.
		FanRouter fanRouter = new FanRouter();
		fanRouter.setNextRouter(new BendpointRouter());
		((AnchoredFigure)this.getFigure()).setConnectionRouter(fanRouter);
		
		// Anchors are set before the routing constraint, so the bendpoints are applied to a
		// connection whose ends are already current.
		refreshAnchors();
		refreshRoutingConstraint();
	}
	
	protected PolylineDecoration createPolylineDecoration(
			Endpoint whichEndpoint, boolean selected){
		// Each factory passes this part and the end it serves, so the decoration is built for that
		// end of this connection; subclasses can override these methods to change the shapes.
		return new ScalablePolylineDecoration(this, whichEndpoint, selected);
	}
	
	protected RotatableDecoration createRotatableDecoration(Endpoint whichEndpoint,boolean selected){
		return new ScalableRotatableDecoration(this, whichEndpoint, selected);
	}
	
	protected PolygonDecoration createArrowDecoration(Endpoint whichEndpoint,boolean selected){
		return new ArrowDecoration(this, whichEndpoint, selected);
 	}
	
	protected PolygonDecoration createSquareDecoration(Endpoint whichEndpoint, boolean selected) {
		return new SquareDecoration(this, whichEndpoint, selected);
	}

	protected PolygonDecoration createDiamondDecoration(
			Endpoint whichEndpoint, boolean selected) {
		return new DiamondDecoration(this, whichEndpoint, selected);
	}

	protected PolygonDecoration createStealthDecoration(Endpoint whichEndpoint,
			boolean selected) {
		return new StealthDecoration(this, whichEndpoint, selected);
	}

	
	@Override
	public ConnectionAnchor getSourceConnectionAnchor(
			ConnectionEditPart connection) {
		// Returns null for both the source and the target variants, so no other connection
		// attaches to this one as an edit part.
		return null;
	}

	@Override
	public ConnectionAnchor getTargetConnectionAnchor(
			ConnectionEditPart connection) {
		return null;
	}

	@Override
	public ConnectionAnchor getSourceConnectionAnchor(Request request) {
		// Expects a LocationRequest; any other request type makes this cast throw. The copy keeps
		// the request's own point unchanged.
		Point pt = ((LocationRequest)request).getLocation().getCopy();
		getFigure().getParent().translateToRelative(pt);
		ConnectionAnchor anchor = new XYAnchor(pt);
		
		return anchor;
	}
	
	@Override
	public ConnectionAnchor getTargetConnectionAnchor(Request request) {
		Point pt = ((LocationRequest)request).getLocation().getCopy();
		getFigure().getParent().translateToRelative(pt);
		// Like the source variant, it anchors at the request location converted to the parent's
		// relative coordinates.
		ConnectionAnchor anchor = new XYAnchor(pt);
		return anchor;
	}
	
	@Override
	public void performRequest(Request req) {
		// Request types are compared by reference; this works because decodeString returns
		// interned strings, so only types that are the same interned instance match.
		if (req.getType() != decodeString(14389, 27241)
				&& req.getType() != decodeString(14398, 19956)) {
			return;
		}
		
		// A third request type is dropped even if it passed the first check.
		if(req.getType() == decodeString(14383, 17522)){
			return ;
		}
		
		// Runs an action identified by a decoded id against the active editor's site; it needs an
		// active workbench window, page and editor.
		EditorActionRunner.run(decodeString(14388, 5282),PlatformUI.getWorkbench().getActiveWorkbenchWindow()
				.getActivePage().getActiveEditor().getSite());
		
	}
	
	@Override
	public void eraseSourceFeedback(Request request) {
		// Walks the policies itself instead of using the default: after a FeedbackEditPolicy
		// erases its feedback, a request of one decoded type is renamed to another. Only policies
		// later in the iteration see the new type, so install order matters.
		if (isActive()) {
			EditPolicyIterator iterator = getEditPolicyIterator();
			while (iterator.hasNext()) {
				EditPolicy policy = iterator.next();
				policy.eraseSourceFeedback(request);
				if (policy instanceof FeedbackEditPolicy && decodeString(14385, 9283).equals(request.getType())) {
					request.setType(decodeString(14390, 31386));
				}
			}

		}
	}

	/** 
	 * 获取拖动的tracker
	 */
	public ConnectionDragTracker2 createConnectionDragTracker(Request request){
		// Ignores the request and returns a new tracker on every call.
		return new ConnectionDragTracker2(this);
	}
	
	@Override
	public DragTracker getDragTracker(Request request) {
		// All drags on this part go through createConnectionDragTracker, so overriding that method
		// changes the drag behavior.
		return createConnectionDragTracker(request);
	}
	
	private static String decodeString(int id, int key) {
		// Maps the id to a table slot by XOR with a fixed constant, keeping the low 16 bits; the
		// result must fall within the 25-entry arrays.
		int index = (id ^ 0x383b) & 0xffff;
		// Each entry is decoded on its first request only, and later calls return the cached
		// string.
		if (DECODED_STRINGS[index] == null) {
			char[] chars = ENCODED_STRINGS[index].toCharArray();
			int seed;
			// The low byte of the entry's first character selects a seed from a fixed table; the
			// first character is itself decoded in the loop below.
			switch (chars[0] & 0xff) {
			case 0: seed = 109; break;
			case 1: seed = 225; break;
			case 2: seed = 178; break;
			case 3: seed = 63; break;
			case 4: seed = 106; break;
			case 5: seed = 139; break;
			case 6: seed = 41; break;
			case 7: seed = 20; break;
			case 8: seed = 36; break;
			case 9: seed = 172; break;
			case 10: seed = 68; break;
			case 11: seed = 1; break;
			case 12: seed = 240; break;
			case 13: seed = 249; break;
			case 14: seed = 119; break;
			case 15: seed = 46; break;
			case 16: seed = 128; break;
			case 17: seed = 245; break;
			case 18: seed = 179; break;
			case 19: seed = 243; break;
			case 20: seed = 86; break;
			case 21: seed = 42; break;
			case 22: seed = 125; break;
			case 23: seed = 174; break;
			case 24: seed = 37; break;
			case 25: seed = 115; break;
			case 26: seed = 132; break;
			case 27: seed = 57; break;
			case 28: seed = 52; break;
			case 29: seed = 210; break;
			case 30: seed = 129; break;
			case 31: seed = 250; break;
			case 32: seed = 215; break;
			case 33: seed = 244; break;
			case 34: seed = 234; break;
			case 35: seed = 153; break;
			case 36: seed = 50; break;
			case 37: seed = 232; break;
			case 38: seed = 127; break;
			case 39: seed = 4; break;
			case 40: seed = 29; break;
			case 41: seed = 136; break;
			case 42: seed = 120; break;
			case 43: seed = 117; break;
			case 44: seed = 226; break;
			case 45: seed = 171; break;
			case 46: seed = 60; break;
			case 47: seed = 38; break;
			case 48: seed = 114; break;
			case 49: seed = 16; break;
			case 50: seed = 18; break;
			case 51: seed = 253; break;
			case 52: seed = 163; break;
			case 53: seed = 76; break;
			case 54: seed = 137; break;
			case 55: seed = 182; break;
			case 56: seed = 158; break;
			case 57: seed = 168; break;
			case 58: seed = 198; break;
			case 59: seed = 104; break;
			case 60: seed = 17; break;
			case 61: seed = 53; break;
			case 62: seed = 24; break;
			case 63: seed = 70; break;
			case 64: seed = 180; break;
			case 65: seed = 141; break;
			case 66: seed = 235; break;
			case 67: seed = 203; break;
			case 68: seed = 62; break;
			case 69: seed = 27; break;
			case 70: seed = 162; break;
			case 71: seed = 239; break;
			case 72: seed = 100; break;
			case 73: seed = 79; break;
			case 74: seed = 207; break;
			case 75: seed = 160; break;
			case 76: seed = 177; break;
			case 77: seed = 40; break;
			case 78: seed = 31; break;
			case 79: seed = 11; break;
			case 80: seed = 173; break;
			case 81: seed = 151; break;
			case 82: seed = 39; break;
			case 83: seed = 77; break;
			case 84: seed = 88; break;
			case 85: seed = 124; break;
			case 86: seed = 211; break;
			case 87: seed = 108; break;
			case 88: seed = 67; break;
			case 89: seed = 66; break;
			case 90: seed = 223; break;
			case 91: seed = 229; break;
			case 92: seed = 133; break;
			case 93: seed = 48; break;
			case 94: seed = 47; break;
			case 95: seed = 184; break;
			case 96: seed = 61; break;
			case 97: seed = 191; break;
			case 98: seed = 192; break;
			case 99: seed = 254; break;
			case 100: seed = 118; break;
			case 101: seed = 49; break;
			case 102: seed = 112; break;
			case 103: seed = 197; break;
			case 104: seed = 217; break;
			case 105: seed = 241; break;
			case 106: seed = 110; break;
			case 107: seed = 6; break;
			case 108: seed = 8; break;
			case 109: seed = 148; break;
			case 110: seed = 71; break;
			case 111: seed = 187; break;
			case 112: seed = 15; break;
			case 113: seed = 28; break;
			case 114: seed = 221; break;
			case 115: seed = 26; break;
			case 116: seed = 72; break;
			case 117: seed = 143; break;
			case 118: seed = 138; break;
			case 119: seed = 194; break;
			case 120: seed = 85; break;
			case 121: seed = 214; break;
			case 122: seed = 74; break;
			case 123: seed = 87; break;
			case 124: seed = 51; break;
			case 125: seed = 219; break;
			case 126: seed = 58; break;
			case 127: seed = 102; break;
			case 128: seed = 185; break;
			case 129: seed = 166; break;
			case 130: seed = 91; break;
			case 131: seed = 196; break;
			case 132: seed = 242; break;
			case 133: seed = 237; break;
			case 134: seed = 204; break;
			case 135: seed = 218; break;
			case 136: seed = 81; break;
			case 137: seed = 135; break;
			case 138: seed = 193; break;
			case 139: seed = 165; break;
			case 140: seed = 89; break;
			case 141: seed = 9; break;
			case 142: seed = 33; break;
			case 143: seed = 216; break;
			case 144: seed = 146; break;
			case 145: seed = 142; break;
			case 146: seed = 175; break;
			case 147: seed = 130; break;
			case 148: seed = 73; break;
			case 149: seed = 123; break;
			case 150: seed = 107; break;
			case 151: seed = 169; break;
			case 152: seed = 206; break;
			case 153: seed = 116; break;
			case 154: seed = 255; break;
			case 155: seed = 19; break;
			case 156: seed = 208; break;
			case 157: seed = 113; break;
			case 158: seed = 183; break;
			case 159: seed = 251; break;
			case 160: seed = 0; break;
			case 161: seed = 147; break;
			case 162: seed = 96; break;
			case 163: seed = 181; break;
			case 164: seed = 247; break;
			case 165: seed = 205; break;
			case 166: seed = 144; break;
			case 167: seed = 90; break;
			case 168: seed = 101; break;
			case 169: seed = 145; break;
			case 170: seed = 222; break;
			case 171: seed = 228; break;
			case 172: seed = 233; break;
			case 173: seed = 252; break;
			case 174: seed = 7; break;
			case 175: seed = 170; break;
			case 176: seed = 83; break;
			case 177: seed = 121; break;
			case 178: seed = 56; break;
			case 179: seed = 190; break;
			case 180: seed = 246; break;
			case 181: seed = 69; break;
			case 182: seed = 157; break;
			case 183: seed = 164; break;
			case 184: seed = 93; break;
			case 185: seed = 134; break;
			case 186: seed = 202; break;
			case 187: seed = 199; break;
			case 188: seed = 238; break;
			case 189: seed = 45; break;
			case 190: seed = 220; break;
			case 191: seed = 224; break;
			case 192: seed = 99; break;
			case 193: seed = 236; break;
			case 194: seed = 156; break;
			case 195: seed = 149; break;
			case 196: seed = 152; break;
			case 197: seed = 213; break;
			case 198: seed = 14; break;
			case 199: seed = 23; break;
			case 200: seed = 84; break;
			case 201: seed = 176; break;
			case 202: seed = 105; break;
			case 203: seed = 231; break;
			case 204: seed = 186; break;
			case 205: seed = 78; break;
			case 206: seed = 209; break;
			case 207: seed = 30; break;
			case 208: seed = 21; break;
			case 209: seed = 150; break;
			case 210: seed = 103; break;
			case 211: seed = 2; break;
			case 212: seed = 35; break;
			case 213: seed = 227; break;
			case 214: seed = 10; break;
			case 215: seed = 25; break;
			case 216: seed = 3; break;
			case 217: seed = 43; break;
			case 218: seed = 159; break;
			case 219: seed = 92; break;
			case 220: seed = 155; break;
			case 221: seed = 44; break;
			case 222: seed = 13; break;
			case 223: seed = 188; break;
			case 224: seed = 80; break;
			case 225: seed = 248; break;
			case 226: seed = 34; break;
			case 227: seed = 111; break;
			case 228: seed = 131; break;
			case 229: seed = 55; break;
			case 230: seed = 95; break;
			case 231: seed = 122; break;
			case 232: seed = 167; break;
			case 233: seed = 189; break;
			case 234: seed = 154; break;
			case 235: seed = 59; break;
			case 236: seed = 230; break;
			case 237: seed = 94; break;
			case 238: seed = 5; break;
			case 239: seed = 75; break;
			case 240: seed = 195; break;
			case 241: seed = 82; break;
			case 242: seed = 201; break;
			case 243: seed = 12; break;
			case 244: seed = 64; break;
			case 245: seed = 161; break;
			case 246: seed = 140; break;
			case 247: seed = 65; break;
			case 248: seed = 97; break;
			case 249: seed = 22; break;
			case 250: seed = 126; break;
			case 251: seed = 212; break;
			case 252: seed = 32; break;
			case 253: seed = 200; break;
			case 254: seed = 98; break;
			default: seed = 54; break;
			}
			// The key's low byte keys the even positions and its second byte the odd positions,
			// each minus the seed, modulo 256. Example: key 0x1234 with seed 60 gives 0x34 - 60 =
			// -8 → 248 and 0x12 - 60 = -42 → 214.
			int evenKey = (key & 0xff) - seed;
			if (evenKey < 0) {
				evenKey += 256;
			}
			int oddKey = ((key & 0xffff) >>> 8) - seed;
			if (oddKey < 0) {
				oddKey += 256;
			}
			for (int i = 0; i < chars.length; i++) {
				if (i % 2 == 0) {
					chars[i] = (char) (chars[i] ^ evenKey);
					// After each character the key is rotated right by 3 within 8 bits and XORed
					// with the decoded character, so each output depends on all earlier characters
					// of the same parity.
					evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
				} else {
					chars[i] = (char) (chars[i] ^ oddKey);
					oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
				}
			}
			// Interned so callers can compare results by reference, as performRequest does.
			DECODED_STRINGS[index] = new String(chars).intern();
		}
		return DECODED_STRINGS[index];
	}
	
}
