/*
 * Sends the app's account, trade and device requests over HTTP POST and reads the XML replies.
 * Each request method gets its body from the shared XmlRequestBuilder, posts the bytes with the
 * shared HttpClient to a server URL from AppConstants, parses the reply into a DOM root with
 * parseDocument, and passes that root to a new UserParser, which returns a status map or
 * LoginReturnData. requestDeviceInfo returns the reply stream unparsed. requestTradeBill can take
 * its URL from ConfigStore when AppConstants has none.
 */
package com.evnetra.htjy.android.net.request;

import android.content.Context;
import android.text.TextUtils;

import com.evnetra.htjy.android.AppConstants;
import com.evnetra.htjy.android.PriceLog;
import com.evnetra.htjy.android.entity.user.LoginReturnData;
import com.evnetra.htjy.android.net.http.HttpClient;
import com.evnetra.htjy.android.account.ConfigStore;
import com.evnetra.htjy.android.parser.user.UserParser;

import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * 网络请求客户端
 * 包含联网处理和返回数据解析
 */
public class RequestClient {

	/**
	 * Application-side context, passed on to the builder, every UserParser and ConfigStore.
	 */
	Context context;
	/**
	 * Created once in the constructor and reused by every request method of this instance.
	 */
	XmlRequestBuilder xmlBuilder;
	HttpClient httpClient;

	public RequestClient(Context context) {
		this.context = context;
		xmlBuilder = new XmlRequestBuilder(context);
		httpClient = new HttpClient();
	}

    /**
     * Builds a new DOM parser on each call, reads the whole reply stream into memory and returns
     * its root element; a reply that is not well-formed XML ends in SAXException, which reaches
     * the caller.
     */
    private Element parseDocument(InputStream in) throws IOException, ParserConfigurationException, SAXException {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        try {
            // Asks the parser to reject any document with a DOCTYPE declaration; a parser that
            // lacks this feature throws ParserConfigurationException here, which is ignored so
            // parsing still goes ahead.
            dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException e) {
            // the platform parser does not support this feature
        }
        // Entity references are left unexpanded, which also covers parsers that ignored the
        // feature above.
        dbf.setExpandEntityReferences(false);
        DocumentBuilder db = dbf.newDocumentBuilder();
        Document document = db.parse(in);
        return document.getDocumentElement();
    }

	/**
	 * 请求验证码
	 */
	public HashMap<String, String> requestPhoneCode(String phoneNumber)
            throws IOException, ParserConfigurationException, SAXException {
		final HashMap<String, String> status = new HashMap<String, String>();

		// The builder writes FUNC 0 and the phone number; the body goes to the "/reqcode" path of
		// the code server.
		String requestData = xmlBuilder.buildPhoneCodeRequest(phoneNumber);
		InputStream responseStream = httpClient.post(requestData.getBytes(),
				AppConstants.codeServerUrl + "/reqcode");
		UserParser userParser = new UserParser(context);
		Element rootElement = parseDocument(responseStream);
		// The caller gets the map built by parseStatus from the reply root.
		return userParser.parseStatus(rootElement);

	}

	/**
	 * 验证验证码
	 */
	public HashMap<String, String> requestVerifyCode(String account, String sessionId)
            throws IOException, ParserConfigurationException, SAXException {
		HashMap<String, String> status = new HashMap<String, String>();

		// FUNC 1 with the account and session id, posted to the "/verifycode" path of the same
		// code server.
		String requestData = xmlBuilder.buildVerifyCodeRequest(account, sessionId);
		InputStream responseStream = httpClient.post(requestData.getBytes(),
				AppConstants.codeServerUrl + "/verifycode");
		UserParser userParser = new UserParser(context);
		Element rootElement = parseDocument(responseStream);
		status = userParser.parsePhoneNumber(rootElement);

		return status;
	}

	/**
	 * 登录请求
	 */
	public LoginReturnData requestLogin(String loginId, String password)
            throws IOException, ParserConfigurationException, SAXException {

		// Login, register, trade login, trade bind and info updates all post to the same
		// userServerUrl with no path, so only the FUNC value in the body tells the server which
		// operation is meant.
		String requestData = xmlBuilder.buildLoginRequest(loginId, password);
		InputStream responseStream = httpClient.post(requestData.getBytes(),
				AppConstants.userServerUrl);
		UserParser userParser = new UserParser(context);
		Element rootElement = parseDocument(responseStream);
		// Login replies go through parseEncryptedUserInfo, unlike register below, which uses
		// parseUserInfo.
		return userParser.parseEncryptedUserInfo(rootElement);

	}

	/**
	 * 注册请求
	 */
	public LoginReturnData requestRegister(String registerId, String password)
            throws IOException, ParserConfigurationException, SAXException {

		String requestData = xmlBuilder.buildRegisterRequest(registerId, password);
		InputStream responseStream = httpClient.post(requestData.getBytes(),
				AppConstants.userServerUrl);
		UserParser userParser = new UserParser(context);
		Element rootElement = parseDocument(responseStream);
		// Register replies are read with parseUserInfo rather than the encrypted variant used by
		// the other user-server calls.
		return userParser.parseUserInfo(rootElement);

	}

	/**
	 * 登录交易端
	 */
	public LoginReturnData requestTradeLogin(String account, String jysCode,
			String marketCode) throws IOException, InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException, ParserConfigurationException, SAXException {

		// The builder encrypts the trade parameters, so the cipher exceptions in the signature
		// come from this call, before anything is sent.
		String requestData = xmlBuilder.buildTradeLoginRequest(account, jysCode,
				marketCode);
		InputStream responseStream = httpClient.post(requestData.getBytes(),
				AppConstants.userServerUrl);
		UserParser userParser = new UserParser(context);
		Element rootElement = parseDocument(responseStream);
		return userParser.parseEncryptedUserInfo(rootElement);

	}

	/**
	 * 绑定新的证券账户
	 */
	public LoginReturnData requestTradeBind(String loginId, String account,
			String jysCode, String marketCode) throws IOException,
			InvalidKeyException, NoSuchAlgorithmException,
			BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException, ParserConfigurationException, SAXException {

		// Same flow as requestTradeLogin, with the login id added to the encrypted parameters.
		String requestData = xmlBuilder.buildTradeBindRequest(loginId, account,
				jysCode, marketCode);
		InputStream responseStream = httpClient.post(requestData.getBytes(),
				AppConstants.userServerUrl);
		UserParser userParser = new UserParser(context);
		Element rootElement = parseDocument(responseStream);
		return userParser.parseEncryptedUserInfo(rootElement);

	}

	/**
	 * 修改用户信息 包括密码、昵称、手机
	 */
	public LoginReturnData requestUpdateInfo(String value, int type)
            throws IOException, ParserConfigurationException, SAXException {
		// type selects the field: 0 nickname, 1 phone, 2 password; any other value makes the
		// builder throw RuntimeException before logging or posting.
		String requestData = xmlBuilder.buildUpdateInfoRequest(value, type);
		// password updates are not logged
		if (type != 2) {
			PriceLog.info("sendUpdateInfoRequest...requestData = " + requestData);
		}
		InputStream responseStream = httpClient.post(requestData.getBytes(),
				AppConstants.userServerUrl);
		UserParser userParser = new UserParser(context);
		Element rootElement = parseDocument(responseStream);
		return userParser.parseEncryptedUserInfo(rootElement);
	}

	/**
	 * 发送用户的设备信息:操作系统（OST）、API版本（ APIV）、
	 * 型号（DEVT）、APP版本（APPV）、 渠道（CHN）、当前日期时间 .
	 */
	public InputStream requestDeviceInfo() throws IOException,
			InvalidKeyException, NoSuchAlgorithmException,
			BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		// The body carries encrypted device information and goes to the info server; the reply
		// stream is returned as is for the caller to read.
		String requestData = xmlBuilder.buildDeviceInfoRequest();

        return httpClient.post(requestData.getBytes(), AppConstants.infoServerUrl);
	}

	/**
	 * 判断是否用户有开通对应柜台的账户，请求包含3个参数
	 */
	public HashMap<String, String> requestTradeBill(String exchangeId,
			String mid, String accountNo) throws IOException,
			ParserConfigurationException, SAXException {
		String requestData = xmlBuilder.buildTradeBillRequest(exchangeId, mid,
				accountNo);
		PriceLog.info("sendTradeBillRequest...requestData = " + requestData);
		// TextUtils.isEmpty is true for both null and "", so either case switches to the URL kept
		// in ConfigStore.
		String url = AppConstants.infoServerUrl;
		if (TextUtils.isEmpty(url)) {
			ConfigStore configDao = new ConfigStore(context);
			url = configDao.getServerUrl(context);
			PriceLog.info("sendTradeBillRequest...url = " + url);
		}
		InputStream responseStream = httpClient.post(requestData.getBytes(), url);
		UserParser userParser = new UserParser(context);
		Element rootElement = parseDocument(responseStream);
		// The result is the map built by parseHasTrade from the reply root.
		return userParser.parseHasTrade(rootElement);

	}
}
