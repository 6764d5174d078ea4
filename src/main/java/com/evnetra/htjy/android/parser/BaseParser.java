package com.evnetra.htjy.android.parser;

import org.w3c.dom.Element;

public class BaseParser {

	/**
	 * First element of this name under parent, or null.
	 */
	public Element getChildElement(Element parent, String name) {
		return (Element) parent.getElementsByTagName(name).item(0);
	}

	/**
	 * Text of the first element of this name under parent, or null when there is none.
	 */
	public String getChildText(Element parent, String name) {
		Element child = getChildElement(parent, name);
		return child == null ? null : child.getTextContent();
	}
}
