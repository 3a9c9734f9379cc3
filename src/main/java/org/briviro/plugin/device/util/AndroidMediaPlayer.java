package org.briviro.plugin.device.util;

import android.media.MediaPlayer;

import java.util.Vector;

import javax.microedition.media.Control;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

/**
 * AndroidMediaPlayer is a Player implementation for Android.
 * 
 */
public class AndroidMediaPlayer implements Player, MediaPlayer.OnCompletionListener {
	/**
	 * Wrapped Android player; released on close, after which no call on this object may use it.
	 */
	private MediaPlayer mediaPlayer;
	private Vector<PlayerListener> playerListeners;
	/**
	 * Mirrors the MIDP lifecycle; only realize, prefetch, start, stop and close change it.
	 */
	private int state = Player.UNREALIZED;
	/**
	 * -1 means loop forever; any other value below 2 is never stored, so playback stops after the
	 * first completion.
	 */
	private int loopCount;
	private int playedCount;

	/**
	 * Constructs an AndroidMediaPlayer by a MediaPlayer.
	 * 
	 * @param mediaPlayer
	 */
	public AndroidMediaPlayer(MediaPlayer mediaPlayer) {
		this.mediaPlayer = mediaPlayer;
		// Completion events drive loop counting and the automatic stop in onCompletion.
		this.mediaPlayer.setOnCompletionListener(this);
		playerListeners = new Vector<PlayerListener>();
		// Looping is off until setLoopCount asks for repeats.
		this.mediaPlayer.setLooping(false);
	}

	@Override
	public void addPlayerListener(PlayerListener playerListener) {
		if (!playerListeners.contains(playerListener))
			playerListeners.add(playerListener);
	}

	@Override
	public void close() {
		// Only a started player is stopped first; release happens in every state.
		if (this.state == STARTED) {
			this.mediaPlayer.stop();
		}
		this.mediaPlayer.release();
		this.state = CLOSED;
	}

	@Override
	public void deallocate() {
	}

	@Override
	public String getContentType() {
		// TODO getContentType
		return "";
	}

	@Override
	public long getDuration() {
		// Android gives milliseconds, MIDP microseconds; -1 (unknown) stays -1 in both.
		int duration = this.mediaPlayer.getDuration();
		return duration < 0 ? -1 : duration * 1000L;
	}

	@Override
	public long getMediaTime() {
		return this.mediaPlayer.getCurrentPosition() * 1000L;
	}

	@Override
	public int getState() {
		return this.state;
	}

	@Override
	public void prefetch() throws MediaException {
		// Prefetch realizes first if needed, then marks PREFETCHED even if it was already further
		// along.
		if (this.state == UNREALIZED) {
			realize();
		}
		this.state = PREFETCHED;
	}

	@Override
	public void realize() throws MediaException {
		try {
			if (this.state == UNREALIZED) {
				// Prepare is called once, only from UNREALIZED; any failure becomes a
				// MediaException.
				this.mediaPlayer.prepare();
				this.state = REALIZED;
			}
		} catch (Exception e) {
			throw new MediaException();
		}
	}

	@Override
	public void removePlayerListener(PlayerListener playerListener) {
		playerListeners.remove(playerListener);
	}

	@Override
	public void setLoopCount(int count) {
		// Counts of 0 and 1 are ignored, leaving the previous loop setting in place. Only -1 loops
		// natively; other counts are played again by onCompletion, which looping would silence.
		if (count == -1 || count > 1) {
			this.mediaPlayer.setLooping(count == -1);
			this.loopCount = count;
		}
	}

	@Override
	public long setMediaTime(long now) throws MediaException {
		try {
			// MIDP gives microseconds, Android seeks in milliseconds.
			this.mediaPlayer.seekTo((int) (now / 1000));
		} catch (IllegalStateException e) {
			throw new MediaException();
		}
		return now;
	}

	@Override
	public void start() throws MediaException {
		if (this.state == UNREALIZED)
			realize();
		if (this.state == REALIZED || this.state == PREFETCHED) {
			// Restarting resets the completion count, so a new start loops the full count again.
			this.playedCount = 0;
			try {
				this.mediaPlayer.start();
			} catch (IllegalStateException e) {
				// Listeners hear ERROR before the exception reaches the caller, and the state
				// stays unchanged.
				for (PlayerListener l : this.playerListeners) {
					l.playerUpdate(this, PlayerListener.ERROR, e.getMessage());
				}
				throw new MediaException();
			}
			for (PlayerListener l : this.playerListeners) {
				l.playerUpdate(this, PlayerListener.STARTED, "");
			}
			// State changes only after listeners were told STARTED.
			this.state = STARTED;
		}
	}

	@Override
	public void stop() throws MediaException {
		if (this.state == STARTED) {
			try {
				// MIDP's stop pauses: an Android player stopped would need prepare before start.
				this.mediaPlayer.pause();
			} catch (IllegalStateException e) {
				for (PlayerListener l : this.playerListeners) {
					l.playerUpdate(this, PlayerListener.ERROR, e.getMessage());
				}
				throw new MediaException();
			}
			for (PlayerListener l : this.playerListeners) {
				l.playerUpdate(this, PlayerListener.STOPPED, "");
			}
			this.state = PREFETCHED;
		}
	}

	@Override
	public Control getControl(String controlType) {
		if (controlType.indexOf("VolumeControl") != -1) {
			return new AndroidVolumeControl();
		}
		return null;
	}

	@Override
	public Control[] getControls() {
		return new Control[] { new AndroidVolumeControl() };
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		if (mp == this.mediaPlayer) {
			this.playedCount++;
			// With loopCount 3, the first two completions play it again and the third stops the
			// player; -1 loops natively and never completes.
			if (this.playedCount >= this.loopCount && this.loopCount != -1) {
				try {
					this.stop();
				} catch (MediaException e) {
					e.printStackTrace();
				}
			} else {
				this.mediaPlayer.start();
			}
		}
	}

}
