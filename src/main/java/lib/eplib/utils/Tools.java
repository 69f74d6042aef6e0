package lib.eplib.utils;

import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.stream.Collectors;

/**
 * Small helpers shared by the panels: debug output, text resources and the Mac keyboard.
 */
public class Tools {

	/** prints msg, prefixed with the simple class name of o, only when debug is true */
	public static void p(boolean debug, Object o, String msg) {
		if (debug) p(o, msg);
	}

	/** prints msg, prefixed with the simple class name of o */
	public static void p(Object o, String msg) {
		System.out.println(o.getClass().getSimpleName() + " : " + msg);
	}

	/**
	 * Returns the text of the resource name found beside class c, its lines joined with "\n".
	 * @throws IOException when the resource is missing or cannot be read
	 */
	public static String readTextFile(Class<?> c, String name) throws IOException {
		InputStream is = c.getResourceAsStream(name);
		if (is == null) throw new FileNotFoundException(name);
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"))) {
			return reader.lines().collect(Collectors.joining("\n"));
		}
	}

	/**
	 * On Mac OS, key events carrying the Cmd (meta) modifier are dispatched again as the same key
	 * with Ctrl, so that the Ctrl accelerators and copy/paste answer Cmd. Elsewhere it does nothing.
	 */
	public static void substituteCmdEventByCtrlEvent() {
		if (!System.getProperty("os.name", "").toLowerCase().startsWith("mac")) return;
		final KeyboardFocusManager manager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
		manager.addKeyEventDispatcher(new KeyEventDispatcher() {
			public boolean dispatchKeyEvent(KeyEvent e) {
				if (!e.isMetaDown()) return false;
				int modifiers = (e.getModifiersEx() & ~InputEvent.META_DOWN_MASK) | InputEvent.CTRL_DOWN_MASK;
				// redispatchEvent skips the dispatchers, so the new event does not come back here.
				manager.redispatchEvent(e.getComponent(), new KeyEvent(e.getComponent(), e.getID(),
						e.getWhen(), modifiers, e.getKeyCode(), e.getKeyChar(), e.getKeyLocation()));
				return true;
			}
		});
	}
}
