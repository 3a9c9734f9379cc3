package org.briviro.util;

import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

/**
 * The manager's handle on a running MIDlet: it calls the MIDlet's protected lifecycle methods.
 * Instances come from MIDlet.getMidletAccess().
 */
public abstract class MIDletAccess {

	/**
	 * The MIDlet whose lifecycle methods the subclass forwards to.
	 */
	public MIDlet midlet;

	public MIDletAccess(MIDlet midlet) {
		this.midlet = midlet;
	}

	public abstract void startApp() throws MIDletStateChangeException;

	public abstract void pauseApp();

	/**
	 * With unconditional true the MIDlet may not refuse; with false it may throw to keep running.
	 */
	public abstract void destroyApp(boolean unconditional) throws MIDletStateChangeException;
}
