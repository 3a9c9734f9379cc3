/*
 * Declares a TCP socket connection with its peer and local address and port, and options read and
 * set by the byte codes below. Its data goes through the inherited streams.
 */
package javax.microedition.io;

import java.io.IOException;

/**
 * SocketConnection: a TCP stream connection with its addresses and socket options.
 */
public interface SocketConnection extends StreamConnection {
	/**
	 * These codes are the byte option argument of getSocketOption and setSocketOption.
	 */
	byte DELAY = 0;
	byte LINGER = 1;
	byte KEEPALIVE = 2;
	byte RCVBUF = 3;
	byte SNDBUF = 4;

	String getAddress() throws IOException;

	String getLocalAddress() throws IOException;

	int getLocalPort() throws IOException;

	int getPort() throws IOException;

	int getSocketOption(byte option) throws IllegalArgumentException, IOException;

	void setSocketOption(byte option, int value) throws IllegalArgumentException,
			IOException;
}
