package javax.microedition.lcdui;

import javax.microedition.midlet.MIDlet;

import org.briviro.core.DeviceManager;

/**
 * The one display of the device. It shows the current Displayable through the device and hands the
 * device's key and pointer events to the current Canvas. Events, command actions and Canvas paints
 * are serialized on this object, as MIDP requires.
 */
public class Display {

	/**
	 * One instance for every MIDlet.
	 */
	private static final Display DISPLAY = new Display();

	/**
	 * Volatile, so getCurrent sees the latest setCurrent without taking the lock.
	 */
	private volatile Displayable current;

	private Display() {
	}

	/**
	 * The MIDlet is not used; every caller gets the same display.
	 */
	public static Display getDisplay(MIDlet midlet) {
		return DISPLAY;
	}

	/**
	 * The display that receives the device's events.
	 */
	public static Display getCurrentDisplayAccess() {
		return DISPLAY;
	}

	public Displayable getCurrent() {
		return current;
	}

	/**
	 * Shows the displayable through the device; a Canvas is then painted at once.
	 */
	public synchronized void setCurrent(Displayable displayable) {
		// Set before repaint, since repaint paints only the current canvas.
		current = displayable;
		DeviceManager.device.updateDisplayable(displayable);
		if (displayable instanceof Canvas) {
			((Canvas) displayable).repaint();
		}
	}

	private Canvas currentCanvas() {
		// Read once, so the check and the cast see the same displayable.
		Displayable d = current;
		return d instanceof Canvas ? (Canvas) d : null;
	}

	/**
	 * Fires the command on its displayable's listener, if one is set.
	 */
	synchronized void commandAction(Command command, Displayable displayable) {
		// A command on a displayable with no listener is dropped.
		if (displayable.commandListener != null) {
			displayable.commandListener.commandAction(command, displayable);
		}
	}

	/**
	 * A soft key that has a command on the current Canvas fires it instead of keyPressed.
	 */
	public synchronized void keyPressed(int keyCode) {
		// Events that arrive while no Canvas is shown are dropped.
		Canvas canvas = currentCanvas();
		if (canvas != null) {
			Command command = canvas.getSoftKeyCommand(keyCode);
			if (command != null) {
				commandAction(command, canvas);
			} else {
				canvas.keyPressed(keyCode);
			}
		}
	}

	public synchronized void keyReleased(int keyCode) {
		Canvas canvas = currentCanvas();
		// Release and repeat of a soft key that has a command are swallowed, like its press.
		if (canvas != null && canvas.getSoftKeyCommand(keyCode) == null) {
			canvas.keyReleased(keyCode);
		}
	}

	public synchronized void keyRepeated(int keyCode) {
		Canvas canvas = currentCanvas();
		if (canvas != null && canvas.getSoftKeyCommand(keyCode) == null) {
			canvas.keyRepeated(keyCode);
		}
	}

	public synchronized void pointerPressed(int x, int y) {
		Canvas canvas = currentCanvas();
		if (canvas != null) {
			canvas.pointerPressed(x, y);
		}
	}

	public synchronized void pointerReleased(int x, int y) {
		Canvas canvas = currentCanvas();
		if (canvas != null) {
			canvas.pointerReleased(x, y);
		}
	}

	public synchronized void pointerDragged(int x, int y) {
		Canvas canvas = currentCanvas();
		if (canvas != null) {
			canvas.pointerDragged(x, y);
		}
	}

	/** The application goes to the background. */
	public synchronized void hideNotify() {
		Canvas canvas = currentCanvas();
		if (canvas != null) {
			canvas.hideNotify();
		}
	}

	/** The application comes back to the foreground. */
	public synchronized void showNotify() {
		Canvas canvas = currentCanvas();
		if (canvas != null) {
			canvas.showNotify();
		}
	}
}
