package javax.microedition.io;

import java.io.IOException;

/**
 * Connection: the base type of every Generic Connection Framework connection.
 */
public interface Connection {
	/**
	 * Releases the connection; failure to close is reported as IOException.
	 */
	void close() throws IOException;
}
