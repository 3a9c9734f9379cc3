package javax.microedition.lcdui;

import android.view.View;

import java.util.ArrayList;

import org.briviro.core.DeviceManager;

/**
 * An object that can be shown on the display: a Canvas (drawn into the device's screen buffer) or a
 * Screen (shown as an Android view). It holds the commands added to it and their listener.
 */
public abstract class Displayable {

	/**
	 * Order of adding is the soft-key order on a Canvas and the button order on a Screen.
	 */
	final ArrayList<Command> commands = new ArrayList<Command>();

	CommandListener commandListener;

	private View view;

	/**
	 * 0 Canvas, 1 GameCanvas, 2..4 Screens, as MIDPDevice.updateDisplayable switches on it.
	 */
	public abstract int getDisplayableType();

	/** The Android view that shows this displayable, or null while it has none. */
	public View getView() {
		return view;
	}

	public void setView(View view) {
		this.view = view;
	}

	public void addCommand(Command command) {
		// Command does not override equals, so the same object is kept once, while equal labels
		// can repeat.
		if (!commands.contains(command)) {
			commands.add(command);
		}
	}

	public void setCommandListener(CommandListener listener) {
		commandListener = listener;
	}

	public int getWidth() {
		// Every displayable reports the device's screen size.
		return DeviceManager.device.getWidth();
	}

	public int getHeight() {
		return DeviceManager.device.getHeight();
	}
}
