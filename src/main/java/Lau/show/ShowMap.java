/*
 * Scrolls a vertical background made of two stacked images and changes picture and speed on a
 * schedule. run checks the schedule, eases the speed and advances offY. drawMap draws the pair,
 * and each time offY passes the image height it wraps and counts one pass in num. setMap compares
 * num with the current level's mapnum entry; on a match it queues a new image and target speed,
 * and the image takes over at the next wrap.
 */
package Lau.show;

import Lau.main.Midlet;
import Lau.util.Configg;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ShowMap {
	Midlet mid;
	public int index = 0;
	/**
	 * Rows are levels 1–8 in order, and each row lists the pass counts at which the matching
	 * mapName and mapSpeed entries take effect.
	 */
	public int[][] mapnum = { { 8, 9, 14, 15, 24, 25, 31, 32, 40, 41, 46, 47,
			55, 56, 62, 63 }, { 8, 9, 14, 15, 24, 25, 31, 32, 40, 41, 46, 47,
			55, 56, 62, 63 }, { 8, 9, 14, 15, 24, 25, 31, 32, 40, 41, 46, 47,
			55, 56, 62, 63 }, { 8, 9, 14, 15, 24, 25, 31, 32, 40, 41, 46, 47,
			55, 56, 62, 63 },{ 5, 8, 16, 24, 32, 40,55, 60, 70 }, { 5, 8, 16, 24, 32,40,55,60, 70 }, 
			{ 5, 8, 16, 24, 32, 40,55,60, 70 },{ 5, 8, 16, 24, 32, 40,55,60, 70 }};
	/**
	 * Entries index mapImages, so the rows for levels 5–8 stay within 0–2 for their three images.
	 */
	public int[][] mapName =  { 
			{ 1, 2, 3, 0, 1, 2, 3, 0, 1, 2, 3, 0,1, 2, 3, 0 }, { 1, 2, 3, 0, 1, 2, 3, 0, 1, 2, 3, 0,1, 2, 3, 0 }, 
			{ 1, 2, 3, 0, 1, 2, 3, 0, 1, 2, 3, 0,1, 2, 3, 0 }, { 1, 2, 3, 0, 1, 2, 3, 0, 1, 2, 3, 0,1, 2, 3, 0 }, 
			{ 1, 2, 1, 2,1,0, 2, 1, 0 },			
			{ 1, 2, 1, 2,1,0, 2, 1, 0 }, { 1, 2, 1, 2,1,0, 2, 1, 0 },
			{ 1, 2, 1, 2,1,0, 2, 1, 0 }};
	public int[][] mapSpeed = { { 8, 8, 8, 8, 8, 12, 12, 12, 12, 12, 16, 16, 16,16, 16, 16 }, 
			{ 8, 8, 8, 8, 8, 12, 12, 12, 12, 12, 16, 16, 16,16, 16, 16 },
			{ 8, 8, 8, 8, 8, 12, 12, 12, 12, 12, 16, 16, 16,16, 16, 16 }, 
			{ 8, 8, 8, 8, 8, 12, 12, 12, 12, 12, 16, 16, 16,16, 16, 16 },
			{ 8, 8, 8, 12, 12, 12, 16, 16, 16}, 
			{ 8, 8, 8, 12, 12, 12, 16, 16, 16},
			{ 8, 8, 8, 12, 12, 12, 16, 16, 16},
			{ 8, 8, 8, 12, 12, 12, 16, 16, 16}
			};
	public int i_off;// 地图移动速度
	public int num;// 移动的次数
	public int num2;
	int nextMove;
	Image mapImages[];
	Image imgmap;
	Image imgmap2;
	int offY = 0;
	int map;

	/**
	 * Levels 1-4 load four images from map1, levels 5-8 three from map2; any other level leaves
	 * mapImages null and the loop throws.
	 */
	public ShowMap(Midlet mid, int index, int level) {
		this.mid = mid;
		i_off = 16;
		switch (level) {
		case 1:
		case 2:
		case 3:
		case 4:
			mapImages = new Image[4];
			break;
		case 5:
		case 6:
		case 7:
		case 8:
			mapImages = new Image[3];
			break;
		}
		map = level - 1;
		for (int i = 0; i < mapImages.length; i++) {
			switch (level) {
			case 1:
			case 2:
			case 3:
			case 4:
				mapImages[i] = Configg.getImage("map1/map" + i);
				break;
			case 5:
			case 6:
			case 7:
			case 8:
				mapImages[i] = Configg.getImage("map2/map" + i);
				break;
			}
		}
		imgmap = mapImages[index];
		imgmap2 = imgmap;

		offY = 0;
		this.index = 0;
		nextMove = i_off;
	}

	public int getMoveSpeed() {
		return i_off;
	}

	public void setMoveSpeed(int speed) {
		this.nextMove = speed;
	}

	public void setMapImage(int index) {
		imgmap2 = mapImages[index];
	}

	public void setMapImage() {
		imgmap = imgmap2;
	}

	public void setMap() {
		// For example, level 1 starts with num 0 and index 0; after 8 passes num is 8, so
		// mapImages[1] is queued at speed 16 and index moves on to wait for pass 9. On the last
		// entry index stays put, so the match repeats each tick until num changes.
		if (num == mapnum[map][index]) {
			setMapImage(mapName[map][index]);
			// Table speeds are doubled, e.g. 12 becomes 24 px per tick; run() eases toward it.
			setMoveSpeed(mapSpeed[map][index] * 2);
			if (index < mapnum[map].length - 1) {
				index++;
			}
			num2 = num + 1;
		}
	}

	public void drawMap(Graphics g) {

		// imgmap2 ends at offY and imgmap starts there, so the queued image enters from above
		// while the current one slides down.
		g.drawImage(imgmap2, 0, offY, Graphics.BOTTOM | Graphics.LEFT);
		g.drawImage(imgmap, 0, offY, Graphics.TOP | Graphics.LEFT);

		if (offY >= imgmap.getHeight()) {
			// Any overshoot past the height is dropped, so each pass starts again exactly at 0.
			offY = 0;
			num++;
			if (imgmap != imgmap2) {
				imgmap = imgmap2;
			}
		}
	}

	public void run() {
		setMap();
		// i_off moves one step per tick toward nextMove, the speed the table last set (16 at
		// creation).
		if (i_off > nextMove) {
			i_off--;
		} else if (i_off < nextMove) {
			i_off++;
		}
		offY += i_off;
	}

}
