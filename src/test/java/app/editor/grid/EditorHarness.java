/*
 * Opens FretboardDiagramEditor on a real SWT shell by forcing the platform singletons it touches
 * into place. The workbench, the plug-ins, the preference trackers and GEF's preference store are
 * made with Unsafe, skipping constructors, and wired to dynamic proxies from standIn. The
 * constructor then creates the editor, runs its population step and flushes, so tests can fetch
 * pages at once. Tests pick palette tools, synthesise mouse gestures sent straight to the edit
 * domain, fetch updated actions, and call flush between steps. Singletons stay set across
 * harnesses; close disposes only the shell.
 */
package app.editor.grid;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import org.eclipse.draw2d.FigureCanvas;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.gef.palette.PaletteContainer;
import org.eclipse.gef.palette.PaletteRoot;
import org.eclipse.jface.action.IAction;
import org.eclipse.gef.palette.ToolEntry;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.core.internal.preferences.PreferencesOSGiUtils;
import org.eclipse.core.internal.runtime.InternalPlatform;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.gef.internal.InternalGEFPlugin;
import org.eclipse.osgi.service.datalocation.Location;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.connect.FrameworkUtilHelper;
import org.osgi.util.tracker.ServiceTracker;
import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.ui.internal.Workbench;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.eclipse.ui.preferences.ScopedPreferenceStore;
import org.eclipse.ui.internal.WorkbenchPlugin;
import org.eclipse.ui.internal.services.ServiceLocator;
import org.eclipse.ui.services.IEvaluationService;

import app.editor.connection.Anchorable;
import app.editor.model.ColorGroup;
import app.plugin.Activator;
import sun.misc.Unsafe;

/**
 * Test helper: opens the program's diagram editor on a shell. No workbench runs in the tests, so the editor gets a
 * stand-in site whose services accept every call, and the workbench singleton is an empty instance (no window).
 * Mouse events go through the editor's own edit domain, as the viewer's control hands them on.
 */
final class EditorHarness implements AutoCloseable {

	final Shell shell;

	final FretboardDiagramEditor editor;

	/**
	 * Cache of proxies keyed by interface, so one harness always hands out the same proxy for the
	 * same interface.
	 */
	private final Map<Class<?>, Object> services = new HashMap<>();

	EditorHarness() throws Exception {
		this(new UntitledEditorInput());
	}

	EditorHarness(IEditorInput input) throws Exception {
		// Each singleton is made only while its static field is still null, so a later harness
		// reuses the objects the first one set.
		Object workbench = allocate(Workbench.class, "instance");
		Field locator = Workbench.class.getDeclaredField("serviceLocator");
		locator.setAccessible(true);
		// The service locator is set only once; it gives the workbench an Eclipse context and an
		// evaluation service, both proxies.
		if (locator.get(workbench) == null) {
			ServiceLocator services = new ServiceLocator();
			services.setContext(standIn(IEclipseContext.class));
			services.registerService(IEvaluationService.class, standIn(IEvaluationService.class));
			locator.set(workbench, services);
		}
		allocate(WorkbenchPlugin.class, "inst");
		Field initialized = InternalPlatform.class.getDeclaredField("initialized");
		initialized.setAccessible(true);
		initialized.set(InternalPlatform.getDefault(), true);
		Field bundle = Plugin.class.getDeclaredField("bundle");
		bundle.setAccessible(true);
		// The plug-in singleton comes from allocate, so Plugin's bundle field is written directly;
		// the proxy bundle reports app.plugin as its symbolic name.
		bundle.set(allocate(Activator.class, "plugin"), standIn(Bundle.class));
		// Both location trackers of the preference utilities become Tracker objects, made without
		// running their constructor, whose getService answers a proxied Location.
		for (String name : new String[] { "configurationLocationTracker", "instanceLocationTracker" }) {
			Field tracker = PreferencesOSGiUtils.class.getDeclaredField(name);
			tracker.setAccessible(true);
			Tracker location = (Tracker) allocate(Tracker.class);
			location.location = standIn(Location.class);
			tracker.set(PreferencesOSGiUtils.getDefault(), location);
		}
		Field store = AbstractUIPlugin.class.getDeclaredField("preferenceStore");
		store.setAccessible(true);
		// GEF's plug-in singleton gets the in-memory Preferences as its preference store.
		store.set(allocate(InternalGEFPlugin.class, "singleton"), allocate(Preferences.class));
		shell = new Shell(Display.getDefault());
		shell.setLayout(new FillLayout());
		// A fixed 1200 by 900 shell leaves room for the page offsets the tests draw at, such as a
		// fretboard 400 pixels down.
		shell.setSize(1200, 900);
		// Assigned before init because the proxies read this field whenever they are asked for the
		// part, the active editor or the selection provider.
		editor = new FretboardDiagramEditor();
		editor.init(standIn(IEditorSite.class), input);
		editor.createPartControl(shell);
		shell.open();
		shell.layout(true, true);
		// Runs PopulateJobFunction on this thread with null arguments, then flushes, so the pages
		// exist when the constructor returns.
		new PopulateJobFunction(editor, null).run(null);
		flush();
	}

	/** Sets the singleton field of the class to an instance whose constructor never ran, unless it is set. */
	private static Object allocate(Class<?> type, String name) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		// Only a null field is filled, and the field is read back, so repeated calls return the
		// same object.
		if (field.get(null) == null) {
			field.set(null, allocate(type));
		}
		return field.get(null);
	}

	private static Object allocate(Class<?> type) throws Exception {
		Field unsafe = Unsafe.class.getDeclaredField("theUnsafe");
		unsafe.setAccessible(true);
		// allocateInstance runs no constructor and no field initialisers, so every field keeps its
		// default value until reflection sets it.
		return ((Unsafe) unsafe.get(null)).allocateInstance(type);
	}

	/**
	 * Names the stand-in bundle as the plug-in's, so that its error log (the file observer logs one on opening a file)
	 * prints (found through META-INF/services).
	 */
	public static final class PluginBundle implements FrameworkUtilHelper {

		@Override
		public Optional<Bundle> getBundle(Class<?> type) {
			// Only Activator is given a bundle, the proxy placed on the plug-in; every other class
			// gets an empty Optional.
			return Optional.ofNullable(type == Activator.class ? Activator.getDefault().getBundle() : null);
		}
	}

	/** Hands the preference service the stand-in location of the configuration and the workspace. */
	static final class Tracker extends ServiceTracker<Object, Object> {

		/**
		 * Written by the harness right after allocation, since the constructor never runs for the
		 * objects the harness uses.
		 */
		private Object location;

		private Tracker() {
			super((BundleContext) null, (String) null, null);
		}

		@Override
		public Object getService() {
			return location;
		}
	}

	/** The palette's preferences, kept in memory (no preference service runs in the tests). */
	static final class Preferences extends ScopedPreferenceStore {

		/**
		 * Static, so every Preferences object, and so every harness, shares one set of values.
		 */
		private static final PreferenceStore STORE = new PreferenceStore();

		/**
		 * The harness makes its instance with allocate, so this constructor does not run there;
		 * the overridden methods below read and write only STORE.
		 */
		private Preferences() {
			super(null, null);
		}

		@Override
		public void addPropertyChangeListener(IPropertyChangeListener listener) {
			STORE.addPropertyChangeListener(listener);
		}

		@Override
		public boolean getBoolean(String name) {
			return STORE.getBoolean(name);
		}

		@Override
		public int getDefaultInt(String name) {
			return STORE.getDefaultInt(name);
		}

		@Override
		public int getInt(String name) {
			return STORE.getInt(name);
		}

		@Override
		public String getString(String name) {
			return STORE.getString(name);
		}

		@Override
		public void setDefault(String name, int value) {
			STORE.setDefault(name, value);
		}

		@Override
		public void setDefault(String name, String value) {
			STORE.setDefault(name, value);
		}

		@Override
		public void setDefault(String name, boolean value) {
			STORE.setDefault(name, value);
		}

		@Override
		public void setValue(String name, int value) {
			STORE.setValue(name, value);
		}

		@Override
		public void setValue(String name, String value) {
			STORE.setValue(name, value);
		}

		@Override
		public void setValue(String name, boolean value) {
			STORE.setValue(name, value);
		}
	}

	@SuppressWarnings("unchecked")
	<T> T standIn(Class<T> type) {
		// computeIfAbsent keeps one proxy per interface. The handler answers by method name: the
		// symbolic name and a URL for the bundle, and the editor, its viewer and its selection for
		// part and selection queries. getService gets a further proxy, and equals and hashCode use
		// identity.
		return (T) services.computeIfAbsent(type, key -> Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { key }, (proxy, method, args) -> {
					Class<?> answer = method.getReturnType();
					switch (method.getName()) {
					case "getSymbolicName":
						return "app.plugin";
					case "getURL":
						// Each getURL call makes a new temporary directory.
						return Files.createTempDirectory("editor").toUri().toURL();
					case "getSelectionProvider":
						return editor.getGraphicalViewer();
					case "getSelection":
						return editor.getGraphicalViewer().getSelection();
					case "getShell":
						return shell;
					case "getPart":
					case "getActiveEditor":
					case "getActivePart":
						return editor;
					case "getService":
						// Only interfaces can be proxied, so getService answers null for a class.
						return ((Class<?>) args[0]).isInterface() ? standIn((Class<?>) args[0]) : null;
					case "equals":
						return proxy == args[0];
					case "hashCode":
						return System.identityHashCode(proxy);
					case "toString":
						return key.getSimpleName();
					default:
						// Any other method gets a neutral answer: false for boolean, zero for
						// long, double, float and int, a further proxy for an interface type, and
						// null otherwise, including void.
						if (answer == boolean.class)
							return false;
						if (answer.isPrimitive() && answer != void.class)
							return answer == long.class ? 0L : answer == double.class ? 0d : answer == float.class ? 0f : 0;
						return answer.isInterface() ? standIn(answer) : null;
					}
				}));
	}

	ColorGroup model() {
		return FretboardDiagramEditor.getModel(editor);
	}

	CommandStack stack() {
		// The edit domain comes through FretboardDiagramEditor's static accessor; tests undo on
		// its command stack.
		return FretboardDiagramEditor.accessEditDomain(editor).getCommandStack();
	}

	Anchorable page(int index) {
		// Pages are the children of the viewer's contents part in order, so index 0 is the first
		// page.
		return (Anchorable) editor.getGraphicalViewer().getContents().getChildren().get(index);
	}

	/** Handles the pending events and lays out the figures. */
	void flush() {
		// readAndDispatch returns false once the queue is empty, so the loop drains every pending
		// event. The validation then lays out figures so the bounds that at() reads are current.
		while (Display.getDefault().readAndDispatch()) {
		}
		((FigureCanvas) editor.getGraphicalViewer().getControl()).getLightweightSystem().getUpdateManager()
				.performValidation();
	}

	/** The point of the viewer's control at the offset from the part figure's top left corner. */
	static Point at(GraphicalEditPart part, int dx, int dy) {
		IFigure figure = part.getFigure();
		// A figure at (20, 20) with offset (40, 30) gives (60, 50) in its parent's coordinates;
		// translateToAbsolute then turns that into the viewer control's coordinates.
		Point point = figure.getBounds().getTopLeft().getTranslated(dx, dy);
		figure.translateToAbsolute(point);
		return point;
	}

	/** Picks the palette tool whose label is given (null: the default tool), as a click on the palette does. */
	void pick(String label) {
		PaletteRoot root = editor.getPaletteViewer().getPaletteRoot();
		// A label with no matching entry makes find return null, which is passed on to
		// setActiveTool as is.
		editor.getPaletteViewer().setActiveTool(label == null ? root.getDefaultEntry() : find(root, label));
	}

	/** The editor's action, updated for the viewer's selection as the workbench's selection service does. */
	IAction action(String id) {
		// Announces the viewer's current selection to the editor first, so selection-based actions
		// such as copy, cut and align recompute their enablement before they run.
		editor.selectionChanged(editor, editor.getGraphicalViewer().getSelection());
		return FretboardDiagramEditor.accessActionRegistry(editor).getAction(id);
	}

	/**
	 * Depth-first over nested containers, returning the first tool whose label equals the given
	 * one exactly, or null.
	 */
	private static ToolEntry find(PaletteContainer container, String label) {
		for (Object child : container.getChildren()) {
			if (child instanceof PaletteContainer) {
				ToolEntry entry = find((PaletteContainer) child, label);
				if (entry != null)
					return entry;
			} else if (child instanceof ToolEntry && label.equals(((ToolEntry) child).getLabel()))
				return (ToolEntry) child;
		}
		return null;
	}

	/** Presses the left button at one point, drags to the other and releases it. */
	void drag(Point from, Point to) {
		// A hover first shows the tool the pointer at the start point. The moves carry BUTTON1, so
		// mouse() routes them as drags: one pixel off the start, then to the target.
		mouse(SWT.MouseHover, from, 0);
		mouse(SWT.MouseDown, from, 0);
		if (!from.equals(to)) {
			mouse(SWT.MouseMove, from.getTranslated(1, 1), SWT.BUTTON1);
			mouse(SWT.MouseMove, to, SWT.BUTTON1);
		}
		// The release carries BUTTON1 in its state mask, as SWT reports a button still held at
		// release; with equal points the gesture is a plain press and release.
		mouse(SWT.MouseUp, to, SWT.BUTTON1);
		flush();
	}

	void click(Point point, int modifiers) {
		// The modifiers are kept in every event's state mask, and the release adds BUTTON1 to
		// them.
		mouse(SWT.MouseHover, point, modifiers);
		mouse(SWT.MouseDown, point, modifiers);
		mouse(SWT.MouseUp, point, SWT.BUTTON1 | modifiers);
		flush();
	}

	void doubleClick(Point point) {
		// Follows SWT's order for a double click: a full click, then a second press, the
		// double-click event and the release.
		click(point, 0);
		mouse(SWT.MouseDown, point, 0);
		mouse(SWT.MouseDoubleClick, point, 0);
		mouse(SWT.MouseUp, point, SWT.BUTTON1);
		flush();
	}

	private void mouse(int type, Point point, int state) {
		Event event = new Event();
		event.type = type;
		event.widget = editor.getGraphicalViewer().getControl();
		event.display = Display.getDefault();
		event.x = point.x;
		event.y = point.y;
		// Only press, release and double-click events name button 1; moves and hovers name none.
		event.button = type == SWT.MouseDown || type == SWT.MouseUp || type == SWT.MouseDoubleClick ? 1 : 0;
		event.stateMask = state;
		MouseEvent mouse = new MouseEvent(event);
		// Events skip the control's listeners and go straight to the edit domain. Hovers arrive as
		// plain moves, and every other type, MouseMove included, arrives as a drag.
		if (type == SWT.MouseDown)
			FretboardDiagramEditor.accessEditDomain(editor).mouseDown(mouse, editor.getGraphicalViewer());
		else if (type == SWT.MouseUp)
			FretboardDiagramEditor.accessEditDomain(editor).mouseUp(mouse, editor.getGraphicalViewer());
		else if (type == SWT.MouseDoubleClick)
			FretboardDiagramEditor.accessEditDomain(editor).mouseDoubleClick(mouse, editor.getGraphicalViewer());
		else if (type == SWT.MouseHover)
			FretboardDiagramEditor.accessEditDomain(editor).mouseMove(mouse, editor.getGraphicalViewer());
		else
			FretboardDiagramEditor.accessEditDomain(editor).mouseDrag(mouse, editor.getGraphicalViewer());
	}

	@Override
	public void close() {
		// Only the shell is disposed; the singletons the constructor set stay for the next
		// harness.
		shell.dispose();
	}
}
