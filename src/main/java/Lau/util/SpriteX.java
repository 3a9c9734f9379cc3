package Lau.util;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.WeakHashMap;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.briviro.core.DeviceManager;

/**
 * The game's sprite: a reference point (x, y), a current action and a frame in it, and the
 * per-object values the game keeps on it. A .sprite file is text, one entry a line, numbers
 * split by spaces; blank lines and lines starting with '#' are skipped:
 *   t x y w h                 tile: region (x, y, w, h) of the image; tiles count from 0
 *   f n dx dy [n dx dy ...]   frame: tile n drawn with its top-left at (dx, dy) from the
 *                             reference point; frames count from 0
 *   b dx dy w h               collision box of the frame above, top-left at (dx, dy)
 *   a n [n ...]               action: the frames it plays, in order; actions count from 0
 * Each file is parsed once and shared; each image's tiles are cut once and shared. Indexes out
 * of range are clamped, since the game thread and the paint thread both use sprites.
 */
public class SpriteX {

	/** Values the game keeps per sprite; speed is the move speed. */
	public int AI, type, HP, objnum, movetime, fanwei, attime, num, addSpeed, speed,
			MOVEfangxiang, fangxiang, sin, leftx, rightx, pointnum, offx, offy, show, it, initY,
			MoveSpeed;
	public boolean maoyan, isback, isAdd, isFireOver = true;

	/**
	 * Parsed files by path, shared by every sprite; touched only inside the synchronized load.
	 */
	private static final HashMap<String, Data> FILES = new HashMap<String, Data>();
	/**
	 * Shared empty box list; a zero-length array can't be written, so sharing it is harmless.
	 */
	private static final int[] NONE = new int[0];

	private final Data data;
	private final Image image;
	private int x, y, action, frame;
	private boolean visible = true;

	/**
	 * The file is parsed on first use of its path; a file that fails to read gives a sprite with
	 * no actions, which draws nothing.
	 */
	public SpriteX(String spriteFile, Image image) {
		data = load(spriteFile);
		this.image = image;
	}

	/**
	 * An image that fails to load becomes null, and paint then draws nothing.
	 */
	public SpriteX(String spriteFile, String imagePath) {
		this(spriteFile, loadImage(imagePath));
	}

	/**
	 * The action is clamped to the file's actions, and the frame restarts at 0.
	 */
	public void setAction(byte a) {
		action = clamp(a, data.actions.length);
		frame = 0;
	}

	public int getAction() {
		return action;
	}

	/**
	 * Clamped to the current action: with 3 frames, 7 gives 2 and -1 gives 0.
	 */
	public void setFrame(byte f) {
		frame = clamp(f, getSequenceLength());
	}

	public int getFrame() {
		return frame;
	}

	/**
	 * 0 when the file has no actions.
	 */
	public int getSequenceLength() {
		return action < data.actions.length ? data.actions[action].length : 0;
	}

	/** Steps the current action, wrapping from the last frame to 0. */
	public void nextFrame() {
		// In an empty action the frame stays 0.
		frame = frame + 1 < getSequenceLength() ? frame + 1 : 0;
	}

	public int getFrameWidth() {
		int f = cur();
		// 0 with no current frame, and also for a frame none of whose tiles exist.
		return f < 0 ? 0 : data.size[f][0];
	}

	public int getFrameHeight() {
		int f = cur();
		return f < 0 ? 0 : data.size[f][1];
	}

	public int getCollidesCount() {
		// Each box takes 4 ints: dx, dy, w, h.
		return boxes().length / 4;
	}

	/** Left edge of box i of the current frame, on screen. */
	public int getCollidesX(int i) {
		int[] b = boxes();
		// With no box the reference point is returned; the box index is clamped.
		return b.length < 4 ? x : x + b[clamp(i, b.length / 4) * 4];
	}

	/** Top edge of box i of the current frame, on screen. */
	public int getCollidesY(int i) {
		int[] b = boxes();
		return b.length < 4 ? y : y + b[clamp(i, b.length / 4) * 4 + 1];
	}

	/** Whether box i of a's current frame and box j of b's overlap; a missing box never does. */
	public static boolean collide(SpriteX a, byte i, SpriteX b, byte j) {
		int[] p = a.boxes(), q = b.boxes();
		int m = i * 4, n = j * 4;
		// Bounds are checked before any index is read; a negative index counts as missing.
		if (i < 0 || j < 0 || m + 3 >= p.length || n + 3 >= q.length)
			return false;
		int ax = a.x + p[m], ay = a.y + p[m + 1], bx = b.x + q[n], by = b.y + q[n + 1];
		// Edges are half-open: a box at x 0 width 10 and one at x 10 only touch, so 10 < 10 fails.
		return ax < bx + q[n + 2] && bx < ax + p[m + 2] && ay < by + q[n + 3] && by < ay + p[m + 3];
	}

	public void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public void move(int dx, int dy) {
		x += dx;
		y += dy;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public void setVisible(boolean v) {
		visible = v;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setMoveSpeed(int s) {
		speed = s;
	}

	public int getMoveSpeed() {
		return speed;
	}

	/** Draws the current frame's tiles; the frame does not advance here. */
	public void paint(Graphics g) {
		int f = cur();
		if (!visible || f < 0 || image == null)
			return;
		// Tiles are cut from this image on its first paint and reused after.
		Image[] cut = data.cut(image);
		int[] t = data.frames[f];
		// Each frame entry is a triple (tile, dx, dy); a trailing partial triple is skipped.
		for (int k = 0; k + 2 < t.length; k += 3) {
			// A tile index outside the file, or a tile whose cut failed, is skipped.
			if (t[k] >= 0 && t[k] < cut.length && cut[t[k]] != null)
				g.drawImage(cut[t[k]], x + t[k + 1], y + t[k + 2], Graphics.TOP | Graphics.LEFT);
		}
	}

	/** Index in the file of the current frame, or -1. */
	private int cur() {
		// Action and frame are clamped again here: setAction writes action before frame, so a
		// paint between the two can see the old frame with the new action.
		int[][] as = data.actions;
		if (as.length == 0)
			return -1;
		int[] seq = as[clamp(action, as.length)];
		if (seq.length == 0)
			return -1;
		int f = seq[clamp(frame, seq.length)];
		// A frame number that names no frame in the file gives -1.
		return f >= 0 && f < data.frames.length ? f : -1;
	}

	private int[] boxes() {
		int f = cur();
		return f < 0 ? NONE : data.boxes[f];
	}

	private static int clamp(int i, int n) {
		// Gives 0 when n <= 0, so callers must check that the array is not empty before indexing.
		return i < 0 || n <= 0 ? 0 : (i >= n ? n - 1 : i);
	}

	private static Image loadImage(String path) {
		try {
			return Image.createImage(path);
		} catch (Exception e) {
			System.out.println("SpriteX " + path + ": " + e);
			return null;
		}
	}

	/**
	 * Synchronized so two threads asking for one path parse it only once.
	 */
	private static synchronized Data load(String path) {
		Data d = FILES.get(path);
		if (d == null) {
			d = new Data(path);
			FILES.put(path, d);
		}
		return d;
	}

	/** One parsed .sprite file, and the tiles cut from each image drawn with it. */
	private static final class Data {
		/**
		 * boxes[i] and size[i] belong to frames[i]; size[i] is {w, h}.
		 */
		int[][] tiles, frames, boxes, actions, size;
		/**
		 * Weak keys let an image's entry go once nothing else holds the image.
		 */
		private final WeakHashMap<Image, Image[]> cuts = new WeakHashMap<Image, Image[]>();

		Data(String path) {
			List<int[]> t = new ArrayList<int[]>(), f = new ArrayList<int[]>(),
					b = new ArrayList<int[]>(), a = new ArrayList<int[]>();
			try {
				BufferedReader r = new BufferedReader(new InputStreamReader(
						DeviceManager.device.getResourceAsStream(path), "UTF-8"));
				for (String line; (line = r.readLine()) != null;) {
					// Trimmed first; a blank line then splits to one empty token.
					String[] s = line.trim().split("\\s+");
					if (s[0].length() == 0 || s[0].startsWith("#"))
						continue;
					// The letter token is dropped; a token that is not a number throws and ends
					// the parse, keeping the lines read so far.
					int[] v = new int[s.length - 1];
					for (int i = 0; i < v.length; i++)
						v[i] = Integer.parseInt(s[i + 1]);
					// Only the first character counts, and unknown letters are ignored.
					switch (s[0].charAt(0)) {
					case 't':
						t.add(v);
						break;
					case 'f':
						f.add(v);
						// Every frame starts with no box, so boxes stays aligned with frames.
						b.add(NONE);
						break;
					case 'b':
						// The box joins the last frame; a 'b' before any 'f', or one with fewer
						// than 4 numbers, throws and ends the parse.
						int[] old = b.get(b.size() - 1), box = new int[old.length + 4];
						System.arraycopy(old, 0, box, 0, old.length);
						System.arraycopy(v, 0, box, old.length, 4);
						b.set(b.size() - 1, box);
						break;
					case 'a':
						a.add(v);
						break;
					}
				}
				r.close();
			} catch (Exception e) {
				System.out.println("SpriteX " + path + ": " + e);
			}
			tiles = t.toArray(new int[0][]);
			frames = f.toArray(new int[0][]);
			boxes = b.toArray(new int[0][]);
			actions = a.toArray(new int[0][]);
			// A frame's size is the bounding box of its tiles.
			size = new int[frames.length][2];
			for (int i = 0; i < frames.length; i++) {
				// Example: tiles at dx -5 width 10 and dx 3 width 4 give x0 -5, x1 7, width 12.
				int x0 = Integer.MAX_VALUE, y0 = x0, x1 = Integer.MIN_VALUE, y1 = x1;
				for (int k = 0; k + 2 < frames[i].length; k += 3) {
					int n = frames[i][k];
					if (n < 0 || n >= tiles.length)
						continue;
					x0 = Math.min(x0, frames[i][k + 1]);
					y0 = Math.min(y0, frames[i][k + 2]);
					x1 = Math.max(x1, frames[i][k + 1] + tiles[n][2]);
					y1 = Math.max(y1, frames[i][k + 2] + tiles[n][3]);
				}
				// A frame with no tile in range keeps size {0, 0}.
				if (x1 > x0)
					size[i] = new int[] { x1 - x0, y1 - y0 };
			}
		}

		/** The tiles cut out of img, once per image; a tile outside img stays null. */
		synchronized Image[] cut(Image img) {
			Image[] c = cuts.get(img);
			if (c == null) {
				c = new Image[tiles.length];
				for (int i = 0; i < c.length; i++) {
					try {
						// Transform 0 is Sprite.TRANS_NONE; a failed cut leaves that tile null.
						c[i] = Image.createImage(img, tiles[i][0], tiles[i][1], tiles[i][2],
								tiles[i][3], 0);
					} catch (Exception e) {
						System.out.println("SpriteX tile " + i + ": " + e);
					}
				}
				cuts.put(img, c);
			}
			return c;
		}
	}
}
