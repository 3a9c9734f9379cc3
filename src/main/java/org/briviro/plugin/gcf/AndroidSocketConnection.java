package org.briviro.plugin.gcf;

import android.util.Log;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.UnknownHostException;

import javax.microedition.io.SocketConnection;

/**
 * SocketConnection implemention for Android.
 * 
 */
public class AndroidSocketConnection implements SocketConnection {
	private Socket socket;

	/**
	 * Constructs a new SocketConnection.
	 * 
	 * @param urlStr
	 *            Url address
	 * @param mode
	 *            No use on Android platform.
	 * @param timeouts
	 *            No use on Android platform.
	 * @throws IOException 
	 * @throws UnknownHostException 
	 */
	public AndroidSocketConnection(String urlStr, int mode, boolean timeouts)
			throws UnknownHostException, IOException {

		URI url;
		try {
			url = new URI(urlStr);
			Log.d("SocketConnection",
					"Connection " + url.toString() + " established.");
		} catch (URISyntaxException e) {
			throw new IOException("URISyntaxException");
		}
		// A URI without a port gives -1, which Socket rejects; connection is made here, in the
		// constructor.
		this.socket = new Socket(url.getHost(), url.getPort());
	}

	// ////////////////////////////////////////////
	// SocketConnection Implemention
	// ////////////////////////////////////////////

	@Override
	public String getAddress() throws IOException {
		return socket.getInetAddress().getHostAddress();
	}

	@Override
	public String getLocalAddress() throws IOException {
		return socket.getLocalAddress().getHostAddress();
	}

	@Override
	public int getLocalPort() throws IOException {
		return socket.getLocalPort();
	}

	@Override
	public int getPort() throws IOException {
		return socket.getPort();
	}

	@Override
	public int getSocketOption(byte option) throws IllegalArgumentException,
			IOException {
		// Returns the option code itself, not the socket's current value.
		return option;
	}

	@Override
	public void setSocketOption(byte option, int value)
			throws IllegalArgumentException, IOException {
		switch (option) {
		case KEEPALIVE:
			// Any nonzero value turns the option on.
			socket.setKeepAlive((value == 0) ? false : true);
			break;
		case LINGER:
			// Value 0 disables linger; otherwise value is the linger time in seconds.
			socket.setSoLinger((value == 0) ? false : true, value);
			break;
		case RCVBUF:
			socket.setReceiveBufferSize(value);
			break;
		case SNDBUF:
			socket.setSendBufferSize(value);
			break;
		case DELAY:
			// DELAY 0 turns Nagle's delay off, which is TCP_NODELAY on.
			socket.setTcpNoDelay(value == 0);
			break;
		}
	}

	// ////////////////////////////////////////////
	// InputConnection Implemention
	// ////////////////////////////////////////////

	@Override
	public DataInputStream openDataInputStream() throws IOException {
		return new DataInputStream(openInputStream());
	}

	@Override
	public InputStream openInputStream() throws IOException {
		Log.d("SocketConnection",
				"Connection " + socket.getInetAddress().getHostAddress()
						+ " openInputStream.");
		return socket.getInputStream();
	}

	// ////////////////////////////////////////////
	// Connection Implemention
	// ////////////////////////////////////////////

	@Override
	public void close() throws IOException {
		Log.d("SocketConnection", 
				"Connection " + socket.getInetAddress().getHostAddress() + " close.");
		// Input and output are shut down before close; the socket is closed even if these throw.
		try {
			socket.shutdownInput();
			socket.shutdownOutput();
		} finally {
			socket.close();
		}
	}

	// ////////////////////////////////////////////
	// OutputConnection Implemention
	// ////////////////////////////////////////////

	@Override
	public DataOutputStream openDataOutputStream() throws IOException {
		return new DataOutputStream(openOutputStream());
	}

	@Override
	public OutputStream openOutputStream() throws IOException {
		Log.d("SocketConnection",
				"Connection " + socket.getInetAddress().getHostAddress()
						+ " openOutputStream.");
		return socket.getOutputStream();
	}

}
