package org.briviro.test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.KeyEvent;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;

import javax.microedition.lcdui.Display;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

import org.briviro.core.DeviceManager;
import org.briviro.core.JmeRunner;
import org.briviro.core.Phone;
import org.briviro.plugin.device.util.AndroidMediaPlayer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(JmeRunner.class)
public class TestMIDlet3Test {

	/**
	 * Reads a field of the object's own class by reflection, private ones included; inherited
	 * fields are not found.
	 */
	static Object field(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	/** Up plays 2.mid, down stops it, up plays it again; right and left move the level, kept in 0..100; times and loop counts. */
	@Test
	public void keysPlayStopAndSetVolume() throws Exception {
		Phone.start("org.briviro.test.TestMIDlet3");
		Object canvas = Display.getCurrentDisplayAccess().getCurrent();
		Player player = (Player) field(canvas, "player");
		VolumeControl vc = (VolumeControl) field(canvas, "vc");
		MediaPlayer mp = (MediaPlayer) field(player, "mediaPlayer");
		// as on a phone, a call in a state that does not allow it puts the player in ERROR
		shadowOf(mp).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
		// the host player was handed a copy of the 2.mid asset
		File copy = new File(Phone.activity.getFilesDir(), "temp0.mid");
		assertEquals(DataSource.toDataSource(copy.getAbsolutePath()), shadowOf(mp).getDataSource());
		byte[] data = Files.readAllBytes(copy.toPath());
		InputStream asset = Phone.activity.getAssets().open("2.mid");
		// The copy must match the asset byte for byte, and the asset must then be at its end, so
		// the lengths match too.
		byte[] mid = new byte[data.length];
		new java.io.DataInputStream(asset).readFully(mid);
		assertArrayEquals(mid, data);
		assertEquals(-1, asset.read());

		Phone.key(KeyEvent.KEYCODE_DPAD_UP);
		assertEquals(Player.STARTED, player.getState());
		assertTrue(mp.isPlaying());
		Phone.key(KeyEvent.KEYCODE_DPAD_DOWN);
		assertEquals(Player.PREFETCHED, player.getState());
		assertFalse(mp.isPlaying());
		Phone.key(KeyEvent.KEYCODE_DPAD_UP);
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(mp).getState());

		AudioManager am = (AudioManager) Phone.activity.getSystemService(Context.AUDIO_SERVICE);
		Phone.key(KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals(6, vc.getLevel()); // 10 of 100 is one of the host's 15 steps
		// The level reads back as 6, which is 1 * 100 / 15 rounded down from the host's step.
		assertEquals(1, am.getStreamVolume(AudioManager.STREAM_MUSIC));
		Phone.key(KeyEvent.KEYCODE_DPAD_LEFT);
		Phone.key(KeyEvent.KEYCODE_DPAD_LEFT); // the MIDlet asks for -10: the level stays in 0..100
		assertEquals(0, vc.getLevel());
		assertEquals(0, am.getStreamVolume(AudioManager.STREAM_MUSIC));
		// 150 is clamped to 100, which maps to the host's top step.
		vc.setLevel(150);
		assertEquals(100, vc.getLevel());
		assertEquals(am.getStreamMaxVolume(AudioManager.STREAM_MUSIC), am.getStreamVolume(AudioManager.STREAM_MUSIC));

		// MIDP media times are microseconds: the host's 10 s sound
		assertEquals(10000000L, player.getDuration());
		// setMediaTime returns the time it actually set.
		assertEquals(2000000L, player.setMediaTime(2000000L));
		Phone.idle(20);
		// After 20 ms of play the time is still within 0.1 s of 2 s.
		assertEquals(2000000L, player.getMediaTime(), 100000L);
		// a loop count of 2 plays a 0.1 s sound twice, then the player stops
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
		Player twice = Manager.createPlayer(DeviceManager.device.getResourceAsStream("/2.mid"), "audio/midi");
		twice.setLoopCount(2);
		twice.start();
		// At 150 ms the first play of 100 ms is over and the second is running.
		Phone.idle(150);
		assertTrue(((MediaPlayer) field(twice, "mediaPlayer")).isPlaying());
		// By 450 ms both plays are done, and the ended player is back in PREFETCHED.
		Phone.idle(300);
		assertEquals(Player.PREFETCHED, twice.getState());
		twice.close();
	}
}
