/*
 * Connects a box model to its note figure in a GEF diagram viewer. It builds the figure from the
 * model's type, colors, connections and expand state, then keeps the figure current by routing
 * model property-change events to the matching figure setter. It also hands out one lazily fetched
 * anchor for every connection end. Activation registers the part with the model's group and
 * deactivation unregisters it. The policy role keys and property names are read from a static
 * table of encoded strings, which is decoded per index on first use and cached.
 */
package app.editor.connection;

import app.plugin.Activator;
import app.chart.label.DiagramFigure;
import app.chart.label.NoteFigure;
import app.editor.policy.LayoutEditPolicy;
import app.editor.policy.NoMoveCommandPolicy;
import app.core.common.ErrorLogger;
import app.core.model.BoxModel;
import app.editor.model.CapoType;
import app.core.model.ConnectionModel2;
import app.model.ConnectionRouter2;
import app.editor.model.ContainerModel2;
import app.editor.model.FingerType;
import app.core.model.LabelOverride;
import app.model.ModelException;
import app.model.NodeLayout;
import app.editor.model.SizeMode;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import org.eclipse.draw2d.ConnectionAnchor;
import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.ConnectionEditPart;
import org.eclipse.gef.DragTracker;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.tools.DirectEditManager;
import app.editor.tools.DiagramSelectionTool;
import org.eclipse.swt.graphics.RGB;

public class DiagramNodeEditPart extends ModelEditPart {

	/**
	 * super.activate() runs first so the part is fully active before it registers with the group.
	 * The model's parent is then set to the enclosing host part; the cast in getParentPart fails
	 * if the parent is any other kind of edit part.
	 */
	public void activate() {
		super.activate();
		getNodeModel().getGroup().register(this);
		getNodeModel().setParent(getParentPart());
	}

	/**
	 * Undoes the group registration made in activate. The model's parent reference is left as it
	 * is.
	 */
	public void deactivate() {
		super.deactivate();
		getNodeModel().getGroup().unregister(this);
	}

	public HostEditPart getParentPart() {
		return (HostEditPart)getParent();
	}

	/**
	 * Builds the figure entirely from the current model state. Later changes reach it only through
	 * propertyChange, so a model value added here also needs a matching event branch there.
	 */
	protected IFigure createFigure() {
		var figure = new NoteFigure(getNodeModel().getType(), getFigureContext());
		figure.setLabel(getNodeModel().getLabel());
		figure.applySecondaryColor(getNodeModel().getSecondaryColor());
		figure.applyAccentColor(getNodeModel().getAccentColor());
		figure.setIncomings(getNodeModel().getIncomings());
		figure.setSources(getNodeModel().getOutgoings());
		figure.setSizeMode(getNodeModel().getSizeMode());
		figure.setTargets(getNodeModel().getIncomings());
		figure.setPrimaryOf(getNodeModel().getPrimaryOf());
		figure.applySecondaryColor(getNodeModel().getColors().getSecondary());
		figure.applyPrimaryColor(getNodeModel().getColors().getPrimary());
		figure.applyAccentColor(getNodeModel().getColors().getHighlight());
		// Entries map connection names to routers and names map connection names to labels. Both
		// come from the same connection list, so their key sets match unless a router lookup
		// failed.
		figure.setEntries(getConnectionFigures());
		figure.setNames(getConnectionLabels());
		figure.setExpanded(getNodeModel().isExpanded());
		figure.setConnectionsShown(canShowSourceConnections());
		figure.setStyle(getNodeModel().getStyle());

		return figure;
	}

	/**
	 * Each connection is looked up twice: once in the filter to drop failures, then again for the
	 * map value. Collectors.toMap rejects duplicate keys, so two connections sharing a name throw
	 * IllegalStateException instead of one replacing the other.
	 */
	private Map<String, ConnectionRouter2> getConnectionFigures() {
		return getNodeModel().getBounds().getConnections(getNodeGroup()).stream()
			.filter(connection -> createConnectionFigure(connection) != null)
			.collect(Collectors.toMap(
				ConnectionModel2::getName,
				this::createConnectionFigure));
	}

	/**
	 * Turns a ModelException into a logged error and a null result. This lets the stream in
	 * getConnectionFigures skip that connection rather than abort the whole figure build.
	 */
	private ConnectionRouter2 createConnectionFigure(ConnectionModel2 it) {
		try {
			return getNodeGroup().getRouter(it);
		} catch (ModelException ex) {
			new ErrorLogger(Activator.class).error(decodeString(-5326, -1628) + it, ex);
			return null;
		}
	}

	/**
	 * A missing label becomes an empty string because Collectors.toMap throws NullPointerException
	 * on null values. As in getConnectionFigures, duplicate connection names throw.
	 */
	private Map<String, String> getConnectionLabels() {
		return getNodeModel().getBounds().getConnections(getNodeGroup()).stream()
			.collect(Collectors.toMap(
				ConnectionModel2::getName,
				cell -> Optional.ofNullable(getNodeGroup().getConnectionLabel(cell)).orElse("")));
	}

	private boolean canShowSourceConnections() {
		return isVisible(getNodeModel().getType());
	}

	/**
	 * Connections show only when the type is enabled and the node is either expanded or marked
	 * always shown. For example, an enabled type on a collapsed node that is not always shown
	 * gives false. Taking the type as a parameter lets the type-change event test the incoming
	 * type before the model reflects it.
	 */
	private boolean isVisible(CapoType type) {
		return type.isEnabled() && (getNodeModel().isExpanded() || getNodeModel().isAlwaysShown());
	}

	public BoxModel getShapeModel() {
		return (BoxModel)getModel();
	}

	/**
	 * Four roles are set. The second gets null, so no policy is installed for that role on this
	 * part.
	 */
	protected void createEditPolicies() {
		installEditPolicy(decodeString(-5319, 24382), new LayoutEditPolicy());

		installEditPolicy(decodeString(-5328, 26780), null);

		installEditPolicy(decodeString(-5316, 17795), new ConnectionNodePolicy(this, getShapeModel()));

		installEditPolicy(decodeString(-5320, 22882), new NoMoveCommandPolicy());
	}

	/**
	 * The request is ignored; every drag on this part uses a multi-selection tracker.
	 */
	public DragTracker getDragTracker(Request request) {
		return new MultiDragTracker(this);
	}

	/**
	 * Cached on the first anchor request and reused for every source and target connection
	 * afterwards.
	 */
	private ConnectionAnchor anchor;

	public BoxModel getNodeModel() {
		return (BoxModel)getModel();
	}

	private NoteFigure getNodeFigure() {
		return (NoteFigure)getFigure();
	}

	private ContainerModel2 getNodeGroup() {
		return getNodeModel().getGroup();
	}

	/**
	 * A part counts as selectable once its figure has been created.
	 */
	public boolean isSelectable() {
		return getFigure() != null;
	}

	/**
	 * Compares the event name against each decoded name in turn, and the first match updates the
	 * figure and returns. Events that match no name reach the superclass only when their source is
	 * a BoxModel; everything else is dropped.
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		var prop = evt.getPropertyName();
		// On a type change the figure swaps in the new type and recomputes visibility from it. The
		// loop then climbs the figure tree to the nearest DiagramFigure and invalidates and
		// repaints it. If there is no such ancestor, nothing beyond the figure itself is
		// refreshed.
		if(prop.equals(decodeString(-5338, -4909))) {
			var model = (CapoType)evt.getNewValue();
			getNodeFigure().replaceModel(model, isVisible(model));

			var parentFigure = getNodeFigure().getParent();
			while(parentFigure != null) {
				if (parentFigure instanceof DiagramFigure) {
					((DiagramFigure)parentFigure).invalidate();
					((DiagramFigure)parentFigure).repaint();
					return;
				}
	
				parentFigure = parentFigure.getParent();
			}

			return;
		}

		if(prop.equals(decodeString(-5317, -3542))) {
			// Connection-list events appear to be shared across nodes. Only the one whose new
			// value is this part's own model triggers a rebuild.
			if(evt.getNewValue() != getNodeModel()) {
				return;
			}

			// After rebuilding entries and names, the grandparent figure is cast to DiagramFigure
			// and its layout updated. This requires the note figure to sit exactly two levels
			// below the diagram figure.
			getNodeFigure().setEntries(getConnectionFigures());
			getNodeFigure().setNames(getConnectionLabels());
			((DiagramFigure)getNodeFigure().getParent().getParent()).updateLayout();
			return;
		}

		if(prop.equals(decodeString(-5323, 12442))) {
			getNodeFigure().setStyle(getNodeModel().getStyle());
			return;
		}

		// Label changes re-read names and the label from the model rather than the event, and
		// relayout the diagram between the two updates.
		if(prop.equals(decodeString(-5330, 10933))) {
			getNodeFigure().setNames(getConnectionLabels());
			((DiagramFigure)getNodeFigure().getParent().getParent()).updateLayout();
			getNodeFigure().setLabel(getNodeModel().getLabel());
			return;
		}

		if(prop.equals(decodeString(-5324, -21724))) {
			getNodeFigure().setLabel(getNodeModel().getLabel());
			return;
		}

		// This color is taken straight from the event's new value, while the accent branch below
		// re-reads the model. A new value that is not an RGB fails the cast.
		if(prop.equals(decodeString(-5313, -30178))) {
			getNodeFigure().applySecondaryColor((RGB)evt.getNewValue());
			return;
		}

		if(prop.equals(decodeString(-5318, 17354))) {
			getNodeFigure().applyAccentColor(getNodeModel().getAccentColor());
			return;
		}

		if(prop.equals(decodeString(-5325, -32075))) {
			getNodeFigure().setActive((boolean)evt.getNewValue());
			return;
		}

		if(prop.equals(decodeString(-5336, -12746))) {
			getNodeFigure().setSizeMode((SizeMode)evt.getNewValue());
			return;
		}

		// Two different property names both resize the figure from the event's integer value.
		if(prop.equals(decodeString(-5327, -27241)) || decodeString(-5332, 19476).equals(prop)) {
			getNodeFigure().setSize((int)evt.getNewValue());
			return;
		}

		if(prop.equals(decodeString(-5329, -12073))) {
			getNodeFigure().setExpanded((boolean)evt.getNewValue());
			return;
		}

		if(prop.equals(decodeString(-5337, -22459))) {
			getNodeFigure().setOffset((int)evt.getNewValue());
			return;
		}

		if(prop.equals(decodeString(-5314, 9645))) {
			getNodeFigure().setFingerType((FingerType)evt.getNewValue());
			return;
		}

		// Decoration and label-override events also make the host part lay out its children again,
		// since either can change the node's extent.
		if(prop.equals(decodeString(-5334, 11512))) {
			getNodeFigure().setDecoration((NodeLayout)evt.getNewValue());
			((HostEditPart)getParent()).relayoutChildren();
			return;
		}

		if(prop.equals(decodeString(-5335, -15389))) {
			getNodeFigure().setLabel((String)evt.getNewValue());
			((HostEditPart)getParent()).relayoutChildren();
			return;
		}

		if(prop.equals(decodeString(-5315, 5369))) {
			getNodeFigure().setKind((LabelOverride)evt.getNewValue());
			return;
		}

		// The source and target branches hand off to GEF's own refresh, which compares the lists
		// from getModelSourceConnections and getModelTargetConnections against existing connection
		// parts.
		if(decodeString(-5331, -23819).equals(prop)) {
			refreshSourceConnections();
			return;
		}

		if(decodeString(-5321, 9880).equals(prop)) {
			refreshTargetConnections();
			return;
		}

		if(decodeString(-5333, -8085).equals(prop)) {
			getNodeFigure().setConnectionsShown(canShowSourceConnections());
			return;
		}

		if(decodeString(-5322, -870).equals(prop)) {
			getNodeFigure().setKind(getNodeModel().getKind());
			return;
		}

		if(evt.getSource() instanceof BoxModel) {
			super.propertyChange(evt);
		}
	}

	/**
	 * Returns a new ArrayList so GEF's refresh works on its own list, not the model's collection.
	 */
	protected List getModelSourceConnections() {
		return new ArrayList(getNodeModel().getOutgoings());
	}

	protected List getModelTargetConnections() {
		return new ArrayList(getNodeModel().getIncomings());
	}

	protected DirectEditManager directEditManager = null;

	/**
	 * For EditPart.class this returns the active selection tool's target part, not this part. It
	 * returns null when another tool is active.
	 */
	public Object getAdapter(Class clazz) {
		if(clazz == EditPart.class) {
			return getSelectedEditPart();
		}

		return super.getAdapter(clazz);
	}

	private Object getSelectedEditPart() {
		var selectionTool = getViewer().getEditDomain().getActiveTool();
		return selectionTool instanceof DiagramSelectionTool
			? ((DiagramSelectionTool)selectionTool).getTargetEditPart()
			: null;
	}

	/**
	 * The anchor is fetched from the figure on first use and kept afterwards, so the same instance
	 * serves every request.
	 */
	protected ConnectionAnchor getNodeAnchor() {
		if(anchor == null) {
			anchor = getNodeFigure().getAnchor();
		}

		return anchor;
	}

	public ConnectionAnchor getSourceConnectionAnchor(ConnectionEditPart connection) {
		return getNodeAnchor();
	}

	public ConnectionAnchor getSourceConnectionAnchor(Request request) {
		return getNodeAnchor();
	}

	public ConnectionAnchor getTargetConnectionAnchor(ConnectionEditPart connection) {
		return getNodeAnchor();
	}

	public ConnectionAnchor getTargetConnectionAnchor(Request request) {
		return getNodeAnchor();
	}

	private static RuntimeException rethrow(RuntimeException cause) {
		return cause;
	}

	/**
	 * Both arrays are indexed 0 to 25; strings holds the table built in the static block and cache
	 * holds lazily decoded results.
	 */
	private static final String[] strings;
	private static final String[] cache;
	static {
		// Every slot starts empty so any index the loop does not fill still holds a non-null
		// string.
		var result = new String[26];
		java.util.Arrays.fill(result, "");
		int index = 0;
		String init = "";
		int limit = "".length();
		int sz = '&';
		int pos = -1;
		int seed = 122;
		boolean last = false;
		// Walks the data string as chunks: sz gives the current chunk's length, and the character
		// right after a chunk gives the next one's length. Each chunk becomes one entry in the
		// table.
		while (limit > 0) {
			// pos points at the length character (or -1 at the start), so ++pos skips it and the
			// substring spans the next sz characters.
			String str = init.substring(++pos, pos + sz);
			char[] cs = str.toCharArray();
			int count = 0;
			// the first char of a chunk is always decoded
			do {
				// Each character is XORed with the seed mixed with one of seven constants chosen
				// by its position modulo 7. For example, position 9 uses case 2.
				switch (count % 7) {
				case 0:
					cs[count] ^= seed ^ 96;
					break;
				case 1:
					cs[count] ^= seed ^ 11;
					break;
				case 2:
					cs[count] ^= seed ^ 52;
					break;
				case 3:
					cs[count] ^= seed ^ 83;
					break;
				case 4:
					cs[count] ^= seed ^ 35;
					break;
				case 5:
					cs[count] ^= seed ^ 34;
					break;
				default:
					cs[count] ^= seed ^ 52;
				}

				count += 1;
			} while (count < cs.length);

			result[index++] = new String(cs).intern();
			// Advancing pos by sz lands on the next length character; while that is inside the
			// data, another chunk follows.
			if ((pos += sz) < limit) {
				sz = init.charAt(pos);
				continue;
			}

			// After the second block finishes, last is already true and the loop stops.
			if (last)
				break;

			// switch to the second data block
			init = "";
			// The second block restarts the walk with its own data, starting length and seed.
			limit = "".length();
			sz = '\t';
			pos = -1;
			seed = 79;
			last = true;
		}

		strings = result;
		cache = new String[26];
	}

	/**
	 * Returns the decoded table entry selected by i, using sp as key material. It decodes once per
	 * index and serves later calls from cache, so a given index yields the same string for the
	 * life of the class even if sp differs.
	 */
	private static String decodeString(int i, int sp) {
		// XOR with the constant then masking to 16 bits maps the negative arguments onto table
		// slots. For example, -5326 is 0xFFFFEB32, and XOR 0xFFFFEB3E gives 0xC, which is slot 12.
		int idx = (i ^ 0xffffeb3e) & 0xffff;
		if (cache[idx] == null) {
			char[] c = strings[idx].toCharArray();
			int b;
			// The low byte of the stored string's first character picks a key offset b from a
			// fixed 256-entry table. An empty string uses case 0.
			switch ((c.length == 0 ? 0 : c[0]) & 0xff) {
			case 0:
				b = 109;
				break;
			case 1:
				b = 95;
				break;
			case 2:
				b = 24;
				break;
			case 3:
				b = 110;
				break;
			case 4:
				b = 93;
				break;
			case 5:
				b = 25;
				break;
			case 6:
				b = 157;
				break;
			case 7:
				b = 116;
				break;
			case 8:
				b = 50;
				break;
			case 9:
				b = 140;
				break;
			case 10:
				b = 86;
				break;
			case 11:
				b = 118;
				break;
			case 12:
				b = 111;
				break;
			case 13:
				b = 121;
				break;
			case 14:
				b = 149;
				break;
			case 15:
				b = 113;
				break;
			case 16:
				b = 167;
				break;
			case 17:
				b = 236;
				break;
			case 18:
				b = 60;
				break;
			case 19:
				b = 92;
				break;
			case 20:
				b = 199;
				break;
			case 21:
				b = 53;
				break;
			case 22:
				b = 225;
				break;
			case 23:
				b = 39;
				break;
			case 24:
				b = 47;
				break;
			case 25:
				b = 183;
				break;
			case 26:
				b = 70;
				break;
			case 27:
				b = 142;
				break;
			case 28:
				b = 128;
				break;
			case 29:
				b = 123;
				break;
			case 30:
				b = 238;
				break;
			case 31:
				b = 4;
				break;
			case 32:
				b = 81;
				break;
			case 33:
				b = 1;
				break;
			case 34:
				b = 138;
				break;
			case 35:
				b = 7;
				break;
			case 36:
				b = 192;
				break;
			case 37:
				b = 49;
				break;
			case 38:
				b = 247;
				break;
			case 39:
				b = 35;
				break;
			case 40:
				b = 241;
				break;
			case 41:
				b = 182;
				break;
			case 42:
				b = 21;
				break;
			case 43:
				b = 195;
				break;
			case 44:
				b = 141;
				break;
			case 45:
				b = 14;
				break;
			case 46:
				b = 9;
				break;
			case 47:
				b = 73;
				break;
			case 48:
				b = 163;
				break;
			case 49:
				b = 88;
				break;
			case 50:
				b = 6;
				break;
			case 51:
				b = 210;
				break;
			case 52:
				b = 196;
				break;
			case 53:
				b = 29;
				break;
			case 54:
				b = 198;
				break;
			case 55:
				b = 79;
				break;
			case 56:
				b = 248;
				break;
			case 57:
				b = 126;
				break;
			case 58:
				b = 66;
				break;
			case 59:
				b = 105;
				break;
			case 60:
				b = 54;
				break;
			case 61:
				b = 191;
				break;
			case 62:
				b = 170;
				break;
			case 63:
				b = 146;
				break;
			case 64:
				b = 166;
				break;
			case 65:
				b = 190;
				break;
			case 66:
				b = 11;
				break;
			case 67:
				b = 184;
				break;
			case 68:
				b = 119;
				break;
			case 69:
				b = 132;
				break;
			case 70:
				b = 186;
				break;
			case 71:
				b = 23;
				break;
			case 72:
				b = 197;
				break;
			case 73:
				b = 59;
				break;
			case 74:
				b = 120;
				break;
			case 75:
				b = 226;
				break;
			case 76:
				b = 239;
				break;
			case 77:
				b = 175;
				break;
			case 78:
				b = 57;
				break;
			case 79:
				b = 40;
				break;
			case 80:
				b = 26;
				break;
			case 81:
				b = 101;
				break;
			case 82:
				b = 134;
				break;
			case 83:
				b = 122;
				break;
			case 84:
				b = 87;
				break;
			case 85:
				b = 249;
				break;
			case 86:
				b = 205;
				break;
			case 87:
				b = 15;
				break;
			case 88:
				b = 48;
				break;
			case 89:
				b = 108;
				break;
			case 90:
				b = 217;
				break;
			case 91:
				b = 255;
				break;
			case 92:
				b = 185;
				break;
			case 93:
				b = 202;
				break;
			case 94:
				b = 219;
				break;
			case 95:
				b = 155;
				break;
			case 96:
				b = 160;
				break;
			case 97:
				b = 135;
				break;
			case 98:
				b = 69;
				break;
			case 99:
				b = 180;
				break;
			case 100:
				b = 188;
				break;
			case 101:
				b = 246;
				break;
			case 102:
				b = 231;
				break;
			case 103:
				b = 143;
				break;
			case 104:
				b = 139;
				break;
			case 105:
				b = 156;
				break;
			case 106:
				b = 96;
				break;
			case 107:
				b = 74;
				break;
			case 108:
				b = 214;
				break;
			case 109:
				b = 19;
				break;
			case 110:
				b = 213;
				break;
			case 111:
				b = 254;
				break;
			case 112:
				b = 103;
				break;
			case 113:
				b = 91;
				break;
			case 114:
				b = 89;
				break;
			case 115:
				b = 189;
				break;
			case 116:
				b = 242;
				break;
			case 117:
				b = 179;
				break;
			case 118:
				b = 200;
				break;
			case 119:
				b = 159;
				break;
			case 120:
				b = 45;
				break;
			case 121:
				b = 115;
				break;
			case 122:
				b = 201;
				break;
			case 123:
				b = 208;
				break;
			case 124:
				b = 172;
				break;
			case 125:
				b = 211;
				break;
			case 126:
				b = 209;
				break;
			case 127:
				b = 42;
				break;
			case 128:
				b = 207;
				break;
			case 129:
				b = 65;
				break;
			case 130:
				b = 112;
				break;
			case 131:
				b = 44;
				break;
			case 132:
				b = 17;
				break;
			case 133:
				b = 194;
				break;
			case 134:
				b = 5;
				break;
			case 135:
				b = 245;
				break;
			case 136:
				b = 12;
				break;
			case 137:
				b = 37;
				break;
			case 138:
				b = 252;
				break;
			case 139:
				b = 162;
				break;
			case 140:
				b = 187;
				break;
			case 141:
				b = 78;
				break;
			case 142:
				b = 30;
				break;
			case 143:
				b = 171;
				break;
			case 144:
				b = 127;
				break;
			case 145:
				b = 117;
				break;
			case 146:
				b = 215;
				break;
			case 147:
				b = 145;
				break;
			case 148:
				b = 164;
				break;
			case 149:
				b = 90;
				break;
			case 150:
				b = 228;
				break;
			case 151:
				b = 52;
				break;
			case 152:
				b = 107;
				break;
			case 153:
				b = 85;
				break;
			case 154:
				b = 136;
				break;
			case 155:
				b = 206;
				break;
			case 156:
				b = 100;
				break;
			case 157:
				b = 129;
				break;
			case 158:
				b = 173;
				break;
			case 159:
				b = 64;
				break;
			case 160:
				b = 63;
				break;
			case 161:
				b = 46;
				break;
			case 162:
				b = 82;
				break;
			case 163:
				b = 36;
				break;
			case 164:
				b = 97;
				break;
			case 165:
				b = 55;
				break;
			case 166:
				b = 216;
				break;
			case 167:
				b = 80;
				break;
			case 168:
				b = 144;
				break;
			case 169:
				b = 104;
				break;
			case 170:
				b = 76;
				break;
			case 171:
				b = 18;
				break;
			case 172:
				b = 58;
				break;
			case 173:
				b = 232;
				break;
			case 174:
				b = 8;
				break;
			case 175:
				b = 165;
				break;
			case 176:
				b = 41;
				break;
			case 177:
				b = 3;
				break;
			case 178:
				b = 181;
				break;
			case 179:
				b = 130;
				break;
			case 180:
				b = 220;
				break;
			case 181:
				b = 137;
				break;
			case 182:
				b = 33;
				break;
			case 183:
				b = 32;
				break;
			case 184:
				b = 212;
				break;
			case 185:
				b = 34;
				break;
			case 186:
				b = 94;
				break;
			case 187:
				b = 161;
				break;
			case 188:
				b = 31;
				break;
			case 189:
				b = 234;
				break;
			case 190:
				b = 43;
				break;
			case 191:
				b = 158;
				break;
			case 192:
				b = 51;
				break;
			case 193:
				b = 72;
				break;
			case 194:
				b = 235;
				break;
			case 195:
				b = 174;
				break;
			case 196:
				b = 230;
				break;
			case 197:
				b = 203;
				break;
			case 198:
				b = 2;
				break;
			case 199:
				b = 233;
				break;
			case 200:
				b = 98;
				break;
			case 201:
				b = 124;
				break;
			case 202:
				b = 38;
				break;
			case 203:
				b = 125;
				break;
			case 204:
				b = 176;
				break;
			case 205:
				b = 61;
				break;
			case 206:
				b = 68;
				break;
			case 207:
				b = 27;
				break;
			case 208:
				b = 154;
				break;
			case 209:
				b = 147;
				break;
			case 210:
				b = 224;
				break;
			case 211:
				b = 169;
				break;
			case 212:
				b = 56;
				break;
			case 213:
				b = 237;
				break;
			case 214:
				b = 227;
				break;
			case 215:
				b = 222;
				break;
			case 216:
				b = 84;
				break;
			case 217:
				b = 244;
				break;
			case 218:
				b = 71;
				break;
			case 219:
				b = 106;
				break;
			case 220:
				b = 133;
				break;
			case 221:
				b = 67;
				break;
			case 222:
				b = 178;
				break;
			case 223:
				b = 243;
				break;
			case 224:
				b = 10;
				break;
			case 225:
				b = 22;
				break;
			case 226:
				b = 20;
				break;
			case 227:
				b = 218;
				break;
			case 228:
				b = 251;
				break;
			case 229:
				b = 83;
				break;
			case 230:
				b = 114;
				break;
			case 231:
				b = 240;
				break;
			case 232:
				b = 151;
				break;
			case 233:
				b = 28;
				break;
			case 234:
				b = 204;
				break;
			case 235:
				b = 62;
				break;
			case 236:
				b = 150;
				break;
			case 237:
				b = 102;
				break;
			case 238:
				b = 221;
				break;
			case 239:
				b = 168;
				break;
			case 240:
				b = 131;
				break;
			case 241:
				b = 193;
				break;
			case 242:
				b = 0;
				break;
			case 243:
				b = 99;
				break;
			case 244:
				b = 148;
				break;
			case 245:
				b = 13;
				break;
			case 246:
				b = 223;
				break;
			case 247:
				b = 75;
				break;
			case 248:
				b = 250;
				break;
			case 249:
				b = 153;
				break;
			case 250:
				b = 152;
				break;
			case 251:
				b = 177;
				break;
			case 252:
				b = 229;
				break;
			case 253:
				b = 77;
				break;
			case 254:
				b = 16;
				break;
			default:
				b = 253;
				break;
			}
			// Two starting keys come from sp's low and high bytes minus b, wrapped into 0 to 255.
			// For example, a low byte of 10 with b of 50 gives -40 plus 256, which is 216.
			int c0 = (sp & 0xff) - b;
			if (c0 < 0)
				c0 += 256;
			int c1 = ((sp & 0xffff) >>> 8) - b;
			if (c1 < 0)
				c1 += 256;
			// Even positions use key c0 and odd positions use c1. This lets the two streams evolve
			// independently.
			for (int p = 0; p < c.length; ++p) {
				if (p % 2 == 0) {
					c[p] ^= c0;
					// After each character, its key rotates right by 3 bits within a byte and is
					// XORed with the just-decoded character. Every later character at that parity
					// therefore depends on all earlier ones.
					c0 = ((c0 >>> 3 | c0 << 5) ^ c[p]) & 0xff;
				} else {
					c[p] ^= c1;
					c1 = ((c1 >>> 3 | c1 << 5) ^ c[p]) & 0xff;
				}
			}

			// Interning makes repeated lookups of one index return the same String instance.
			cache[idx] = new String(c).intern();
		}

		return cache[idx];
	}
}
