package app.chart.label;

import java.util.List;
import java.util.Optional;

import org.eclipse.draw2d.BorderLayout;
import org.eclipse.draw2d.ConnectionAnchor;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;

import app.model.ArrowSpec;
import app.editor.style.BackgroundStyle;
import app.core.model.ConnectionModel2;
import app.model.ConnectionRouter2;
import app.editor.model.ConstraintModel;
import app.editor.model.ContainerModel2;
import app.model.ElementModel;
import app.model.ModelState;
import app.editor.model.IntervalOverride;
import app.chart.model.MarkerShape;
import app.model.NodeLayout;
import app.editor.connection.AnchorSource;
import app.chart.ui.layout.ConnectionContext;

/**
 * Hosts the text body figure created for an element and keeps the body's colors, style and layout data.
 */
public class LabelFigure extends AnchorHost implements LayoutHook {
    private TextFigure body;
    private IntervalOverride annotation;
    private ConnectionRouter2 marker;
    private ArrowSpec element;
    private BackgroundStyle reference;
    private Color primary;
    private Color secondary;
    private Color tertiary;
    private Color accent;
    private Color highlight;
    private boolean active;
    private NodeLayout decoration;
    private String title;
    private ConstraintModel kind;
    private String label;
    private boolean flagged;
    private ConnectionModel2 layoutData;
    private static final String modelKey = "".intern();

    /**
     * Creates the figure and its body for the given element.
     *
     * @param model   the element to display
     * @param context the creational context
     */
    public LabelFigure(ArrowSpec model, ConnectionContext context) {
        super(context);
        setLayoutManager(new BorderLayout());
        this.element = model;
        body = ArrowPainterFactory.createPainter(model, this, context);
        add(body, BorderLayout.CENTER);
        addFigureListener(new BoundsChangeListener(this));
    }

    @Override
    protected ShapeFigure getBodyFigure() {
        return body;
    }

    public ConnectionAnchor getAnchor() {
        return AnchorFactory.createAnchor(element, body);
    }

    @Override
    public boolean isOpaque() {
        return false;
    }

    Color getBackground() {
        return getHostFigure().getBackgroundColor();
    }

    boolean hasKind() {
        return getKind() != ConstraintModel.NONE;
    }

    public void setKind(ConstraintModel t) {
        kind = t;
        refreshAppearance();
    }

    ConstraintModel getKind() {
        return kind;
    }

    public boolean isSupported() {
        return kind == null || switch (kind) {
            case CUSTOM -> ContainerModel2.getInstance().contains(modelKey);
            default -> true;
        };
    }

    boolean isReady() {
        if (getHostFigure() == null) return false;

        return getHostFigure().isAvailable();
    }

    boolean hasAnnotation() {
        return annotation != null;
    }

    /**
     * Returns the annotation, or {@code null}.
     */
    IntervalOverride getAnnotation() {
        return annotation;
    }

    public void setAnnotation(IntervalOverride annotation) {
        this.annotation = annotation;
        refreshDecoration();
        refreshOverlay(false);
    }

    public void setLabel(String in) {
        label = in;
    }

    String getLabel() {
        return Optional.ofNullable(label).orElse("");
    }

    @Override
    protected boolean isModelReady() {
        return element.isValid();
    }

    /**
     * Returns {@code true} if the element's shape is {@link MarkerShape#X X}.
     */
    boolean isElementMatched() {
        return MarkerShape.X == element.getShape();
    }

    @Override
    public boolean isAllowed() {
        return isAllowedRight();
    }

    boolean isAllowedLeft() {
        return checkAllowed(false);
    }

    boolean isAllowedRight() {
        return checkAllowed(true);
    }

    // Allowed if, when requested, an allowed layout sits in a linked parent, or else if the parent accepts it.
    private boolean checkAllowed(boolean allowLinked) {
        BoundsHelper parent = (BoundsHelper) getParent();

        return Optional.ofNullable(getParentLayout())
                .map(connection -> (allowLinked && connection.isAllowed() && parent.isLinked()) ||
                                   parent.accepts(connection))
                .orElse(false);
    }

    /**
     * Returns the layout model that the parent's layout manager holds as the label's constraint.
     *
     * @param labelFigure the parent figure
     * @param label       the label
     * @return the label's layout model
     */
    private static ConnectionModel2 layoutOf(IFigure labelFigure, LabelFigure label) {
        AnchorSource layoutPolicy = (AnchorSource) labelFigure.getLayoutManager().getConstraint(label);
        return layoutPolicy.getAnchorPoint();
    }

    boolean hasParentTarget() {
        if (getParent() == null) return false;

        var labelModel = layoutOf(getParent(), this);

        return labelModel.isAllowed() && body instanceof TextFigure;
    }

    /**
     * Returns the layout model of this label, or {@code null} if it has no parent.
     */
    public ConnectionModel2 getParentLayout() {
        return Optional.ofNullable(getParent()).map(parent -> {
            return layoutOf(getParent(), this);
        }).orElse(null);
    }

    int distanceTo(LabelFigure other) {
        if (getParent() == null || other.getParent() == null) return -1;

        var layout = getParentLayout();
        var otherLayout = layoutOf(other.getParent(), other);

        return Math.abs(layout.getPosition() - otherLayout.getPosition());
    }

    public void replaceElement(ArrowSpec newElement, boolean transparent) {
        remove(body); // previous model figure

        body = ArrowPainterFactory.createPainter(newElement, this, creationContext);
        body.setOutlineColor(accent);
        body.setFillColor(highlight);
        body.setFont(getBodyFont());
        body.setTransparent(transparent);
        refreshDecoration();
        add(body, BorderLayout.CENTER);
        element = newElement;
        refreshAppearance();
    }

    public void applyPrimaryColor(RGB colors) {
        new NodeColorUpdater(this, this, primary, colors).apply(false);
    }

    Color getPrimaryColor() {
        return primary;
    }

    /**
     * Sets the background style; setting an equal non-null style again does nothing.
     *
     * @param style the background style
     */
    public void setReference(BackgroundStyle style) {
        if (style == null || !style.equals(reference)) {
            reference = style;
            refreshAppearance();
        }
    }

    BackgroundStyle getReference() {
        return reference;
    }

    public void applySecondaryColor(RGB colors) {
        new EdgeColorUpdater(this, this, secondary, colors).apply();
    }

    Color getSecondaryColor() {
        return secondary;
    }

    public void applyTertiaryColor(RGB c) {
        new BorderColorAction(this, this, tertiary, c).apply();
    }

    Color getTertiaryColor() {
        return tertiary;
    }

    public void applyAccentColor(RGB colors) {
        new FillColorAction(this, this, accent, colors).apply();
    }

    public void applyHighlightColor(RGB colors) {
        new TextColorAction(this, this, highlight, colors).apply();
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

    public void setTitle(String in) {
        title = in;
        refreshOverlay(true);
    }

    public String getTitle() {
        return title;
    }

    public void setMarker(ConnectionRouter2 marker) {
        this.marker = marker;
        refreshDecoration();
        refreshOverlay(false);
    }

    /** Sets the letter of the spelled note the label shows. */
    public void setPrimaryColor(ConnectionRouter2.Letter letter) {
        setMarker(new ConnectionRouter2(letter, marker != null ? marker.getSecondary() : null, marker != null ? marker.getState() : null));
    }

    /** Sets the accidental of the spelled note the label shows. */
    public void setSecondaryColor(ConnectionRouter2.Accidental accidental) {
        setMarker(new ConnectionRouter2(marker != null ? marker.getPrimary() : null, accidental, marker != null ? marker.getState() : null));
    }

    /** Sets the root state the shown note is spelled against. */
    public void setTertiaryColor(ModelState state) {
        setMarker(new ConnectionRouter2(marker != null ? marker.getPrimary() : null, marker != null ? marker.getSecondary() : null, state));
    }

    /** The connections ending at the marker: they are shown when there are any. */
    public void setHead(List incoming) {
        setConnectionsShown(incoming != null && !incoming.isEmpty());
    }

    /** Sets the spelled note the label shows in note name mode. */
    public void setColorSet(ConnectionRouter2 note) {
        setMarker(note);
    }

    /** Shows the given background style. */
    public void showReference(BackgroundStyle style) {
        setReference(style);
    }

    /** Sets the outline: its width is the dimension's width. */
    public void setLineStyle(Dimension style) {
        setLineWidth(style.width);
    }

    public ConnectionRouter2 getMarker() {
        return marker;
    }

    public void setBodyEnabled(boolean transparent) {
        if (transparent == body.isTransparent()) return;

        body.setTransparent(transparent);
        repaint();
    }

    public boolean isBodyEnabled() {
        return body.isTransparent();
    }

    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
        refreshAppearance();
    }

    public boolean isFlagged() {
        return flagged;
    }

    public void setLayoutData(ConnectionModel2 model) {
        this.layoutData = model;
    }

    public ConnectionModel2 getLayoutData() {
        return layoutData;
    }

    @Override
    public ElementModel getLayoutInfo() {
        return getLayoutData();
    }

    BackgroundStyle getBackgroundStyle() {
        return getReference();
    }

    public void setBackgroundStyle(BackgroundStyle style) {
        setReference(style);
    }

    /** The left colour of a colour pair background: the secondary colour. */
    Color getLeftColour() {
        return secondary;
    }

    /** The right colour of a colour pair background: the tertiary colour. */
    Color getRightColour() {
        return tertiary;
    }

    Color getFirstColour() {
        return getLeftColour();
    }

    Color getSecondColour() {
        return getRightColour();
    }

    /** Whether the label shows text, which draws a ring inside the outline. */
    public boolean isTextVisible() {
        return kind != null && hasKind();
    }

    void refresh() {
        refreshAppearance();
    }

    public ConnectionRouter2 getConnectionRouter() {
        return getMarker();
    }

    public NodeLayout getName() {
        return getDecoration();
    }

    public String getValue() {
        return getTitle();
    }

    /** Whether the accidental of the note name is shown after its letter: whenever the label shows text. */
    public boolean isSecondaryShown() {
        return isTextVisible();
    }

    LabelFigure getSettings() {
        return this;
    }

    boolean isCollapsed() {
        return !isTextVisible();
    }

    NodeLayout getSymbol() {
        return getDecoration();
    }

    /** Shows the marker as the given type. */
    public void setTail(ArrowSpec tail) {
        replaceElement(tail, isBodyEnabled());
    }

    public void setTail(ArrowSpec tail, boolean valid) {
        setTail(tail);
        setConnectionValid(valid);
    }

    static void setPrimaryColorOf(LabelFigure label, Color color) {
        label.primary = color;
    }

    static void setSecondaryColorOf(LabelFigure label, Color color) {
        label.secondary = color;
    }

    static void setTertiaryColorOf(LabelFigure label, Color color) {
        label.tertiary = color;
    }

    static void setAccentColorOf(LabelFigure label, Color color) {
        label.accent = color;
    }

    static TextFigure getBodyOf(LabelFigure label) {
        return label.body;
    }

    static Color getAccentColorOf(LabelFigure label) {
        return label.accent;
    }

    static void setHighlightColorOf(LabelFigure label, Color color) {
        label.highlight = color;
    }

    static Color getHighlightColorOf(LabelFigure label) {
        return label.highlight;
    }
}
