/*
 * Sends key and touch events through the display to Probe canvases, which log them. The test
 * checks which events reach the current canvas and when a soft key fires a command instead.
 */
package javax.microedition.lcdui;

import static org.junit.Assert.assertEquals;

import org.briviro.core.JmeRunner;
import org.briviro.core.Phone;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(JmeRunner.class)
public class DisplayTest {

	/**
	 * Counts paints and logs, in order, key codes (p/r), pointer positions (P/R) and command
	 * labels.
	 */
	static class Probe extends Canvas implements CommandListener {
		final StringBuilder log = new StringBuilder();
		int paints;

		@Override
		protected void paint(Graphics g) {
			paints++;
		}

		@Override
		protected void keyPressed(int keyCode) {
			log.append("p" + keyCode + " ");
		}

		@Override
		protected void keyReleased(int keyCode) {
			log.append("r" + keyCode + " ");
		}

		@Override
		protected void pointerPressed(int x, int y) {
			log.append("P" + x + "," + y + " ");
		}

		@Override
		protected void pointerReleased(int x, int y) {
			log.append("R" + x + "," + y + " ");
		}

		@Override
		public void commandAction(Command c, Displayable d) {
			log.append(c.getLabel() + " ");
		}
	}

	/** Soft keys fire the canvas's first and second commands, other events reach only the current canvas. */
	@Test
	public void eventsReachCurrentCanvasAndSoftKeysFireCommands() throws Exception {
		Phone.start(null);
		Display display = Display.getDisplay(null);
		Probe a = new Probe();
		a.addCommand(new Command("first", Command.OK, 0));
		a.setCommandListener(a);
		display.setCurrent(a);
		// 66 is Android Enter, the first soft key: it fires the first command and logs no key.
		Phone.key(66);
		// With one command, -7 reaches the canvas as a plain key; once a second command exists, -7
		// fires that command.
		display.keyPressed(-7);
		display.keyReleased(-7);
		a.addCommand(new Command("second", Command.BACK, 0));
		display.keyPressed(-7);
		display.keyReleased(-7);
		// 23 is DPAD_CENTER, delivered as -5; 20 below is DPAD_DOWN, delivered as -2.
		Phone.key(23);
		Phone.tap(30, 40);
		assertEquals("first p-7 r-7 second p-5 r-5 P30,40 R30,40 ", a.log.toString());

		Probe b = new Probe();
		display.setCurrent(b);
		int paints = a.paints;
		// a is no longer current, so this repaint must not reach its paint.
		a.repaint();
		Phone.key(20);
		Phone.tap(50, 60);
		assertEquals(paints, a.paints);
		assertEquals("p-2 r-2 P50,60 R50,60 ", b.log.toString());
		assertEquals("first p-7 r-7 second p-5 r-5 P30,40 R30,40 ", a.log.toString());
	}
}
