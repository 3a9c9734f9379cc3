package org.briviro.core;

import Lau.main.Midlet;
import Lau.npc.Player;
import Lau.util.Configg;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(JmeRunner.class)
public class ScratchT5Test {
	static String st() {
		Midlet m = (Midlet) JavaApplicationManager.getInstance().getCurrentMIDlet().midlet;
		Object ic = Midlet.bCan.getIcan();
		String s = (ic == null ? "null" : ic.getClass().getSimpleName()) + " map=" + m.mapindex
				+ " life=" + Configg.i_life + " bomb=" + Configg.baoxian + " score=" + Configg.Integral
				+ " lv=" + Configg.level + " type=" + Configg.type + " eat=" + Configg.isEAT
				+ " px=" + Player.i_playX + " py=" + Player.i_playY + " tick=" + Midlet.bCan.i_num;
		if (m.player != null) s += " dead=" + m.player.isDead + " open=" + m.player.isOpen;
		return s;
	}

	@Test
	public void explore() throws Exception {
		Phone.start(null);
		Phone.shot("/tmp/t5/0logo.png");
		System.out.println("ST " + st());
		Phone.key(66);
		Phone.shot("/tmp/t5/1menu-a.png");
		Phone.idle(1000);
		Phone.shot("/tmp/t5/1menu-b.png");
		System.out.println("ST " + st());
		Phone.key(23);
		for (int i = 0; i < 60; i++) {
			Phone.idle(250);
			System.out.println("ST " + i + " " + st());
			if (i % 4 == 0) Phone.shot("/tmp/t5/2run" + i + ".png");
		}
	}
}
