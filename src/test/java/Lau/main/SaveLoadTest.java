/*
 * Saves progress twice, then destroys the activity through pause, stop and destroy. It resets the
 * saved fields, starts a fresh activity and checks that load brings back the last save's values.
 */
package Lau.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import Lau.util.Configg;

import android.app.Instrumentation;

import org.briviro.core.Frames;
import org.briviro.core.JmeRunner;
import org.briviro.core.Phone;
import org.briviro.core.palin;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowInstrumentation;

@RunWith(JmeRunner.class)
public class SaveLoadTest {

	/** The last save's level, map and talk point come back in a new activity after the first is destroyed. */
	@Test
	public void saveSurvivesRestart() throws Exception {
		palin first = Phone.start(null);
		Midlet game = Frames.midlet();
		Configg.i_level = 3;
		Configg.level = 1234567;
		game.mapindex = 2;
		game.talkpoint = 5;
		game.save();
		// The second save must replace the first, so 77 and not 1234567 has to come back.
		Configg.level = 77;
		game.save();
		Instrumentation phone = ShadowInstrumentation.getInstrumentation();
		first.finish();
		phone.callActivityOnPause(first);
		phone.callActivityOnStop(first);
		phone.callActivityOnDestroy(first);

		// Cleared so the asserts can pass only if load restores them.
		Configg.i_level = 1;
		Configg.level = 0;
		game.mapindex = 0;
		game.talkpoint = 1;
		Phone.start(null);
		game = Frames.midlet();
		assertTrue(game.load());
		assertEquals(3, Configg.i_level);
		assertEquals(77, Configg.level);
		assertEquals(2, game.mapindex);
		assertEquals(5, game.talkpoint);
	}
}
