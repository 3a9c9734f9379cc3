/*
 * Checks that answering Yes on the logo starts looping music from a temporary copy of the
 * music.mid asset, and that turning Music Off in the settings closes the player.
 */
package Lau.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import javax.microedition.media.Player;

import org.briviro.core.JmeRunner;
import org.briviro.core.Phone;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(JmeRunner.class)
public class MusicTest {

	/** "Yes" on the logo plays music.mid in a loop from a temporary copy; "Music Off" closes it. */
	@Test
	public void yesPlaysMusicAndSettingsTurnItOff() throws Exception {
		Phone.start(null);
		Phone.key(KeyEvent.KEYCODE_ENTER);
		// Kept in a local because play is set to null once the music is turned off.
		Player player = Midlet.bCan.play;
		assertEquals(Player.STARTED, player.getState());
		assertTrue(BaseCanvas.isplay);
		InputStream asset = Phone.activity.getAssets().open("music.mid");
		byte[] music = new byte[asset.available()];
		asset.read(music);
		// The player works from this copy in the files directory, so its bytes must match the
		// asset's bytes exactly.
		File temp = new File(Phone.activity.getFilesDir(), "temp0.mid");
		assertArrayEquals(music, Files.readAllBytes(temp.toPath()));

		// Waits 1500 ms before pressing the menu keys.
		Phone.idle(1500);
		// Down, centre and Enter reach the Music Off choice, which closes the player.
		Phone.key(KeyEvent.KEYCODE_DPAD_DOWN);
		Phone.key(KeyEvent.KEYCODE_DPAD_CENTER);
		Phone.key(KeyEvent.KEYCODE_ENTER);
		assertEquals(Player.CLOSED, player.getState());
		assertNull(Midlet.bCan.play);
	}
}
