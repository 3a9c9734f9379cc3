package javax.microedition.media;

/**
 * PlayerListener: receives the events a Player sends (MMAPI).
 */
public interface PlayerListener {
	/**
	 * Event names given to playerUpdate; compare them with equals.
	 */
	String STARTED = "started";
	String STOPPED = "stopped";
	String ERROR = "error";

	void playerUpdate(Player player, String event, Object eventData);
}
