package javax.microedition.midlet;

import org.briviro.core.JavaApplicationManager;
import org.briviro.util.MIDletAccess;

/**
 * Base class of a MIDP application. The application manager drives its lifecycle through the
 * MIDletAccess that getMidletAccess() gives.
 */
public abstract class MIDlet {

	/**
	 * The manager calls the protected lifecycle methods through this object, since it can't call
	 * them from its own package.
	 */
	private final MIDletAccess access = new MIDletAccess(this) {

		@Override
		public void startApp() throws MIDletStateChangeException {
			MIDlet.this.startApp();
		}

		@Override
		public void pauseApp() {
			MIDlet.this.pauseApp();
		}

		@Override
		public void destroyApp(boolean unconditional) throws MIDletStateChangeException {
			MIDlet.this.destroyApp(unconditional);
		}
	};

	protected abstract void startApp() throws MIDletStateChangeException;

	protected abstract void pauseApp();

	protected abstract void destroyApp(boolean unconditional) throws MIDletStateChangeException;

	/**
	 * The MIDlet tells the manager that it is done: the manager tears the devices down and ends the
	 * application.
	 */
	public final void notifyDestroyed() {
		// This method does not call destroyApp itself; the manager ends the application.
		JavaApplicationManager.getInstance().notifyExit();
	}

	public MIDletAccess getMidletAccess() {
		return access;
	}
}
