/*
 * Streams a fixed byte array as an HTTP entity body, then flushes and closes the stream,
 * rethrowing any failure unchecked.
 */
package com.evnetra.htjy.android.account;

import java.io.OutputStream;

import org.apache.http.entity.ContentProducer;

final class ByteArrayProducer implements ContentProducer {
	final byte[] data;
	
	ByteArrayProducer(final byte[] data) {
		this.data = data;
	}
	
	@Override
	public void writeTo(final OutputStream os) {
		try {
			os.write(data);
			os.flush();
			os.close();
		} catch (Throwable e) {
			throw sneakyThrow(e);
		}
	}
	
	/**
	 * The unchecked cast lets checked exceptions such as IOException escape undeclared; the method
	 * never returns.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(
			Throwable t) throws T {
		throw (T) t;
	}
	
}
