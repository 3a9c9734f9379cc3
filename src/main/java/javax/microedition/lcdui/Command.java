package javax.microedition.lcdui;

/**
 * A command the user can give on a Displayable; its label names it on screen.
 */
public class Command {

	/**
	 * Types are taken as plain ints and ignored, so any value works.
	 */
	public static final int BACK = 2;

	public static final int OK = 4;

	private final String label;

	/**
	 * Type and priority do not change where the command shows, so they are not kept.
	 */
	public Command(String label, int commandType, int priority) {
		this.label = label;
	}

	public String getLabel() {
		return label;
	}
}
