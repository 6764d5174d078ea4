/*
 * Converts a news-list XML response into a MessageListResponse holding the request code, the
 * COMMON return code and message, and one NewsFlash for each NEWSFLASH element under RESULTS.
 * parse fills the MessageListResponse held in the instance field and returns that same object.
 * Repeated calls on one NewsParser therefore hand back one shared object whose values the latest
 * call has overwritten.
 */
package com.evnetra.htjy.android.parser.news;

import com.evnetra.htjy.android.entity.active.MessageListResponse;
import com.evnetra.htjy.android.entity.active.NewsFlash;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class NewsParser {

	MessageListResponse response = new MessageListResponse();

	public MessageListResponse parse(Element root) {

		// Each lookup takes the first matching descendant through item(0). If REP or any later tag
		// is absent, item(0) returns null and the next call throws NullPointerException, which
		// nothing here catches.
		Element eleRep = (Element) root.getElementsByTagName("REP").item(0);

		Element nodeReqCode = (Element) eleRep.getElementsByTagName("REQ_CODE")
				.item(0);
		response.setReqCode(nodeReqCode.getTextContent());

		Element nodeCommon = (Element) eleRep.getElementsByTagName("COMMON")
				.item(0);
		Element nodeReturnCode = (Element) nodeCommon.getElementsByTagName(
				"RETURN_CODE").item(0);
		response.setCode(nodeReturnCode.getTextContent());
		Element nodeReturnMessage = (Element) nodeCommon.getElementsByTagName(
				"RETURN_MESSAGE").item(0);
		response.setReturnMessage(nodeReturnMessage.getTextContent());

		Element nodeResults = (Element) eleRep.getElementsByTagName("RESULTS")
				.item(0);
		NodeList listNewsFlash = nodeResults
				.getElementsByTagName("NEWSFLASH"); /* 新闻列表 */

		List<NewsFlash> listNews = new ArrayList<NewsFlash>();

		for (int i = 0; i < listNewsFlash.getLength(); i++) {

			Element eleNewsFlash = (Element) listNewsFlash.item(i);
			NewsFlash item = new NewsFlash();

			Element nodeNFMEMBERID = (Element) eleNewsFlash
					.getElementsByTagName("NF_MEMBERID").item(0); /* 用户 */
			Element nodeNFNO = (Element) eleNewsFlash.getElementsByTagName(
					"NF_NO").item(0); /* 新闻编号 */
			Element nodeTYPE = (Element) eleNewsFlash.getElementsByTagName(
					"TYPE").item(0); /* 消息类型 */
			Element nodeTITLE = (Element) eleNewsFlash.getElementsByTagName(
					"TITLE").item(0); /* 消息标题 */
			Element nodeSOURCE = (Element) eleNewsFlash.getElementsByTagName(
					"SOURCE").item(0); /* 消息来源 */
			Element nodeCONTENT = (Element) eleNewsFlash.getElementsByTagName(
					"CONTENT").item(0); /* 消息内容 */
			Element nodeNFTIME = (Element) eleNewsFlash.getElementsByTagName(
					"NF_TIME").item(0); /* 新闻时间 */

			// NF_MEMBERID, NF_NO and TYPE must be plain integers. Text such as "42" becomes 42,
			// while "" or " 42" makes Integer.parseInt throw NumberFormatException, which abandons
			// the whole list.
			item.setMemberId(Integer.parseInt(nodeNFMEMBERID.getTextContent()));
			item.setNo(Integer.parseInt(nodeNFNO.getTextContent()));
			item.setType(Integer.parseInt(nodeTYPE.getTextContent()));
			item.setTitle(nodeTITLE.getTextContent());
			item.setSource(nodeSOURCE.getTextContent());
			item.setContent(nodeCONTENT.getTextContent());
			item.setTime(nodeNFTIME.getTextContent());

			listNews.add(item);
		}
		response.setMessages(listNews);

		return response;
	}
}
