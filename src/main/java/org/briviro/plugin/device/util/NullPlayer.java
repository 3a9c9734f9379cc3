package org.briviro.plugin.device.util;

import javax.microedition.media.Control;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

/**
 * NullPlayer is the silent Player that the device returns for media types it can't play. It
 * follows the Player states but plays nothing, sends no events and has no controls.
 */
public class NullPlayer implements Player {
	/**
	 * Starts like any Player; only close and the state calls below change it.
	 */
	private int state = UNREALIZED;

	@Override
	public void addPlayerListener(PlayerListener playerListener) {
	}

	@Override
	public void removePlayerListener(PlayerListener playerListener) {
	}

	@Override
	public void close() {
		state = CLOSED;
	}

	@Override
	public void deallocate() {
	}

	@Override
	public String getContentType() {
		return "";
	}

	@Override
	public long getDuration() {
		// -1 is MMAPI's TIME_UNKNOWN.
		return -1;
	}

	@Override
	public long getMediaTime() {
		return 0;
	}

	@Override
	public int getState() {
		return state;
	}

	@Override
	public void prefetch() throws MediaException {
		// Goes straight to PREFETCHED from whatever the current state is.
		state = PREFETCHED;
	}

	@Override
	public void realize() throws MediaException {
		// Only leaves UNREALIZED; a later realize keeps PREFETCHED or STARTED.
		if (state == UNREALIZED) {
			state = REALIZED;
		}
	}

	@Override
	public void setLoopCount(int count) {
	}

	@Override
	public long setMediaTime(long now) throws MediaException {
		return 0;
	}

	@Override
	public void start() throws MediaException {
		// Nothing plays, so getMediaTime stays 0 while STARTED.
		state = STARTED;
	}

	@Override
	public void stop() throws MediaException {
		// stop outside STARTED leaves the state unchanged.
		if (state == STARTED) {
			state = PREFETCHED;
		}
	}

	@Override
	public Control getControl(String controlType) {
		// No controls: getControl always gives null and getControls an empty array.
		return null;
	}

	@Override
	public Control[] getControls() {
		return new Control[0];
	}
}
