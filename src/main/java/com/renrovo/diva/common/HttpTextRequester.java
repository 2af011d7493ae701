/*
 * Text form of HttpRequester: response bodies are read whole into a String through Streams, and a
 * String request body is written to the output stream the same way.
 */
package com.renrovo.diva.common;

import java.io.InputStream;
import java.io.OutputStream;

public class HttpTextRequester extends HttpRequester<String, String> {

	@Override
	protected String getContentFromStream(InputStream stream) throws Exception {
		return Streams.readAllText(stream);
	}

	@Override
	protected String getContentFromStreamReadingAll(
			InputStream stream) throws Exception {
		return null;
	}

	@Override
	protected void setContentData(OutputStream outputStream, String requestData) throws Exception {
		Streams.writeAllText(outputStream, requestData);
	}

	@Override
	public void clearCache() {

	}
}
