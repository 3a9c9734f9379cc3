package javax.microedition.lcdui;

/**
 * Receives the commands given on a Displayable.
 */
public interface CommandListener {

	/**
	 * Runs with the display's lock held, apart from key and paint events.
	 */
	void commandAction(Command c, Displayable d);
}
