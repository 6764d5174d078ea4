/*
 * Builds the XML request bodies that RequestClient posts, each as a String. Every public builder
 * writes a UTF-8 declaration, a LYSS root holding one REQ element, a FUNC code naming the
 * operation, that operation's fields, and the stored token through appendCommonParams. The
 * trade-login, trade-bind and device-info builders first write a separate fragment with no
 * declaration, encrypt it with XmlCipher and embed the ciphertext as element text. Builders that
 * read the exchange code need the application context to be MyApplication with a loaded
 * AccountSession; the update builder needs a stored account in AccountDao.
 */
package com.evnetra.htjy.android.net.request;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.util.Xml;

import com.evnetra.htjy.android.MyApplication;
import com.evnetra.htjy.android.db.AccountDao;
import com.evnetra.htjy.android.entity.AccountSession;
import com.evnetra.htjy.android.account.TokenStore;
import com.evnetra.htjy.android.util.CryptoUtils;
import com.evnetra.htjy.android.util.DeviceUtils;
import com.evnetra.htjy.android.util.XmlCipher;

import java.io.IOException;
import java.io.StringWriter;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.xmlpull.v1.XmlSerializer;

public class XmlRequestBuilder {

	/**
	 * Used for the token store, XmlCipher, the application session, AccountDao and the package
	 * manager.
	 */
	private Context context;
	public XmlRequestBuilder(Context context) {
		this.context = context;
	}

	/**
	 * Writes the token straight into the underlying writer, bypassing the serializer, so the token
	 * string lands in the output exactly as stored, with no escaping.
	 */
	private void appendCommonParams(XmlSerializer serializer,
			StringWriter writer) throws IOException {
		// Without this flush, output still buffered in the serializer would be written after the
		// token, putting the token in the wrong place in the document.
		serializer.flush();
		TokenStore tokenStore = new TokenStore(context);
		// StringWriter.append writes "null" when given null, so a missing token shows up as that
		// literal text.
		writer.append(tokenStore.getToken());
	}

	/**
	 * Verification code request: FUNC 0 with the phone number in PHNUM.
	 */
	public String buildPhoneCodeRequest(String phoneNumber) throws IOException {
		StringWriter writer = new StringWriter();
		XmlSerializer serializer = Xml.newSerializer();
		serializer.setOutput(writer);
		// Writes an XML declaration naming UTF-8 and standalone="yes"; RequestClient turns the
		// string into bytes with String.getBytes, which uses UTF-8 on Android.
		serializer.startDocument("UTF-8", true);
		serializer.startTag("", "LYSS");

		serializer.startTag("", "REQ");

		serializer.startTag("", "FUNC");
		serializer.text("0");
		serializer.endTag("", "FUNC");

		serializer.startTag("", "PHNUM");
		serializer.text(phoneNumber);
		serializer.endTag("", "PHNUM");

		appendCommonParams(serializer, writer);

		serializer.endTag("", "REQ");

		serializer.endTag("", "LYSS");
		serializer.flush();
		return writer.toString();
	}

	/**
	 * Code check: FUNC 1 with the account in AUCD and the session id in SSID.
	 */
	public String buildVerifyCodeRequest(String account, String sessionId)
			throws IOException {
		StringWriter writer = new StringWriter();
		XmlSerializer serializer = Xml.newSerializer();
		serializer.setOutput(writer);
		serializer.startDocument("UTF-8", true);
		serializer.startTag("", "LYSS");

		serializer.startTag("", "REQ");

		serializer.startTag("", "FUNC");
		serializer.text("1");
		serializer.endTag("", "FUNC");

		serializer.startTag("", "AUCD");
		serializer.text(account);
		serializer.endTag("", "AUCD");

		serializer.startTag("", "SSID");
		serializer.text(sessionId);
		serializer.endTag("", "SSID");

		appendCommonParams(serializer, writer);

		serializer.endTag("", "REQ");

		serializer.endTag("", "LYSS");
		serializer.flush();
		return writer.toString();
	}

	public String buildLoginRequest(String loginId, String password)
			throws IOException {
		// The cast fails with ClassCastException unless the application class is MyApplication;
		// the session and its content are dereferenced below, so both must be non-null.
		MyApplication app = (MyApplication) context.getApplicationContext();
		AccountSession session = app.getPriceData();
		StringWriter writer = new StringWriter();
		XmlSerializer serializer = Xml.newSerializer();
		serializer.setOutput(writer);
		serializer.startDocument("UTF-8", true);
		serializer.startTag("", "LYSS");

		serializer.startTag("", "REQ");

		serializer.startTag("", "FUNC");
		serializer.text("LoginE");
		serializer.endTag("", "FUNC");

		serializer.startTag("", "EXCHANGECODE");
		// Appending "" turns the exchange code into text whatever its type, e.g. a numeric 12
		// becomes "12".
		serializer.text(session.getContent().getExchangeCode() + "");
		serializer.endTag("", "EXCHANGECODE");

		serializer.startTag("", "LOGINID");
		serializer.text(loginId);
		serializer.endTag("", "LOGINID");

		serializer.startTag("", "PASSWD");
		// The password is written exactly as passed in; the register builder hashes it instead.
		serializer.text(password);
		serializer.endTag("", "PASSWD");

		appendCommonParams(serializer, writer);

		serializer.endTag("", "REQ");

		serializer.endTag("", "LYSS");
		serializer.flush();
		return writer.toString();
	}

	public String buildRegisterRequest(String registerId, String password)
			throws IOException {
		MyApplication app = (MyApplication) context.getApplicationContext();
		AccountSession session = app.getPriceData();
		StringWriter writer = new StringWriter();
		XmlSerializer serializer = Xml.newSerializer();
		serializer.setOutput(writer);
		serializer.startDocument("UTF-8", true);
		serializer.startTag("", "LYSS");

		serializer.startTag("", "REQ");

		serializer.startTag("", "FUNC");
		serializer.text("Register");
		serializer.endTag("", "FUNC");

		serializer.startTag("", "EXCHANGECODE");
		serializer.text(session.getContent().getExchangeCode() + "");
		serializer.endTag("", "EXCHANGECODE");

		serializer.startTag("", "RegisterId");
		serializer.text(registerId);
		serializer.endTag("", "RegisterId");

		serializer.startTag("", "PASSWD");
		// The register password goes through CryptoUtils.md5Hex, so the plain value never enters
		// the body.
		serializer.text(CryptoUtils.md5Hex(password));
		serializer.endTag("", "PASSWD");

		appendCommonParams(serializer, writer);

		serializer.endTag("", "REQ");

		serializer.endTag("", "LYSS");
		serializer.flush();
		return writer.toString();
	}

	public String buildTradeLoginRequest(String account, String jysCode,
			String marketCode) throws IOException, InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		MyApplication app = (MyApplication) context.getApplicationContext();
		AccountSession session = app.getPriceData();
		StringWriter writer = new StringWriter();
		XmlSerializer serializer = Xml.newSerializer();
		serializer.setOutput(writer);
		serializer.startDocument("UTF-8", true);
		serializer.startTag("", "LYSS");

		serializer.startTag("", "REQ");

		serializer.startTag("", "FUNC");
		serializer.text("LoginByTradeAccountE");
		serializer.endTag("", "FUNC");

		// A second serializer with its own writer and no startDocument, so the parameters form a
		// bare PARAM fragment with no XML declaration.
		StringWriter paramWriter = new StringWriter();
		XmlSerializer paramSerializer = Xml.newSerializer();
		paramSerializer.setOutput(paramWriter);
		paramSerializer.startTag("", "PARAM");

		paramSerializer.startTag("", "EXCHANGECODE");
		paramSerializer.text(session.getContent().getExchangeCode() + "");
		paramSerializer.endTag("", "EXCHANGECODE");

		paramSerializer.startTag("", "ACCOUNT");
		paramSerializer.text(account);
		paramSerializer.endTag("", "ACCOUNT");

		paramSerializer.startTag("", "JYSCODE");
		paramSerializer.text(jysCode);
		paramSerializer.endTag("", "JYSCODE");

		paramSerializer.startTag("", "MARKETCODE");
		paramSerializer.text(marketCode);
		paramSerializer.endTag("", "MARKETCODE");

		paramSerializer.endTag("", "PARAM");
		// The flush puts the whole fragment into paramWriter before toString reads it.
		paramSerializer.flush();
		String paramStr = paramWriter.toString();
		// Encrypts the entire PARAM fragment; the result is written with text(), so the serializer
		// escapes any markup characters it contains.
		paramStr = new XmlCipher(context).encrypt(paramStr);
		serializer.startTag("", "encrypt");
		serializer.text(paramStr);
		serializer.endTag("", "encrypt");

		appendCommonParams(serializer, writer);

		serializer.endTag("", "REQ");

		serializer.endTag("", "LYSS");
		serializer.flush();
		return writer.toString();
	}

	public String buildTradeBindRequest(String loginId, String account,
			String jysCode, String marketCode) throws IOException,
			InvalidKeyException, NoSuchAlgorithmException,
			BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		MyApplication app = (MyApplication) context.getApplicationContext();
		AccountSession session = app.getPriceData();
		StringWriter writer = new StringWriter();
		XmlSerializer serializer = Xml.newSerializer();
		serializer.setOutput(writer);
		serializer.startDocument("UTF-8", true);
		serializer.startTag("", "LYSS");

		serializer.startTag("", "REQ");

		serializer.startTag("", "FUNC");
		// Same layout as buildTradeLoginRequest, with FUNC BindByTradeAccountE and LOGINID added
		// as the last parameter.
		serializer.text("BindByTradeAccountE");
		serializer.endTag("", "FUNC");

		StringWriter paramWriter = new StringWriter();
		XmlSerializer paramSerializer = Xml.newSerializer();
		paramSerializer.setOutput(paramWriter);
		paramSerializer.startTag("", "PARAM");

		paramSerializer.startTag("", "EXCHANGECODE");
		paramSerializer.text(session.getContent().getExchangeCode() + "");
		paramSerializer.endTag("", "EXCHANGECODE");

		paramSerializer.startTag("", "ACCOUNT");
		paramSerializer.text(account);
		paramSerializer.endTag("", "ACCOUNT");

		paramSerializer.startTag("", "JYSCODE");
		paramSerializer.text(jysCode);
		paramSerializer.endTag("", "JYSCODE");

		paramSerializer.startTag("", "MARKETCODE");
		paramSerializer.text(marketCode);
		paramSerializer.endTag("", "MARKETCODE");

		paramSerializer.startTag("", "LOGINID");
		paramSerializer.text(loginId);
		paramSerializer.endTag("", "LOGINID");

		paramSerializer.endTag("", "PARAM");
		paramSerializer.flush();
		String paramStr = paramWriter.toString();
		paramStr = new XmlCipher(context).encrypt(paramStr);
		serializer.startTag("", "encrypt");
		serializer.text(paramStr);
		serializer.endTag("", "encrypt");

		appendCommonParams(serializer, writer);

		serializer.endTag("", "REQ");

		serializer.endTag("", "LYSS");
		serializer.flush();
		return writer.toString();
	}

	/**
	 * 请求修改昵称、手机、密码
	 */
	public String buildUpdateInfoRequest(String value, int type)
			throws IOException {

		StringWriter writer = new StringWriter();
		XmlSerializer serializer = Xml.newSerializer();
		serializer.setOutput(writer);
		serializer.startDocument("UTF-8", true);
		serializer.startTag("", "LYSS");

		serializer.startTag("", "REQ");

		serializer.startTag("", "FUNC");
		serializer.text("UpdateInfoE");
		serializer.endTag("", "FUNC");

		// The login id comes from the stored account rather than from a parameter, so getHtAccount
		// must return an account here.
		AccountDao accountDao = new AccountDao(context);
		serializer.startTag("", "LOGINID");
		serializer.text(accountDao.getHtAccount().getHtId());
		serializer.endTag("", "LOGINID");

		// Only 0, 1 and 2 are accepted; for example type 3 reaches the else branch and throws, so
		// nothing is returned and no request is sent.
		if (type == 0) {
			serializer.startTag("", "NICKNAME");
			serializer.text(value);
			serializer.endTag("", "NICKNAME");
		} else if (type == 1) {
			serializer.startTag("", "PHONE");
			serializer.text(value);
			serializer.endTag("", "PHONE");
		} else if (type == 2) {
			serializer.startTag("", "PASSWD");
			serializer.text(value);
			serializer.endTag("", "PASSWD");
		} else {
			throw new RuntimeException("type = " + type + "是不合法的type类型");
		}

		appendCommonParams(serializer, writer);

		serializer.endTag("", "REQ");

		serializer.endTag("", "LYSS");
		serializer.flush();
		return writer.toString();
	}

	/**
	 * 收集设备信息,将设备相关信息组织成Xml字符串,设备信息包括:
	 * 操作系统（OST）、API版本（ APIV）、
	 * 型号（DEVT）、APP版本（APPV）、 渠道（CHN）、当前日期时间 .
	 * 
	 * @return 加密后的设备信息xml字符串
	 */
	@SuppressLint("SimpleDateFormat")
	private String buildDeviceInfoXml() throws IOException,
			InvalidKeyException, NoSuchAlgorithmException,
			BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		// Builds a bare INFO fragment with no declaration, which is encrypted below and returned
		// instead of plain XML.
		StringWriter writer = new StringWriter();
		XmlSerializer serializer = Xml.newSerializer();
		serializer.setOutput(writer);
		serializer.startTag("", "INFO");

		serializer.startTag("", "OST");
		serializer.text("Android");
		serializer.endTag("", "OST");

		serializer.startTag("", "APIV");
		serializer.text(DeviceUtils.getApiVersion());
		serializer.endTag("", "APIV");

		serializer.startTag("", "DEVT");
		serializer.text(DeviceUtils.getDeviceModel());
		serializer.endTag("", "DEVT");

		serializer.startTag("", "APPV");
		serializer.text(DeviceUtils.getAppVersion(context));
		serializer.endTag("", "APPV");

		String channelStr;
		ApplicationInfo appInfo;
		try {
			// The channel is read from the manifest meta-data of this package; when the package
			// lookup fails, a fixed placeholder string is used.
			appInfo = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			channelStr = appInfo.metaData.getString("UMENG_CHANNEL");
		} catch (PackageManager.NameNotFoundException e) {
			channelStr = "unkonwn";
			e.printStackTrace();
		}
		serializer.startTag("", "CHN");
		serializer.text(channelStr);
		serializer.endTag("", "CHN");

		Date currentTime = new Date(System.currentTimeMillis());
		// The time is formatted as year-month-day hour:minute:second on a 24-hour clock in the
		// device's default time zone; a new formatter is made on each call.
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		serializer.startTag("", "TIME");
		serializer.text(formatter.format(currentTime));
		serializer.endTag("", "TIME");

		serializer.endTag("", "INFO");
		serializer.flush();

		// 设计返回的XML字符串
		String xmlString = writer.toString();
		Log.e("aaa", "xmlString = " + xmlString);
		XmlCipher cipher = new XmlCipher(context);
		// The caller receives only the ciphertext of the INFO fragment.
		xmlString = cipher.encrypt(xmlString);
		return xmlString;
	}

	/**
	 * 构建发送用户设备信息的请求:操作系统（OST）、API版本（ APIV）、
	 * 型号（DEVT）、APP版本（APPV）、 渠道（CHN）、当前日期时间 .
	 */
	public String buildDeviceInfoRequest() throws IOException,
			InvalidKeyException, NoSuchAlgorithmException,
			BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		StringWriter writer = new StringWriter();
		XmlSerializer serializer = Xml.newSerializer();
		serializer.setOutput(writer);
		serializer.startDocument("UTF-8", true);
		serializer.startTag("", "LYSS");

		serializer.startTag("", "REQ");

		serializer.startTag("", "FUNC");
		// Uses FUNC 1 like the code check, but RequestClient posts this body to the info server
		// rather than the code server.
		serializer.text("1");
		serializer.endTag("", "FUNC");

		serializer.startTag("", "DATA");
		// buildDeviceInfoXml runs while DATA is open, but it writes through its own serializer and
		// writer, so the outer document is untouched; its ciphertext is then escaped as DATA text.
		serializer.text(buildDeviceInfoXml());
		serializer.endTag("", "DATA");

		appendCommonParams(serializer, writer);

		serializer.endTag("", "REQ");

		serializer.endTag("", "LYSS");
		serializer.flush();

		String requestData = writer.toString();
		return requestData;
	}

	/**
	 * 判断是否用户有开通对应柜台的账户，请求包含3个参数
	 */
	public String buildTradeBillRequest(String exchangeId, String mid,
			String accountNo) throws IOException {
		StringWriter writer = new StringWriter();
		XmlSerializer serializer = Xml.newSerializer();
		serializer.setOutput(writer);
		serializer.startDocument("UTF-8", true);
		serializer.startTag("", "LYSS");

		serializer.startTag("", "REQ");

		serializer.startTag("", "FUNC");
		// FUNC 3 checks whether the user holds an account at the given counter.
		serializer.text("3");
		serializer.endTag("", "FUNC");

		// Here the token comes right after FUNC and before INFO, unlike the other builders, where
		// it is the last item in REQ.
		appendCommonParams(serializer, writer);

		// INFO holds the three query values in this order: exchange id, MID, account number.
		serializer.startTag("", "INFO");
		serializer.startTag("", "EXID");
		serializer.text(exchangeId);
		serializer.endTag("", "EXID");
		serializer.startTag("", "MID");
		serializer.text(mid);
		serializer.endTag("", "MID");
		serializer.startTag("", "ACCNO");
		serializer.text(accountNo);
		serializer.endTag("", "ACCNO");
		serializer.endTag("", "INFO");
		
		serializer.endTag("", "REQ");

		serializer.endTag("", "LYSS");
		serializer.flush();
		return writer.toString();
	}

}
