/*
 * Holds the state of an element placed on a fretboard, and every setter fires a property change
 * under the matching name constant after assigning. Connections are kept in two lists that callers
 * see only as copies and change only through the add and remove methods. adjust and isHidden read
 * the fretboard's tuning and its shown row range to judge a place. Several getters return the same
 * container or value under other names.
 */
package app.model;

import java.util.ArrayList;
import java.util.List;

import app.core.model.CapoPropertySource;
import app.core.model.ConnectionModel2;
import app.core.model.FontSizeSource;
import app.editor.model.ConnectionModel;
import app.editor.model.ContainerModel2;
import app.editor.model.FingerType;

/**
 * An element that lies on a fretboard (a note marker or a capo): its place (value), the
 * connections that start or end at it, its fingering, label font size and custom size.
 */
public abstract class ChildModel extends ModelElement implements CompoundRequest {
	public static final String VALUE = "value";
	public static final String SOURCE_CONNECTIONS = "sourceConnections";
	public static final String TARGET_CONNECTIONS = "targetConnections";
	public static final String FINGERING = "fingering";
	public static final String FONT_SIZE = "fontSize";
	public static final String CUSTOM_SIZE = "customSize";
	public static final String CUSTOM_VALUE = "customValue";
	public static final String FEEDBACK = "feedback";
	public static final String TRANSPARENT_BACKGROUND = "transparentBackground";

	private ElementModel value;

	/**
	 * These are raw lists of ConnectionModel objects. Their getters hand out copies, so a caller
	 * can iterate over one while unlink removes entries.
	 */
	private List sourceConnections = new ArrayList();

	private List targetConnections = new ArrayList();

	private NodeLayout fingering = NodeLayout.NONE;

	private FontSizeSource fontSize = new FontSizeSource(FingerType.COMMON_FRET_SIZE, 0);

	private int customSize;

	private boolean customSizeUsed;

	private int customValue;

	private boolean feedback;

	private boolean transparentBackground;

	/** The kind of this element (a marker type or capo type). */
	public abstract Object getType();

	/** The fretboard that holds this element. */
	@Override
	public ContainerModel2 getContainer() {
		// The cast throws ClassCastException if the element sits in a container that is not a
		// ContainerModel2.
		return (ContainerModel2) super.getContainer();
	}

	public ContainerModel2 getFretboard() {
		return getContainer();
	}

	public ContainerModel2 getOwner() {
		return getContainer();
	}

	/** The place of this element on its fretboard. */
	@Override
	public ElementModel getValue() {
		return value;
	}

	public void setValue(ElementModel newValue) {
		ElementModel old = value;
		value = newValue;
		// The event is fired after the assignment, so listeners that read getValue see the new
		// place.
		firePropertyChange(VALUE, old, newValue);
	}

	public ElementModel getElement() {
		return value;
	}

	public ElementModel getLocation() {
		return value;
	}

	public void setConstraint(ElementModel constraint) {
		setValue(constraint);
	}

	/**
	 * The place this element takes when moved to the given place on the target fretboard, or null
	 * when it lies off the fretboard's strings.
	 */
	public ElementModel adjust(ElementModel place, ContainerModel2 target) {
		// A null place, or a place on a negative row, is refused before the fretboard is
		// consulted.
		if (place == null || place.row < 0)
			return null;
		// A fretboard without a tuning puts no limit on the number of strings.
		int strings = target.getTuning() == null ? Integer.MAX_VALUE : target.getTuning().getStringCount();
		if (place instanceof ConnectionModel2) {
			int string = ((ConnectionModel2) place).index;
			// For example, on a six-string tuning index 5 is kept and index 6 gives null.
			return string >= 0 && string < strings ? place : null;
		}
		if (place instanceof CapoPropertySource)
			return ((CapoPropertySource) place).canPlace(strings) ? place : null;
		// Any other kind of place is accepted unchanged.
		return place;
	}

	/** True when the element lies outside the frets its fretboard shows. */
	public boolean isHidden() {
		ContainerModel2 fretboard = getContainer();
		// An element with no fretboard or no place, or one at the start of the fretboard, is
		// always shown.
		if (fretboard == null || value == null || value.isAtStart())
			return false;
		// The shown rows run from firstRow to firstRow + rowCount - 1. With firstRow 3 and
		// rowCount 5, rows 3 to 7 show, and rows 2 and 8 are hidden.
		return value.row < fretboard.getFirstRow() || value.row >= fretboard.getFirstRow() + fretboard.getRowCount();
	}

	public boolean isTransparentBackground() {
		return transparentBackground;
	}

	public void setTransparentBackground(boolean transparent) {
		boolean old = transparentBackground;
		transparentBackground = transparent;
		firePropertyChange(TRANSPARENT_BACKGROUND, old, transparent);
	}

	public List getSourceConnections() {
		return new ArrayList(sourceConnections);
	}

	public List getTargetConnections() {
		return new ArrayList(targetConnections);
	}

	public void addSourceConnection(ConnectionModel connection) {
		sourceConnections.add(connection);
		// The event carries the added connection as its new value and null as its old value.
		firePropertyChange(SOURCE_CONNECTIONS, null, connection);
	}

	public void addTargetConnection(ConnectionModel connection) {
		targetConnections.add(connection);
		firePropertyChange(TARGET_CONNECTIONS, null, connection);
	}

	/** Removes the connection from this element's source and target connections. */
	public void removeConnection(ConnectionModel connection) {
		// Each list fires only if it held the connection, so removing an unknown connection fires
		// nothing.
		if (sourceConnections.remove(connection))
			firePropertyChange(SOURCE_CONNECTIONS, connection, null);
		if (targetConnections.remove(connection))
			firePropertyChange(TARGET_CONNECTIONS, connection, null);
	}

	/** Disconnects every connection that starts or ends at this element. */
	public void unlink() {
		// Both lists are copied first, because removeConnection changes them while the loop runs.
		List all = new ArrayList(sourceConnections);
		all.addAll(targetConnections);
		// Each connection is disconnected and then dropped from this element's lists.
		for (Object c : all) {
			((ConnectionModel) c).disconnect();
			removeConnection((ConnectionModel) c);
		}
	}

	public NodeLayout getFingering() {
		return fingering;
	}

	public void setFingering(NodeLayout newFingering) {
		NodeLayout old = fingering;
		fingering = newFingering;
		firePropertyChange(FINGERING, old, newFingering);
	}

	public FontSizeSource getFontSettings() {
		return fontSize;
	}

	public void setFontSize(FontSizeSource newSize) {
		FontSizeSource old = fontSize;
		fontSize = newSize;
		firePropertyChange(FONT_SIZE, old, newSize);
	}

	public int getCustomSize() {
		return customSize;
	}

	public boolean isCustomSizeUsed() {
		return customSizeUsed;
	}

	/** Sets the custom size and whether the element uses it instead of the common size. */
	public void setCustomSize(int size, boolean used) {
		int old = customSize;
		customSize = size;
		// The flag is set together with the size, but the event reports only the old and the new
		// size.
		customSizeUsed = used;
		firePropertyChange(CUSTOM_SIZE, old, size);
	}

	public int getCustomValue() {
		return customValue;
	}

	public void setCustomValue(int newValue) {
		int old = customValue;
		customValue = newValue;
		firePropertyChange(CUSTOM_VALUE, old, newValue);
	}

	/** Applies a size value as entered; the flag is unused by this element. */
	public void applyValue(int newValue, boolean converted) {
		setCustomValue(newValue);
	}

	/** Applies a size in model units and whether the element uses it. */
	public void applySavedValue(int size, boolean used) {
		setCustomSize(size, used);
	}

	public boolean isFeedback() {
		return feedback;
	}

	/** Marks the element as a temporary drag-feedback copy. */
	public void setFeedback(boolean newFeedback) {
		boolean old = feedback;
		feedback = newFeedback;
		firePropertyChange(FEEDBACK, old, newFeedback);
	}

	/** The copy starts without connections; a ModelCopier copies those between copied elements. */
	@Override
	protected ModelElement copyElement() {
		// The new lists keep the copy from sharing this element's connection lists, and a copy of
		// a feedback element is a normal element.
		ChildModel copy = (ChildModel) super.copyElement();
		copy.sourceConnections = new ArrayList();
		copy.targetConnections = new ArrayList();
		copy.feedback = false;
		return copy;
	}
}
