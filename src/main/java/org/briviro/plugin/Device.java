/*
 * Declares what a device plugin provides so MIDP-style code using the javax.microedition lcdui,
 * media and io types can run. It covers lifecycle, screen size and colour capabilities, key code,
 * name and game action mapping, volume and vibration, image and media player creation, resource
 * and connection opening, and screen repaint and flushing.
 */
package org.briviro.plugin;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import javax.microedition.io.Connection;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

import org.briviro.util.SurfaceUpdater;

public interface Device {

	public void onCreate(Properties props);

	public void onDestroy();

	public String getName();

	public boolean hasPointerMotionEvents();

	public boolean hasPointerEvents();

	public boolean hasRepeatEvents();

	public boolean isFullScreenMode();

	public boolean isColor();

	public int numColors();

	public int numAlphaLevels();

	public int getWidth();

	public int getHeight();

	public int getSoftKeyCode(int index);

	public int getKeyInterval();

	public int getKeyCode(int gameAction);

	public int getKeyCode(String keyName);

	/**
	 * Key codes and names map both ways; this declares IllegalArgumentException for a code it
	 * cannot name.
	 */
	public String getKeyName(int keyCode) throws IllegalArgumentException;

	public int getGameAction(int keyCode);

	public int getDeviceVolume();

	public int transNativeKeyCode(int keyCode);

	public void setDeviceVolume(int level);

	public void mute();

	public void unmute();

	public boolean vibrate(int duration);

	public Graphics getGraphics();

	/**
	 * These overloads create images from a resource name, a stream, an image or a region of one,
	 * encoded bytes, a blank size, or ARGB pixels. Each declares the exceptions its input can
	 * cause.
	 */
	public Image createImage(String name) throws NullPointerException,
			IOException;

	public Image createImage(InputStream stream) throws NullPointerException,
			IOException;

	public Image createImage(Image image) throws NullPointerException;

	public Image createImage(Image image, int x, int y, int width, int height,
			int transform) throws NullPointerException,
			IllegalArgumentException;

	public Image createImage(byte[] imageData, int imageOffset, int imageLength)
			throws ArrayIndexOutOfBoundsException, NullPointerException,
			IllegalArgumentException;

	public Image createImage(int width, int height, boolean processAlpha,
			int transparency) throws IllegalArgumentException;

	public Image createRGBImage(int[] imageData, int width, int height,
			boolean processAlpha) throws ArrayIndexOutOfBoundsException,
			NullPointerException, IllegalArgumentException;

	public InputStream getResourceAsStream(String name) throws IOException;

	public Connection open(String name, int mode, boolean timeouts)
			throws IOException;

	public void updateDisplayable(Displayable d);

	public void flushGraphics(int x, int y, int width, int height);

	public void flushGraphics();

	public void refreshScreenBuffer();

	public void serviceRepaints();

	/**
	 * A clip repaint covers only the given rectangle, while repaint takes no bounds.
	 */
	public void repaintClip(int x, int y, int w, int h);

	public void repaint();

	public void onGC();

	public Player createPlayer(String locator) throws IOException;

	public Player createPlayer(InputStream stream, String type)
			throws IOException;

	public SurfaceUpdater getSurfaceUpdater();

}
