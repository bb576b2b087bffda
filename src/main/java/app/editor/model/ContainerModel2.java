/*
 * Models one fretboard diagram: its instrument, tuning, shown fret range and direction, title,
 * header and footer, key signature, root, note spellings, and many drawing settings, each setter
 * firing its PROP_ event. Children live in two lists, capos (BoxModel) and note markers. listOf
 * picks the right list for adding and removing, and getElements joins them with note markers
 * first. Lookups from a cell to a marker, a spelled note or a label go through findAnchor and
 * findRouter, which read the tuning, the spellings and the cached root state. copyElement builds a
 * copy with its own child and spelling lists.
 */
package app.editor.model;

import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.RGB;

import app.model.chart.FretboardModel;
import app.chart.model.DisplayMode;
import app.core.model.BoxModel;
import app.core.model.Branch;
import app.core.model.CapoPropertySource;
import app.core.model.ConnectionModel2;
import app.editor.connection.ArrowEnd;
import app.layout.Orientation;
import app.model.ChildModel;
import app.model.ConnectionRouter2;
import app.model.ElementModel;
import app.model.ModelCopier;
import app.model.ModelElement;
import app.model.ModelException;
import app.model.ModelState;
import app.model.elements.TuningElement;
import app.studio.model.music.tuning.Tuning;

/**
 * A fretboard on a page: its instrument and tuning, the frets it shows, how it is drawn, and the
 * note markers, capos and connections it holds.
 */
public class ContainerModel2 extends ContainerModel implements TuningElement {
	public static final String PROP_CHILDREN = "children";
	public static final String PROP_TUNING = "tuning";
	public static final String PROP_INSTRUMENT = "instrument";
	public static final String PROP_TITLE = "title";
	public static final String PROP_KEY_SIGNATURE = "keySignature";
	public static final String PROP_ROOT_STATE = "rootState";
	public static final String PROP_NOTE_OVERRIDES = "noteOverrides";
	public static final String PROP_INTERVAL_OVERRIDES = "intervalOverrides";
	public static final String PROP_BOUNDS = "bounds";
	public static final String PROP_EDGES_SHOWN = "edgesShown";
	public static final String PROP_FLIPPED = "flipped";
	public static final String PROP_FONT_SIZE_ADJUSTMENT_USED = "fontSizeAdjustmentUsed";
	public static final String PROP_FONT_SIZE_ADJUSTMENT = "fontSizeAdjustment";
	public static final String PROP_FOOTER_VISIBLE = "footerVisible";
	public static final String PROP_FRET = "fret";
	public static final String PROP_FRET_COUNT = "fretCount";
	public static final String PROP_FRET_MARKER_DOT_COLOUR = "fretMarkerDotColour";
	public static final String PROP_FRET_MARKER_DOT_OUTLINE = "fretMarkerDotOutline";
	public static final String PROP_FRET_MARKER_DOT_OVAL = "fretMarkerDotOval";
	public static final String PROP_FRET_MARKER_DOTS_SHOWN = "fretMarkerDotsShown";
	public static final String PROP_FRET_WIRE = "fretWire";
	public static final String PROP_INSTRUMENT_TUNING_FONT = "instrumentTuningFont";
	public static final String PROP_INSTRUMENT_TUNING_SHOWN = "instrumentTuningShown";
	public static final String PROP_LEFT_HANDED = "leftHanded";
	public static final String PROP_LEGEND_FONT = "legendFont";
	public static final String PROP_MUTE_AND_OPEN_STRING_AREA_FILLED = "muteAndOpenStringAreaFilled";
	public static final String PROP_MUTE_AND_OPEN_STRING_AREA_SHOWN = "muteAndOpenStringAreaShown";
	public static final String PROP_NOTE_MARKER_LABELS_ON_OPEN_STRINGS_SHOWN = "noteMarkerLabelsOnOpenStringsShown";
	public static final String PROP_NOTE_MARKER_RULER_FONT = "noteMarkerRulerFont";
	public static final String PROP_NOTE_MARKERS_PLACED_BY_FRET_WIRES = "noteMarkersPlacedByFretWires";
	public static final String PROP_ROMAN_NUMERAL_FRET_NUMBERS = "romanNumeralFretNumbers";
	public static final String PROP_ROUNDED = "rounded";
	public static final String PROP_SHOW_FR_BY_FRET_NUMBERS = "showFrByFretNumbers";
	public static final String PROP_SPECIFIC_FRET_NUMBERS = "specificFretNumbers";
	public static final String PROP_STRING_GAUGE = "stringGauge";
	public static final String PROP_TITLE_SHOWN = "titleShown";
	public static final String PROP_DISPLAY_MODE = "displayMode";
	public static final String PROP_DOT_LABELS = "dotLabels";
	public static final String PROP_NAME_LABELS = "nameLabels";
	public static final String PROP_NUMBER_LABELS = "numberLabels";
	public static final String PROP_RULER_ALIGNMENT = "rulerAlignment";
	public static final String PROP_CUSTOM_SIZE = "customSize";


	/**
	 * Static, so every fretboard shares one set, and getInstance hands out the set itself; a
	 * change made through it shows everywhere.
	 */
	private static final Set<Object> CUSTOM_LABEL_KEYS = new HashSet<>();

	/** Finds the children of one type by their place on the fretboard. */
	public final class Registry {
		/**
		 * Matched with isInstance, so children of subclasses of the type also count.
		 */
		private final Class<?> type;

		Registry(Class<?> type) {
			this.type = type;
		}

		/** The child of this registry's type standing at the given place, or null. */
		public ChildModel lookup(ElementModel place) {
			// Scans getElements, note markers before capos, so the first match in that order wins;
			// a null place always gives null.
			for (Object child : getElements())
				if (type.isInstance(child) && place != null && place.equals(((ChildModel) child).getElement()))
					return (ChildModel) child;
			return null;
		}
	}

	/** The note markers. */
	private List<ModelElement> children = new ArrayList<>();

	/** The capos, kept apart from the note markers. */
	private List<ModelElement> capos = new ArrayList<>();

	/**
	 * Holds at most one spelling per pitch class, since addNoteOverride removes the old one first.
	 */
	private List<NoteOverride> noteOverrides = new ArrayList<>();

	/**
	 * Holds at most one override per semitone count, since addIntervalOverride removes the old one
	 * first.
	 */
	private List<IntervalOverride> intervalOverrides = new ArrayList<>();

	private FretboardModel instrument;

	private Tuning tuning = Tuning.STANDARD.copy();

	private Orientation orientation = Orientation.HORIZONTAL;

	private String title;

	private Branch header = new Branch("");

	private Branch footer = new Branch("");

	private ArrowEnd keySignature;

	private ModelState rootState;

	private int ownerId;

	private boolean edgesShown = true;

	private boolean flipped;

	private boolean fontSizeAdjustmentUsed;

	private int fontSizeAdjustment;

	private boolean footerVisible;

	/**
	 * With the default fret 1 and fretCount 5, the board shows five frets from fret 1 and
	 * getOffset is 0.
	 */
	private int fret = 1;

	private int fretCount = 5;

	private RGB fretMarkerDotColour;

	private boolean fretMarkerDotOutline;

	private boolean fretMarkerDotOval;

	private boolean fretMarkerDotsShown = true;

	private FretWire fretWire = FretWire.MEDIUM;

	private FontData instrumentTuningFont;

	private boolean instrumentTuningShown = true;

	private boolean leftHanded;

	private FontData legendFont;

	private boolean muteAndOpenStringAreaFilled;

	private boolean muteAndOpenStringAreaShown = true;

	private boolean noteMarkerLabelsOnOpenStringsShown = true;

	private FontData noteMarkerRulerFont;

	private boolean noteMarkersPlacedByFretWires;

	private boolean romanNumeralFretNumbers;

	private boolean rounded;

	private boolean showFrByFretNumbers;

	private Integer[] specificFretNumbers;

	private StringGauge stringGauge = StringGauge.UNIFORM;

	private boolean titleShown = true;

	private DisplayMode displayMode = DisplayMode.STANDARD;

	private ConstraintModel dotLabels = ConstraintModel.NONE;

	private ConstraintModel nameLabels = ConstraintModel.NONE;

	private ConstraintModel numberLabels = ConstraintModel.NONE;

	private RulerAlignment rulerAlignment = RulerAlignment.BY_FRET;

	private boolean customSize;

	public ContainerModel2() {
	}

	/** The labels that custom label modes may show. */
	public static Set<Object> getInstance() {
		return CUSTOM_LABEL_KEYS;
	}

	public static Dimension getDefaultHorizontalSize() {
		return new Dimension(300, 160);
	}

	public static Dimension getDefaultVerticalSize() {
		return new Dimension(160, 300);
	}

	/** Sets up a new fretboard for an instrument, running in a direction, at a size. */
	public void initialize(FretboardModel instrument, Orientation orientation, Dimension size) {
		// Fields are set directly, so no events fire for instrument, tuning or orientation; only
		// the inherited setSize may fire. With no instrument, or one without a tuning, the current
		// tuning stays.
		this.instrument = instrument;
		if (instrument != null && instrument.getTuning() != null)
			this.tuning = instrument.getTuning().copy();
		this.orientation = orientation;
		setSize(size);
	}

	// --- children

	/** The note markers. */
	@Override
	public List getChildren() {
		return children;
	}

	/** The note markers, then the capos. */
	public List getElements() {
		// Builds a new list on every call, so adding to it changes neither child list.
		List<ModelElement> elements = new ArrayList<>(children);
		elements.addAll(capos);
		return elements;
	}

	/** The list that holds the element: the capos or the note markers. */
	private List<ModelElement> listOf(ModelElement element) {
		// Only BoxModel elements count as capos; every other element goes with the note markers.
		return element instanceof BoxModel ? capos : children;
	}

	public boolean addElement(ModelElement element) {
		// There is no duplicate check, so an element added twice sits in its list twice. The
		// container is set before the event, so listeners see the element in place.
		listOf(element).add(element);
		element.setContainer(this);
		firePropertyChange(PROP_CHILDREN, null, element);
		return true;
	}

	public void removeElement(ModelElement element) {
		// An element not in its list fires nothing; otherwise the event fires before the container
		// is cleared.
		if (listOf(element).remove(element)) {
			firePropertyChange(PROP_CHILDREN, element, null);
			element.setContainer(null);
		}
	}

	public void addChild(ModelElement element) {
		addElement(element);
	}

	/** The children of this fretboard as a list. */
	public ContainerModel2 getContents() {
		return this;
	}

	public List getItems() {
		return children;
	}

	public void removeChild(ChildModel child) {
		removeElement(child);
	}

	/** Removes an element; with {@code detach} also the connections of a note marker. */
	public boolean deleteElement(ModelElement element, boolean detach) {
		// An element not held here returns false and nothing changes.
		if (!listOf(element).contains(element))
			return false;
		if (detach && element instanceof Anchor) {
			// Loops over copies, because each disconnect takes the connection off its ends and may
			// change these lists. Every entry must be a ConnectionModel or the cast throws.
			for (Object c : new ArrayList<>(((Anchor) element).getOutgoing()))
				((ConnectionModel) c).disconnect();
			for (Object c : new ArrayList<>(((Anchor) element).getIncoming()))
				((ConnectionModel) c).disconnect();
		}
		// Connections are cut before removal, so the removed marker leaves none of its connections
		// attached.
		removeElement(element);
		return true;
	}

	/** The note markers on this fretboard. */
	public List<Anchor> getAnchors() {
		List<Anchor> anchors = new ArrayList<>();
		for (Object child : children)
			if (child instanceof Anchor)
				anchors.add((Anchor) child);
		return anchors;
	}

	/** The note marker standing in a cell, or null. */
	public Anchor findAnchor(ConnectionModel2 cell) {
		if (cell == null)
			return null;
		// Matches by position: a GridPoint of the cell's column and row is compared with each
		// marker's getPosition, and the first equal one wins.
		GridPoint place = new GridPoint(cell.getColumn(), cell.row);
		for (Anchor a : getAnchors())
			if (a.getPosition().equals(place))
				return a;
		return null;
	}

	/** The note marker standing at a place, or null. */
	public Anchor findChild(VoiceModel place) {
		// Any place that is not a ConnectionModel2 gives null.
		return place instanceof ConnectionModel2 ? findAnchor((ConnectionModel2) place) : null;
	}

	/** The capo at the place of the given capo position, or null. */
	public BoxModel findBox(CapoPropertySource place) {
		// Looks only among the capos, and a null place gives null.
		for (Object child : capos)
			if (child instanceof BoxModel && place != null && place.equals(((BoxModel) child).getElement()))
				return (BoxModel) child;
		return null;
	}

	public Registry getRegistry(Class type) {
		// Creates a new Registry on every call; it reads this fretboard's children live, not as a
		// snapshot.
		return new Registry(type);
	}

	/** The root marker of this fretboard, or null. */
	public Anchor getRoot() {
		// Returns the first root in stacking order; changeRoot marks only markers whose cell
		// equals the state's cell.
		for (Anchor a : getAnchors())
			if (a.isRoot())
				return a;
		return null;
	}

	/** Moves every note marker by a number of frets. */
	public void transpose(int frets) {
		// Each marker shifts itself; no fret range is checked here and this method fires no event
		// of its own.
		for (Anchor a : getAnchors())
			a.transpose(frets);
	}

	/** The copy owns copies of this fretboard's children (with the connections between them), tuning, spellings, header and footer. */
	@Override
	protected ModelElement copyElement() {
		// The list fields are replaced before anything is added, so the copy's children never land
		// in this fretboard's lists.
		ContainerModel2 copy = (ContainerModel2) super.copyElement();
		ModelCopier copier = ModelCopier.create();
		copy.children = new ArrayList<>();
		copy.capos = new ArrayList<>();
		// One copier takes every child before finish runs; the header and footer go through the
		// same copier afterwards.
		for (Object child : getElements())
			copy.addElement(copier.copy((ModelElement) child));
		copier.finish();
		copy.tuning = tuning.copy();
		// New lists that hold the same override objects, so adding or removing a spelling on one
		// fretboard leaves the other's lists alone.
		copy.noteOverrides = new ArrayList<>(noteOverrides);
		copy.intervalOverrides = new ArrayList<>(intervalOverrides);
		copy.header = copier.copy(header);
		copy.footer = copier.copy(footer);
		return copy;
	}

	public void refreshChildren() {
		// Passes null as the old value, since the list is the same object before and after.
		firePropertyChange(PROP_CHILDREN, null, children);
	}

	/** Tells the listeners that the tuning was changed in place. */
	@Override
	public void refreshTuning() {
		// The tuning object is the same before and after an in-place edit, so null stands in the
		// old-value slot.
		firePropertyChange(PROP_TUNING, null, tuning);
	}

	public void refreshBounds() {
		// Sends the current size under PROP_BOUNDS with no old value.
		firePropertyChange(PROP_BOUNDS, null, getSize());
	}

	public void revalidate() {
		refreshBounds();
	}

	public void resize(Dimension size) {
		setSize(size);
	}

	public void updateSize(Dimension size) {
		setSize(size);
	}

	/** Runs a change with this fretboard's children locked against other changes. */
	public void runSynced(Runnable change) {
		// Locks the note marker list itself; only other code that locks the same list waits, and
		// the other methods here take no lock.
		synchronized (children) {
			change.run();
		}
	}

	// --- instrument

	public FretboardModel getInstrument() {
		return instrument;
	}

	/** The fretboard model drawn for this fretboard's instrument. */
	public FretboardModel getFretboard() {
		return instrument;
	}

	/** Sets the instrument and takes its tuning; with {@code resetFrets} the board starts again at fret 1. */
	public void setInstrument(FretboardModel instrument, boolean resetFrets) {
		FretboardModel old = this.instrument;
		this.instrument = instrument;
		// Events fire in order: tuning, then fret, then instrument. A listener on PROP_INSTRUMENT
		// therefore already sees the new tuning and first fret. A null instrument, or one without
		// a tuning, keeps the current tuning.
		if (instrument != null && instrument.getTuning() != null)
			setTuning(instrument.getTuning().copy());
		if (resetFrets)
			setFret(1);
		firePropertyChange(PROP_INSTRUMENT, old, instrument);
	}

	@Override
	public boolean isReadOnly() {
		return false;
	}

	public Tuning getTuning() {
		return tuning;
	}

	public void setTuning(Tuning tuning) {
		Tuning old = this.tuning;
		this.tuning = tuning;
		firePropertyChange(PROP_TUNING, old, tuning);
	}

	public boolean hasTuning() {
		// False whenever the tuning is hidden, even with a tuning set.
		return tuning != null && instrumentTuningShown;
	}

	public Orientation getOrientation() {
		return orientation;
	}

	@Override
	public boolean isReversed() {
		// Only a vertical board counts as lying rotated.
		return orientation == Orientation.VERTICAL;
	}

	public void setOrientation(Orientation orientation) {
		Orientation old = this.orientation;
		this.orientation = orientation;
		// Fires under PROP_BOUNDS, not a name of its own, with the two orientations as old and new
		// values.
		firePropertyChange(PROP_BOUNDS, old, orientation);
	}

	public int getOwnerId() {
		return ownerId;
	}

	public int getFirstFret() {
		return fret;
	}

	/** The first fret row shown. */
	public int getFirstRow() {
		return fret;
	}

	/** The number of fret rows shown. */
	public int getRowCount() {
		return fretCount;
	}

	public int getCount() {
		return fretCount;
	}

	/** The frets past the last shown one that clones may still reach. */
	public int getOffset() {
		// For example, a board starting at fret 5 gives 4.
		return fret - 1;
	}

	/** The number of frets shown. */
	public int getFretSpan() {
		return getCount();
	}

	/** Whether note markers sit on the fret wires rather than between them. */
	public boolean isShifted() {
		return isNoteMarkersPlacedByFretWires();
	}

	public ContainerModel2 getNeck() {
		return this;
	}

	public ContainerModel2 getFrets() {
		return this;
	}

	public boolean isHorizontalReversed() {
		return leftHanded;
	}

	public boolean isVerticalReversed() {
		return flipped;
	}

	public boolean isFretMarkerDotsOval() {
		return fretMarkerDotOval;
	}

	public void setFretMarkerDotsOval(boolean oval) {
		// Delegates, so the event fired is PROP_FRET_MARKER_DOT_OVAL.
		setFretMarkerDotOval(oval);
	}

	// --- title, header and footer

	/** The text running at the head of every page while this fretboard is edited. */
	public Branch headerBranch() {
		return header;
	}

	public Branch footerBranch() {
		return footer;
	}

	public boolean hasTitle() {
		// A null or empty title counts as no title even when titleShown is true.
		return titleShown && title != null && !title.isEmpty();
	}

	public boolean hasFooter() {
		return footerVisible;
	}

	public String getTitle() {
		return title;
	}

	/** Sets the title and returns the state that restores the one before. */
	public TitleState addTitle(String title) {
		// The previous title and shown flag are captured before any change, so restoreTitle with
		// the returned state undoes both. Setting a title always shows it, firing PROP_TITLE and
		// then PROP_TITLE_SHOWN.
		TitleState previous = new TitleState(this.title, titleShown);
		String old = this.title;
		this.title = title;
		firePropertyChange(PROP_TITLE, old, title);
		setTitleShown(true);
		return previous;
	}

	public void restoreTitle(TitleState state) {
		String old = title;
		// The title is put back directly, then the shown flag goes through its setter and fires
		// its own event.
		title = state.getTitle();
		firePropertyChange(PROP_TITLE, old, title);
		setTitleShown(state.isShown());
	}

	// --- key, root and spelling

	public ArrowEnd getKeySignature() {
		return keySignature;
	}

	/** Sets the key signature; the returned context restores the one before. */
	public EditPartContext changeKeySignature(ArrowEnd signature) {
		final ArrowEnd old = keySignature;
		keySignature = signature;
		firePropertyChange(PROP_KEY_SIGNATURE, old, signature);
		// The runnable captures the old signature now, so running it later restores that one and
		// fires from whatever signature is current then.
		return new EditPartContext(() -> {
			ArrowEnd current = keySignature;
			keySignature = old;
			firePropertyChange(PROP_KEY_SIGNATURE, current, old);
		});
	}

	/** The root state: the cell of the root marker, the same object while the root stays. */
	public ModelState getState() {
		Anchor root = getRoot();
		ConnectionModel2 cell = root != null ? root.getLayoutData() : null;
		// Objects.equals lets either side be null. A new ModelState is made only when the root's
		// cell differs from the cached one. The cache becomes null when no marker is root.
		if (rootState == null || !java.util.Objects.equals(rootState.getRoot(), cell))
			rootState = cell != null ? new ModelState(cell) : null;
		return rootState;
	}

	/** Makes the marker in the state's cell the only root (none for a null state); returns the state before. */
	public ModelState changeRoot(ModelState state) {
		// The old state is read before any marker changes. Every marker is set, true only for the
		// one whose layout data equals the state's cell, so a null state clears every root.
		ModelState old = getState();
		ConnectionModel2 cell = state != null ? state.getRoot() : null;
		for (Anchor a : getAnchors())
			a.setRoot(cell != null && cell.equals(a.getLayoutData()));
		// The given state is cached as it is; if no root marker stands in its cell, the next
		// getState replaces it.
		rootState = state;
		firePropertyChange(PROP_ROOT_STATE, old, state);
		return old;
	}

	public ModelState replaceState(ModelState state) {
		return changeRoot(state);
	}

	/** The marker in a cell; a cell without one breaks the model. */
	public Anchor resolve(ConnectionModel2 cell) {
		Anchor a = findAnchor(cell);
		// Throws instead of returning null, so callers of resolve need no null check.
		if (a == null)
			throw new ModelException("no note marker at " + cell);
		return a;
	}

	/** The spelled note sounding in a cell, with the root state; a cell outside the fretboard breaks the model. */
	public ConnectionRouter2 findRouter(ConnectionModel2 cell) {
		// Checks the string index against the tuning's string count, but the row only against
		// zero, so a row past the shown frets still passes. On a six-string tuning, column 5
		// passes and column 6 throws.
		if (cell == null || cell.row < 0 || cell.getColumn() < 0 || cell.getColumn() >= tuning.getStringCount())
			throw new ModelException("cell outside the fretboard");
		int pitch = tuning.getPitch(cell.getColumn(), cell.row);
		NoteOverride override = findNoteOverride(pitch);
		// The flat flag is true only when a spelling exists for the pitch and its isFlat is true;
		// getState supplies the root for the spelled result.
		return ConnectionRouter2.spell(pitch, override != null && override.isFlat(), getState());
	}

	/** The name of the note sounding in a cell, or null for a cell outside the fretboard. */
	public String getConnectionLabel(ConnectionModel2 cell) {
		try {
			return findRouter(cell).getText();
		} catch (ModelException e) {
			return null;
		}
	}

	/** Lets a capo's part follow the changes of this fretboard. */
	public void register(PropertyChangeListener listener) {
		// Uses the same listener set as every property, so a registered part hears every PROP_
		// event of this fretboard.
		addPropertyChangeListener(listener);
	}

	public void unregister(PropertyChangeListener listener) {
		removePropertyChangeListener(listener);
	}

	public ConnectionRouter2 getRouter(ConnectionModel2 cell) {
		return findRouter(cell);
	}

	/** The spelling this fretboard gives a pitch, or null. */
	public NoteOverride findNoteOverride(int pitch) {
		// Linear scan in insertion order; the first override that applies wins.
		for (NoteOverride o : noteOverrides)
			if (o.appliesTo(pitch))
				return o;
		return null;
	}

	/** Makes a spelling the fretboard's for its pitch class, replacing the one before. */
	public void addNoteOverride(NoteOverride override) {
		// Removing first keeps one spelling per pitch class. Replacing one fires two events: old
		// to null, then old to new.
		NoteOverride old = removeNoteOverride(override.getPitchClass());
		noteOverrides.add(override);
		firePropertyChange(PROP_NOTE_OVERRIDES, old, override);
	}

	/** Removes and returns the fretboard's spelling of a pitch, or null. */
	public NoteOverride removeNoteOverride(int pitch) {
		NoteOverride old = findNoteOverride(pitch);
		// Fires only when a spelling was found; a missing one returns null silently.
		if (old != null) {
			noteOverrides.remove(old);
			firePropertyChange(PROP_NOTE_OVERRIDES, old, null);
		}
		return old;
	}

	public IntervalOverride findIntervalOverride(int semitones) {
		for (IntervalOverride o : intervalOverrides)
			if (o.appliesTo(semitones))
				return o;
		return null;
	}

	public void addIntervalOverride(IntervalOverride override) {
		// Keeps one override per semitone count, and fires the same pair of events on replacement
		// as addNoteOverride.
		IntervalOverride old = removeIntervalOverride(override.getSemitones());
		intervalOverrides.add(override);
		firePropertyChange(PROP_INTERVAL_OVERRIDES, old, override);
	}

	public IntervalOverride removeIntervalOverride(int semitones) {
		IntervalOverride old = findIntervalOverride(semitones);
		if (old != null) {
			intervalOverrides.remove(old);
			firePropertyChange(PROP_INTERVAL_OVERRIDES, old, null);
		}
		return old;
	}

	// --- settings

	public boolean isEdgesShown() {
		return edgesShown;
	}

	public void setEdgesShown(boolean edgesShown) {
		// This setter and those below store the value and fire their PROP_ name with old and new
		// values; none checks ranges or nulls.
		boolean old = this.edgesShown;
		this.edgesShown = edgesShown;
		firePropertyChange(PROP_EDGES_SHOWN, old, edgesShown);
	}

	public boolean isFlipped() {
		return flipped;
	}

	public void setFlipped(boolean flipped) {
		boolean old = this.flipped;
		this.flipped = flipped;
		firePropertyChange(PROP_FLIPPED, old, flipped);
	}

	public boolean isFontSizeAdjustmentUsed() {
		return fontSizeAdjustmentUsed;
	}

	public void setFontSizeAdjustmentUsed(boolean fontSizeAdjustmentUsed) {
		boolean old = this.fontSizeAdjustmentUsed;
		this.fontSizeAdjustmentUsed = fontSizeAdjustmentUsed;
		firePropertyChange(PROP_FONT_SIZE_ADJUSTMENT_USED, old, fontSizeAdjustmentUsed);
	}

	public int getFontSizeAdjustment() {
		return fontSizeAdjustment;
	}

	public void setFontSizeAdjustment(int fontSizeAdjustment) {
		int old = this.fontSizeAdjustment;
		this.fontSizeAdjustment = fontSizeAdjustment;
		firePropertyChange(PROP_FONT_SIZE_ADJUSTMENT, old, fontSizeAdjustment);
	}

	public boolean isFooterVisible() {
		return footerVisible;
	}

	public void setFooterVisible(boolean footerVisible) {
		boolean old = this.footerVisible;
		this.footerVisible = footerVisible;
		firePropertyChange(PROP_FOOTER_VISIBLE, old, footerVisible);
	}

	public int getFret() {
		return fret;
	}

	public void setFret(int fret) {
		int old = this.fret;
		// No range check; getFirstFret, getFirstRow and getOffset all follow this value.
		this.fret = fret;
		firePropertyChange(PROP_FRET, old, fret);
	}

	public int getFretCount() {
		return fretCount;
	}

	public void setFretCount(int fretCount) {
		int old = this.fretCount;
		// getRowCount, getCount and getFretSpan all return this value too.
		this.fretCount = fretCount;
		firePropertyChange(PROP_FRET_COUNT, old, fretCount);
	}

	public RGB getFretMarkerDotColour() {
		return fretMarkerDotColour;
	}

	public void setFretMarkerDotColour(RGB fretMarkerDotColour) {
		RGB old = this.fretMarkerDotColour;
		this.fretMarkerDotColour = fretMarkerDotColour;
		firePropertyChange(PROP_FRET_MARKER_DOT_COLOUR, old, fretMarkerDotColour);
	}

	public boolean isFretMarkerDotOutline() {
		return fretMarkerDotOutline;
	}

	public void setFretMarkerDotOutline(boolean fretMarkerDotOutline) {
		boolean old = this.fretMarkerDotOutline;
		this.fretMarkerDotOutline = fretMarkerDotOutline;
		firePropertyChange(PROP_FRET_MARKER_DOT_OUTLINE, old, fretMarkerDotOutline);
	}

	public boolean isFretMarkerDotOval() {
		return fretMarkerDotOval;
	}

	public void setFretMarkerDotOval(boolean fretMarkerDotOval) {
		boolean old = this.fretMarkerDotOval;
		this.fretMarkerDotOval = fretMarkerDotOval;
		firePropertyChange(PROP_FRET_MARKER_DOT_OVAL, old, fretMarkerDotOval);
	}

	public boolean isFretMarkerDotsShown() {
		return fretMarkerDotsShown;
	}

	public void setFretMarkerDotsShown(boolean fretMarkerDotsShown) {
		boolean old = this.fretMarkerDotsShown;
		this.fretMarkerDotsShown = fretMarkerDotsShown;
		firePropertyChange(PROP_FRET_MARKER_DOTS_SHOWN, old, fretMarkerDotsShown);
	}

	public FretWire getFretWire() {
		return fretWire;
	}

	public void setFretWire(FretWire fretWire) {
		FretWire old = this.fretWire;
		this.fretWire = fretWire;
		firePropertyChange(PROP_FRET_WIRE, old, fretWire);
	}

	public FontData getInstrumentTuningFont() {
		return instrumentTuningFont;
	}

	public void setInstrumentTuningFont(FontData instrumentTuningFont) {
		FontData old = this.instrumentTuningFont;
		this.instrumentTuningFont = instrumentTuningFont;
		firePropertyChange(PROP_INSTRUMENT_TUNING_FONT, old, instrumentTuningFont);
	}

	public boolean isInstrumentTuningShown() {
		return instrumentTuningShown;
	}

	public void setInstrumentTuningShown(boolean instrumentTuningShown) {
		boolean old = this.instrumentTuningShown;
		this.instrumentTuningShown = instrumentTuningShown;
		firePropertyChange(PROP_INSTRUMENT_TUNING_SHOWN, old, instrumentTuningShown);
	}

	public boolean isLeftHanded() {
		return leftHanded;
	}

	public void setLeftHanded(boolean leftHanded) {
		boolean old = this.leftHanded;
		// isHorizontalReversed reads this flag, while isVerticalReversed reads flipped.
		this.leftHanded = leftHanded;
		firePropertyChange(PROP_LEFT_HANDED, old, leftHanded);
	}

	public FontData getLegendFont() {
		return legendFont;
	}

	public void setLegendFont(FontData legendFont) {
		FontData old = this.legendFont;
		this.legendFont = legendFont;
		firePropertyChange(PROP_LEGEND_FONT, old, legendFont);
	}

	public boolean isMuteAndOpenStringAreaFilled() {
		return muteAndOpenStringAreaFilled;
	}

	public void setMuteAndOpenStringAreaFilled(boolean muteAndOpenStringAreaFilled) {
		boolean old = this.muteAndOpenStringAreaFilled;
		this.muteAndOpenStringAreaFilled = muteAndOpenStringAreaFilled;
		firePropertyChange(PROP_MUTE_AND_OPEN_STRING_AREA_FILLED, old, muteAndOpenStringAreaFilled);
	}

	public boolean isMuteAndOpenStringAreaShown() {
		return muteAndOpenStringAreaShown;
	}

	public void setMuteAndOpenStringAreaShown(boolean muteAndOpenStringAreaShown) {
		boolean old = this.muteAndOpenStringAreaShown;
		this.muteAndOpenStringAreaShown = muteAndOpenStringAreaShown;
		firePropertyChange(PROP_MUTE_AND_OPEN_STRING_AREA_SHOWN, old, muteAndOpenStringAreaShown);
	}

	public boolean isNoteMarkerLabelsOnOpenStringsShown() {
		return noteMarkerLabelsOnOpenStringsShown;
	}

	public void setNoteMarkerLabelsOnOpenStringsShown(boolean noteMarkerLabelsOnOpenStringsShown) {
		boolean old = this.noteMarkerLabelsOnOpenStringsShown;
		this.noteMarkerLabelsOnOpenStringsShown = noteMarkerLabelsOnOpenStringsShown;
		firePropertyChange(PROP_NOTE_MARKER_LABELS_ON_OPEN_STRINGS_SHOWN, old, noteMarkerLabelsOnOpenStringsShown);
	}

	public FontData getNoteMarkerRulerFont() {
		return noteMarkerRulerFont;
	}

	public void setNoteMarkerRulerFont(FontData noteMarkerRulerFont) {
		FontData old = this.noteMarkerRulerFont;
		this.noteMarkerRulerFont = noteMarkerRulerFont;
		firePropertyChange(PROP_NOTE_MARKER_RULER_FONT, old, noteMarkerRulerFont);
	}

	public boolean isNoteMarkersPlacedByFretWires() {
		return noteMarkersPlacedByFretWires;
	}

	public void setNoteMarkersPlacedByFretWires(boolean noteMarkersPlacedByFretWires) {
		boolean old = this.noteMarkersPlacedByFretWires;
		this.noteMarkersPlacedByFretWires = noteMarkersPlacedByFretWires;
		firePropertyChange(PROP_NOTE_MARKERS_PLACED_BY_FRET_WIRES, old, noteMarkersPlacedByFretWires);
	}

	public boolean isRomanNumeralFretNumbers() {
		return romanNumeralFretNumbers;
	}

	public void setRomanNumeralFretNumbers(boolean romanNumeralFretNumbers) {
		boolean old = this.romanNumeralFretNumbers;
		this.romanNumeralFretNumbers = romanNumeralFretNumbers;
		firePropertyChange(PROP_ROMAN_NUMERAL_FRET_NUMBERS, old, romanNumeralFretNumbers);
	}

	public boolean isRounded() {
		return rounded;
	}

	public void setRounded(boolean rounded) {
		boolean old = this.rounded;
		this.rounded = rounded;
		firePropertyChange(PROP_ROUNDED, old, rounded);
	}

	public boolean isShowFrByFretNumbers() {
		return showFrByFretNumbers;
	}

	public void setShowFrByFretNumbers(boolean showFrByFretNumbers) {
		boolean old = this.showFrByFretNumbers;
		this.showFrByFretNumbers = showFrByFretNumbers;
		firePropertyChange(PROP_SHOW_FR_BY_FRET_NUMBERS, old, showFrByFretNumbers);
	}

	public Integer[] getSpecificFretNumbers() {
		return specificFretNumbers;
	}

	public void setSpecificFretNumbers(Integer[] specificFretNumbers) {
		Integer[] old = this.specificFretNumbers;
		// The array is stored as given, so later edits to its elements fire no event.
		this.specificFretNumbers = specificFretNumbers;
		firePropertyChange(PROP_SPECIFIC_FRET_NUMBERS, old, specificFretNumbers);
	}

	public StringGauge getStringGauge() {
		return stringGauge;
	}

	public void setStringGauge(StringGauge stringGauge) {
		StringGauge old = this.stringGauge;
		this.stringGauge = stringGauge;
		firePropertyChange(PROP_STRING_GAUGE, old, stringGauge);
	}

	public boolean isTitleShown() {
		return titleShown;
	}

	public void setTitleShown(boolean titleShown) {
		boolean old = this.titleShown;
		this.titleShown = titleShown;
		firePropertyChange(PROP_TITLE_SHOWN, old, titleShown);
	}

	public DisplayMode getDisplayMode() {
		return displayMode;
	}

	public void setDisplayMode(DisplayMode displayMode) {
		DisplayMode old = this.displayMode;
		this.displayMode = displayMode;
		firePropertyChange(PROP_DISPLAY_MODE, old, displayMode);
	}

	public ConstraintModel getDotLabels() {
		return dotLabels;
	}

	public void setDotLabels(ConstraintModel dotLabels) {
		ConstraintModel old = this.dotLabels;
		this.dotLabels = dotLabels;
		firePropertyChange(PROP_DOT_LABELS, old, dotLabels);
	}

	public ConstraintModel getNameLabels() {
		return nameLabels;
	}

	public void setNameLabels(ConstraintModel nameLabels) {
		ConstraintModel old = this.nameLabels;
		this.nameLabels = nameLabels;
		firePropertyChange(PROP_NAME_LABELS, old, nameLabels);
	}

	public ConstraintModel getNumberLabels() {
		return numberLabels;
	}

	public void setNumberLabels(ConstraintModel numberLabels) {
		ConstraintModel old = this.numberLabels;
		this.numberLabels = numberLabels;
		firePropertyChange(PROP_NUMBER_LABELS, old, numberLabels);
	}

	public RulerAlignment getRulerAlignment() {
		return rulerAlignment;
	}

	public void setRulerAlignment(RulerAlignment rulerAlignment) {
		RulerAlignment old = this.rulerAlignment;
		this.rulerAlignment = rulerAlignment;
		firePropertyChange(PROP_RULER_ALIGNMENT, old, rulerAlignment);
	}

	public boolean isCustomSize() {
		return customSize;
	}

	public void setCustomSize(boolean customSize) {
		boolean old = this.customSize;
		this.customSize = customSize;
		firePropertyChange(PROP_CUSTOM_SIZE, old, customSize);
	}
}
