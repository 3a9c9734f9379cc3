/*
 * Runs the play screen. run advances the map, then the player, and then the enemies unless the
 * player's isOpen is set; painta draws them in the same order over black, so the player is drawn
 * on top. paint chooses between the death screen, a faded offscreen render while Configg.mohu is
 * set, and the plain scene. It also keeps imgback as a snapshot of the scene. Key and pointer
 * input go straight to mid.player.
 */
package Lau.show;

import Lau.main.ICanvas;
import Lau.main.Midlet;
import Lau.npc.Player;
import Lau.util.Configg;
import Lau.util.ImageUtil;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ShowMainGame implements ICanvas {
	Midlet mid;

	public ShowMainGame(Midlet mid) {
		this.mid = mid;
	}

	public void drawMohu(Graphics gg) {
		Image img = Image.createImage(Configg.WIDTH,
				Configg.HEIGHT);
		Graphics g = img.getGraphics();
		painta(g);
		// Renders the whole frame offscreen so it can be drawn with alpha fadeAlpha.
		img = ImageUtil.transparent(img, fadeAlpha);
		gg.drawImage(img, 0, 0, 0);
		if (Configg.mohu) {
			// fadeAlpha first jumps to 160, so the fadeAlpha<50 ramp below never runs after that.
			if (fadeAlpha == 0) {
				fadeAlpha = 160;
			}
			if (fadeAlpha < 50) {
				fadeAlpha++;
			}
		}
	}

	int fadeAlpha = 0;

	public void paint(Graphics g) {
		// With one life left, dying drops i_life to 0 so the game-over test below can pass.
		if (Configg.i_life == 1 && mid.getPlayer().isDead) {
			Configg.i_life = 0;
		}
		if (mid.getPlayer().isDead
				&& Configg.i_life == 0
				&& (mid.getPlayer().dead.getFrame() == mid.getPlayer().dead
						.getSequenceLength() - 1)) {
			drawDead(g);
		} else if (Configg.mohu) {
			drawMohu(g);
		} else {
			painta(g);
		}
		if (mid.getPlayer().isDead) {
			// While the player is dead the snapshot is taken once and kept. On pause it is retaken
			// each time, and otherwise it is cleared.
			if (imgback == null) {
				imgback = Image.createImage(Configg.WIDTH,
						Configg.CHEIGHT);
				Graphics ggg = imgback.getGraphics();
				painta(ggg);
			}

		} else if (Player.leftdown) {

			// keep a snapshot of the current frame as the pause background
			imgback = Image.createImage(Configg.WIDTH, Configg.CHEIGHT);
			Graphics ggg = imgback.getGraphics();
			painta(ggg);

			if (Player.leftdown) {
				Player.leftdown = false;
				mid.gotoPause();
			}

		} else if (imgback != null)
			imgback = null;
	}

	public void keyPressed(int keyCode) {
		mid.player.keyPressed(keyCode);
	}

	public void keyReleased(int keyCode) {
		mid.player.keyReleased(keyCode);
	}

	public void pointerDragged(int x, int y) {

	}

	public void pointerPressed(int x, int y) {
		mid.player.pointerPressed(x, y);
	}

	public void pointerReleased(int x, int y) {
		mid.player.pointerReleased(x, y);

	}

	public void run() {
		mid.getMap().run();
		mid.getPlayer().run();
		if (!mid.getPlayer().isOpen) {
			mid.getEnemy().run();
		}
	}

	public Image imgback;

	public void drawDead(Graphics gg) {

		painta(gg);
		// time starts at 1, so the first game over comes on the 40th call; once time is reset to
		// 0, the next call fires at once.
		if (time % 40 == 0) {
			mid.gotoGameOver();
			time = 0;
		} else {
			time++;
		}
	}

	public int time = 1;

	public void painta(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, Configg.WIDTH, Configg.CHEIGHT);
		mid.getMap().drawMap(g);

		mid.getEnemy().paint(g);

		mid.getPlayer().paint(g);
	}

	public int tileY;
	public int tileX;

}
