/*
 * Turns parsed XML responses for activity features into entity objects: a login start time, rank
 * lists, point lists, a single point record, a user count, active-day statistics and medal
 * statistics. Each public method takes the response's root element and looks for its RESP child.
 * Where the entity carries a result, RESPCODE and RESPMESSAGE are copied into it, and the payload
 * is read only when the code is the string "0". Child lookups go through getChildElement and
 * getChildText from BaseParser. The class keeps no fields, so the methods can be called in any
 * order and each builds a fresh object.
 */
package com.evnetra.htjy.android.parser.news;

import com.evnetra.htjy.android.entity.active.ActiveStaticsData;
import com.evnetra.htjy.android.entity.active.ActiveStaticsReturnEntity;
import com.evnetra.htjy.android.entity.active.DeployResult;
import com.evnetra.htjy.android.entity.active.LeagueItem;
import com.evnetra.htjy.android.entity.active.LoginResponse;
import com.evnetra.htjy.android.entity.active.PersonalPoint;
import com.evnetra.htjy.android.entity.active.RankList;
import com.evnetra.htjy.android.entity.active.UserCount;
import com.evnetra.htjy.android.parser.BaseParser;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ActivityParser extends BaseParser {
	/**
	 * 解析开始时间
	 */
	public LoginResponse parseLogin(Element rootNode) {

		LoginResponse userInfo = new LoginResponse();

		Element responseNode = getChildElement(rootNode, "RESP");

		// A missing RESP is reported as code "-1" with a fixed message instead of being thrown.
		// parseRanks, parsePoints and parseUserCount use the same convention.
		if (responseNode == null) {
			userInfo.setResultCode("-1");
			userInfo.setResultMsg("服务器返回内容为空");
		} else {

			String retCode = getChildText(responseNode, "RESPCODE");
			String retMessage = getChildText(responseNode, "RESPMESSAGE");
			userInfo.setResultCode(retCode);
			userInfo.setResultMsg(retMessage);
			// The literal comes first, so a null code simply fails the test; STARTTIME stays unset
			// for every code other than "0".
			if ("0".equals(retCode)) {
				String startTime = getChildText(responseNode, "STARTTIME");
				userInfo.setStartTime(startTime);
			}
		}

		return userInfo;
	}

	/**
	 * 将解析出来的排名记录存放到对应的对象中
	 */
	public RankList parseRanks(Element rootNode, int rankType) {
		RankList ranks = new RankList();

		Element nodeResponse = getChildElement(rootNode, "RESP");

		if (nodeResponse == null) {
			ranks.setResultCode("-1");
			ranks.setResultMsg("服务器返回内容为空");
		} else {
			String retCode = getChildText(nodeResponse, "RESPCODE");
			String retMessage = getChildText(nodeResponse, "RESPMESSAGE");
			ranks.setResultCode(retCode);
			ranks.setResultMsg(retMessage);
			// When the code is not "0", setItems is never called, so the items of the returned
			// RankList are whatever a new RankList starts with.
			if ("0".equals(retCode)) {
				List<LeagueItem> list = new ArrayList<LeagueItem>();

				Element nodeItems = getChildElement(nodeResponse, "RANKS");
				// A success response without RANKS is still given an empty list rather than none.
				if (nodeItems == null) {
					ranks.setItems(list);
				} else {
					// getElementsByTagName matches RANK at any depth below RANKS, in document
					// order, so the items keep the server's order; for example, three RANK
					// elements yield three items at indices 0 to 2.
					NodeList nlItems = nodeItems.getElementsByTagName("RANK");
					for (int i = 0; i < nlItems.getLength(); i++) {
						Element eleItem = (Element) nlItems.item(i);

						LeagueItem item = new LeagueItem();

						// Every field is kept as the raw text from getChildText; no number or date
						// conversion happens here.
						String SessionId = getChildText(eleItem, "SESSIONID");
						String ExchangeCode = getChildText(eleItem, "EXCHANGECODE");
						String RankTime = getChildText(eleItem, "RANKTIME");
						String Url = getChildText(eleItem, "URL");
						String CreateTime = getChildText(eleItem, "CREATETIME");
						String Title = getChildText(eleItem, "TITLE");
						String Summary = getChildText(eleItem, "SUMMARY");

						item.setSessionId(SessionId);
						item.setExchangeCode(ExchangeCode);
						item.setRankTime(RankTime);
						item.setUrl(Url);
						item.setCreateTime(CreateTime);
						item.setTitle(Title);
						item.setSummary(Summary);
						// rankType is not read from the XML; the caller's value is stamped on
						// every item so the list records which ranking it came from.
						item.setType(rankType);

						list.add(item);
					}
					ranks.setItems(list);
				}
			}
		}
		return ranks;
	}

	/**
	 * 将解析出来的积分记录存放到对应的对象中
	 */
	public PersonalPoint parsePoints(Element rootNode) {
		PersonalPoint ranks = new PersonalPoint();

		Element nodeResponse = getChildElement(rootNode, "RESP");

		if (nodeResponse == null) {
			ranks.setResultCode("-1");
			ranks.setResultMsg("服务器返回内容为空");
		} else {
			String retCode = getChildText(nodeResponse, "RESPCODE");
			String retMessage = getChildText(nodeResponse, "RESPMESSAGE");
			ranks.setResultCode(retCode);
			ranks.setResultMsg(retMessage);
			if ("0".equals(retCode)) {
				List<DeployResult> list = new ArrayList<DeployResult>();

				// Same shape as parseRanks: a missing POINTS gives an empty list, each POINT at
				// any depth becomes one DeployResult, and totals and balances stay strings.
				Element nodeItems = getChildElement(nodeResponse, "POINTS");
				if (nodeItems == null) {
					ranks.setPoints(list);
				} else {
					NodeList nlItems = nodeItems.getElementsByTagName("POINT");
					for (int i = 0; i < nlItems.getLength(); i++) {
						Element eleItem = (Element) nlItems.item(i);
						DeployResult item = new DeployResult();
						String SessionId = getChildText(eleItem, "SESSIONID");
						String ExchangeCode = getChildText(eleItem, "EXCHANGECODE");
						String RankTime = getChildText(eleItem, "RANKTIME");
						String Account = getChildText(eleItem, "ACCOUNT");
						String Phone = getChildText(eleItem, "PHONE");
						String TotalPoint = getChildText(eleItem, "TOTALPOINT");
						String PreviousPoint = getChildText(eleItem, "PREVIOUSPOINT");
						String PreviousBalance = getChildText(eleItem, "PREVIOUSBALANCE");
						String Remainder = getChildText(eleItem, "REMAINDER");

						String UpDown = getChildText(eleItem, "UPDOWN");
						String RankCount = getChildText(eleItem, "RANKCOUNT");
						String Url = getChildText(eleItem, "URL");
						String Remarks = getChildText(eleItem, "REMARKS");
						String CreateTime = getChildText(eleItem, "CREATETIME");
						String Title = getChildText(eleItem, "TITLE");
						String Summary = getChildText(eleItem, "SUMMARY");

						item.setSessionId(SessionId);
						item.setExchangeCode(ExchangeCode);
						item.setRankTime(RankTime);
						item.setAccount(Account);
						item.setPhone(Phone);
						item.setTotalPoint(TotalPoint);
						item.setPreviousPoint(PreviousPoint);
						item.setPreviousBalance(PreviousBalance);
						item.setRemainder(Remainder);

						item.setUpDown(UpDown);
						item.setRankCount(RankCount);
						item.setUrl(Url);
						item.setRemarks(Remarks);
						item.setCreateTime(CreateTime);
						item.setTitle(Title);
						item.setSummary(Summary);
						item.setType(100); // 积分的type设置为100

						list.add(item);
					}
					ranks.setPoints(list);
				}
			}
		}
		return ranks;
	}

	/**
	 * 个人积分搜索
	 */
	public DeployResult parsePoint(Element rootNode) {
		// Unlike the other methods, this one sets no result code or message on any path. A missing
		// RESP, a code other than "0" or a missing POINT all return a DeployResult with none of
		// its fields set here, so the returned object alone does not tell these cases apart.
		DeployResult item = new DeployResult();
		Element nodeResponse = getChildElement(rootNode, "RESP");
		if (nodeResponse == null) {
		} else {
			String retCode = getChildText(nodeResponse, "RESPCODE");
			if ("0".equals(retCode)) {
				// Only the first POINT child is read, and only seven of the fields that
				// parsePoints reads; type is not set.
				Element eleItem = getChildElement(nodeResponse, "POINT");
				if (eleItem == null) {
				} else {

					String SessionId = getChildText(eleItem, "SESSIONID");
					String ExchangeCode = getChildText(eleItem, "EXCHANGECODE");
					String RankTime = getChildText(eleItem, "RANKTIME");
					String Account = getChildText(eleItem, "ACCOUNT");
					String Url = getChildText(eleItem, "URL");
					String Title = getChildText(eleItem, "TITLE");
					String Summary = getChildText(eleItem, "SUMMARY");

					item.setSessionId(SessionId);
					item.setExchangeCode(ExchangeCode);
					item.setRankTime(RankTime);
					item.setAccount(Account);
					item.setUrl(Url);
					item.setTitle(Title);
					item.setSummary(Summary);

				}
			}
		}
		return item;
	}

	/**
	 * On success, reads USERCOUNT and keeps it as a string; a missing RESP is handled as in
	 * parseLogin.
	 */
	public UserCount parseUserCount(Element rootNode) {
		UserCount count = new UserCount();
		Element responseNode = getChildElement(rootNode, "RESP");
		if (responseNode == null) {
			count.setResultCode("-1");
			count.setResultMsg("服务器返回内容为空");
		} else {
			String retCode = getChildText(responseNode, "RESPCODE");
			String retMessage = getChildText(responseNode, "RESPMESSAGE");
			count.setResultCode(retCode);
			count.setResultMsg(retMessage);
			if ("0".equals(retCode)) {
				String userCount = getChildText(responseNode, "USERCOUNT");
				count.setCount(userCount);
			}
		}

		return count;
	}

	/**
	 * Fills the account, the active-day count, BALANCEDAY and the PRIZEDAY texts. Nothing is set,
	 * not even a result code, when RESP is missing or the code is not "0".
	 */
	public ActiveStaticsReturnEntity parseActiveDays(Element rootNode) {

		ActiveStaticsReturnEntity entity = new ActiveStaticsReturnEntity();
		Element responseNode = getChildElement(rootNode, "RESP");
		if (responseNode != null) {
			String retCode = getChildText(responseNode, "RESPCODE");
			if ("0".equals(retCode)) {
				String account = getChildText(responseNode, "ACCOUNT");
				entity.setAccount(account);

				// Any parse failure becomes -1. ACTIVEDAY "12" gives 12, while "" or "12a" makes
				// Integer.parseInt throw, the catch here turns that into -1, and so -1 means
				// missing or non-numeric rather than a real count.
				try {
					String activeDays = getChildText(responseNode, "ACTIVEDAY");
					entity.setActiveDay(Integer.parseInt(activeDays));
				} catch (Exception e) {
					entity.setActiveDay(-1);
				}

				String balanceDay = getChildText(responseNode, "BALANCEDAY");
				entity.setBalanceDay(balanceDay);

				// The list is created on every success path, so a success response with no PRIZES
				// or no PRIZEDAY elements still gets an empty list.
				List<String> prizeDays = new ArrayList<String>();
				entity.setPrizeDays(prizeDays);
				Element prizeDaysNode = getChildElement(responseNode, "PRIZES");
				if (prizeDaysNode != null) {
					NodeList prizeNodes = prizeDaysNode
							.getElementsByTagName("PRIZEDAY");
					if (prizeNodes != null && prizeNodes.getLength() != 0) {
						for (int i = 0; i < prizeNodes.getLength(); i++) {
							// getTextContent joins all text inside each PRIZEDAY; the values are
							// kept as strings in document order.
							prizeDays.add(prizeNodes.item(i).getTextContent());
						}
					}
				}
			}
		}

		return entity;
	}

	/**
	 * Mirrors parseActiveDays field for field, except that the number comes from MEDALCOUNT and is
	 * stored through setActiveDay, with the same -1 for a missing or non-numeric value.
	 */
	public ActiveStaticsData parseMedals(Element rootNode) {

		ActiveStaticsData entity = new ActiveStaticsData();
		Element responseNode = getChildElement(rootNode, "RESP");
		if (responseNode != null) {
			String retCode = getChildText(responseNode, "RESPCODE");
			if ("0".equals(retCode)) {
				String account = getChildText(responseNode, "ACCOUNT");
				entity.setAccount(account);

				try {
					String activeDays = getChildText(responseNode, "MEDALCOUNT");
					entity.setActiveDay(Integer.parseInt(activeDays));
				} catch (Exception e) {
					entity.setActiveDay(-1);
				}

				String balanceDay = getChildText(responseNode, "BALANCEDAY");
				entity.setBalanceDay(balanceDay);

				List<String> prizeDays = new ArrayList<String>();
				entity.setPrizeDays(prizeDays);
				Element prizeDaysNode = getChildElement(responseNode, "PRIZES");
				if (prizeDaysNode != null) {
					NodeList prizeNodes = prizeDaysNode
							.getElementsByTagName("PRIZEDAY");
					if (prizeNodes != null && prizeNodes.getLength() != 0) {
						for (int i = 0; i < prizeNodes.getLength(); i++) {
							prizeDays.add(prizeNodes.item(i).getTextContent());
						}
					}
				}
			}
		}

		return entity;
	}
}
