/*
 * Parses user and account responses into string maps or LoginReturnData. parseStatus and
 * parsePhoneNumber key their maps by retCode and retMessage, while parseHasTrade uses the keys
 * code and msg. The two login parsers build a user and its trade accounts from plain or decrypted
 * XML, and on success they hand the TKNB element to TokenStore. The Context given to the
 * constructor is the one TokenStore and XmlCipher are created with.
 */
package com.evnetra.htjy.android.parser.user;

import android.content.Context;

import com.evnetra.htjy.android.MyApplication;
import com.evnetra.htjy.android.account.TokenStore;
import com.evnetra.htjy.android.entity.TradeAccount;
import com.evnetra.htjy.android.entity.user.LoginReturnData;
import com.evnetra.htjy.android.parser.BaseParser;
import com.evnetra.htjy.android.util.XmlCipher;

import java.util.HashMap;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class UserParser extends BaseParser {

	Context context;
	MyApplication app;

	public UserParser(Context context) {
		this.context = context;
		// getApplicationContext is cast to MyApplication, so the constructor throws
		// ClassCastException if the application object is of another class.
		app = (MyApplication) context.getApplicationContext();
	}

	public HashMap<String, String> parseStatus(Element rootNode) {
		HashMap<String, String> map = new HashMap<String, String>();
		// If RCOD or DESC is absent, item(0) is null and getFirstChild throws
		// NullPointerException; the catch then reports retCode "-1" with its own message.
		try {
			// RCOD
			Node nodeRetCode = rootNode.getElementsByTagName("RCOD").item(0)
					.getFirstChild();
			// An RCOD element that is present but empty has no child node and lands here rather
			// than in the catch.
			if (nodeRetCode == null) {
				// 返回码为空，表示解析服务器返回的报文出错
				// 返回码设置为-1
				map.put("retCode", "-1");
				map.put("retMessage", "返回码为空");
			} else {
				map.put("retCode", nodeRetCode.getNodeValue());

				// DESC
				Node nodeMessage = rootNode.getElementsByTagName("DESC").item(0)
						.getFirstChild();

				map.put("retMessage", nodeMessage == null ? "" : nodeMessage.getNodeValue());
				if ("0".equals(nodeRetCode.getNodeValue())) {
					// 返回码为0，表示成功返回
					Node nodeSSID = rootNode.getElementsByTagName("SSID").item(0)
							.getFirstChild();
					// A success response without SSID throws here. The catch then overwrites the
					// "0" and the message already stored with "-1", so the map never reports
					// success without an ssid.
					map.put("ssid", nodeSSID.getNodeValue());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// 解析服务器返回的报文出错
			// 返回码设置为-1
			map.put("retCode", "-1");
			map.put("retMessage", "解析数据出错");
		}
		return map;
	}

	public HashMap<String, String> parsePhoneNumber(Element rootNode) {
		HashMap<String, String> map = new HashMap<String, String>();
		try {
			// RCOD
			Node nodeRetCode = rootNode.getElementsByTagName("RCOD").item(0)
					.getFirstChild();
			if (nodeRetCode == null) {
				// 返回码为空，表示解析服务器返回的报文出错
				// 返回码设置为-1
				map.put("retCode", "-1");
				map.put("retMessage", "返回码为空");
			} else {
				map.put("retCode", nodeRetCode.getNodeValue());
				// DESC
				Node nodeMessage = rootNode.getElementsByTagName("DESC").item(0)
						.getFirstChild();
				map.put("retMessage", nodeMessage == null ? "" : nodeMessage.getNodeValue());
				if ("0".equals(nodeRetCode.getNodeValue())) {
					// 返回码为0，表示成功返回
					Element tknbElement = (Element) rootNode.getElementsByTagName(
							"TKNB").item(0);
					// The phone number comes from PHNUM inside the first TKNB element anywhere
					// under the root; all other failures behave as in parseStatus.
					map.put("phoneNum", getChildText(tknbElement, "PHNUM"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// 解析服务器返回的报文出错
			// 返回码设置为-1
			map.put("retCode", "-1");
			map.put("retMessage", "解析数据出错");
		}
		return map;
	}

	public LoginReturnData parseUserInfo(Element rootNode) {

		LoginReturnData loginData = new LoginReturnData();

		// No exception is caught in this method. A missing RESPCODE, RESPMESSAGE, USER or
		// TRADEACCOUNTS element, or a non-numeric code, reaches the caller instead of becoming
		// code -1.
		Element eleResp = (Element) rootNode.getElementsByTagName("RESP").item(0);
		if (eleResp == null) {
			loginData.setResultCode(-1);
			loginData.setResultMsg("请求数据出错，RESP为空");
		} else {
			Element nodeRespCode = (Element) eleResp
					.getElementsByTagName("RESPCODE").item(0);
			Element nodeRespMessage = (Element) eleResp.getElementsByTagName(
					"RESPMESSAGE").item(0);

			loginData.setResultCode(Integer.parseInt(nodeRespCode.getTextContent()));
			loginData.setResultMsg(nodeRespMessage.getTextContent());
			if (loginData.getResultCode() == 0) {
				Element eleUser = (Element) eleResp.getElementsByTagName("USER")
						.item(0);

				Element nodeId = (Element) eleUser.getElementsByTagName("ID")
						.item(0);
				loginData.getUser().setHtId(nodeId.getTextContent());

				Element nodeNickname = (Element) eleUser.getElementsByTagName(
						"NICKNAME").item(0);
				loginData.getUser().setNickName(nodeNickname.getTextContent());

				Element nodePhone = (Element) eleUser
						.getElementsByTagName("PHONE").item(0);

				loginData.getUser().setPhone(nodePhone.getTextContent());

				Element nodeTradeAccounts = (Element) eleUser
						.getElementsByTagName("TRADEACCOUNTS").item(0);

				NodeList nodeList = nodeTradeAccounts
						.getElementsByTagName("TRADEACCOUNT");

				for (int i = 0; i < nodeList.getLength(); i++) {
					Element eleTradeAccount = (Element) nodeList.item(i);
					TradeAccount ta = new TradeAccount();

					Element nodeAccount = (Element) eleTradeAccount
							.getElementsByTagName("ACCOUNT").item(0);
					ta.setUserId(nodeAccount.getTextContent());

					Element nodeJysCode = (Element) eleTradeAccount
							.getElementsByTagName("JYSCODE").item(0);
					// JYSCODE and MARKETCODE are parsed as integers, so "3" becomes 3 and any
					// other text throws NumberFormatException.
					ta.setPlatformNumber(Integer.parseInt(nodeJysCode.getTextContent()));

					Element nodeMarketCode = (Element) eleTradeAccount
							.getElementsByTagName("MARKETCODE").item(0);
					ta.setEnvirNumber(Integer.parseInt(nodeMarketCode
							.getTextContent()));

					loginData.getUser().getTradeAccounts().add(ta);
				}

				// 登录成功后，将tknb报文保存
				TokenStore store = new TokenStore(context);
				// TokenStore is reached only after the user and every trade account were parsed
				// without throwing.
				Element eleTKNBUpdate = (Element) eleResp.getElementsByTagName("TKNB")
						.item(0);
				store.save(eleTKNBUpdate);
			}
		}
		return loginData;
	}

	public LoginReturnData parseEncryptedUserInfo(Element rootNode) {

		LoginReturnData loginData = new LoginReturnData();

		Element eleResp = (Element) rootNode.getElementsByTagName("RESP").item(0);
		if (eleResp == null) {
			loginData.setResultCode(-1);
			loginData.setResultMsg("请求数据出错，RESP为空");
		} else {
			Element nodeRespCode = (Element) eleResp
					.getElementsByTagName("RESPCODE").item(0);
			Element nodeRespMessage = (Element) eleResp.getElementsByTagName(
					"RESPMESSAGE").item(0);

			loginData.setResultCode(Integer.parseInt(nodeRespCode.getTextContent()));
			loginData.setResultMsg(nodeRespMessage.getTextContent());
			if (loginData.getResultCode() == 0) {

				// 登录成功后，将tknb报文保存
				TokenStore store = new TokenStore(context);
				// Here the token is saved before decryption, so it is stored even when decryption
				// fails or returns null and the result code is then set to -1.
				Element eleTKNBUpdate = (Element) eleResp.getElementsByTagName("TKNB")
						.item(0);
				store.save(eleTKNBUpdate);

				// 将密文解析
				Element dataDocument = (Element) eleResp.getElementsByTagName("data")
						.item(0);
				XmlCipher cipher = new XmlCipher(context);
				Element eleUser;
				try {
					// decryptXml receives the text of the first data element, and the ID,
					// NICKNAME, PHONE and TRADEACCOUNTS read below come from the element it
					// returns. Any exception ends the method early with code -1.
					eleUser = cipher.decryptXml(dataDocument
							.getTextContent());
				} catch (Exception e) {
					e.printStackTrace();
					loginData.setResultCode(-1);
					loginData.setResultMsg("解密出错！");
					return loginData;
				}

				if (eleUser == null) {
					loginData.setResultCode(-1);
					loginData.setResultMsg("解密结果为空！");
				} else {
					Element nodeId = (Element) eleUser
							.getElementsByTagName("ID").item(0);
					loginData.getUser().setHtId(nodeId.getTextContent());

					Element nodeNickname = (Element) eleUser
							.getElementsByTagName("NICKNAME").item(0);
					loginData.getUser().setNickName(nodeNickname.getTextContent());

					Element nodePhone = (Element) eleUser
							.getElementsByTagName("PHONE").item(0);

					loginData.getUser().setPhone(nodePhone.getTextContent());

					Element nodeTradeAccounts = (Element) eleUser
							.getElementsByTagName("TRADEACCOUNTS").item(0);

					NodeList nodeList = nodeTradeAccounts
							.getElementsByTagName("TRADEACCOUNT");

					for (int i = 0; i < nodeList.getLength(); i++) {
						Element eleTradeAccount = (Element) nodeList.item(i);
						TradeAccount ta = new TradeAccount();

						Element nodeAccount = (Element) eleTradeAccount
								.getElementsByTagName("ACCOUNT").item(0);
						ta.setUserId(nodeAccount.getTextContent());

						Element nodeJysCode = (Element) eleTradeAccount
								.getElementsByTagName("JYSCODE").item(0);
						ta.setPlatformNumber(Integer.parseInt(nodeJysCode
								.getTextContent()));

						Element nodeMarketCode = (Element) eleTradeAccount
								.getElementsByTagName("MARKETCODE").item(0);
						ta.setEnvirNumber(Integer.parseInt(nodeMarketCode
								.getTextContent()));

						loginData.getUser().getTradeAccounts().add(ta);
					}
				}
			}
		}
		return loginData;
	}

	/**
	 * 解析是否已有交易的返回结果
	 */
	public HashMap<String, String> parseHasTrade(Element rootNode) {
		HashMap<String, String> map = new HashMap<String, String>();
		// REP is found at any depth below the root, and hasTrade is added from RST only when RCOD
		// is "0".
		Element eleRep = (Element) rootNode.getElementsByTagName("REP").item(0);
		if (eleRep == null) {
			map.put("code", "-1");
			map.put("msg", "服务器返回数据为空");
		} else {
			String code = getChildText(eleRep, "RCOD");
			String msg = getChildText(eleRep, "DESC");
			map.put("code", code);
			map.put("msg", msg);

			if ("0".equals(code)) {
				String hasTrade = getChildText(eleRep, "RST");
				map.put("hasTrade", hasTrade);
			}

		}
		return map;
	}

}
