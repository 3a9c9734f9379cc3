package org.briviro.util;

import javax.microedition.io.ConnectionNotFoundException;

/**
 * Handles MIDlet platform requests (a URL to open with the platform's own applications).
 */
public interface PlatformRequestListener {

	/**
	 * True means the MIDlet must exit before the request is carried out.
	 */
	boolean platformRequest(String url) throws ConnectionNotFoundException;
}
