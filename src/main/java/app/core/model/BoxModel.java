/*
 * Holds a capo's state: its type, its place (stored as the inherited value), a custom label,
 * colours, a background style and a per-capo label override. Each setter saves the old value,
 * stores the new one and fires a property change under one of the name constants, so listeners
 * receive both old and new values. A label override can spread to every other capo in the same
 * container. setLabelOverride and clearLabelOverride walk the container's elements and call
 * themselves with the spread flag off, so the spreading stops after one level.
 */
package app.core.model;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.graphics.RGB;

import app.chart.model.CapoBackgroundStyle;
import app.editor.model.CapoType;
import app.editor.model.ContainerModel2;
import app.editor.model.SizeMode;
import app.model.ChildModel;

/**
 * A capo on a fretboard: its type, place (a CapoPropertySource), label and colours.
 */
public class BoxModel extends ChildModel {
	/**
	 * Property names that the setters fire their change events under.
	 */
	public static final String TYPE = "type";
	public static final String CUSTOM_LABEL = "customLabel";
	public static final String LABEL_COLOR = "labelColor";
	public static final String BACKGROUND_COLOR = "backgroundColor";
	public static final String BACKGROUND_STYLE = "backgroundStyle";
	public static final String LABEL_OVERRIDE = "labelOverride";

	private CapoType type;

	private String customLabel;

	/**
	 * By default the label is white on a black body. The secondary and accent colours have no
	 * setter in this class, so they keep these starting values.
	 */
	private RGB labelColor = new RGB(255, 255, 255);

	private RGB backgroundColor = new RGB(0, 0, 0);

	private RGB secondaryColor = new RGB(128, 128, 128);

	private RGB accentColor = new RGB(0, 0, 0);

	private CapoBackgroundStyle backgroundStyle = CapoBackgroundStyle.SOLID;

	private LabelOverride labelOverride = LabelOverride.NONE;

	private Object parentPart;

	public BoxModel(CapoType type) {
		this.type = type;
	}

	@Override
	public CapoType getType() {
		return type;
	}

	public void setType(CapoType newType) {
		CapoType old = type;
		type = newType;
		firePropertyChange(TYPE, old, newType);
	}

	/** The capo's place on its fretboard. */
	public CapoPropertySource getBounds() {
		// Casts the inherited value, so that value must be a CapoPropertySource or null; any other
		// type throws ClassCastException.
		return (CapoPropertySource) getValue();
	}

	public void setBounds(CapoPropertySource bounds) {
		setValue(bounds);
	}

	public ContainerModel2 getGroup() {
		return getContainer();
	}

	/** Records the edit part of the fretboard that shows this capo. */
	public void setParent(Object parentPart) {
		this.parentPart = parentPart;
	}

	public String getCustomLabel() {
		return customLabel;
	}

	public void setCustomLabel(String label) {
		String old = customLabel;
		customLabel = label;
		firePropertyChange(CUSTOM_LABEL, old, label);
	}

	/** The name the user gave the capo, or null. */
	public String getName() {
		return customLabel;
	}

	/** The text the capo shows: its custom label, else its fret number. */
	public String getLabel() {
		// An empty custom label counts as no label and falls through to the number from the
		// place's getFretNumber.
		if (customLabel != null && !customLabel.isEmpty())
			return customLabel;
		// A capo with no place yet gets an empty string, not null.
		return getBounds() == null ? "" : String.valueOf(getBounds().getFretNumber());
	}

	public RGB getLabelColor() {
		return labelColor;
	}

	public void setLabelColor(RGB color) {
		RGB old = labelColor;
		labelColor = color;
		firePropertyChange(LABEL_COLOR, old, color);
	}

	public RGB getBackgroundColor() {
		return backgroundColor;
	}

	public void setBackgroundColor(RGB color) {
		RGB old = backgroundColor;
		backgroundColor = color;
		firePropertyChange(BACKGROUND_COLOR, old, color);
	}

	public RGB getSecondaryColor() {
		return secondaryColor;
	}

	public RGB getAccentColor() {
		return accentColor;
	}

	/**
	 * Returns the same field as getBackgroundColor, which Colors also uses as its primary colour.
	 */
	public RGB getPrimaryOf() {
		return backgroundColor;
	}

	public Colors getColors() {
		// Built anew from the current fields on each call, so a later setBackgroundColor does not
		// change a Colors returned earlier.
		return new Colors(backgroundColor, secondaryColor, accentColor);
	}

	public CapoBackgroundStyle getBackgroundStyle() {
		return backgroundStyle;
	}

	public void setBackgroundStyle(CapoBackgroundStyle style) {
		CapoBackgroundStyle old = backgroundStyle;
		backgroundStyle = style;
		firePropertyChange(BACKGROUND_STYLE, old, style);
	}

	public CapoBackgroundStyle getStyle() {
		return backgroundStyle;
	}

	/** The label override in effect. */
	public LabelOverride getKind() {
		return labelOverride;
	}

	/**
	 * Sets the label override of this capo, or with {@code all} of every capo on its fretboard;
	 * returns this capo's previous override, or null if it had none.
	 */
	public LabelOverride setLabelOverride(LabelOverride override, boolean all) {
		// The old value is taken before anything changes, so both the event and the return value
		// carry this capo's prior override.
		LabelOverride old = labelOverride;
		// The other capos are called with the spread flag false, so each changes only itself and
		// fires its own event.
		if (all)
			for (BoxModel other : otherCapos())
				other.setLabelOverride(override, false);
		// Null is stored as NONE, so the field never holds null.
		labelOverride = override == null ? LabelOverride.NONE : override;
		firePropertyChange(LABEL_OVERRIDE, old, labelOverride);
		// NONE comes back as null. For example, going from NONE to NOTE returns null, and going
		// from NOTE to INTERVAL returns NOTE.
		return old == LabelOverride.NONE ? null : old;
	}

	/**
	 * Clears the label override of this capo ({@code own}) and/or of the other capos on its
	 * fretboard ({@code all}); returns this capo's override before.
	 */
	public LabelOverride clearLabelOverride(boolean own, boolean all) {
		// Unlike setLabelOverride, this returns NONE, not null, when there was no override.
		LabelOverride old = labelOverride;
		if (all)
			for (BoxModel other : otherCapos())
				other.clearLabelOverride(true, false);
		// When own is false, this capo keeps its override and fires no event, even if the other
		// capos were cleared.
		if (own) {
			labelOverride = LabelOverride.NONE;
			firePropertyChange(LABEL_OVERRIDE, old, labelOverride);
		}
		return old;
	}

	/**
	 * Collects every BoxModel in the same container except this one. With no container the list is
	 * empty, so spreading does nothing.
	 */
	private List<BoxModel> otherCapos() {
		List<BoxModel> capos = new ArrayList<BoxModel>();
		if (getContainer() != null)
			for (Object child : getContainer().getElements())
				if (child instanceof BoxModel && child != this)
					capos.add((BoxModel) child);
		return capos;
	}

	public SizeMode getSizeMode() {
		// The mode comes from the inherited isCustomSizeUsed flag; this class keeps no size field
		// of its own.
		return isCustomSizeUsed() ? SizeMode.CUSTOM_SIZE : SizeMode.DEFAULT_SIZE;
	}

	/** True when the capo spans all strings. */
	public boolean isExpanded() {
		// A capo with no place is never expanded.
		return getBounds() != null && getBounds().isFullRow();
	}

	/** True when the capo shows even outside the frets its fretboard shows. */
	public boolean isAlwaysShown() {
		// Follows isExpanded exactly, so a full-row capo is always shown and no other capo is.
		return isExpanded();
	}

	public List getOutgoings() {
		return getSourceConnections();
	}

	public List getIncomings() {
		return getTargetConnections();
	}

	/** The colours of a capo body: fill, secondary and highlight. */
	public static class Colors {
		private final RGB primary;
		private final RGB secondary;
		private final RGB highlight;

		public Colors(RGB primary, RGB secondary, RGB highlight) {
			this.primary = primary;
			this.secondary = secondary;
			this.highlight = highlight;
		}

		public RGB getPrimary() {
			return primary;
		}

		public RGB getSecondary() {
			return secondary;
		}

		public RGB getHighlight() {
			return highlight;
		}
	}
}
