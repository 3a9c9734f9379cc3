/*
 * Edits images at the pixel level through ARGB int arrays. The overlay path copies each image into
 * a column-major int[x][y] grid with image2array, merges the grids, then flattens the result back
 * to row order with array2array for createRGBImage. zoomImage resizes by nearest-neighbour lookup,
 * using per-axis index tables built from integer step counters. Other helpers set a uniform alpha,
 * tint an image over a solid colour, and average colours channel by channel.
 */
package Lau.util;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ImageUtil {
	/**
	 * zoomImage
	 * 
	 * @param src
	 *            Image
	 * @return Image
	 */
	public final static Image zoomImage(Image src) {
		return zoomImage(src, src.getWidth(), src.getHeight()); // 直接调用继续下面的算法
	}

	/**
	 * Pastes oimg onto bimg at (x, y) and returns an image the size of bimg. A pixel from oimg
	 * replaces the base pixel unless it equals one of the four colours listed in the test, so
	 * those colours act as see-through keys. The result is built with processAlpha false, so it is
	 * opaque.
	 */
	public final static Image overPrinting(Image bimg, Image oimg, int x, int y) {
		int bw = bimg.getWidth();
		int bh = bimg.getHeight();
		// test
		System.out.println("bw=" + bw + " bh=" + bh + " ow=" + oimg.getWidth() + " oh=" + oimg.getHeight() + " ox=" + x + " oy=" + y);

		int b[][] = image2array(bimg);
		// This returns an overlay grid padded to bimg's size, so the merge loop can index o and b
		// with the same coordinates.
		int o[][] = image2array(oimg, x, y, bw, bh);

		int i, j;
		int t;
		for (i = 0; i < bh; i++) {
			for (j = 0; j < bw; j++) {
				t = o[j][i];
				if (t != 0x00ffffff && t != 0xffffffff && t != 0x00000000 && t != 0x00fcfcfc) // 透明色
					b[j][i] = t;
			}
		}

		return Image.createRGBImage(array2array(b), bw, bh, false);
	}

	/**
	 * The fill is 0x00ffffff, but processAlpha is false, so the returned image is opaque white.
	 */
	public final static Image getCanvas(int width, int height) {
		int[] buff = new int[width * height];
		for (int i = 0; i < width * height; i++) {
			buff[i] = 0x00ffffff;
		}
		return Image.createRGBImage(buff, width, height, false);
	}

	/**
	 * Turns a column-major grid into a row-major buffer: t[j][i] lands at i*w+j, so with w = 3,
	 * t[2][1] goes to r[5]. An empty outer array throws on t[0].
	 */
	public static int[] array2array(int[][] t) {
		int w = t.length;
		int h = t[0].length;
		int[] r = new int[w * h];
		int i, j;
		for (i = 0; i < h; i++) {
			for (j = 0; j < w; j++) {
				r[i * w + j] = t[j][i];
			}
		}
		return r;
	}

	public static final int[][] image2array(Image r) {
		int w = r.getWidth();
		int h = r.getHeight();
		int[][] t = new int[w][h];
		int[] tmpData = new int[w * h];
		r.getRGB(tmpData, 0, w, 0, 0, w, h);
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				t[x][y] = tmpData[y * w + x];
			}
		}
		return t;
	}

	/**
	 * Returns a w-by-h grid filled with 0x00ffffff, with r copied in at offset (x, y) and clipped
	 * to the grid. With x = -2, srcw = 5 and w = 10, the grid's columns 0 to 2 receive source
	 * columns 2 to 4.
	 */
	public static final int[][] image2array(Image r, int x, int y, int w, int h) {
		int srcw = r.getWidth();
		int srch = r.getHeight();
		int[][] a = image2array(r);
		int[][] t = new int[w][h];
		int i, j;
		for (i = 0; i < h; i++) {
			for (j = 0; j < w; j++) {
				t[j][i] = 0x00ffffff;
			}
		}

		int startx = x < 0 ? 0 : x;
		int starty = y < 0 ? 0 : y;
		int endx = (srcw + x) > w ? w : srcw + x;
		int endy = (srch + y) > h ? h : srch + y;
		int startx2 = x < 0 ? 0 - x : 0;
		int starty2 = y < 0 ? 0 - y : 0;
		for (i = starty, j = starty2; i < endy; i++, j++) {
			for (int k = startx, l = startx2; k < endx; k++, l++) {
				t[k][i] = a[l][j];
			}
		}

		return t;
	}

	/**
	 * zoomImage 图像缩放把一个img大小缩放到width*height大小 使用平均插值法，不影响效果时可省略background
	 * 
	 * @param src
	 *            Image
	 * @param desW
	 *            int
	 * @param desH
	 *            int
	 * @return Image
	 */
	public final static Image zoomImage(Image src, int desW, int desH) {// 全参数的放大
																		// 缺省选项，背景透明，不是渐变效果
		return zoomImage(src, desW, desH, true, false);
	}

	/**
	 * The two tables map each destination row and column to a source index by counting steps
	 * against k, the larger of the two sizes. For srcH = 2 and desH = 4, k = 4 and ny becomes [0,
	 * 0, 1, 1], so each source row is used twice.
	 */
	private final static Image zoomImage(Image src, int desW, int desH, boolean isBackgroundTrans, boolean isTrans) {
		int i, j, k, l, acc_x, acc_y, inc_x, inc_y, srcW, srcH;

		srcW = src.getWidth();
		srcH = src.getHeight();

		int[] srcBuf = new int[srcW * srcH];
		src.getRGB(srcBuf, 0, srcW, 0, 0, srcW, srcH);

		int ny[] = new int[desH];
		int nx[] = new int[desW];

		acc_x = acc_y = 0;
		inc_x = inc_y = 0;
		i = j = l = 0;

		if (srcH > desH) {
			k = srcH;
		} else {
			k = desH;
		}
		for (i = 0; i <= k; i++) {// 计算图像y方向缩放因子
			ny[l] = j;
			acc_y += srcH;
			inc_y += desH;
			if (acc_y > k) {
				acc_y -= k;
				j++;
			}
			if (inc_y > k) {
				inc_y -= k;
				l++;
			}
		}

		i = j = l = 0;
		acc_x = acc_y = 0;
		inc_x = inc_y = 0;
		if (srcW > desW) {
			k = srcW;
		} else {
			k = desW;
		}
		for (i = 0; i <= k; i++) {// 计算图像x方向缩放因子
			nx[l] = (short) j;

			acc_x += srcW;
			inc_x += desW;

			if (acc_x > k) {
				acc_x -= k;
				j++;
			}
			if (inc_x > k) {
				inc_x -= k;
				l++;
			}
		}

		int[] desBuf = new int[desW * desH];
		int disPos = 0;
		int srcPos = 0;
		int temp = -1;
		int x = 0;
		for (i = 0; i < desH; i++) {
			// When a destination row maps to the same source row as the previous one, that row is
			// copied. Otherwise srcPos moves to the start of source row ny[i].
			if (temp != ny[i]) {
				srcPos = ny[i] * srcW;
				x = 0;
				for (j = 0; j < desW; j++) {
					desBuf[disPos + x] = srcBuf[nx[j] + srcPos];
					x++;
				}
			} else // 优化缩放图像
				System.arraycopy(desBuf, disPos - desW, desBuf, disPos, desW);
			temp = ny[i];
			disPos += desW;
		}

		// With isTrans, a pixel that is not exactly 0x00FFFFFF gets alpha 1 if its alpha was 0,
		// and 101 otherwise; 0xFF123456 becomes 0x65123456. The public overloads always pass
		// isTrans false.
		if (isTrans) {
			x = 0;
			for (i = x; i < desBuf.length; i++) {
				if (desBuf[i] != 0xFFFFFF) {
					int tmp = ((desBuf[i] & 0xff000000) >>> 24) == 0 ? 0 : 100;
					tmp += 1;
					tmp = tmp << 24;
					desBuf[i] = tmp | (desBuf[i] & 0x00FFFFFF);
				}
			}
		}

		if (isBackgroundTrans)
			return Image.createRGBImage(desBuf, desW, desH, true);// 返回背景透明的图像
		else
			return Image.createRGBImage(desBuf, desW, desH, false);
	}

	/**
	 * Every pixel ends with alpha equal to transparent, because the line before the read clears
	 * the old alpha, so t starts at 0. With transparent = 50, a pixel becomes 0x32RRGGBB.
	 */
	public static Image transparent(Image image, int transparent) {// Alpha
																	// 为0-99
		int[] pixel = new int[image.getWidth() * image.getHeight()];
		image.getRGB(pixel, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
		for (int i = 0; i < pixel.length; i++) {
			pixel[i] = pixel[i] & 0x00FFFFFF;
			int t = (pixel[i] & 0xff000000) >>> 24;
			t += transparent;
			t = t << 24;
			pixel[i] = t | (pixel[i] & 0x00FFFFFF);
		}
		return Image.createRGBImage(pixel, image.getWidth(), image.getHeight(), true);
	}

	/**
	 * Draws the image, with its alpha set to t by transparent, over a solid fill of color on a new
	 * mutable image. A small t lets the fill colour show through the most.
	 */
	public static Image filter(Image image, int color, int t) {// 滤镜，t为0到100
		Image back = Image.createImage(image.getWidth(), image.getHeight());
		Graphics g = back.getGraphics();
		g.setColor(color);
		g.fillRect(0, 0, image.getWidth(), image.getHeight());
		Image r = Image.createImage(image.getWidth(), image.getHeight());
		g = r.getGraphics();
		g.drawImage(back, 0, 0, Graphics.LEFT | Graphics.TOP);
		g.drawImage(transparent(image, t), 0, 0, Graphics.LEFT | Graphics.TOP);
		return r;
	}

	public static int getMiddleColor(int colorA, int colorB) {
		return getMiddleColor(new int[] { colorA, colorB });
	}

	/**
	 * Averages each ARGB channel over the entries not equal to 0xfffffffe. For 0xFF000000 and
	 * 0xFF0000FF the result is alpha 255 and blue 127, which is 0xFF00007F. If every entry is
	 * skipped, i is 0 and the division throws ArithmeticException.
	 */
	public static int getMiddleColor(int[] colors) {
		int a = 0, r = 0, g = 0, b = 0, i;
		i = colors.length;
		for (int t = 0; t < colors.length; t++) {
			if (colors[t] == 0xfffffffe) {
				i--;
			} else {
				a += (colors[t] & 0xff000000) >>> 24;
				r += (colors[t] & 0x00ff0000) >> 16;
				g += (colors[t] & 0x0000ff00) >> 8;
				b += (colors[t] & 0x000000ff);
			}
		}
		a = a / i;
		r = r / i;
		g = g / i;
		b = b / i;

		return (a << 24) | (r << 16) | (g << 8) | b | b;

	}
}
