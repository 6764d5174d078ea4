/*
 * Opens a POST connection with 30-second connect and read timeouts, writes the bytes as the body
 * and hands back the reply stream, which the caller reads and closes.
 */
package com.evnetra.htjy.android.net.http;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * HTTP POST of raw bytes; the reply body is returned as a stream.
 */
public class HttpClient {

	public InputStream post(byte[] data, String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(30000);
		connection.setReadTimeout(30000);
		connection.setRequestProperty("Content-Type", "binary");
		connection.setRequestMethod("POST");
		connection.setDoOutput(true);
		OutputStream out = connection.getOutputStream();
		out.write(data);
		out.close();
		// Throws IOException when the server answers with an error status.
		return connection.getInputStream();
	}
}
