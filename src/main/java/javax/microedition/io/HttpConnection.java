/*
 * Declares an HTTP connection with its URL parts, request method and properties, and response
 * code, message, headers and dates. The request and response bodies go through the stream methods
 * it inherits from StreamConnection.
 */
package javax.microedition.io;

import java.io.IOException;

/**
 * HttpConnection: an HTTP request and its response over a stream connection.
 */
public interface HttpConnection extends StreamConnection {
	String getFile();

	String getHost();

	int getPort();

	String getProtocol();

	String getQuery();

	String getRef();

	String getURL();

	String getEncoding();

	long getLength();

	String getType();

	long getDate() throws IOException;

	long getExpiration() throws IOException;

	String getHeaderField(String name) throws IOException;

	String getHeaderField(int n) throws IOException;

	/**
	 * Both typed header readers take a default, which MIDP returns when the field is missing or
	 * can't be parsed.
	 */
	long getHeaderFieldDate(String name, long def) throws IOException;

	int getHeaderFieldInt(String name, int def) throws IOException;

	String getHeaderFieldKey(int n) throws IOException;

	long getLastModified() throws IOException;

	String getRequestMethod();

	void setRequestMethod(String method) throws IOException;

	String getRequestProperty(String key);

	void setRequestProperty(String key, String value) throws IOException;

	int getResponseCode() throws IOException;

	String getResponseMessage() throws IOException;
}
