/*
 * Models one marker as a child element of a ContainerModel2. It stores look and state fields, and
 * each setter fires a property change under one of the PROP_ names. Its cell is held as the
 * element's value, a ConnectionModel2 giving column and row. Musical facts are computed, not
 * stored: the pitch comes from the container's tuning at the cell, and the interval from the
 * container's root marker. Note and interval names use the marker's own override, else the
 * container's. The root and label-kind setters also change sibling markers, and many getters are
 * aliases of one another.
 */
package app.editor.model;

import java.beans.PropertyChangeListener;
import java.util.AbstractMap;
import java.util.List;
import java.util.Map;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.swt.graphics.RGB;

import app.editor.connection.HostEditPart;
import app.core.model.ConnectionModel2;
import app.chart.model.MarkerShape;
import app.editor.style.BackgroundStyle;
import app.model.ArrowSpec;
import app.model.ChildModel;
import app.model.ConnectionRouter2;
import app.model.ModelElement;
import app.model.ModelException;
import app.model.ModelState;
import app.model.NodeLayout;
import app.studio.model.music.tuning.Tuning;

/**
 * A note marker ("dot") on a fretboard: a fret on a string, with its look, its label and whether it is
 * a root. Its note follows from the fretboard's tuning; its interval from the fretboard's root marker.
 */
public class Anchor extends ChildModel {
	/**
	 * These strings are the property names the setters fire, and listeners match on them.
	 */
	public static final String PROP_TYPE = "type";
	public static final String PROP_ROOT = "root";
	public static final String PROP_LABEL = "label";
	public static final String PROP_LABEL_OVERRIDE = "labelOverride";
	public static final String PROP_NOTE_OVERRIDE = "noteOverride";
	public static final String PROP_INTERVAL_OVERRIDE = "intervalOverride";
	public static final String PROP_OCTAVE_VISIBLE = "octaveVisible";
	public static final String PROP_OUTLINED = "outlined";
	public static final String PROP_BACKGROUND_STYLE = "backgroundStyle";
	public static final String PROP_BACKGROUND_COLOR = "backgroundColor";
	public static final String PROP_BACKGROUND_LEFT_COLOR = "backgroundLeftColor";
	public static final String PROP_BACKGROUND_RIGHT_COLOR = "backgroundRightColor";
	public static final String PROP_LABEL_COLOR = "labelColor";
	public static final String PROP_LINE_COLOR = "lineColor";
	public static final String PROP_LINE_STYLE = "lineStyle";
	public static final String PROP_SIZE_MODE = "sizeMode";
	public static final String PROP_LEFT = "left";
	public static final String PROP_TOP = "top";
	public static final String PROP_FLAGGED = "flagged";
	public static final String PROP_MARKED = "marked";
	public static final String PROP_HIGHLIGHTED = "highlighted";
	public static final String PROP_ACTIVE = "active";

	/** The listener list of a marker, as its edit part joins it. */
	public final class Listeners {
		public void addListener(PropertyChangeListener listener) {
			addPropertyChangeListener(listener);
		}

		public void removeListener(PropertyChangeListener listener) {
			removePropertyChangeListener(listener);
		}
	}

	/**
	 * Listeners is an inner class, so each instance is tied to the Anchor that made it. That is
	 * why copyElement replaces this field on copies.
	 */
	private Listeners listenerList = new Listeners();

	private ArrowSpec type;

	private boolean root;

	private String customLabel;

	private ConstraintModel labelOverride;

	private NoteOverride noteOverride;

	private IntervalOverride intervalOverride;

	private boolean octaveVisible;

	private boolean outlined;

	private BackgroundStyle backgroundStyle = BackgroundStyle.DEFAULT;

	private RGB backgroundColor;

	private RGB backgroundLeftColor;

	private RGB backgroundRightColor;

	private RGB labelColor;

	/**
	 * By default the outline is black, width 1 and dash style 0.
	 */
	private RGB lineColor = new RGB(0, 0, 0);

	private Dimension lineStyle = new Dimension(1, 0);

	private SizeMode sizeMode = SizeMode.DEFAULT_SIZE;

	private int left;

	private int top;

	private boolean flagged;

	private boolean marked;

	private boolean highlighted;

	/**
	 * A new marker starts active.
	 */
	private boolean active = true;

	private HostEditPart hostPart;

	public Anchor() {
	}

	public Anchor(ArrowSpec type) {
		this.type = type;
	}

	public Listeners getListeners() {
		return listenerList;
	}

	/**
	 * These four getters all return the container unchecked and can return null. Only getTarget
	 * throws when the marker is detached.
	 */
	public ContainerModel2 getParent() {
		return getContainer();
	}

	public ContainerModel2 getDocument() {
		return getContainer();
	}

	public ContainerModel2 getNode() {
		return getContainer();
	}

	public ContainerModel2 getMarker() {
		return getContainer();
	}

	/** The fretboard of this marker; a marker outside a fretboard breaks the model. */
	public ContainerModel2 getTarget() {
		// Every musical getter below goes through here, so on a detached marker they all throw
		// ModelException.
		if (getContainer() == null)
			throw new ModelException("note marker outside a fretboard");
		return getContainer();
	}

	public void setHostPart(HostEditPart hostPart) {
		this.hostPart = hostPart;
	}

	// --- look

	public ArrowSpec getType() {
		return type;
	}

	/**
	 * getTail and getArrowSpec return the same field as getType.
	 */
	public ArrowSpec getTail() {
		return type;
	}

	public ArrowSpec getArrowSpec() {
		return type;
	}

	public void setType(ArrowSpec type) {
		ArrowSpec old = this.type;
		this.type = type;
		firePropertyChange(PROP_TYPE, old, type);
	}

	public boolean isOutlined() {
		return outlined;
	}

	public void setOutlined(boolean outlined) {
		boolean old = this.outlined;
		this.outlined = outlined;
		firePropertyChange(PROP_OUTLINED, old, outlined);
	}

	public BackgroundStyle getBackgroundStyle() {
		return backgroundStyle;
	}

	/**
	 * This is an alias of getBackgroundStyle.
	 */
	public BackgroundStyle getReference() {
		return backgroundStyle;
	}

	public void setBackgroundStyle(BackgroundStyle backgroundStyle) {
		BackgroundStyle old = this.backgroundStyle;
		this.backgroundStyle = backgroundStyle;
		firePropertyChange(PROP_BACKGROUND_STYLE, old, backgroundStyle);
	}

	public RGB getBackgroundColor() {
		return backgroundColor;
	}

	public void setBackgroundColor(RGB color) {
		RGB old = backgroundColor;
		backgroundColor = color;
		firePropertyChange(PROP_BACKGROUND_COLOR, old, color);
	}

	public RGB getBackgroundLeftColor() {
		return backgroundLeftColor;
	}

	public void setBackgroundLeftColor(RGB color) {
		RGB old = backgroundLeftColor;
		backgroundLeftColor = color;
		firePropertyChange(PROP_BACKGROUND_LEFT_COLOR, old, color);
	}

	public RGB getBackgroundRightColor() {
		return backgroundRightColor;
	}

	public void setBackgroundRightColor(RGB color) {
		RGB old = backgroundRightColor;
		backgroundRightColor = color;
		firePropertyChange(PROP_BACKGROUND_RIGHT_COLOR, old, color);
	}

	public RGB getLabelColor() {
		return labelColor;
	}

	/** The label's colour; unset, white on a body filled with the line colour (solid, no X, not transparent), else the line colour. */
	public RGB getTextColor() {
		// type must be set, or this throws NullPointerException. Example: no label colour, getSize
		// false, shape not X and an opaque body gives white. If getSize is true, the shape is X,
		// or the body is transparent, the line colour is used.
		boolean filled = !type.getSize() && type.getShape() != MarkerShape.X && !isBodyEnabled();
		return labelColor != null ? labelColor : filled ? new RGB(255, 255, 255) : lineColor;
	}

	public void setLabelColor(RGB color) {
		RGB old = labelColor;
		labelColor = color;
		firePropertyChange(PROP_LABEL_COLOR, old, color);
	}

	public RGB getLineColor() {
		return lineColor;
	}

	public void setLineColor(RGB color) {
		RGB old = lineColor;
		lineColor = color;
		firePropertyChange(PROP_LINE_COLOR, old, color);
	}

	/** Outline width (width) and dash style (height). */
	public Dimension getLineStyle() {
		return lineStyle;
	}

	public void setLineStyle(Dimension lineStyle) {
		Dimension old = this.lineStyle;
		this.lineStyle = lineStyle;
		firePropertyChange(PROP_LINE_STYLE, old, lineStyle);
	}

	/** The spelled note of this marker, with its fretboard's root state. */
	public ConnectionRouter2 getColorSet() {
		int pitch = getPitch();
		// The marker's own spelling wins. Otherwise the container's spelling for this pitch is
		// used. With neither, the note is spelled as not flat.
		NoteOverride override = noteOverride != null ? noteOverride : getTarget().findNoteOverride(pitch);
		return ConnectionRouter2.spell(pitch, override != null && override.isFlat(), getTarget().getState());
	}

	public SizeMode getSizeMode() {
		return sizeMode;
	}

	public void setSizeMode(SizeMode sizeMode) {
		SizeMode old = this.sizeMode;
		this.sizeMode = sizeMode;
		firePropertyChange(PROP_SIZE_MODE, old, sizeMode);
	}

	public boolean hasCustomSize() {
		return sizeMode == SizeMode.CUSTOM_SIZE;
	}

	public int getLeft() {
		return left;
	}

	/**
	 * With notify false no event fires, so listeners keep the old value until something refreshes
	 * them.
	 */
	public void setLeft(int left, boolean notify) {
		int old = this.left;
		this.left = left;
		if (notify)
			firePropertyChange(PROP_LEFT, old, left);
	}

	public int getTop() {
		return top;
	}

	public void setTop(int top, boolean notify) {
		int old = this.top;
		this.top = top;
		if (notify)
			firePropertyChange(PROP_TOP, old, top);
	}

	public boolean isFlagged() {
		return flagged;
	}

	public void setFlagged(boolean flagged) {
		boolean old = this.flagged;
		this.flagged = flagged;
		firePropertyChange(PROP_FLAGGED, old, flagged);
	}

	public boolean isMarked() {
		return marked;
	}

	public void setMarked(boolean marked) {
		boolean old = this.marked;
		this.marked = marked;
		firePropertyChange(PROP_MARKED, old, marked);
	}

	public boolean isHighlighted() {
		return highlighted;
	}

	public void setHighlighted(boolean highlighted) {
		boolean old = this.highlighted;
		this.highlighted = highlighted;
		firePropertyChange(PROP_HIGHLIGHTED, old, highlighted);
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		boolean old = this.active;
		this.active = active;
		firePropertyChange(PROP_ACTIVE, old, active);
	}

	/** Whether the marker's body is drawn transparent: its transparent background setting. */
	public boolean isBodyEnabled() {
		return isTransparentBackground();
	}

	// --- place

	/** The string (column) and fret (row) of this marker. */
	public GridPoint getPosition() {
		ConnectionModel2 cell = getLayoutData();
		// A marker without a cell has no position. Callers that read its fields throw
		// NullPointerException.
		return cell != null ? new GridPoint(cell.getColumn(), cell.row) : null;
	}

	/** The fretboard cell this marker stands in. */
	public ConnectionModel2 getCell() {
		return getLayoutData();
	}

	/** The fretboard cell this marker stands in. */
	public ConnectionModel2 getLayoutData() {
		return (ConnectionModel2) getValue();
	}

	public ConnectionModel2 getId() {
		return getLayoutData();
	}

	public void setPoint(ConnectionModel2 point) {
		setValue(point);
	}

	/** The string of this marker as a key, with its fret as value. */
	public Map.Entry<Integer, Integer> getEndpoint() {
		GridPoint p = getPosition();
		// The key is the column and the value is the fret. A marker without a cell throws here.
		return new AbstractMap.SimpleImmutableEntry<>(p.column, p.fret);
	}

	/** Whether the marker stands at the given fret. */
	public boolean matches(int fret) {
		return getPosition().fret == fret;
	}

	/** Moves the marker by a number of frets along its string. */
	public void transpose(int frets) {
		// The stored cell is replaced with a new ConnectionModel2 built from the moved point. The
		// old object is not changed.
		GridPoint p = getPosition().transpose(frets);
		setValue(new ConnectionModel2(p.column, p.row));
	}

	/** The fingering shown by this marker. */
	public NodeLayout getDecoration() {
		// This is an alias of getFingering.
		return getFingering();
	}

	// --- connections

	public List getOutgoing() {
		return getSourceConnections();
	}

	public List getIncoming() {
		return getTargetConnections();
	}

	/**
	 * getHead returns the incoming connections, the same list as getIncoming.
	 */
	public List getHead() {
		return getTargetConnections();
	}

	public boolean isSourceVisible() {
		// This is true as soon as the marker has one outgoing connection. isTargetVisible does the
		// same for incoming connections.
		return !getSourceConnections().isEmpty();
	}

	public boolean isTargetVisible() {
		return !getTargetConnections().isEmpty();
	}

	// --- music

	public boolean isRoot() {
		return root;
	}

	/** Makes this marker the root or not; a new root ends the root of the other markers on its fretboard. */
	public void setRoot(boolean root) {
		// Siblings are cleared before this marker is set, so there is at most one root per
		// container as long as roots are set here. A detached marker can be made root without
		// touching anyone else.
		if (root && getContainer() != null)
			for (Anchor a : getContainer().getAnchors())
				if (a != this)
					a.setRoot(false);
		boolean old = this.root;
		this.root = root;
		firePropertyChange(PROP_ROOT, old, root);
	}

	/** The root state of the fretboard when this marker is its root, else a state rooted at this marker. */
	public ModelState getState() {
		ModelState state = getTarget().getState();
		// A null state, or one rooted at another cell, yields a fresh state rooted at this
		// marker's cell.
		if (state != null && state.getRoot().equals(getLayoutData()))
			return state;
		return new ModelState(getLayoutData());
	}

	/**
	 * The pitch (MIDI number) sounded at this marker under its fretboard's tuning; a marker beyond the
	 * last string (a pasted feedback copy) sounds as on the last string.
	 */
	public int getPitch() {
		Tuning tuning = getTarget().getTuning();
		GridPoint p = getPosition();
		// The column is clamped to the last string. With 6 strings, column 7 reads string 5. The
		// fret passes through unchanged.
		return tuning.getPitch(Math.min(p.column, tuning.getStringCount() - 1), p.fret);
	}

	/** Semitones from the fretboard's root marker up to this marker, within an octave; -1 without a root. */
	public int getInterval() {
		Anchor rootMarker = getTarget().getRoot();
		// -1 marks "no root" for getIntervalName and clearIntervalOverride.
		if (rootMarker == null)
			return -1;
		return IntervalOverride.between(rootMarker.getPitch(), getPitch());
	}

	/** The note name, spelled by this marker's override, else the fretboard's; with octave when shown. */
	public String getNoteName() {
		int pitch = getPitch();
		NoteOverride override = noteOverride != null ? noteOverride : getTarget().findNoteOverride(pitch);
		String name = NoteOverride.spell(pitch, override);
		// The octave number is floorDiv(pitch, 12) - 1. Pitch 60 gives 5 - 1 = 4, so "4" is
		// appended. floorDiv rounds down for negative pitches, so -1 gives -2.
		return octaveVisible ? name + (Math.floorDiv(pitch, 12) - 1) : name;
	}

	/** The interval name from the root, spelled by this marker's override, else the fretboard's; null without a root. */
	public String getIntervalName() {
		int interval = getInterval();
		// There is no interval name without a root marker.
		if (interval < 0)
			return null;
		IntervalOverride override = intervalOverride != null ? intervalOverride : getTarget().findIntervalOverride(interval);
		return IntervalOverride.spell(interval, override);
	}

	public ConstraintModel getKind() {
		// The kind comes from the marker's own kind, else the container's dot labels. A detached
		// marker gets NONE.
		if (labelOverride != null)
			return labelOverride;
		return getContainer() != null ? getContainer().getDotLabels() : ConstraintModel.NONE;
	}

	/** The text the marker shows, following its label kind. */
	public String getLabel() {
		switch (getKind()) {
		case NOTE:
			return getNoteName();
		case INTERVAL:
			return getIntervalName();
		case CUSTOM:
			return customLabel;
		case FINGERING:
			// A fingering label is shown only when NodeLayout.isValid accepts it. The label is
			// null for NONE, for INTERVAL without a root, and for an unset custom label.
			return NodeLayout.isValid(getFingering()) ? String.valueOf(getFingering().display) : null;
		default:
			return null;
		}
	}

	/**
	 * getText and getTitle both return getLabel.
	 */
	public String getText() {
		return getLabel();
	}

	public String getTitle() {
		return getLabel();
	}

	public String getCustomLabel() {
		return customLabel;
	}

	public void setCustomLabel(String customLabel) {
		String old = this.customLabel;
		this.customLabel = customLabel;
		// The event is named PROP_LABEL, not a custom-label name.
		firePropertyChange(PROP_LABEL, old, customLabel);
	}

	public boolean isOctaveVisible() {
		return octaveVisible;
	}

	public void setOctaveVisible(boolean octaveVisible) {
		boolean old = this.octaveVisible;
		this.octaveVisible = octaveVisible;
		firePropertyChange(PROP_OCTAVE_VISIBLE, old, octaveVisible);
	}

	public ConstraintModel getLabelOverride() {
		return labelOverride;
	}

	/**
	 * Sets the label kind of this marker, or with {@code all} of every marker on its fretboard; returns
	 * this marker's previous override.
	 */
	public ConstraintModel setLabelOverride(ConstraintModel override, boolean all) {
		ConstraintModel old = labelOverride;
		if (all && getContainer() != null) {
			// Siblings get all = false, so the call does not recurse. Each fires its own event.
			// Only this marker's previous kind is returned, so the siblings' previous kinds are
			// lost to the caller.
			for (Anchor a : getContainer().getAnchors())
				if (a != this)
					a.setLabelOverride(override, false);
		}
		labelOverride = override;
		firePropertyChange(PROP_LABEL_OVERRIDE, old, override);
		return old;
	}

	/** Clears this marker's label kind ({@code own}) and/or that of the other markers ({@code all}). */
	public ConstraintModel clearLabelOverride(boolean own, boolean all) {
		ConstraintModel old = labelOverride;
		if (all && getContainer() != null) {
			for (Anchor a : getContainer().getAnchors())
				if (a != this)
					a.clearLabelOverride(true, false);
		}
		// With own false, this marker's kind and event are untouched, but its current kind is
		// still returned.
		if (own) {
			labelOverride = null;
			firePropertyChange(PROP_LABEL_OVERRIDE, old, null);
		}
		return old;
	}

	public NoteOverride getNoteOverride() {
		return noteOverride;
	}

	public IntervalOverride getAnnotation() {
		return intervalOverride;
	}

	/**
	 * Sets this marker's note spelling; with {@code fretboard} the spelling also becomes the fretboard's
	 * for that pitch class. Returns this marker's previous override.
	 */
	public NoteOverride setNoteOverride(NoteOverride override, boolean fretboard) {
		NoteOverride old = noteOverride;
		// The container gets the spelling only when it is non-null. A null override with fretboard
		// true only clears this marker's own spelling.
		if (fretboard && override != null && getContainer() != null)
			getContainer().addNoteOverride(override);
		noteOverride = override;
		firePropertyChange(PROP_NOTE_OVERRIDE, old, override);
		return old;
	}

	/**
	 * Clears this marker's note spelling ({@code own}) and/or the fretboard's for its pitch class
	 * ({@code fretboard}); returns the override removed.
	 */
	public NoteOverride clearNoteOverride(boolean own, boolean fretboard) {
		NoteOverride old = noteOverride;
		if (fretboard && getContainer() != null) {
			// The container's spelling is removed for this marker's pitch. With own false the
			// removed shared spelling is returned, which may be null. With own true the marker's
			// own previous spelling is returned instead.
			NoteOverride shared = getContainer().removeNoteOverride(getPitch());
			if (!own)
				old = shared;
		}
		if (own) {
			noteOverride = null;
			firePropertyChange(PROP_NOTE_OVERRIDE, old, null);
		}
		return old;
	}

	public IntervalOverride getIntervalOverride() {
		return intervalOverride;
	}

	/** Like {@link #setNoteOverride}, for the interval spelling. */
	public IntervalOverride setIntervalOverride(IntervalOverride override, boolean fretboard) {
		IntervalOverride old = intervalOverride;
		if (fretboard && override != null && getContainer() != null)
			getContainer().addIntervalOverride(override);
		intervalOverride = override;
		firePropertyChange(PROP_INTERVAL_OVERRIDE, old, override);
		return old;
	}

	/** Like {@link #clearNoteOverride}, for the interval spelling. */
	public IntervalOverride clearIntervalOverride(boolean own, boolean fretboard) {
		IntervalOverride old = intervalOverride;
		// Without a root there is no interval to key the container's removal, so that step is
		// skipped.
		if (fretboard && getContainer() != null && getInterval() >= 0) {
			IntervalOverride shared = getContainer().removeIntervalOverride(getInterval());
			if (!own)
				old = shared;
		}
		if (own) {
			intervalOverride = null;
			firePropertyChange(PROP_INTERVAL_OVERRIDE, old, null);
		}
		return old;
	}

	/** The copy's listener list joins the copy's own listeners. */
	@Override
	protected ModelElement copyElement() {
		Anchor copy = (Anchor) super.copyElement();
		// A Listeners made from the copy forwards add and remove calls to the copy's listeners,
		// whatever super.copyElement left in the field.
		copy.listenerList = copy.new Listeners();
		return copy;
	}
}
