/*
 * Builds XML request bodies from raw-resource templates, can wrap them in an AES-encrypted binary
 * frame, unwraps encrypted replies, and turns XML replies into DOM roots or result maps. A request
 * goes through buildRequest, which fills in placeholders, and then through buildEncryptedRequest
 * or encryptPayload. A reply goes through decryptResponse, then parseXmlBytes or
 * parseContentBytes, and its root is read with parseResult, getNodeText or
 * getNodeTextOrFirstLogin. The application object supplies the session values for templates and
 * the encryption flag that decides whether any framing happens. It also supplies the key material
 * held in aesKey and keyId, and decryptResponse uses whatever aesKey was last stored.
 */
package com.evnetra.htjy.android.util;

import android.content.Context;
import android.util.Log;

import com.evnetra.htjy.android.MyApplication;
import com.evnetra.htjy.android.account.LogoutManager;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * 
 * api请求帮助类
 *
 */
public class ApiRequestHelper {
	/**
	 * Static, so it is shared by every instance; it is used to encode filled templates and to
	 * decode raw reply bytes in the byte-based parsers.
	 */
	public static String charset = "UTF-8";
	Context context;
	MyApplication app;
	/**
	 * Taken from the application in the constructor and refreshed before each encryption, so a key
	 * changed in the application reaches decryptResponse only after the next encrypt call.
	 */
	private byte[] aesKey;
	private byte[] keyId;

	/**
	 * The context's application object must be a MyApplication, or the cast fails.
	 */
	public ApiRequestHelper(Context context) {
		this.context = context;
		this.app= ((MyApplication) context
				.getApplicationContext());
		    aesKey=app.getAesKey();
		    keyId=app.getKeyId();
	}
	//加载字符
	public Element parseXmlStream(InputStream inputStream) throws IOException,
			ParserConfigurationException, SAXException {

		// Lines are joined without separators, so line breaks inside text nodes are lost before
		// parsing.
		BufferedReader bufReader = new BufferedReader(new InputStreamReader(
				inputStream, "utf-8"), 8096);
		StringBuffer result = new StringBuffer("");
		String line = null;
		while ((line = bufReader.readLine()) != null) {
			result.append(line);
		}
		inputStream.close();
		bufReader.close();
		String str = new String();
		str = result.toString();

		Log.i("result", str+"[]");
		
		DocumentBuilderFactory builderFactory = DocumentBuilderFactory
				.newInstance();
		DocumentBuilder builder = builderFactory.newDocumentBuilder();
		Document doc = builder.parse(new ByteArrayInputStream(str
				.getBytes("UTF-8")));
		Element root = doc.getDocumentElement();

		return root;
	}
	//加载字节
		public Element parseXmlBytes(byte[] source) throws IOException,
				ParserConfigurationException, SAXException {
			String sr=new String(source,charset);
			BufferedReader bufReader = new BufferedReader(new InputStreamReader(
					new ByteArrayInputStream(source), "utf-8"), 8096);
			StringBuffer result = new StringBuffer("");
			String line = null;
			while ((line = bufReader.readLine()) != null) {
				result.append(line);
				result.append("\n");
			}
			// 分段输出日志，每段2000字符
			for(int i=0;i<=result.length();i+=2000){
				// A newline is restored after each line, but this text is only logged; the parser
				// reads the original bytes. The text is logged in 2000-character slices: for 4500
				// characters i takes 0, 2000 and 4000, giving slices 0–2000, 2000–4000 and
				// 4000–4500. A length that is an exact multiple of 2000 ends with one empty slice.
				Log.i("resultaes", result.substring(i, i+2000>result.length()?result.length():i+2000));
			}

			
			
			DocumentBuilderFactory builderFactory = DocumentBuilderFactory
					.newInstance();
			DocumentBuilder builder = builderFactory.newDocumentBuilder();
			Document doc = builder.parse(new ByteArrayInputStream(source));
			Element root = doc.getDocumentElement();
			return root;
		}

		// 按tid解析公告详情或公告标题列表
		public HashMap<String, Object> parseContentStream(InputStream inputStream, int tid)
				throws IOException, ParserConfigurationException, SAXException {
			// After a successful parse the map holds the root under "ele". For tid 102 it also
			// holds "PulbicContentDetial" and "publicTitle", and for tid 101 or 1011 it holds a
			// "titleList" of every TITLE text. Any other tid gets only "ele".
			HashMap<String, Object> map = new HashMap<String, Object>();
			BufferedReader bufReader = new BufferedReader(new InputStreamReader(
					inputStream, "utf-8"), 8096);
			StringBuffer strBuffer = new StringBuffer("");
			String line = null;
			try {
				while ((line = bufReader.readLine()) != null) {
					strBuffer.append(line);
					// Only tid 102 keeps line breaks, so detail text keeps its lines while list
					// replies are joined into one line.
					if (tid == 102) {
						strBuffer.append("\n");

					}
				}
			} finally {
				bufReader.close();
			}
			if (strBuffer.toString().indexOf("<CONTENT>") != -1
					&& strBuffer.toString().indexOf("</CONTENT>") != -1) {
				String content = strBuffer.toString().substring(
						strBuffer.toString().indexOf("<CONTENT>"),
						strBuffer.toString().indexOf("</CONTENT>"));
			}
			inputStream.close();
			bufReader.close();
			String str = new String();
			str = strBuffer.toString();

			if (tid == 102) {//公告详情反馈结果
				if (str.indexOf("<CONTENT>") != -1
						&& str.indexOf("</CONTENT>") != -1) {
					// The offsets 9 and 7 are the lengths of "<CONTENT>" and "<TITLE>", so only
					// the text between the tags is kept. The chained replacements then turn the
					// five XML entity references back into characters. A TITLE pair must be
					// present whenever a CONTENT pair is.
					String PulbicContentDetial = str.substring(
							str.indexOf("<CONTENT>") + 9,
							str.indexOf("</CONTENT>"))
							.replaceAll("&amp;", "&").replaceAll("&apos;", "'")
							.replaceAll("&quot;", "\"").replace("&lt;", "<")
							.replace("&gt;", ">");
					
					String publicTitle = str.substring(
							str.indexOf("<TITLE>") + 7,
							str.indexOf("</TITLE>")).replaceAll("&amp;", "&")
							.replaceAll("&apos;", "'")
							.replaceAll("&quot;", "\"").replace("&lt;", "<")
							.replace("&gt;", ">");
					

					map.put("PulbicContentDetial", PulbicContentDetial);
					map.put("publicTitle", publicTitle);
				}
			}

			else if (tid == 101 || tid == 1011) {//公告列表反馈结果
				// Splitting on "<TITLE>" leaves the text before the first tag at index 0, which is
				// skipped, and each later piece is cut at its "</TITLE>". For
				// "<R><TITLE>A</TITLE><TITLE>B</TITLE></R>" the pieces are "<R>", "A</TITLE>" and
				// "B</TITLE></R>", giving ["A", "B"].
				String [] stringArr=str.split("<TITLE>");
				ArrayList<String> list=new ArrayList<String>();
				for(int  i = 0; i<stringArr.length;i++){
					if(i!=0){
						String temp=stringArr[i].substring(0, stringArr[i].indexOf("</TITLE>")).replaceAll("&amp;", "&")
								.replaceAll("&apos;", "'")
								.replaceAll("&quot;", "\"").replace("&lt;", "<")
								.replace("&gt;", ">");
						list.add(temp);
					}
				}
				map.put("titleList", list);
			}
			Log.i("result", str);

			DocumentBuilderFactory builderFactory = DocumentBuilderFactory
					.newInstance();
			DocumentBuilder builder = builderFactory.newDocumentBuilder();
			// The DOM is built from the same joined text, so for tid 102 the newlines kept above
			// also appear in the parsed text nodes.
			Document doc = builder.parse(new ByteArrayInputStream(strBuffer
					.toString().getBytes("UTF-8")));
			Element root = doc.getDocumentElement();
			map.put("ele", root);

			return map;
		}
		// 按tid解析字节形式的公告详情或公告标题列表
		public HashMap<String, Object> parseContentBytes(byte[] source, int tid)
				throws IOException, ParserConfigurationException, SAXException {

			// Gives the same result map as parseContentStream, but the text comes from decoding
			// the whole byte array with charset. Line breaks are therefore kept for every tid, and
			// the DOM is parsed straight from the original bytes.
			HashMap<String, Object> map = new HashMap<String, Object>();
			String str=new String(source,charset);
			if (tid == 102) {//公告详情反馈结果
				String strBuffer=new String(source,charset);
				if (strBuffer.indexOf("<CONTENT>") != -1
						&& strBuffer.indexOf("</CONTENT>") != -1) {
					String PulbicContentDetial = strBuffer.substring(
							strBuffer.indexOf("<CONTENT>") + 9,
							strBuffer.indexOf("</CONTENT>"))
							.replaceAll("&amp;", "&").replaceAll("&apos;", "'")
							.replaceAll("&quot;", "\"").replace("&lt;", "<")
							.replace("&gt;", ">");
					
					String publicTitle = strBuffer.substring(
							strBuffer.indexOf("<TITLE>") + 7,
							strBuffer.indexOf("</TITLE>")).replaceAll("&amp;", "&")
							.replaceAll("&apos;", "'")
							.replaceAll("&quot;", "\"").replace("&lt;", "<")
							.replace("&gt;", ">");
					

					map.put("PulbicContentDetial", PulbicContentDetial);
					map.put("publicTitle", publicTitle);
				}
			}

			else if (tid == 101 || tid == 1011) {//公告列表反馈结果
				String [] stringArr=str.split("<TITLE>");
				ArrayList<String> list=new ArrayList<String>();
				for(int  i = 0; i<stringArr.length;i++){
					if(i!=0){
						String temp=stringArr[i].substring(0, stringArr[i].indexOf("</TITLE>")).replaceAll("&amp;", "&")
								.replaceAll("&apos;", "'")
								.replaceAll("&quot;", "\"").replace("&lt;", "<")
								.replace("&gt;", ">");
						list.add(temp);
					}
				}
				map.put("titleList", list);
			}
			DocumentBuilderFactory builderFactory = DocumentBuilderFactory
					.newInstance();
			DocumentBuilder builder = builderFactory.newDocumentBuilder();
			Document doc = builder.parse(new ByteArrayInputStream(source));
			Element root = doc.getDocumentElement();
			map.put("ele", root);

			return map;
		}

		// 读取raw模板，并替换其中的$(key)占位符
		public byte[] buildRequest(Map<String, String> paros, int token) {
			// token is a raw resource id, and readStream drops the template's line breaks before
			// any substitution.
			InputStream is = context.getResources().openRawResource(token);
			StringBuffer content = readStream(is);
			this.app= ((MyApplication) context
							.getApplicationContext());
			byte[] result = null;
			try {
				int start = 0;
				// Each "$(key)" is replaced in place, left to right. The scan stops at the first
				// "$" that has no "(" or no ")" after it.
				while ((start = content.indexOf("$", start)) > -1) {
					int e = content.indexOf("(", start);
					if (e < 0)
						break;
					int e1 = content.indexOf(")", e);
					if (e1 < 0) {
						break;
						}
					String key = content.substring(e + 1, e1);
					int before = content.length();
				
					// "id" gets a generated session id, and "sid", "userid" and "version" come
					// from the application. Any other key is looked up in paros, and a missing key
					// becomes an empty string.
					if (key.equals("id")) {
						content.replace(start, e1 + 1, CommonUtils.generateSessionId(app));
					} else if (key.equals("sid")) {
						content.replace(start, e1 + 1, app.getSessionId());
					} else if (key.equals("userid")) {
						content.replace(start, e1 + 1, app.getTradeUserId());
					} else if (key.equals("version")) {
						content.replace(start, e1 + 1, app.getVersionName());
					} else {
						String value = paros.get(key);
						content.replace(start, e1 + 1, value != null ? value : "");
					}
					// Moves the scan past the inserted value so text inside it is never read as a
					// placeholder. For "a$(x)b" with x = "hello": start is 1, e1 is 4, the length
					// goes from 6 to 7, and start becomes 4 + 1 + 7 − 6 = 6, the index of "b".
					start = e1 + 1 + content.length() - before;
				}
				// Any exception while substituting or encoding leaves result null, and that null
				// is returned.
				result = content.toString().getBytes(charset);
			} 
			
		catch (Exception e) {

			}

			return result;
		}

		/**
		 * With encryption off the plain template bytes are returned. Otherwise they are wrapped in
		 * a frame whose second header field is 2.
		 */
		public byte[] buildEncryptedRequest(Map<String, String> data, int token) {
			byte[] xml = buildRequest(data, token);
			if (app.getEncrypted()) {
				try{
					// Keys are re-read from the application on every call, so a key replaced after
					// construction is used here.
					this.aesKey=app.getAesKey();
					this.keyId=app.getKeyId();
					byte [] encryptedData=AesUtil.encrypt(xml, aesKey);
					// The frame is little-endian: short 0xffff, short 2, short keyId length, the
					// keyId bytes, an int cipher length, then the cipher bytes. The 10 covers the
					// three shorts and the int, so an 8-byte keyId and 32 cipher bytes give 50
					// bytes.
					int length = encryptedData.length + keyId.length + 10;
					ByteBuffer buf = ByteBuffer.allocate(length);
					buf.order(ByteOrder.LITTLE_ENDIAN);
					buf.putShort((short) 0xffff);
					buf.putShort((short) 2);
					buf.putShort((short) keyId.length);
					buf.put(keyId);
					buf.putInt(encryptedData.length);
					buf.put(encryptedData);
					xml = buf.array();
				}catch (Exception e) {

					// If encryption fails, the unencrypted template bytes reach the return
					// unchanged.
					e.printStackTrace();
				}
			}
			return xml;
		}
		//解密返回包种的消息
		public byte[] decryptResponse(byte[] payload) {
			// With encryption off the payload is returned untouched. The reply header read here is
			// two little-endian shorts and an int length with no key id, followed by that many
			// cipher bytes.
			if (app.getEncrypted()) {
				ByteBuffer buf = ByteBuffer.wrap(payload);
				buf.order(ByteOrder.LITTLE_ENDIAN);
				Short version = buf.getShort();
				Short format = buf.getShort();
				int length = buf.getInt();
				byte[] encrypted = new byte[length];
				buf.get(encrypted);
				try {
					// Uses the stored aesKey rather than re-reading the application. A failed
					// decryption returns the original framed bytes.
					payload = AesUtil.decrypt(encrypted, aesKey);
				} catch (Exception e) {

				}
			}
			return payload;
		}
		

		/**
		 * Reads the whole stream with the platform default charset, joins lines without separators
		 * and closes the stream. On an IOException the text read so far is returned.
		 */
		public static StringBuffer readStream(InputStream instream) {
			BufferedReader in = new BufferedReader(new InputStreamReader(instream),
					8096);
			StringBuffer sb = new StringBuffer("");
			String line = "";
			try {
				while ((line = in.readLine()) != null) {
					sb.append(line);
				}
				instream.close();
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
				
			}
			return sb;
		}

		/**
		 * Reads the root's retcode and message attributes. "0" gives result true; any other value,
		 * including the empty string DOM returns for a missing attribute, gives result false plus
		 * "rcode". Retcodes "10001" and "1004" also mark the application dirty and run a logout
		 * before returning.
		 */
		public HashMap<String, Object> parseResult(Element root) {
			HashMap<String, Object> mapResult = new HashMap<String, Object>();

			String retcode = root.getAttribute("retcode");
			
			mapResult.put("result", true);
			mapResult.put("message", root.getAttribute("message"));
			if (!retcode.equals("0")) {
				
				mapResult.put("rcode", retcode);
				mapResult.put("result", false);
				if("10001".equals(retcode)||"1004".equals(retcode)){
					((MyApplication) context.getApplicationContext()).setDirty(true);
					
					LogoutManager lm=new LogoutManager(context);
					lm.logout();
				}
			}
			return mapResult;
		}

		/**
		 * Returns the first child's value of the first element named nodeName, or the fixed text
		 * "首次登录" when that element has no child. At least one such element must exist, since
		 * item(0) is used directly.
		 */
		public String getNodeTextOrFirstLogin(Element rootNode, String nodeName) {

			String str = ((Element) rootNode.getElementsByTagName(nodeName).item(0))
					.getFirstChild() != null ? ((Element) rootNode.getElementsByTagName(
					nodeName).item(0)).getFirstChild().getNodeValue() : "首次登录";
			return str;
		}

		/**
		 * Builds the same frame as buildEncryptedRequest, but with 1 as the second header field,
		 * and it wraps any payload rather than a filled template.
		 */
		public byte[] encryptPayload(byte[] payload) {
			if (app.getEncrypted()) {
				try{
					this.aesKey=app.getAesKey();
					this.keyId=app.getKeyId();
					byte [] encryptedData=AesUtil.encrypt(payload, aesKey);
					int length = encryptedData.length + keyId.length + 10;
					ByteBuffer buf = ByteBuffer.allocate(length);
					buf.order(ByteOrder.LITTLE_ENDIAN);
					buf.putShort((short) 0xffff);
					buf.putShort((short) 1);
					buf.putShort((short) keyId.length);
					buf.put(keyId);
					buf.putInt(encryptedData.length);
					buf.put(encryptedData);
					payload = buf.array();
				}catch (Exception e) {

					e.printStackTrace();
				}
			}
			return payload;
		}

		/**
		 * Same lookup as getNodeTextOrFirstLogin, returning "" when the element has no child.
		 */
		public String getNodeText(Element rootNode, String nodeName) {
			String str = ((Element) rootNode.getElementsByTagName(nodeName).item(0))
					.getFirstChild() != null ? ((Element) rootNode.getElementsByTagName(
					nodeName).item(0)).getFirstChild().getNodeValue() : "";
			return str;
		}
		/**
		 * Formats epoch milliseconds as date and time in the default time zone, with a new
		 * formatter made on every call.
		 */
		public  String formatTime(long time){
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			return format.format(new Date(time));
		}
}
