/*
 * Builds the XML request bodies for the LYSS envelope and parses replies with a SAX handler. Each
 * builder makes a fresh XmlSerializer over a StringWriter, writes LYSS > REQ and returns the
 * finished text. The key-exchange request writes all of its own fields. The member request takes
 * its REQ_CODE and COMMON block from appendCommonHeader, which reads the session token from the
 * application state. The only state kept is the Context, used to reach that application object.
 */
package com.evnetra.htjy.android.service.xml;

import android.content.Context;
import android.util.Xml;

import com.evnetra.htjy.android.MyApplication;
import com.evnetra.htjy.android.PriceLog;
import com.evnetra.htjy.android.entity.response.LyssResponse;
import com.evnetra.htjy.android.handler.sax.SaxResultHandler;
import com.evnetra.htjy.android.util.ByteUtil;
import com.evnetra.htjy.android.util.CryptoUtils;
import com.evnetra.htjy.android.util.RandomUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xmlpull.v1.XmlSerializer;

public class LyssRequestFactory {

    /**
     * Only used to reach the application object, so its application context must be a
     * MyApplication or the cast in appendCommonHeader throws ClassCastException.
     */
    private Context context;

    public LyssRequestFactory(Context context) {
        this.context = context;
    }

    /**
     * Writes REQ_CODE and the COMMON block into an element the caller has already opened, and
     * hands back the same serializer, so it must be called after starting REQ and before any PARAM
     * content. The session token is read fresh on every call, so a changed token shows up in the
     * next request built.
     */
    private XmlSerializer appendCommonHeader(String reqCode, XmlSerializer serializer) throws IOException {
        String sessionId = ((MyApplication) context.getApplicationContext()).getAppState().getSessionToken();
        serializer.startTag("", "REQ_CODE");
        serializer.text(reqCode);
        serializer.endTag("", "REQ_CODE");

        serializer.startTag("", "COMMON");
            serializer.startTag("", "VERSION");
                serializer.text("1.0");
            serializer.endTag("", "VERSION");

            serializer.startTag("", "SESSIONS");
                serializer.startTag("", "SESSION");
                serializer.text(sessionId);
                serializer.endTag("", "SESSION");
            serializer.endTag("", "SESSIONS");

            serializer.startTag("", "TOKENS");
                serializer.startTag("", "TOKEN");
                serializer.text("token");
                serializer.endTag("", "TOKEN");
            serializer.endTag("", "TOKENS");
        serializer.endTag("", "COMMON");

        return serializer;
    }

    /**
     * Each call draws a new key and a new random string, so the body differs from call to call.
     */
    public String buildKeyExchangeRequest() throws IOException {
        StringWriter writer = new StringWriter();
        XmlSerializer serializer = Xml.newSerializer();

        serializer.setOutput(writer);

        serializer.startDocument("UTF-8", true);
        serializer.startTag("", "LYSS");

        serializer.startTag("", "REQ");

        serializer.startTag("", "REQ_CODE");
        serializer.text("1");
        serializer.endTag("", "REQ_CODE");

        serializer.startTag("", "VERSION");
        serializer.text("1.0.0");
        serializer.endTag("", "VERSION");

        serializer.startTag("", "ENCRYPTTYPE");
        serializer.text("1");
        serializer.endTag("", "ENCRYPTTYPE");

        serializer.startTag("", "KEY");
        // KEY carries, in hex, the same bytes that are used below as the AES key.
        byte[] key = RandomUtils.generateUuidBytes();
        serializer.text(RandomUtils.toHexString(key));
        serializer.endTag("", "KEY");

        // The six-character random string is sent twice: as plain hex in RANDOMENCRYPT and, after
        // AES in ECB mode under KEY, as hex in DECRYPT.
        String randomStr = RandomUtils.randomString(6);
        byte[] bytes = ByteUtil.toBytes(randomStr);
        serializer.startTag("", "RANDOMENCRYPT");
        serializer.text(RandomUtils.toHexString(bytes));
        serializer.endTag("", "RANDOMENCRYPT");

        byte[] ret = CryptoUtils.aesEncryptEcb(bytes, key);
        serializer.startTag("", "DECRYPT");
        serializer.text(RandomUtils.toHexString(ret));
        serializer.endTag("", "DECRYPT");

        serializer.endTag("", "REQ");

        serializer.endTag("", "LYSS");

        // The flush pushes the serializer's buffered output into the writer; without it toString
        // could miss the closing tags.
        serializer.flush();

        return writer.toString();
    }

    // Returns null when the response cannot be parsed.
    public LyssResponse parseResponse(InputStream istream) {
        // Any failure is caught and printed, leaving resp null; this covers parser setup, a
        // malformed body or an exception thrown inside SaxResultHandler. The stream is read but
        // not closed here, so the caller still owns it.
        LyssResponse resp = null;
        SAXParserFactory factory = SAXParserFactory.newInstance();

        // The handler gathers fields while parse runs; getResult is read only after parse returns.
        SaxResultHandler result = new SaxResultHandler();
        try {
            SAXParser parser = factory.newSAXParser();
            parser.parse(istream, result);
            resp = result.getResult();
        }  catch (Exception e) {
            e.printStackTrace();
        }
        return resp;
    }
    /**
     * Asks for member entries with REQ_CODE 2 and MEMBERID fixed at 1, then NO and COUNT as
     * decimal text. For example count 20 and no 3 give <NO>3</NO> and <COUNT>20</COUNT>.
     */
    public String buildMemberRequest(int count, int no) throws IOException {
        StringWriter writer = new StringWriter();
        XmlSerializer serializer = Xml.newSerializer();

        serializer.setOutput(writer);

        serializer.startDocument("UTF-8", true);
        serializer.startTag("", "LYSS");
            serializer.startTag("", "REQ");
            // Reassigning is harmless because the same serializer object comes back.
            serializer = appendCommonHeader("2", serializer);
                serializer.startTag("", "PARAM");
                    serializer.startTag("", "MEMBER");
                        serializer.startTag("", "MEMBERID");
                        serializer.text("1");
                        serializer.endTag("", "MEMBERID");
                        serializer.startTag("", "NO");
                        serializer.text(""+no);
                        serializer.endTag("", "NO");
                    serializer.endTag("", "MEMBER");
                    serializer.startTag("", "COUNT");
                        serializer.text(""+count);
                    serializer.endTag("", "COUNT");
                serializer.endTag("", "PARAM");
            serializer.endTag("", "REQ");
        serializer.endTag("", "LYSS");
        serializer.flush();
        // The full body is logged before it is returned.
        PriceLog.info("资讯request："+writer.toString());
        return writer.toString();
    }

}
