/*
 * Declares an MMAPI media player: lifecycle calls, media time and loop count, listeners for its
 * events, and controls looked up by type name, such as VolumeControl.
 */
package javax.microedition.media;

/**
 * Player: plays one piece of media and moves through the MMAPI states.
 */
public interface Player {
	/**
	 * getState returns these codes; a player rises through realize, prefetch and start.
	 */
	int CLOSED = 0;
	int UNREALIZED = 100;
	int REALIZED = 200;
	int PREFETCHED = 300;
	int STARTED = 400;

	void addPlayerListener(PlayerListener playerListener);

	void removePlayerListener(PlayerListener playerListener);

	void close();

	void deallocate();

	String getContentType();

	long getDuration();

	long getMediaTime();

	int getState();

	void prefetch() throws MediaException;

	void realize() throws MediaException;

	void setLoopCount(int count);

	long setMediaTime(long now) throws MediaException;

	void start() throws MediaException;

	void stop() throws MediaException;

	Control getControl(String controlType);

	Control[] getControls();
}
