/*
 * Adapts a java.net HttpURLConnection to the MIDP HttpConnection interface. The constructor parses
 * the address and opens the connection object, which does not contact the server yet. URL parts
 * come from the parsed URL, while headers, streams and request settings pass to the connection.
 * Request method and properties have to be set before getResponseCode, a stream or a header read
 * connects, since HttpURLConnection rejects them once connected.
 */
package org.briviro.plugin.gcf;

import android.util.Log;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * HttpConnection implemention for Android.
 * 
 */
public class AndroidHttpConnection implements HttpConnection {
	/**
	 * The parsed address answers the URL-part getters without touching the network.
	 */
	private URL url;
	private HttpURLConnection httpURLConnection;

	/**
	 * Constructs a new HttpConnection.
	 * 
	 * @param urlStr
	 *            Url address
	 * @param mode
	 *            Access mode; output is enabled unless it is READ.
	 * @param timeouts
	 *            It will set ConnectTimeout 10 seconds if timeouts is true.
	 */
	public AndroidHttpConnection(String urlStr, int mode, boolean timeouts) throws IOException {
		try {
			url = new URL(urlStr);
			// If URL parsing or opening fails, the caller gets the IOException.
			httpURLConnection = (HttpURLConnection) url.openConnection();
		} catch (MalformedURLException e) {
			// MalformedURLException is an IOException, so both catches log and pass the same
			// exception on unchanged.
			e.printStackTrace();
			throw e;
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		}

		// Reading the response is always enabled.
		httpURLConnection.setDoInput(true);
		if (mode != Connector.READ) {
			httpURLConnection.setDoOutput(true);
		}
		if (timeouts) {
			// 10000 ms covers only establishing the connection; reads keep the connection's
			// default timeout.
			httpURLConnection.setConnectTimeout(10000);
		}
	}

	// ////////////////////////////////////////////
	// ContentConnection Implemention
	// ////////////////////////////////////////////

	@Override
	public String getFile() {
		return url.getFile();
	}

	@Override
	public String getHost() {
		return url.getHost();
	}

	@Override
	public int getPort() {
		// URL.getPort gives -1 when the address names no port, not the protocol's default.
		return url.getPort();
	}

	@Override
	public String getProtocol() {
		return url.getProtocol();
	}

	@Override
	public String getQuery() {
		// Null when the URL has no query or reference.
		return url.getQuery();
	}

	@Override
	public String getRef() {
		return url.getRef();
	}

	@Override
	public String getEncoding() {
		return httpURLConnection.getContentEncoding();
	}

	@Override
	public long getLength() {
		// Content length is an int, -1 when the server sends none, widened to long; reading it
		// connects.
		return httpURLConnection.getContentLength();
	}

	@Override
	public String getType() {
		return httpURLConnection.getContentType();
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
		// Connects implicitly if getResponseCode has not done so already.
		return httpURLConnection.getInputStream();
	}

	// ////////////////////////////////////////////
	// Connection Implemention
	// ////////////////////////////////////////////

	@Override
	public void close() throws IOException {
		Log.d("HTTPConnection", "Connection " + url.toString()
				+ " disconnected.");
		// Releases the HTTP connection; getURL still answers from the parsed address.
		httpURLConnection.disconnect();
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
		// HttpURLConnection refuses an output stream with ProtocolException when output was not
		// enabled, as in READ mode.
		return httpURLConnection.getOutputStream();
	}

	// ////////////////////////////////////////////
	// HttpConnection Implemention
	// ////////////////////////////////////////////

	@Override
	public long getDate() throws IOException {
		// 0 when the response has no Date header; the same holds for expiration and last-modified.
		return httpURLConnection.getDate();
	}

	@Override
	public long getExpiration() throws IOException {
		return httpURLConnection.getExpiration();
	}

	@Override
	public String getHeaderField(String name) throws IOException {
		return httpURLConnection.getHeaderField(name);
	}

	@Override
	public String getHeaderField(int n) throws IOException {
		return httpURLConnection.getHeaderField(n);
	}

	@Override
	public long getHeaderFieldDate(String name, long def) throws IOException {
		// def comes back when the header is absent or does not parse.
		return httpURLConnection.getHeaderFieldDate(name, def);
	}

	@Override
	public int getHeaderFieldInt(String name, int def) throws IOException {
		return httpURLConnection.getHeaderFieldInt(name, def);
	}

	@Override
	public String getHeaderFieldKey(int n) throws IOException {
		return httpURLConnection.getHeaderFieldKey(n);
	}

	@Override
	public long getLastModified() throws IOException {
		return httpURLConnection.getLastModified();
	}

	@Override
	public String getRequestMethod() {
		return httpURLConnection.getRequestMethod();
	}

	@Override
	public String getRequestProperty(String key) {
		return httpURLConnection.getRequestProperty(key);
	}

	@Override
	public int getResponseCode() throws IOException {
		Log.d("HTTPConnection", "Connection " + url.toString()
				+ " established.");
		// Read before connect, because HttpURLConnection throws IllegalStateException on
		// request-property access once connected.
		String xonlinehost = httpURLConnection.getRequestProperty(
				"X-Online-Host");
		if (xonlinehost != null) {
			Log.d("HTTPConnection", "Connection X-Online-Host is"
					+ xonlinehost + ".");
		}
		// A no-op if a stream or header read already connected.
		httpURLConnection.connect();
		int code = httpURLConnection.getResponseCode();
		Log.d("HTTPConnection", "Connection " + url.toString()
				+ " response " + code);
		return code;
	}

	@Override
	public String getResponseMessage() throws IOException {
		return httpURLConnection.getResponseMessage();
	}

	@Override
	public String getURL() {
		return this.url.toString();
	}

	@Override
	public void setRequestMethod(String method) throws IOException {
		// Only valid before connecting; an unsupported method throws ProtocolException.
		httpURLConnection.setRequestMethod(method);
	}

	@Override
	public void setRequestProperty(String key, String value) throws IOException {
		httpURLConnection.setRequestProperty(key, value);
	}
}
