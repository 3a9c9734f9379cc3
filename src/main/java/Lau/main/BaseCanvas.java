/*
 * Hosts the game's single full-screen canvas and passes every tick, paint and input event to
 * whichever screen is current. A background thread started in init loops while is_run is true: it
 * calls the current ICanvas's run, bumps a frame counter, sleeps 20 ms and asks for a repaint, so
 * logic and drawing alternate on the same object. setIcan swaps screens, and the next tick, paint
 * or event goes to the new one. playMusic opens a looping MIDI player and stopMusic closes it,
 * with isplay tracking whether it is on.
 */
package Lau.main;

import Lau.util.Configg;

import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.media.Control;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

import org.briviro.core.JavaApplicationManager;

public class BaseCanvas extends Canvas implements Runnable {

	protected Midlet mid;
	public int FPS = 20;// 帧数
	private final int DELAY = 1000 / FPS;
	public static boolean is_run = false;

	private ICanvas ican;

	public int kill = 0;

	InputStream input;
	Player play;
	Control cs[];
	VolumeControl vc;
	public static boolean isplay = false;

	public int i_num = 0;
	long startTime;// 开始时间
	long needTime;

	public BaseCanvas(Midlet mi) {
		mid = mi;
		init();
	}

	public void init() {
		setFullScreenMode(true);
		getWidth();
		int height = getHeight();
		// 逻辑画布固定为 450x800，可用高度按实际屏幕高度计算
		Configg.WIDTH = 450;
		Configg.CHEIGHT = 800;
		Configg.HEIGHT = height - 287;

		is_run = true;
		// The thread starts inside the constructor, before any screen is set, so the loop checks
		// getIcan for null before its first setIcan.
		new Thread(this).start();
	}

	public void playMusic() {
		try {
			isplay = true;

			input = JavaApplicationManager.getInstance().getDevice().getResourceAsStream("/music.mid");
			play = Manager.createPlayer(input, "audio/midi");

			play.realize();
			play.prefetch();
			play.setLoopCount(-1);// 循环播放
			play.start();
			cs = play.getControls();
			vc = (VolumeControl) play.getControl("VolumeControl");
		} catch (Exception e) {
			System.out.println("----------MUSIC----" + e);
			// Nothing plays, so the music setting shows off.
			isplay = false;

		}
	}

	public final void stopMusic() {
		// Both references are cleared here, so a second call does nothing.
		if (play != null && input != null) {
			isplay = false;
			play.close();
			play = null;
			input = null;
			System.gc();
		}
	}

	public void run() {
		while (is_run) {
			if (getIcan() != null)
				getIcan().run();

			startTime = System.currentTimeMillis();
			needTime = System.currentTimeMillis() - startTime;
			// i_num counts ticks and goes back to 0 once it passes 10000.
			if (++i_num > 10000)
				i_num = 0;
			try {
				Thread.sleep(20);
			} catch (Exception e) {
				System.out.println("------------SLEEP ERROR--" + e);
			}
			repaint();
		}
	}

	protected void paint(Graphics g) {
		g.setClip(0, 0, Configg.WIDTH, Configg.CHEIGHT);
		g.setColor(0);
		g.fillRect(0, 0, Configg.WIDTH, Configg.CHEIGHT);

		g.setFont(Configg.FONT_LARGE);
		getIcan().paint(g);
	}

	public void pointerDragged(int x, int y) {
		getIcan().pointerDragged(x, y);
	}

	public void keyPressed(int keyCode) {
		getIcan().keyPressed(keyCode);
	}

	protected void pointerPressed(int x, int y) {
		getIcan().pointerPressed(x, y);
	}

	protected void pointerReleased(int x, int y) {
		getIcan().pointerReleased(x, y);
	}

	public ICanvas getIcan() {
		return ican;
	}

	protected void keyReleased(int keyCode) {
		getIcan().keyReleased(keyCode);
	}

	public void setIcan(ICanvas ican) {
		this.ican = ican;
	}
}
