package org.briviro.plugin.gcf;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.net.URISyntaxException;

import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;

/**
 * File connection implemention for Android: reads and writes the local file that a file: URL
 * (file:///path) names.
 */
public class AndroidFileConnection implements StreamConnection {
	private File file;
	private int mode;

	/**
	 * Constructs a new file connection.
	 * 
	 * @param urlStr
	 *            file: URL, e.g. file:///sdcard/a.txt
	 * @param mode
	 *            Connector.READ, WRITE or READ_WRITE; it decides which streams may be opened.
	 */
	public AndroidFileConnection(String urlStr, int mode) throws IOException {
		String path;
		try {
			path = new URI(urlStr).getPath();
		} catch (URISyntaxException e) {
			// Syntax errors become IOException, the one checked exception this constructor
			// declares.
			throw new IOException("URISyntaxException");
		}
		// Opaque URIs such as file:a.txt have no path.
		if (path == null) {
			throw new IOException("No file path in " + urlStr);
		}
		// The file is neither opened nor checked here; missing files show up when a stream is
		// opened.
		this.file = new File(path);
		this.mode = mode;
	}

	// ////////////////////////////////////////////
	// StreamConnection Implemention: input
	// ////////////////////////////////////////////

	@Override
	public DataInputStream openDataInputStream() throws IOException {
		return new DataInputStream(openInputStream());
	}

	@Override
	public InputStream openInputStream() throws IOException {
		// READ and READ_WRITE allow input; only WRITE is refused.
		if (mode == Connector.WRITE) {
			throw new IOException("Connection opened write-only.");
		}
		return new FileInputStream(file);
	}

	// ////////////////////////////////////////////
	// StreamConnection Implemention: output
	// ////////////////////////////////////////////

	@Override
	public DataOutputStream openDataOutputStream() throws IOException {
		return new DataOutputStream(openOutputStream());
	}

	@Override
	public OutputStream openOutputStream() throws IOException {
		// Only READ is refused, so WRITE and READ_WRITE may write.
		if (mode == Connector.READ) {
			throw new IOException("Connection opened read-only.");
		}
		// Creates the file or replaces its content.
		return new FileOutputStream(file);
	}

	// ////////////////////////////////////////////
	// Connection Implemention
	// ////////////////////////////////////////////

	@Override
	public void close() throws IOException {
		// Streams opened from this connection stay usable until they are closed themselves.
	}
}
