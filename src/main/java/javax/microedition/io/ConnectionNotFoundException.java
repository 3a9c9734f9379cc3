package javax.microedition.io;

import java.io.IOException;

/**
 * ConnectionNotFoundException: the target of a connection or platform request can't be found.
 */
public class ConnectionNotFoundException extends IOException {
	/**
	 * Fixed serial version, so serialized instances stay readable across builds.
	 */
	private static final long serialVersionUID = 1L;

	public ConnectionNotFoundException(String msg) {
		super(msg);
	}
}
