package javax.microedition.media;

import java.io.IOException;

/**
 * MediaException: a media operation failed. It is an IOException here, because the device code
 * throws it from methods that declare only IOException.
 */
public class MediaException extends IOException {
	private static final long serialVersionUID = 1L;

	/**
	 * No message is given, so getMessage returns null.
	 */
	public MediaException() {
		super();
	}
}
