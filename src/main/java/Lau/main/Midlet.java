/*
 * Starts the game, switches between its screens and keeps progress in a record store. The
 * constructor builds the shared canvas in the static bCan, which starts its loop thread, then
 * shows the logo screen, and startApp puts that canvas on the display. Each goto method hands the
 * canvas a new screen object, and some also set Configg.state. gotoMain instead reuses the stored
 * main screen. save and load handle the same four values in the same order: two ints from Configg,
 * then mapindex and talkpoint as bytes.
 */
package Lau.main;

import Lau.npc.Enemy;
import Lau.npc.Player;
import Lau.show.LVOUT;
import Lau.show.ShowAbout;
import Lau.show.ShowAllFinsh;
import Lau.show.ShowGameHead;
import Lau.show.ShowGameover;
import Lau.show.ShowHelp;
import Lau.show.ShowLVHead;
import Lau.show.ShowLVName;
import Lau.show.ShowLoading;
import Lau.show.ShowLogo;
import Lau.show.ShowMainGame;
import Lau.show.ShowMap;
import Lau.show.ShowMenu;
import Lau.show.ShowPause;
import Lau.show.ShowSet;
import Lau.util.Configg;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;
import javax.microedition.rms.RecordStore;

public class Midlet extends MIDlet {

	public ShowMainGame main;
	public ShowMap showmap;
	public byte mapindex = 0;
	public byte talkpoint = 1;

	public Player player;
	public Enemy enemy;


	public boolean is;

	public static BaseCanvas bCan;
	public Display dis;

	public boolean isTalk = false;
	public boolean isNext = false;
	public boolean isFinish = false;
	

	public Midlet() {
		dis = Display.getDisplay(this);
		bCan = new BaseCanvas(this);
		ShowLogo();
	}

	protected void destroyApp(boolean unconditional) throws MIDletStateChangeException {

	}

	protected void pauseApp() {

	}

	protected void startApp() throws MIDletStateChangeException {
		dis.setCurrent(bCan);
	}

	public ShowMainGame getMain() {
		return main;
	}

	public Player getPlayer() {
		return player;
	}

	public void gotoGameOver() {
		Log.v("GoToGameOver", "GoToGameOver");
		bCan.setIcan(new ShowGameover(this));
	}

	public void setMap() {
		// The index is raised before the loading screen is built, so that screen is created with
		// the new value already in place.
		mapindex++;
		gotoLoad();
	}

	public void gotoLVName() {
		bCan.setIcan(new ShowLVName(this));
	}

	public ShowMap getMap() {
		return showmap;
	}

	public void gotoLVOUT() {
		bCan.setIcan(new LVOUT(this));
	}

	public void gotoMenu() {
		Configg.state = Configg.MENU;
		bCan.setIcan(new ShowMenu(this));
		// Going back to the menu resets progress: the map index returns to 0 and both game screens
		// are dropped, so main must be set again before gotoMain is called.
		mapindex = 0;
		main = null;
		showmap = null;
	}

	public void gotoLevGun() {
	}

	public void gotoMain() {
		Configg.state = Configg.MAIN;
		// Unlike the other goto methods, this reuses the existing main object instead of creating
		// a new screen.
		bCan.setIcan(main);
	}

	public void ShowLogo() {
		bCan.setIcan(new ShowLogo(this));
	}

	public void gotoLoad() {
		bCan.setIcan(new ShowLoading(this));
	}
	public void gotoLvHead() {
		bCan.setIcan(new ShowLVHead(this));
	}
	public void gotoPause() {
		Configg.state = Configg.PAUSE;
		bCan.setIcan(new ShowPause(this));
	}
	public void gotoAllFinsh() {
		bCan.setIcan(new ShowAllFinsh(this));
	}
	public void gotoGameHead() {
		bCan.setIcan(new ShowGameHead(this));
	}

	public void gotoHelp() {
		bCan.setIcan(new ShowHelp(this));
	}

	public void gotoAbout() {
		bCan.setIcan(new ShowAbout(this));
	}

	public void gotoSet() {
		bCan.setIcan(new ShowSet(this));
	}

	public Enemy getEnemy() {
		return enemy;
	}
	
	public void save() {
		try {
			RecordStore rs = RecordStore.openRecordStore("saveGame", true);
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			// 创建output流向ByteArrayOutputStream写入数据
			DataOutputStream doSteam = new DataOutputStream(bo);
			// 这里是写自己需要保存的数据
			doSteam.writeInt(Configg.i_level);
			doSteam.writeInt(Configg.level);
			doSteam.writeByte(mapindex);
			doSteam.writeByte(talkpoint);
			byte[] data = bo.toByteArray();
			// Only one record is kept: the first save adds it, and later saves overwrite record 1.
			if (rs.getNumRecords() == 0) {
				rs.addRecord(data, 0, data.length);
			} else {
				rs.setRecord(1, data, 0, data.length);
			}

			doSteam.close();
			rs.closeRecordStore();
		} catch (Exception ex) {
			System.out.println("write save is Error:");
			ex.printStackTrace();
		}
	}

	public boolean load() {
		try {
			RecordStore myStore = RecordStore.openRecordStore("saveGame", true);
			// An empty store means nothing has been saved yet; it returns false and leaves every
			// field unchanged.
			if (myStore.getNumRecords() == 0) {
				myStore.closeRecordStore();
				return false;
			}
			byte data[] = myStore.getRecord(1);
			ByteArrayInputStream byteArrayIn = new ByteArrayInputStream(data);
			DataInputStream dataIn = new DataInputStream(byteArrayIn);
			// 这里读出自己保存的数据
			Configg.i_level = dataIn.readInt();
			Configg.level = dataIn.readInt();
			mapindex = dataIn.readByte();
			talkpoint = dataIn.readByte();
			
			dataIn.close();
			myStore.closeRecordStore();
			System.gc();
			return true;
		} catch (Exception ex) {
			System.out.println("load save is Error:");
			ex.printStackTrace();
		}
		return false;
	}
}
