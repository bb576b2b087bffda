package app.editor.grid;

import java.awt.Toolkit;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.plugin.Activator;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.e4.ui.bindings.keys.KeyBindingDispatcher;
import org.eclipse.gef.KeyHandler;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.bindings.keys.KeyStroke;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.widgets.Event;

public class CapsLockKeyHandler extends KeyHandler {

    /**
     * Keystrokes for which
     * {@link CapsLockKeyHandler#registerAction(KeyStroke, IAction)}
     * does not log an error when replacing an existing binding.
     */
    private static final Set ignoredStrokes;

    static {
        HashSet set = new HashSet();

        set.add(KeyStroke.getInstance(SWT.SHIFT, 67));
        set.add(KeyStroke.getInstance(SWT.SHIFT, 65));
        ignoredStrokes = Collections.unmodifiableSet(set);
    }

    private Map legacyBindings;        

    private final Map actions = new HashMap();
    /** Caps Lock ON/OFF state, or {@code null} if not yet initialised. */
    private Boolean capsLockOn; 
    private static final String conflictMessage = decode("\u0006\u001b\u0010%[? 0\u0005=\u0018?+\u000b8?\u0003\u0012< \u0003\u0002o\u0006$\u0000o=\u001a/?\u000b6\u001e~nx}");

    /** Reverses the XOR encoding of a string constant. */
    private static String decode(final String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 7) {
            case 0:
                key = 56;
                break;
            case 1:
                key = 70;
                break;
            case 2:
                key = 4;
                break;
            case 3:
                key = 20;
                break;
            case 4:
                key = 82;
                break;
            case 5:
                key = 42;
                break;
            default:
                key = 68;
                break;
            }
            chars[i] = (char) (chars[i] ^ (4 ^ key));
        }
        return new String(chars).intern();
    }

    /**
     * Toggles the tracked Caps Lock state, or runs the action bound to the pressed key.
     */
    @Override
    public boolean keyPressed(final KeyEvent event) {        
        /*
         * Caps Lock is always consumed; the tracked state is only flipped once it is known.
         */
        switch (event.keyCode) {
        case SWT.CAPS_LOCK:
            if (capsLockOn == null)
                return true;
            capsLockOn = !capsLockOn;
            return true;
        default:
            if (dispatchKey(event, true)) {
                event.doit = false;
                return true;
            }
            return super.keyPressed(event);
        }
    }

    /**
     * Runs the action bound to the released key.
     * <p>
     * This method forwards the event to the super's {@link #keyReleased(KeyEvent)}
     * if no action was registered for the event.
     * </p>
     * @return {@code true} if an action was hit, the result from super otherwise
     */
    @Override
    public boolean keyReleased(final KeyEvent event) {
        return dispatchKey(event, false) ? true : super.keyReleased(event);
    }

    private boolean dispatchKey(final KeyEvent event, final boolean pressed) {
        IAction action = findAction(event, pressed);
        if (action == null)
            return false;
        if (action.isEnabled())
            action.run();
        return true;
    }

    /**
     * Binds an action to the given key stroke.
     * <p>
     * Replacing an existing binding is logged as an error unless the key stroke is one of the ignored strokes.
     * </p>
     * @param key the key stroke, the
     *        {@code org.eclipse.jface.bindings.keys} variant of the API
     * @param value the action to execute
     * @see #conflictMessage 
     */
    public void registerAction(final KeyStroke key, final IAction value) {
        IAction old = (IAction) actions.put(key, value);
        if (old == null || ignoredStrokes.contains(key))
            return;
        Activator.getDefault().getLog().log(new Status(IStatus.ERROR, Activator.getPluginId(), 
                String.format(conflictMessage, key, old, value)));
    }

    @Deprecated
    public void put(final org.eclipse.gef.KeyStroke keystroke, final IAction action) {
        if (keystroke == null)
            return;

        if (legacyBindings == null)
            legacyBindings = new HashMap();

        legacyBindings.put(keystroke, action);
    }

    @Override
    public KeyHandler setParent(final KeyHandler parent) {
        return super.setParent(parent);
    }

    private IAction findAction(final KeyEvent event, final boolean pressed) {
        KeyEvent effective = isCapsLockOn() ? withToggledCase(event) : event;
        IAction action = findPlatformAction(effective, pressed);
        if (action == null)
            action = findLegacyAction(effective, pressed);
        return action;
    }

    private IAction findLegacyAction(final KeyEvent event, final boolean pressed) {
        if (legacyBindings == null || legacyBindings.isEmpty())
            return null;        
        for (Iterator it = legacyBindings.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry entry = (Map.Entry) it.next();
            org.eclipse.gef.KeyStroke stroke = (org.eclipse.gef.KeyStroke) entry.getKey();
            if (matches(stroke, event, pressed))
                return (IAction) entry.getValue();
        }
        return null;
    }

    private IAction findPlatformAction(final KeyEvent event, final boolean pressed) {
        if (! pressed)
            return null;
        List strokes = KeyBindingDispatcher.generatePossibleKeyStrokes(toSwtEvent(event));
        return (IAction) firstMatch(actions, strokes);
    }

    private static boolean matches(final org.eclipse.gef.KeyStroke key, final KeyEvent event, final boolean pressed) {
        return key.equals(pressed ? org.eclipse.gef.KeyStroke.getPressed(event.character, event.keyCode, event.stateMask)
                : org.eclipse.gef.KeyStroke.getReleased(event.character, event.keyCode, event.stateMask));
    }

    private static KeyEvent withToggledCase(final KeyEvent event) {
        KeyEvent toggled = new KeyEvent(toSwtEvent(event));
        toggled.widget = event.widget;
        toggled.keyCode = event.keyCode;
        toggled.keyLocation = event.keyLocation;
        toggled.character = Character.isUpperCase(event.character) ? Character.toLowerCase(event.character) : Character
                .toUpperCase(event.character);
        toggled.stateMask = event.stateMask ^ SWT.SHIFT;
        toggled.time = event.time;
        toggled.display = event.display;
        toggled.data = event.data;
        return toggled;
    }

    private static Event toSwtEvent(final KeyEvent old) {
        Event swtEvent = new Event();
        swtEvent.widget = old.widget;
        swtEvent.keyCode = old.keyCode;
        swtEvent.character = old.character;        
        swtEvent.stateMask = old.stateMask;  
        return swtEvent;
    }

    private Object firstMatch(final Map map, final List keys) {
        if (keys.isEmpty())
            return null;
        for (Iterator it = keys.iterator(); it.hasNext(); ) {
            Object value = map.get(it.next());
            if (value != null)
                return value;
        }
        return null;
    }

    /** Returns the tracked Caps Lock state, reading it from the AWT toolkit the first time. */
    private boolean isCapsLockOn() {
        if (capsLockOn == null) {
            capsLockOn = Toolkit.getDefaultToolkit().getLockingKeyState(java.awt.event.KeyEvent.VK_CAPS_LOCK);
        }
        return capsLockOn;
    }

}
