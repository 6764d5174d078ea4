/*
 * Fetches notice lists and notice contents from the content server and turns the XML replies into
 * result maps. The get methods copy positional string arguments into a named parameter map, build
 * a request with ConfigStore.buildRequest and a raw resource template, and pass it to sendRequest
 * with code 101 for the list and 102 for the content. The parse methods take the reply's root
 * element. Each returns a map whose "result" is false with a "message" on failure, or true with a
 * "resource" list of strings on success. parseNoticeList also needs the notice titles from the
 * caller, indexed like the REC entries.
 */
package com.evnetra.htjy.android.account;

import android.content.Context;
import android.util.Log;

import com.evnetra.htjy.android.AppConstants;
import com.evnetra.htjy.android.MyApplication;
import com.evnetra.htjy.android.ResourceLookup;
import com.evnetra.htjy.android.util.CommonUtils;
import com.evnetra.htjy.android.util.RequestBuilder;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Element;

/**
 * 公告
 */
public class NoticeData extends ContextServiceBase {

    /**
     * These tags are searched with getElementsByTagName, which matches descendants at any depth,
     * not only direct children.
     */
    private final String repTag = "REP";
    private final String resultListTag = "RESULTLIST";
    private final String recTag = "REC";
    private final String idTag = "ID";
    private final String typeTag = "TYPE";


    public NoticeData(Context context) {
        super(context);
        // Stored for the RequestBuilder instances that the parse methods create.
        this.context = context;
        // The cast requires the application object to be a MyApplication; otherwise the
        // constructor throws ClassCastException.
        app = (MyApplication) context.getApplicationContext();
    }

    Context context;
    MyApplication app;

    /**
     * args needs at least seven entries, in the key order isvisable, starttime, endtime, estart,
     * eend, title, from; fewer throw ArrayIndexOutOfBoundsException. Values are passed through
     * unchanged.
     */
    public HashMap<String, Object> getNoticeList(String[] args) {
        HashMap<String, String> para = new HashMap<>();
        para.put("isvisable", args[0]);
        para.put("starttime", args[1]);

        para.put("endtime", args[2]);

        para.put("estart", args[3]);
        para.put("eend", args[4]);

        para.put("title", args[5]);
        para.put("from", args[6]);
        // Logs only the first, second, fourth and sixth arguments.
        Log.i("maps",args[0] + "/" +args[1]+ "/" +args[3]+ "/" +args[5]);

        // Sent to contentServerUrl1 with code 101; getNoticeContent uses the same URL with 102.
        return sendRequest(ConfigStore.buildRequest(para, ResourceLookup.getRawId("noticelist")),
                AppConstants.contentServerUrl1, 101);
    }

    /**
     * Rows are built for each REC under the first RESULTLIST of the first REP. titles must hold at
     * least as many entries as there are REC elements, since row i takes titles.get(i). Each row
     * holds ID, title, TYPE, PUBLISH, formatted SEND_TIME, formatted EXPIRY_TIME and raw
     * SEND_TIME, in that order.
     */
    public HashMap<String, Object> parseNoticeList(Element element,
                                                   ArrayList<String> titles) {
        HashMap<String, Object> rst = new HashMap<>();
        ArrayList<Object> data = new ArrayList<>();
        ArrayList<Object> rows = new ArrayList<>();
        // A null root is reported as a server failure instead of throwing.
        if (element == null) {
            rst.put("result", false);
            rst.put("message", "服务器返回数据失败");
        } else {
            Element repElement = (Element) element.getElementsByTagName(this.repTag).item(0);
            Element resultListElement = (Element) repElement.getElementsByTagName(this.resultListTag).item(0);
            // With no RESULTLIST the reply is an error, and its text comes from REP's message
            // attribute.
            if (resultListElement == null){
                String message = repElement.getAttribute("message");
                rst.put("result", false);
                rst.put("message", message);
            }else{
                int len = ((Element) repElement.getElementsByTagName(this.resultListTag).item(0))
                        .getElementsByTagName(this.recTag).getLength();
                // TTLREC is passed on as text, not parsed to a number.
                String totalCount = new RequestBuilder(context).getChildText(repElement,"TTLREC");
                Element recElement = repElement;
                for (int i = 0; i < len; i++) {
                    // 回到REP节点，再取第i条REC
                    while(!recElement.getNodeName().equals(this.repTag)){
                        recElement = (Element) recElement.getParentNode();
                    }
                    recElement = (Element) ((Element)recElement.getElementsByTagName(this.resultListTag).item(0))
                            .getElementsByTagName(this.recTag).item(i);
                    ArrayList<String> items = new ArrayList<>();
                    items.add(new RequestBuilder(context).getChildText(recElement,"ID"));
                    items.add(titles.get(i));
                    items.add(new RequestBuilder(context).getChildText(recElement,"TYPE"));
                    items.add(new RequestBuilder(context).getChildText(recElement,"PUBLISH"));
                    items.add(CommonUtils.formatDateTime(new RequestBuilder(
                            context).getChildText(recElement,
                            "SEND_TIME")));
                    String date = CommonUtils.formatDateTime(new RequestBuilder(context).getChildText(recElement,
                            "EXPIRY_TIME"));
                    Log.i("times",date);
                    items.add(date);
                    items.add(new RequestBuilder(context).getChildText(
                            recElement, "SEND_TIME"));
                    rows.add(items);
                }
                data.addAll(rows);
                rst.put("result", true);
                rst.put("resource", data);
                rst.put("totalCount", totalCount);
            }
        }
        return rst;
    }

    /**
     * args needs at least three entries, mapped to noticeid, isVisable and noticetype; this key is
     * spelled isVisable, while the list request uses isvisable.
     */
    public HashMap<String, Object> getNoticeContent(String[] args) {
        HashMap<String, String> para = new HashMap<>();
        para.put("noticeid", args[0]);
        para.put("isVisable", args[1]);
        para.put("noticetype", args[2]);
        return sendRequest(ConfigStore.buildRequest(para,ResourceLookup.getRawId("noticecontent")),
                AppConstants.contentServerUrl1, 102);
    }

    /**
     * title and type come from the caller and are copied into the result, not read from the XML.
     * Success needs an ID element anywhere in the document; the other fields are then read from
     * REP as PUBLISH, formatted SEND_TIME, date-only EXPIRY_TIME, type, title and raw SEND_TIME.
     */
    public HashMap<String, Object> parseNoticeContent(Element element,
                                                      String title, String type) {
        HashMap<String, Object> rst = new HashMap<>();
        if (element == null) {
            rst.put("result", false);
            rst.put("message", "服务器返回数据失败");
        } else {
            Element repElement = (Element) element.getElementsByTagName(this.repTag)
                    .item(0);
            Element recElement = (Element) element.getElementsByTagName(this.idTag).item(0);
            if (recElement == null){
                String message = repElement.getAttribute("message");
                rst.put("result", false);
                rst.put("message", message);
            }else{
                ArrayList<String> data = new ArrayList<>();

                data.add(new RequestBuilder(context).getChildText(repElement,
                        "PUBLISH"));
                data.add(CommonUtils.formatDateTime(new RequestBuilder(
                        context).getChildText(repElement, "SEND_TIME")));
                // Expiry is formatted with formatDate here, while the list uses formatDateTime.
                data.add(CommonUtils.formatDate(new RequestBuilder(context)
                        .getChildText(repElement, "EXPIRY_TIME")));
                data.add(type);
                data.add(title);
                data.add(new RequestBuilder(context).getChildText(
                        repElement, "SEND_TIME"));
                rst.put("result", true);
                rst.put("resource", data);
            }
        }
        return rst;
    }

}
