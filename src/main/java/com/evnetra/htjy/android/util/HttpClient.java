/*
 * Runs an HttpPost on a fresh Apache client for each call, closes that client before returning,
 * and hands back the response with its body held in memory.
 */
package com.evnetra.htjy.android.util;

import android.content.Context;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;

/**
 * Runs an HttpPost with the Apache client (the heartbeat's path on SDK 8 and older).
 */
public class HttpClient {

	public HttpResponse send(HttpPost post, Context context) throws IOException {
		CloseableHttpClient client = HttpClients.createDefault();
		try {
			HttpResponse response = client.execute(post);
			if (response.getEntity() != null) {
				// Buffering reads the whole body now, so it stays readable after the client is
				// closed.
				response.setEntity(new BufferedHttpEntity(response.getEntity()));
			}
			return response;
		} finally {
			client.close();
		}
	}
}
