package javax.microedition.io;

import java.io.IOException;

import org.briviro.core.DeviceManager;

/**
 * Connector: opens connections by URL; the device picks the class for each scheme.
 */
public class Connector {
	/**
	 * The modes are bit flags: READ_WRITE is READ | WRITE, 1 | 2.
	 */
	public static final int READ = 1;
	public static final int WRITE = 2;
	public static final int READ_WRITE = 3;

	private Connector() {
	}

	public static Connection open(String url) throws IOException {
		// Opens for reading and writing, without asking for timeout exceptions.
		return open(url, READ_WRITE, false);
	}

	public static Connection open(String url, int mode, boolean timeouts)
			throws IOException {
		return DeviceManager.device.open(url, mode, timeouts);
	}
}
