package javax.microedition.midlet;

/**
 * Thrown by a MIDlet lifecycle method when the MIDlet cannot change to the requested state.
 */
public class MIDletStateChangeException extends Exception {

	/**
	 * Fixed id keeps serialized instances of this exception readable across builds.
	 */
	private static final long serialVersionUID = 1L;
}
