package javax.microedition.io;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * StreamConnection: a connection that can be read and written as streams (MIDP's
 * InputConnection and OutputConnection in one type).
 */
public interface StreamConnection extends Connection {
	InputStream openInputStream() throws IOException;

	/**
	 * The data streams read and write Java primitive values over the same connection.
	 */
	DataInputStream openDataInputStream() throws IOException;

	OutputStream openOutputStream() throws IOException;

	DataOutputStream openDataOutputStream() throws IOException;
}
