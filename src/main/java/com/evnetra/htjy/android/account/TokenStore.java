/*
 * Turns a token element into XML text without a declaration and stores it under one preferences
 * key. On read, getString parses that text back and returns the text of one named child;
 * getPrimaryUuid and getSecondaryUuid read D1 and D2 this way. Each save replaces the previous
 * token. Any read failure comes back as null.
 */
package com.evnetra.htjy.android.account;

import android.content.Context;

import com.evnetra.htjy.android.parser.BaseParser;
import com.evnetra.htjy.android.util.PrefsHelper;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Element;
import org.xml.sax.InputSource;

/**
 * Keeps the last TKNB element the servers sent, as raw XML, in SharedPreferences.
 */
public class TokenStore {

    private static final String KEY_TOKEN = "TKNB";

    private Context context;
    private PrefsHelper prefs;

    public TokenStore(Context context) {
        this.context = context;
        prefs = new PrefsHelper(context, "Htjy_Token_SharedPreferences");
    }

    public void save(Element token) {
        StringWriter writer = new StringWriter();
        try {
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            // Without the declaration the stored text is just the TKNB element, which getString
            // parses back as the document root.
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            transformer.transform(new DOMSource(token), new StreamResult(writer));
            // A failed transform is only printed, and the token stored before stays in place.
            prefs.putString(context, KEY_TOKEN, writer.toString());
        } catch (TransformerException e) {
            e.printStackTrace();
        }
    }

    /**
     * The stored &lt;TKNB&gt; element as XML text, "" before any was saved.
     */
    public String getToken() {
        return prefs.getString(context, KEY_TOKEN, "");
    }

    /**
     * Text of a child of the stored token, e.g. PHNUM; null when absent or no token is stored.
     */
    public String getString(String name) {
        try {
            // Each call parses the stored text again; any parse error comes back as null through
            // the catch.
            Element token = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(new StringReader(getToken()))).getDocumentElement();
            return new BaseParser().getChildText(token, name);
        } catch (Exception e) {
            return null;
        }
    }

    public String getPrimaryUuid() {
        return getString("D1");
    }

    public String getSecondaryUuid() {
        return getString("D2");
    }
}
