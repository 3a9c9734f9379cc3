package javax.microedition.media;

import java.io.IOException;
import java.io.InputStream;

import org.briviro.core.DeviceManager;

/**
 * Manager: creates Players; the device does the work.
 */
public final class Manager {
	private Manager() {
	}

	public static Player createPlayer(InputStream stream, String type)
			throws IOException, MediaException {
		// The device reads the stream and picks a player for the type.
		return DeviceManager.device.createPlayer(stream, type);
	}
}
