package javax.microedition.lcdui;

import android.util.Log;

import org.briviro.core.DeviceManager;

/**
 * A Displayable that the application draws itself: paint() draws into the device's screen buffer
 * and the device then shows the buffer.
 */
public abstract class Canvas extends Displayable {

	/**
	 * Game action codes that getGameAction returns.
	 */
	public static final int UP = 1;

	public static final int DOWN = 6;

	public static final int LEFT = 2;

	public static final int RIGHT = 5;

	public static final int FIRE = 8;

	public static final int GAME_A = 9;

	public static final int GAME_B = 10;

	public static final int GAME_C = 11;

	public static final int GAME_D = 12;

	/**
	 * KEY_NUM0 to KEY_NUM9 are the character codes of '0' to '9', 48 to 57; star and pound are
	 * those of '*' and '#'.
	 */
	public static final int KEY_NUM0 = 48;

	public static final int KEY_NUM1 = 49;

	public static final int KEY_NUM2 = 50;

	public static final int KEY_NUM3 = 51;

	public static final int KEY_NUM4 = 52;

	public static final int KEY_NUM5 = 53;

	public static final int KEY_NUM6 = 54;

	public static final int KEY_NUM7 = 55;

	public static final int KEY_NUM8 = 56;

	public static final int KEY_NUM9 = 57;

	public static final int KEY_STAR = 42;

	public static final int KEY_POUND = 35;

	/** Key codes of the left and right soft keys; they fire the first and second command. */
	private static final int[] SOFT_KEYS = { -6, -7 };

	protected Canvas() {
	}

	@Override
	public int getDisplayableType() {
		// 0 marks a plain Canvas for updateDisplayable.
		return 0;
	}

	/**
	 * The device's screen buffer is always the whole canvas, so there is nothing to switch.
	 */
	public void setFullScreenMode(boolean mode) {
	}

	public int getGameAction(int keyCode) {
		return DeviceManager.device.getGameAction(keyCode);
	}

	/**
	 * Paints this canvas into the device's screen buffer and shows it, when this canvas is the one
	 * shown. It paints at once in the calling thread; an exception in paint() is logged, as it would
	 * not reach the caller of a queued repaint.
	 */
	public final void repaint() {
		Display display = Display.getCurrentDisplayAccess();
		// Holding the display's lock keeps a paint from running while a key, pointer or command
		// handler runs.
		synchronized (display) {
			// A canvas that is not shown does not paint, so it can't draw over the shown one's
			// buffer.
			if (display.getCurrent() != this) {
				return;
			}
			try {
				paint(DeviceManager.device.getGraphics());
			} catch (RuntimeException e) {
				Log.w("Canvas", "paint failed: " + e);
			}
			// The buffer is shown even after a failed paint, with whatever was drawn before the
			// failure.
			DeviceManager.device.repaint();
		}
	}

	/**
	 * The command that the soft key fires on this canvas, or null when the key is no soft key or
	 * has no command.
	 */
	Command getSoftKeyCommand(int keyCode) {
		// Soft key i fires the i-th command added; with one command only the left soft key has
		// one.
		for (int i = 0; i < SOFT_KEYS.length && i < commands.size(); i++) {
			if (keyCode == SOFT_KEYS[i]) {
				return commands.get(i);
			}
		}
		return null;
	}

	protected abstract void paint(Graphics g);

	protected void keyPressed(int keyCode) {
	}

	protected void keyReleased(int keyCode) {
	}

	protected void keyRepeated(int keyCode) {
	}

	protected void pointerPressed(int x, int y) {
	}

	protected void pointerReleased(int x, int y) {
	}

	protected void pointerDragged(int x, int y) {
	}

	protected void hideNotify() {
	}

	protected void showNotify() {
	}
}
