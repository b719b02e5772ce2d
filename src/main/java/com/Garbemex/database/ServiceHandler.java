/*
 * Opens an HTTP connection for the URL and copies the whole body into memory with
 * MainActivity.copyStream. The body is decoded as UTF-8, and a finally block disconnects whether
 * reading succeeds or throws.
 */
package com.Garbemex.database;

import android.content.Context;

import com.Garbemex.PhotoZipperLock.MainActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a URL and hands back the response body as text.
 */
public class ServiceHandler {

	public ServiceHandler(Context mContext) {
	}

	/**
	 * Only GET (1) is called, which is HttpURLConnection's default method. A network failure or an
	 * error status is thrown to the caller.
	 */
	public String makeServiceCall(String url, int method) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			InputStream input = connection.getInputStream();
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			MainActivity.copyStream(input, output);
			input.close();
			// Decoding assumes UTF-8 whatever charset the server declares.
			return output.toString("UTF-8");
		} finally {
			// This runs on both the return path and the exception path, so the connection is
			// always released.
			connection.disconnect();
		}
	}
}
