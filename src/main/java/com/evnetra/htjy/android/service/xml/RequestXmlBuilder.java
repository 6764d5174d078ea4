/*
 * Builds the XML bodies for the ranking and activity queries. Every builder writes a LYSS > REQ
 * envelope that starts with a FUNC name and the exchange code from the application's price data.
 * It then adds its own fields and ends with the stored token, appended as raw text just before REQ
 * closes. Each call uses its own serializer and writer, so calls share only the context and
 * application object and can be made in any order.
 */
package com.evnetra.htjy.android.service.xml;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Xml;

import com.evnetra.htjy.android.MyApplication;
import com.evnetra.htjy.android.account.TokenStore;

import java.io.IOException;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.xmlpull.v1.XmlSerializer;

public class RequestXmlBuilder {

    /**
     * The cast in the constructor needs the application context to be a MyApplication; otherwise
     * construction throws ClassCastException.
     */
    Context context;
    MyApplication app;

    public RequestXmlBuilder(Context context) {
        this.context = context;
        app = (MyApplication) context.getApplicationContext();
    }

    /**
     * Reads the exchange code from the current price data on every call, so it follows later
     * updates. Concatenating with "" turns the value into text; if it is an object reference that
     * is null, it becomes the text null.
     */
    private String getExchangeCode() {
        return "" + app.getPriceData().getContent().getExchangeCode();
    }

    /**
     * Gives today's date in the device's default time zone as yyyy-MM-dd, with month and day
     * padded to two digits. No Locale is passed, which is what the lint suppression covers.
     */
    @SuppressLint("SimpleDateFormat")
    private String formatToday() {
        long time = System.currentTimeMillis();
        Date today = new Date(time);
        String format = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(format);

        return sdf.format(today);
    }

    // Flushes pending XML, then writes the stored token text straight into the output.
    private void appendSignature(XmlSerializer serializer, StringWriter writer) throws IOException {
        // The serializer may still hold tags and text in its own buffer, so it is flushed first;
        // appending to the writer before that would place the token ahead of them. A new
        // TokenStore is made on each call. The token goes around the serializer, so it is not
        // escaped, and a null token is written as the text null by StringWriter.append.
        serializer.flush();
        TokenStore service = new TokenStore(context);
        String signature = service.getToken();
        writer.append(signature);
    }

    /**
     * This is the smallest body: FUNC and EXCHANGECODE, then the token.
     */
    public String buildStartTimeRequest() throws IOException {
        StringWriter writer = new StringWriter();
        XmlSerializer serializer = Xml.newSerializer();

        serializer.setOutput(writer);

        serializer.startDocument("UTF-8", true);
        serializer.startTag("", "LYSS");

        serializer.startTag("", "REQ");

        serializer.startTag("", "FUNC");
        serializer.text("SelectStarttime");
        serializer.endTag("", "FUNC");

        serializer.startTag("", "EXCHANGECODE");
        serializer.text(getExchangeCode());
        serializer.endTag("", "EXCHANGECODE");
        // This call must follow the last field and come before REQ's end tag so the token lands
        // inside REQ.
        appendSignature(serializer, writer);
        serializer.endTag("", "REQ");

        serializer.endTag("", "LYSS");
        // The last flush writes the closing tags into the writer before toString reads it.
        serializer.flush();
        return writer.toString();
    }

    /**
     * Example: type 2, count 10 and a null rankTime give TYPE 2, COUNT 10 and today's date as
     * RANKTIME. SESSIONID is written as 1 on every call.
     */
    public String buildRankRequest(int type, int count, String rankTime) throws IOException {
        StringWriter writer = new StringWriter();
        XmlSerializer serializer = Xml.newSerializer();

        serializer.setOutput(writer);

        serializer.startDocument("UTF-8", true);
        serializer.startTag("", "LYSS");

        serializer.startTag("", "REQ");

        serializer.startTag("", "FUNC");
        serializer.text("SelectRank");
        serializer.endTag("", "FUNC");

        serializer.startTag("", "SESSIONID");
        serializer.text("1");
        serializer.endTag("", "SESSIONID");

        serializer.startTag("", "EXCHANGECODE");
        serializer.text(getExchangeCode());
        serializer.endTag("", "EXCHANGECODE");

        serializer.startTag("", "RANKTIME");
        // Null means today; any other string, even an empty one, is sent unchanged.
        if (rankTime == null) {
            rankTime = formatToday();
        }
        serializer.text(rankTime);
        serializer.endTag("", "RANKTIME");

        serializer.startTag("", "TYPE");
        serializer.text("" + type);
        serializer.endTag("", "TYPE");

        serializer.startTag("", "COUNT");
        serializer.text("" + count);
        serializer.endTag("", "COUNT");
        appendSignature(serializer, writer);
        serializer.endTag("", "REQ");
        serializer.endTag("", "LYSS");
        serializer.flush();
        return writer.toString();
    }

    /**
     * Uses the rank request's layout with ACCOUNT between RANKTIME and COUNT; a null rankTime
     * again means today.
     */
    public String buildPersonalPointRequest(String account, int count, String rankTime) throws IOException {
        StringWriter writer = new StringWriter();
        XmlSerializer serializer = Xml.newSerializer();

        serializer.setOutput(writer);

        serializer.startDocument("UTF-8", true);
        serializer.startTag("", "LYSS");

        serializer.startTag("", "REQ");
        serializer.startTag("", "FUNC");
        serializer.text("SelectPersonalPoint");
        serializer.endTag("", "FUNC");

        serializer.startTag("", "SESSIONID");
        serializer.text("1");
        serializer.endTag("", "SESSIONID");

        serializer.startTag("", "EXCHANGECODE");
        serializer.text(getExchangeCode());
        serializer.endTag("", "EXCHANGECODE");

        serializer.startTag("", "RANKTIME");
        if (rankTime == null) {
            rankTime = formatToday();
        }
        serializer.text(rankTime);
        serializer.endTag("", "RANKTIME");

        serializer.startTag("", "ACCOUNT");
        serializer.text(account);
        serializer.endTag("", "ACCOUNT");

        serializer.startTag("", "COUNT");
        serializer.text("" + count);
        serializer.endTag("", "COUNT");
        appendSignature(serializer, writer);
        serializer.endTag("", "REQ");
        serializer.endTag("", "LYSS");
        serializer.flush();
        return writer.toString();
    }

    /**
     * Unlike the two select builders above, rankTime has no null default here.
     */
    public String buildDeployPointRequest(String account, String rankTime) throws IOException {
        StringWriter writer = new StringWriter();
        XmlSerializer serializer = Xml.newSerializer();

        serializer.setOutput(writer);

        serializer.startDocument("UTF-8", true);
        serializer.startTag("", "LYSS");

        serializer.startTag("", "REQ");
        serializer.startTag("", "FUNC");
        serializer.text("DeployPersonalPoint");
        serializer.endTag("", "FUNC");

        serializer.startTag("", "SESSIONID");
        serializer.text("1");
        serializer.endTag("", "SESSIONID");

        serializer.startTag("", "EXCHANGECODE");
        serializer.text(getExchangeCode());
        serializer.endTag("", "EXCHANGECODE");

        serializer.startTag("", "RANKTIME");
        serializer.text(rankTime);
        serializer.endTag("", "RANKTIME");

        serializer.startTag("", "ACCOUNT");
        serializer.text(account);
        serializer.endTag("", "ACCOUNT");
        appendSignature(serializer, writer);
        serializer.endTag("", "REQ");
        serializer.endTag("", "LYSS");
        serializer.flush();
        return writer.toString();
    }

    /**
     * Carries no account or date, only the exchange code and the token.
     */
    public String buildUserCountRequest() throws IOException {
        StringWriter writer = new StringWriter();
        XmlSerializer serializer = Xml.newSerializer();

        serializer.setOutput(writer);

        serializer.startDocument("UTF-8", true);
        serializer.startTag("", "LYSS");

        serializer.startTag("", "REQ");
        serializer.startTag("", "FUNC");
        serializer.text("SelectUsercount");
        serializer.endTag("", "FUNC");

        serializer.startTag("", "EXCHANGECODE");
        serializer.text(getExchangeCode());
        serializer.endTag("", "EXCHANGECODE");
        appendSignature(serializer, writer);
        serializer.endTag("", "REQ");
        serializer.endTag("", "LYSS");
        serializer.flush();
        return writer.toString();
    }

    /**
     * Sends the account after the exchange code, followed by the token.
     */
    public String buildActiveStaticsRequest(String account) throws IOException {
        StringWriter writer = new StringWriter();
        XmlSerializer serializer = Xml.newSerializer();

        serializer.setOutput(writer);

        serializer.startDocument("UTF-8", true);
        serializer.startTag("", "LYSS");

        serializer.startTag("", "REQ");
        serializer.startTag("", "FUNC");
        serializer.text("SelectActiveStatics");
        serializer.endTag("", "FUNC");

        serializer.startTag("", "EXCHANGECODE");
        serializer.text(getExchangeCode());
        serializer.endTag("", "EXCHANGECODE");

        serializer.startTag("", "ACCOUNT");
        serializer.text(account);
        serializer.endTag("", "ACCOUNT");
        appendSignature(serializer, writer);
        serializer.endTag("", "REQ");
        serializer.endTag("", "LYSS");
        serializer.flush();
        return writer.toString();
    }

    /**
     * Has the same fields as the active statics body; only the FUNC name differs.
     */
    public String buildClearanceStaticsRequest(String account) throws IOException {
        StringWriter writer = new StringWriter();
        XmlSerializer serializer = Xml.newSerializer();

        serializer.setOutput(writer);

        serializer.startDocument("UTF-8", true);
        serializer.startTag("", "LYSS");

        serializer.startTag("", "REQ");
        serializer.startTag("", "FUNC");
        serializer.text("SelectClearanceStatics");
        serializer.endTag("", "FUNC");

        serializer.startTag("", "EXCHANGECODE");
        serializer.text(getExchangeCode());
        serializer.endTag("", "EXCHANGECODE");

        serializer.startTag("", "ACCOUNT");
        serializer.text(account);
        serializer.endTag("", "ACCOUNT");
        appendSignature(serializer, writer);
        serializer.endTag("", "REQ");
        serializer.endTag("", "LYSS");
        serializer.flush();
        return writer.toString();
    }
}
