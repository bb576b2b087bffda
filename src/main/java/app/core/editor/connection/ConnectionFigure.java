/*
 * An edit part for a free-standing line whose endpoints and bendpoints come from its Bendpoint3
 * model, not from attached nodes. It listens to model property changes and to moves of its parent
 * figure, and rebuilds the figure's router, anchors and routing constraint on each refresh. End
 * decorations are built per ArrowType, and their size is the model line width times a per-end
 * scale, with defaults of 7 and 5. activate must run before changes are seen, and deactivate
 * removes the same three listeners. The figure must already have a parent when it is activated.
 */
package app.core.editor.connection;

import app.chart.label.ShadowFigure;
import app.chart.label.TranslucentConnection;

import app.core.common.actions.ActionRegistry2;
import app.chart.label.DecoratedPolyline;
import app.editor.connection.ArrowDecoration;
import app.editor.connection.ArrowEnd;
import app.editor.connection.BendpointConnectionRouter;
import app.editor.connection.CommandRequest;
import app.editor.connection.ConnectionDecorations;
import app.editor.connection.ConnectionPartMarker;
import app.editor.connection.OvalDecoration;
import app.editor.connection.ReparentPolicy;
import app.editor.connection.SelectionUtil;
import app.editor.connection.SimpleNestedDragTracker;
import app.editor.model.ArrowType;
import app.editor.plugin.connection.ConnectionLayoutPolicy;
import app.core.model.Bendpoint2;
import app.model.Bendpoint3;
import app.model.ModelElement;
import app.editor.policy.BaseSelectionPolicy;
import app.editor.policy.ViewerSelectionPolicy;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.eclipse.draw2d.AbsoluteBendpoint;
import org.eclipse.draw2d.AutomaticRouter;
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
import org.eclipse.gef.editparts.AbstractEditPart;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;
import org.eclipse.gef.requests.LocationRequest;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;

/**
 * Serves as its own PropertyChangeListener for the model and figure, and as a FigureListener for
 * the parent figure, so both model edits and parent moves lead to refreshVisuals.
 */
@SuppressWarnings("unchecked")
public class ConnectionFigure extends AbstractGraphicalEditPart implements PropertyChangeListener, NodeEditPart, ConnectionPartMarker,
		FigureListener {

	/**
	 * Kept so propertyChange can recolour, rescale or replace the source end later; null while the
	 * arrow type is NO_ARROW.
	 */
	private RotatableDecoration sourceDecoration = null;
	/**
	 * Same role as sourceDecoration, for the target end.
	 */
	private RotatableDecoration targetDecoration = null;
	/**
	 * Used when the model's scale for an end is -1. It is multiplied by the line width, so width 2
	 * gives an x scale of 14.
	 */
	private final int DEFAULT_SCALE_X = 7;
	/**
	 * Default y multiplier for an unset (-1) scale: width 2 gives 10.
	 */
	private final int DEFAULT_SCALE_Y = 5;

	private static final int[] BLOB_KEY = { 59, 23, 5, 78, 125, 61, 84 };

	/**
	 * Indexed in decode by the low byte of an entry's first char, so it needs all 256 slots.
	 */
	private static final int[] KEY_TABLE = {
			21, 167, 190, 150, 149, 33, 116, 203, 180, 210, 155, 181, 94, 227, 113, 252,
			86, 35, 195, 98, 208, 72, 25, 244, 255, 8, 225, 159, 232, 49, 136, 106,
			79, 124, 4, 80, 200, 127, 60, 142, 157, 158, 115, 9, 23, 246, 36, 26,
			146, 139, 131, 104, 209, 213, 51, 117, 15, 10, 138, 191, 48, 0, 112, 175,
			201, 219, 206, 123, 163, 103, 85, 6, 108, 236, 250, 75, 238, 162, 89, 111,
			71, 188, 186, 64, 101, 70, 224, 93, 20, 249, 168, 222, 14, 198, 144, 196,
			18, 137, 211, 153, 17, 177, 183, 145, 91, 243, 41, 185, 205, 189, 156, 37,
			19, 247, 171, 96, 38, 77, 76, 78, 223, 140, 88, 81, 237, 130, 68, 28,
			174, 43, 102, 132, 199, 119, 1, 172, 147, 197, 193, 204, 110, 53, 253, 22,
			90, 248, 87, 133, 42, 65, 30, 169, 61, 192, 151, 74, 160, 226, 233, 39,
			100, 7, 66, 220, 126, 11, 40, 187, 218, 63, 59, 184, 161, 176, 73, 229,
			5, 114, 231, 92, 44, 55, 242, 97, 245, 239, 95, 109, 228, 84, 178, 12,
			82, 118, 141, 107, 154, 2, 216, 24, 170, 99, 148, 121, 125, 215, 62, 120,
			212, 152, 105, 230, 69, 52, 3, 56, 67, 122, 47, 221, 32, 235, 143, 16,
			182, 34, 45, 179, 207, 251, 31, 165, 129, 13, 202, 29, 214, 46, 83, 254,
			164, 166, 58, 57, 27, 217, 234, 135, 128, 240, 194, 134, 173, 241, 54, 50 };

	/**
	 * Filled once by the static block, with 25 slots matching the ids decode accepts.
	 */
	private static final String[] ENCODED_STRINGS;
	/**
	 * Lazy cache that decode fills on first use of each index.
	 */
	private static final String[] DECODED_STRINGS;

	// Unpacks the length-prefixed segments of the encoded string blobs
	static {
		String[] strings = new String[25];
		// Pre-filling keeps slots the unpacking never reaches non-null, so decode's toCharArray
		// cannot fail on them.
		java.util.Arrays.fill(strings, "");
		int count = 0;
		String[] blobs = { "", "" };
		// Only the first segment length of each blob is given here; every later length is read
		// from the char that follows a segment.
		int[] firstLengths = { 19, 13 };
		for (int part = 0; part < blobs.length; part++) {
			String blob = blobs[part];
			int segmentLength = firstLengths[part];
			int position = -1;
			// Stops once a segment ends at the blob's end, so an empty blob adds no entries.
			while (position + 1 < blob.length()) {
				position++;
				char[] chars = blob.substring(position, position + segmentLength).toCharArray();
				int i = 0;
				do {
					chars[i] = (char) (chars[i] ^ (77 ^ BLOB_KEY[i % 7]));
					i++;
				} while (i < chars.length);
				strings[count++] = new String(chars).intern();
				position += segmentLength;
				if (position >= blob.length()) {
					break;
				}
				// The char after each segment is read as a number, the length of the next segment.
				segmentLength = blob.charAt(position);
			}
		}
		ENCODED_STRINGS = strings;
		DECODED_STRINGS = new String[25];
	}

	/**
	 * The isActive guard stops a second call from adding the listeners twice. getParent() must be
	 * non-null here, or the listener call throws.
	 */
	@Override
	public void activate() {
		if (!isActive()) {
			super.activate();
			((ModelElement) getModel()).addPropertyChangeListener(this);
			getFigure().addPropertyChangeListener(this);
			getFigure().getParent().addFigureListener(this);
		}
	}

	@Override
	protected void createEditPolicies() {
		// Each policy is installed under a role key returned by decode; installing another policy
		// under the same key replaces it.
		installEditPolicy(decode(-2306, 18452), new ConnectionRolePolicy());

		installEditPolicy(decode(-2309, -998), new ConnectionLayoutPolicy(this));
		installEditPolicy(decode(-2328, 829), new ReparentPolicy(this));
		installEditPolicy(decode(-2317, -4615), new ViewerSelectionPolicy());
	}

	/**
	 * Works on a copy, so the request's own location is left unchanged while it is moved into the
	 * parent's model coordinates.
	 */
	private Point toRelativeLocation(LocationRequest request) {
		Point p = request.getLocation().getCopy();
		((ShadowFigure) getFigure().getParent()).translateToModel(p);
		return p;
	}

	/**
	 * Creates the decoration for the given ArrowType.
	 *
	 * @param type
	 *            the ArrowType
	 * @param role
	 *            if the decoration is for the source or target end
	 * @return the decoration, or <code>null</code> for {@link ArrowType#NO_ARROW}
	 */
	private RotatableDecoration createDecoration(ArrowType type, ArrowEnd role, boolean translucent) {
		// Maps each arrow type to its factory method. NO_ARROW gives null, so callers must allow a
		// missing decoration.
		switch (type) {
		case NO_ARROW:
			return null;
		case OPEN_ARROW:
			return createPolylineDecoration(role, translucent);
		case STEALTH_ARROW:
			return createStealthDecoration(role, translucent);
		case DIAMOND_ARROW:
			return createDiamondDecoration(role, translucent);
		case SQUARE_ARROW:
			return createSquareDecoration(role, translucent);
		case OVAL_ARROW:
			return createRotatableDecoration(role, translucent);
		case ARROW:
			return createTriangleDecoration(role, translucent);
		}

		// Reached only for a type not listed in the switch.
		return null;
	}


	/**
	 * Fills the new decoration with the given colour. The Optional skips a null decoration from
	 * NO_ARROW.
	 */
	private RotatableDecoration createColoredDecoration(ArrowType type, ArrowEnd role, boolean translucent, Color color) {
		RotatableDecoration decoration = createDecoration(type, role, translucent);
		Optional.ofNullable(decoration).ifPresent(dec -> dec.setBackgroundColor(color));
		return decoration;
	}

	/**
	 * Creates a new preview figure styled like this connection.
	 *
	 * @return a newly created and styled connection
	 */
	public IFigure createPreviewFigure() {
		// The preview gets the dotted style and translucent ends from applyStyle, not the model's
		// own line style.
		DecoratedPolyline preview = new DecoratedPolyline();

		applyStyle(preview);
		return preview;
	}

	/**
	 * Creates the decoration for the source end of the connection, filled with
	 * the given color.
	 *
	 * @return a newly created source decoration for this connection
	 */
	public RotatableDecoration createSourceDecoration(Color color, boolean translucent) {
		// Reads the source arrow type from the model on each call, so every call builds a new
		// decoration object.
		return createColoredDecoration(getConnectionModel().getSourceArrowType(), ArrowEnd.SOURCE, translucent, color);
	}

	/**
	 * Creates the decoration for the target end of the connection, filled with
	 * the given color.
	 *
	 * @return a newly created target decoration for this connection
	 */
	public RotatableDecoration createTargetDecoration(Color color, boolean translucent) {
		return createColoredDecoration(getConnectionModel().getTargetArrowType(), ArrowEnd.TARGET, translucent, color);
	}

	/**
	 * Always sets a dotted line whatever the model's line style; only width and colour come from
	 * the model.
	 */
	public void applyStyle(Shape shape) {
		shape.setOpaque(true);
		shape.setLineStyle(SWT.LINE_DOT);
		shape.setLineWidth((int) getConnectionModel().getLineWidth());

		Color color = new Color(null, getConnectionModel().getLineColor());
		shape.setForegroundColor(color);

		// Only shapes that carry decorations get ends, and both are built translucent.
		if (shape instanceof ConnectionDecorations) {
			ConnectionDecorations decorated = (ConnectionDecorations) shape;
			decorated.setSourceDecoration(createSourceDecoration(color, true));
			decorated.setTargetDecoration(createTargetDecoration(color, true));
		}
	}

	@Override
	protected IFigure createFigure() {
		TranslucentConnection connection = new TranslucentConnection(false);

		connection.setOpaque(true);

		connection.setLineStyle(getConnectionModel().getLineStyle().getSwtStyle());
		connection.setLineWidth((int) getConnectionModel().getLineWidth());

		Color color = new Color(Display.getCurrent(), getConnectionModel().getLineColor());
		connection.setForegroundColor(color);

		sourceDecoration = createSourceDecoration(color, false);
		connection.setSourceDecoration(sourceDecoration);

		targetDecoration = createTargetDecoration(color, false);
		connection.setTargetDecoration(targetDecoration);

		return connection;
	}

	@Override
	public void deactivate() {
		if (isActive()) {
			super.deactivate();
			((ModelElement) getModel()).removePropertyChangeListener(this);
			getFigure().removePropertyChangeListener(this);
			getFigure().getParent().removeFigureListener(this);
		}
	}

	/**
	 * Assumes the model is a Bendpoint3; any other model throws ClassCastException here.
	 */
	public Bendpoint3 getConnectionModel() {
		return (Bendpoint3) getModel();
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		String prop = evt.getPropertyName();

		String op = SelectionUtil.getState();

		Display display = Display.getCurrent();

		if (decode(-2312, 15231).equals(prop) || decode(-2320, -12409).equals(prop) || decode(-2322, 26068).equals(prop)) {
			refreshVisuals();
			if (op == null) {
				return;
			}
		}
		if (decode(-2326, 4767).equals(prop) || decode(-2319, 24695).equals(prop) || decode(-2308, -2112).equals(prop)) {
			refreshVisuals();
			if (op == null) {
				return;
			}
		}
		// The colour change is applied to the line and to both stored decorations, since they were
		// created filled with the old colour.
		if (decode(-2318, -28740).equals(prop)) {

			Color color = new Color(display, getConnectionModel().getLineColor());

			((TranslucentConnection) getFigure()).setForegroundColor(color);

			if (targetDecoration != null) {
				targetDecoration.setBackgroundColor(color);
			}
			if (sourceDecoration != null) {
				sourceDecoration.setBackgroundColor(color);
			}
			refreshVisuals();
			if (op == null) {
				return;
			}
		}
		if (decode(-2314, 16347).equals(prop)) {
			((TranslucentConnection) getFigure()).setLineStyle(getConnectionModel().getLineStyle().getSwtStyle());
			refreshVisuals();
			if (op == null) {
				return;
			}
		}
		// Scales depend on line width, so a width change must rescale both ends. Polygon, oval and
		// arrow decorations each take the new scale in their own way.
		if (decode(-2311, 19133).equals(prop)) {
			((TranslucentConnection) getFigure()).setLineWidth((int) getConnectionModel().getLineWidth());

			if (targetDecoration != null) {

				double[] scale = computeTargetScale();

				// PolygonDecoration is checked first. An end that is none of the three types keeps
				// its old size.
				if (PolygonDecoration.class.isInstance(targetDecoration)) {
					((PolygonDecoration) targetDecoration).setScale(scale[0], scale[1]);
				} else if (OvalDecoration.class.isInstance(targetDecoration)) {
					OvalDecoration.updateScale((OvalDecoration) targetDecoration, scale[0], scale[1]);
				} else if (ArrowDecoration.class.isInstance(targetDecoration)) {
					((ArrowDecoration) targetDecoration).setScale(scale[0], scale[1]);
				}
			}
			if (sourceDecoration != null) {

				double[] scale = computeSourceScale();

				if (PolygonDecoration.class.isInstance(sourceDecoration)) {
					((PolygonDecoration) sourceDecoration).setScale(scale[0], scale[1]);
				} else if (OvalDecoration.class.isInstance(sourceDecoration)) {
					OvalDecoration.updateScale((OvalDecoration) sourceDecoration, scale[0], scale[1]);
				} else if (ArrowDecoration.class.isInstance(sourceDecoration)) {
					((ArrowDecoration) sourceDecoration).setScale(scale[0], scale[1]);

				}
			}
			refreshVisuals();
			if (op == null) {
				return;
			}
		}
		// These names only change the source end. The method returns at once when there is no
		// source decoration, whatever the state.
		if (decode(-2316, 5258).equals(prop) || decode(-2315, -7030).equals(prop)) {
			if (sourceDecoration == null) {
				return;
			}
			double[] scale = computeSourceScale();

			if (PolygonDecoration.class.isInstance(sourceDecoration)) {
				((PolygonDecoration) sourceDecoration).setScale(scale[0], scale[1]);
			} else if (OvalDecoration.class.isInstance(sourceDecoration)) {
				OvalDecoration.updateScale((OvalDecoration) sourceDecoration, scale[0], scale[1]);
			} else if (ArrowDecoration.class.isInstance(sourceDecoration)) {
				((ArrowDecoration) sourceDecoration).setScale(scale[0], scale[1]);
			}
			refreshVisuals();
			if (op == null) {
				return;
			}
		}
		// Target-side counterpart of the block above, with the same early return when there is no
		// target decoration.
		if (decode(-2324, 11375).equals(prop) || decode(-2323, -2384).equals(prop)) {
			if (targetDecoration == null) {
				return;
			}
			double[] scale = computeTargetScale();

			if (PolygonDecoration.class.isInstance(targetDecoration)) {
				((PolygonDecoration) targetDecoration).setScale(scale[0], scale[1]);
			} else if (OvalDecoration.class.isInstance(targetDecoration)) {
				OvalDecoration.updateScale((OvalDecoration) targetDecoration, scale[0], scale[1]);
			} else if (ArrowDecoration.class.isInstance(targetDecoration)) {
				((ArrowDecoration) targetDecoration).setScale(scale[0], scale[1]);
			}
			refreshVisuals();
			if (op == null) {
				return;
			}
		}
		// The new arrow type comes from the event, not the model, and replaces the stored source
		// decoration, so later rescaling acts on the new one.
		if (decode(-2305, 18177).equals(prop)) {

			ArrowType type = (ArrowType) evt.getNewValue();
			Color color = new Color(display, getConnectionModel().getLineColor());
			sourceDecoration = createColoredDecoration(type, ArrowEnd.SOURCE, false, color);
			((TranslucentConnection) getFigure()).setSourceDecoration(sourceDecoration);
			refreshVisuals();
			if (op == null) {
				return;
			}
		}
		// Same as the source case, for the target end.
		if (decode(-2327, 1654).equals(prop)) {
			ArrowType type = (ArrowType) evt.getNewValue();
			Color color = new Color(display, getConnectionModel().getLineColor());
			targetDecoration = createColoredDecoration(type, ArrowEnd.TARGET, false, color);
			((TranslucentConnection) getFigure()).setTargetDecoration(targetDecoration);
			refreshVisuals();
		}

	}

	@Override
	public void figureMoved(IFigure source) {
		refreshVisuals();
	}

	/**
	 * A model scale of -1 means unset and takes the default. For width 3 with source scale x -1
	 * and y 4, the result is {21, 12}.
	 */
	private double[] computeSourceScale() {
		int scaleWidth = getConnectionModel().getSourceScaleX() == -1 ? DEFAULT_SCALE_X : getConnectionModel().getSourceScaleX();
		int scaleHeight = getConnectionModel().getSourceScaleY() == -1 ? DEFAULT_SCALE_Y : getConnectionModel().getSourceScaleY();

		return new double[] { getConnectionModel().getLineWidth() * scaleWidth, getConnectionModel().getLineWidth() * scaleHeight };
	}

	/** The {x, y} scale of the source decoration of a line. */
	public static double[] sourceScaleOf(ConnectionFigure connection) {
		return connection.computeSourceScale();
	}

	/** The {x, y} scale of the target decoration of a line. */
	public static double[] targetScaleOf(ConnectionFigure connection) {
		return connection.computeTargetScale();
	}

	/** The bendpoint index a bendpoint request on a line is for. */
	public static int locationOf(ConnectionFigure connection, CommandRequest request) {
		return request.getIndex();
	}

	/**
	 * Same rule as computeSourceScale, with the model's target scales.
	 */
	private double[] computeTargetScale() {
		int scaleWidth = getConnectionModel().getTargetScaleX() == -1 ? DEFAULT_SCALE_X : getConnectionModel().getTargetScaleX();
		int scaleHeight = getConnectionModel().getTargetScaleY() == -1 ? DEFAULT_SCALE_Y : getConnectionModel().getTargetScaleY();

		return new double[] { getConnectionModel().getLineWidth() * scaleWidth, getConnectionModel().getLineWidth() * scaleHeight };
	}

	/**
	 * Endpoints are fixed XYAnchors, not anchors on nodes, so they only move when this refresh
	 * runs.
	 */
	protected void refreshAnchors() {
		ShadowFigure parentFigure = (ShadowFigure) getFigure().getParent();

		// Before the figure is added to a parent there is no coordinate space to translate into,
		// so nothing is set.
		if (parentFigure == null) {
			return;
		}
		// Anfang
		Point start = getConnectionModel().getSourcePoint();
		parentFigure.translateToFigure(start);
		((TranslucentConnection) getFigure()).setSourceAnchor(new XYAnchor(start));
		// Ende
		Point end = getConnectionModel().getTargetPoint();
		parentFigure.translateToFigure(end);
		((TranslucentConnection) getFigure()).setTargetAnchor(new XYAnchor(end));
	}

	/**
	 * Sets the model's bendpoints as routing constraint of the connection.
	 */
	@SuppressWarnings("rawtypes")
	protected void refreshBendpoints() {
		// Each model bendpoint becomes an AbsoluteBendpoint in the parent's figure coordinates, in
		// model order.
		ShadowFigure parentFigure = (ShadowFigure) getFigure().getParent();

		if (parentFigure == null) {
			return;
		}
		List constraint = new ArrayList();
		Bendpoint2[] bendpoints = getConnectionModel().getBendpoints();
		int i = 0;
		while (i < bendpoints.length) {
			Bendpoint2 bendpoint = bendpoints[i];
			// A new Point is made for each bendpoint, so the translation does not touch the
			// model's values.
			Point location = new Point(bendpoint.getX(), bendpoint.getY());

			parentFigure.translateToFigure(location);
			constraint.add(new AbsoluteBendpoint(location.x, location.y));
			i++;
		}
		((TranslucentConnection) getFigure()).setRoutingConstraint(constraint);
	}

	@Override
	protected void refreshVisuals() {
		// A new router is built on every refresh. FanRouter spreads lines that share endpoints and
		// passes the bend routing to the BendpointConnectionRouter.
		final AutomaticRouter router = new FanRouter();
		router.setNextRouter(new BendpointConnectionRouter());

		((TranslucentConnection) getFigure()).setConnectionRouter(router);

		// Anchors are set before bendpoints, and both read the parent figure each time.
		refreshAnchors();
		refreshBendpoints();
	}

	/**
	 * The factory methods below are protected, so a subclass can change one arrow shape. Each
	 * decoration gets this part and its end role.
	 */
	protected PolylineDecoration createPolylineDecoration(ArrowEnd role, boolean translucent) {
		return new ArrowDecoration(this, role, translucent);
	}

	protected RotatableDecoration createRotatableDecoration(ArrowEnd role, boolean translucent) {
		return new OvalDecoration(this, role, translucent);
	}

	protected PolygonDecoration createTriangleDecoration(ArrowEnd role, boolean translucent) {
		return new TriangleDecoration(this, role, translucent);
	}

	protected PolygonDecoration createStealthDecoration(ArrowEnd role, boolean translucent) {
		return new StealthDecoration(this, role, translucent);
	}

	protected PolygonDecoration createDiamondDecoration(ArrowEnd role, boolean translucent) {
		return new DiamondDecoration(this, role, translucent);
	}

	protected PolygonDecoration createSquareDecoration(ArrowEnd role, boolean translucent) {
		return new SquareDecoration(this, role, translucent);
	}

	@Override
	public ConnectionAnchor getSourceConnectionAnchor(ConnectionEditPart connEditPart) {
		// Gives no anchor for node-to-node connections.
		return null;
	}

	@Override
	public ConnectionAnchor getTargetConnectionAnchor(ConnectionEditPart connEditPart) {
		return null;
	}

	@Override
	public ConnectionAnchor getSourceConnectionAnchor(Request request) {
		Point pt = ((LocationRequest) request).getLocation().getCopy();
		getFigure().getParent().translateToRelative(pt);
		return new XYAnchor(pt);
	}

	@Override
	public ConnectionAnchor getTargetConnectionAnchor(Request request) {
		Point pt = ((LocationRequest) request).getLocation().getCopy();
		getFigure().getParent().translateToRelative(pt);
		return new XYAnchor(pt);
	}

	@Override
	public void performRequest(Request req) {
		if (req.getType() == decode(-2310, -13104) || req.getType() == decode(-2321, 683)) {
			if (req.getType() == decode(-2330, -5152))
				return;
			ActionRegistry2.runAction(decode(-2307, 22611), PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage()
					.getActiveEditor().getSite());
		}
	}

	@Override
	public void eraseSourceFeedback(Request request) {
		String op = SelectionUtil.getState();
		if (isActive()) {
			AbstractEditPart.EditPolicyIterator i = getEditPolicyIterator();
			// with a state set, the first policy is taken before hasNext is checked
			boolean checkNext = op == null;
			while (!checkNext || i.hasNext()) {
				checkNext = true;
				EditPolicy ep = i.next();
				ep.eraseSourceFeedback(request);
				if (ep instanceof BaseSelectionPolicy && decode(-2313, -22112).equals(request.getType()))
					request.setType(decode(-2325, -8550));
			}
		}
	}

	/**
	 * Returns a new tracker for each request, bound to this part.
	 */
	public SimpleNestedDragTracker createDragTracker(Request req) {
		return new SimpleNestedDragTracker(this);
	}

	@Override
	public DragTracker getDragTracker(Request req) {
		return createDragTracker(req);
	}

	// Decodes and caches the string with the given id
	private static String decode(int id, int seed) {
		int index = (id ^ 0xfffff6fe) & 0xffff;
		if (DECODED_STRINGS[index] == null) {
			char[] chars = ENCODED_STRINGS[index].toCharArray();
			// The key is taken from KEY_TABLE at the first char's low byte; an empty entry uses
			// slot 0.
			int key = KEY_TABLE[(chars.length == 0 ? 0 : chars[0]) & 0xff];
			// The seed's low byte keys even positions and its next byte keys odd positions, each
			// lowered by the key and wrapped to 0..255. For seed 18452 (0x4814) those bytes are 20
			// and 72.
			int evenKey = (seed & 0xff) - key;
			if (evenKey < 0) {
				evenKey += 256;
			}
			int oddKey = ((seed & 0xffff) >>> 8) - key;
			if (oddKey < 0) {
				oddKey += 256;
			}
			for (int i = 0; i < chars.length; i++) {
				if (i % 2 == 0) {
					chars[i] = (char) (chars[i] ^ evenKey);
					// Each key is rotated within a byte and mixed with the char just produced, so
					// every char depends on those before it at the same parity.
					evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
				} else {
					chars[i] = (char) (chars[i] ^ oddKey);
					oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
				}
			}
			// Interned and cached, so each id is worked out once, and the reference comparisons in
			// performRequest can match equal interned constants.
			DECODED_STRINGS[index] = new String(chars).intern();
		}
		return DECODED_STRINGS[index];
	}

}
