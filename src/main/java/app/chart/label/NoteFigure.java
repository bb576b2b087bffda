/*
 * Shows a capo model as a body figure that FigureFactory builds and that sits in the center of a
 * BorderLayout, while the host keeps the colors, fill style, label, finger and layout data that
 * the body is drawn with. Color changes go through updater objects that get the host, the current
 * color and the new RGB, and the package-level static accessors read and write the color fields
 * and the body. replaceModel rebuilds the body and reapplies the stored colors, so those fields
 * must hold the current colors. The label's layout model is not stored here; it is read each time
 * from the constraint that the parent's layout manager holds for this figure.
 */
package app.chart.label;

import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.eclipse.draw2d.BorderLayout;
import org.eclipse.draw2d.ConnectionAnchor;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;

import app.chart.model.CapoBackgroundStyle;
import app.core.model.CapoPropertySource;
import app.editor.model.CapoType;
import app.model.ConnectionRouter2;
import app.model.ElementModel;
import app.core.model.LabelOverride;
import app.model.NodeLayout;
import app.chart.ui.layout.ConnectionContext;
import app.chart.ui.layout.CreationPolicy;

/**
 * Hosts the body figure created for its model and keeps the body's colors, style and layout data.
 */
public class NoteFigure extends AnchorHost implements LayoutHook {
    /**
     * Replaced by replaceModel; getBodyFigure and the static getBodyOf both return whatever body
     * is current.
     */
    private ModelFigure body;
    private CapoType model;
    /**
     * replaceModel applies the stored colors to a new body: primary as the highlight color,
     * secondary as the outline and accent as the fill.
     */
    private Color primary;
    private Color secondary;
    private NodeLayout decoration;
    private String label;
    private LabelOverride kind;
    private CapoBackgroundStyle style;
    /**
     * Kept because replaceModel needs the same context to build the replacement body.
     */
    private ConnectionContext context;
    /**
     * Keyed by edge number, which get boxes to an Integer; getEntry casts each value to
     * ConnectionRouter2, and setEntries must be called before the first lookup.
     */
    private Map entries;
    private Map names;
    private CapoPropertySource layoutData;
    private Color accent;
    private boolean active;

    /**
     * Creates the figure and its body for the given model.
     *
     * @param model   the model to display
     * @param context the creational context
     */
    public NoteFigure(CapoType model, ConnectionContext context) {
        super(context);
        setLayoutManager(new BorderLayout());
        this.model = model;
        this.context = context;
        body = FigureFactory.createModelFigure(model, this, context);
        add(body, BorderLayout.CENTER);
        addFigureListener(new FigureBoundsListener(this));
    }

    @Override
    protected ShapeFigure getBodyFigure() {
        return body;
    }

    public ConnectionAnchor getAnchor() {
        return ModelAnchorFactory.createAnchor(model, body);
    }

    @Override
    public boolean isOpaque() {
        return false;
    }

    Color getBackground() {
        return getHostFigure().getBackgroundColor();
    }

    /**
     * Only LabelOverride.NONE gives false, so a kind that was never set (null) counts as having a
     * kind.
     */
    boolean hasKind() {
        return getKind() != LabelOverride.NONE;
    }

    public void setKind(LabelOverride labelStyle) {
        kind = labelStyle;
        refreshAppearance();
    }

    LabelOverride getKind() {
        return kind;
    }

    boolean isReady() {
        // Returns false instead of failing when there is no host figure yet.
        if (getHostFigure() == null) return false;

        return getHostFigure().isAvailable();
    }

    @Override
    protected boolean isModelReady() {
        return model.isValid();
    }

    @Override
    public boolean isAllowed() {
        // The cast runs before the parent is used, but with no parent getParentLayout is null and
        // the result is false without calling accepts.
        BoundsHelper parent = (BoundsHelper) getParent();

        return Optional.ofNullable(getParentLayout()).map(note -> parent.accepts(note)).orElse(false);
    }

    /**
     * Returns the layout model that the parent's layout manager holds as the label's constraint.
     *
     * @param labelFigure the parent figure
     * @param label       the label
     * @return the label's layout model
     */
    private static CapoPropertySource layoutOf(IFigure labelFigure, NoteFigure label) {
        // The parent's layout manager must hold a CreationPolicy as this figure's constraint, or
        // the cast throws ClassCastException.
        CreationPolicy layoutPolicy = (CreationPolicy) labelFigure.getLayoutManager().getConstraint(label);
        return layoutPolicy.getModel();
    }

    boolean hasTarget() {
        if (getParent() == null) return false;

        var labelModel = layoutOf(getParent(), this);

        // Because body is declared as ModelFigure, the instanceof test only rules out a null body.
        return labelModel.isReady() && body instanceof ModelFigure;
    }

    /**
     * Returns the layout model of this label, or {@code null} if it has no parent.
     */
    public CapoPropertySource getParentLayout() {
        return Optional.ofNullable(getParent()).map(parent -> layoutOf(getParent(), this)).orElse(null);
    }

    int distanceTo(NoteFigure other) {
        // -1 means one of the figures is detached; otherwise positions 7 and 3 give a distance of
        // 4, in either order.
        if (getParent() == null || other.getParent() == null) return -1;

        var layout = layoutOf(getParent(), this);
        var otherLayout = layoutOf(other.getParent(), other);

        return Math.abs(layout.getPosition() - otherLayout.getPosition());
    }

    /**
     * The old body goes first so that only one figure ever sits in the center slot. The model
     * field is set last, just before refreshAppearance, so that the refresh sees both the new body
     * and the new model.
     */
    public void replaceModel(CapoType newModel, boolean transparent) {
        remove(body); // previous model figure

        body = FigureFactory.createModelFigure(newModel, this, context);
        body.setHighlightColor(primary);
        body.setOutlineColor(secondary);
        body.setFillColor(accent);
        body.setFont(getBodyFont());
        body.setTransparent(transparent);
        refreshDecoration();
        add(body, BorderLayout.CENTER);
        model = newModel;
        refreshAppearance();
    }

    /** The connections starting at the capo: they are shown when there are any. */
    public void setSources(List outgoing) {
        // setSources and setTargets drive the same flag, so the last call decides; a null or empty
        // list hides the connections.
        setConnectionsShown(outgoing != null && !outgoing.isEmpty());
    }

    /** The connections ending at the capo: they are shown when there are any. */
    public void setTargets(List incoming) {
        setConnectionsShown(incoming != null && !incoming.isEmpty());
    }

    public void setIncomings(List incoming) {
        setTargets(incoming);
    }

    /** Sets the primary (fill) colour of the capo body. */
    public void setPrimaryOf(RGB color) {
        applyPrimaryColor(color);
    }

    public void applyPrimaryColor(RGB colors) {
        new OutlineColorUpdater(this, this, primary, colors).apply(false);
    }

    public void applySecondaryColor(RGB colors) {
        new FillColorUpdater(this, this, secondary, colors).apply();
    }

    public void applyAccentColor(RGB colors) {
        new LabelColorUpdater(this, this, accent, colors).apply();
    }

    public void setStyle(CapoBackgroundStyle fillStyle) {
        // Setting an equal non-null style again is skipped; null always clears the style and
        // refreshes.
        if (fillStyle == null || !fillStyle.equals(style)) {
            style = fillStyle;
            refreshAppearance();
        }
    }

    public CapoBackgroundStyle getStyle() {
        return style;
    }

    public void setActive(boolean active) {
        this.active = active;
        refreshAppearance();
    }

    boolean isActive() {
        return active;
    }

    public void setDecoration(NodeLayout decoration) {
        this.decoration = decoration;
        refreshOverlay(true);
    }

    public NodeLayout getDecoration() {
        return decoration;
    }

    public void setLabel(String in) {
        label = in;
        refreshOverlay(true);
    }

    public String getLabel() {
        return label;
    }

    /** The custom label a capo shows. */
    public String getId() {
        return getLabel();
    }

    /** The finger a capo shows. */
    public NodeLayout getDisplayId() {
        return getDecoration();
    }

    @Override
    public void setBounds(Rectangle bounds) {
        super.setBounds(bounds);
    }

    public void setBodyEnabled(boolean transparent) {
        // Repaints only when the transparency actually changes.
        if (transparent != body.isTransparent()) {
            body.setTransparent(transparent);
            repaint();
        }
    }

    public boolean isBodyEnabled() {
        return body.isTransparent();
    }

    public ConnectionRouter2 getEntry(int edge) {
        return (ConnectionRouter2) entries.get(edge);
    }

    public void setEntries(Map entries) {
        this.entries = entries;
    }

    public String getNameAt(int edge) {
        return (String) names.get(edge);
    }

    public void setNames(Map names) {
        this.names = names;
    }

    public void setLayoutData(CapoPropertySource layoutData) {
        this.layoutData = layoutData;
    }

    public CapoPropertySource getCurrentLayout() {
        return layoutData;
    }

    @Override
    public ElementModel getLayoutInfo() {
        return getCurrentLayout();
    }

    /**
     * These static setters change only the field, with no refresh and nothing applied to the
     * current body; the new color reaches a body at the next replaceModel.
     */
    static void setPrimaryOf(NoteFigure label, Color color) {
        label.primary = color;
    }

    static ModelFigure getBodyOf(NoteFigure label) {
        return label.body;
    }

    static Color getPrimaryOf(NoteFigure label) {
        return label.primary;
    }

    static void setSecondaryOf(NoteFigure label, Color color) {
        label.secondary = color;
    }

    static Color getSecondaryOf(NoteFigure label) {
        return label.secondary;
    }

    static void setAccentOf(NoteFigure label, Color color) {
        label.accent = color;
    }

    static Color getAccentOf(NoteFigure label) {
        return label.accent;
    }
}
