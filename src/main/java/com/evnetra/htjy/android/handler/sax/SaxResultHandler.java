/*
 * Buffers element text during a SAX parse and stores the trimmed SESSION text in the LyssResponse
 * through setConfig; read getResult after parsing ends.
 */
package com.evnetra.htjy.android.handler.sax;

import com.evnetra.htjy.android.entity.response.LyssResponse;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the key exchange reply:
 * <LYSS><REP><REQ_CODE>1</REQ_CODE><COMMON><RETURN_CODE>1001</RETURN_CODE><RETURN_MESSAGE/>
 * <SESSIONS><SESSION>id</SESSION></SESSIONS></COMMON></REP></LYSS>
 */
public class SaxResultHandler extends DefaultHandler {
	private final LyssResponse result = new LyssResponse();
	private final StringBuilder text = new StringBuilder();

	public LyssResponse getResult() {
		return result;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		// Reset at each start tag, so only the text read since the latest element began is kept.
		text.setLength(0);
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		text.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		if ("SESSION".equals(qName)) {
			// Whitespace is trimmed; with several SESSION elements the last one wins.
			result.setConfig(text.toString().trim());
		}
	}
}
