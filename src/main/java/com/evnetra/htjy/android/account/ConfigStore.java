/*
 * Builds the directory request XML, writes the directory reply to a cache file and reads it back,
 * handing the parsed root to XmlParser for the server list, the app key property and the normal
 * property. saveCache must have run, in this or an earlier launch, before any read. Each reader
 * parses the file again on every call and passes the IO, parser and SAX exceptions on to its
 * caller; load is the exception and catches them. The static helpers build an ApiRequestHelper or
 * RequestBuilder on the application instance, so they need no Context of their own.
 */
package com.evnetra.htjy.android.account;

import android.content.Context;

import com.evnetra.htjy.android.AppConstants;
import com.evnetra.htjy.android.MyApplication;
import com.evnetra.htjy.android.entity.AppKeyProperty;
import com.evnetra.htjy.android.entity.user.AccountInfo2;
import com.evnetra.htjy.android.parser.XmlParser;
import com.evnetra.htjy.android.util.ApiRequestHelper;
import com.evnetra.htjy.android.util.DeviceUtils;
import com.evnetra.htjy.android.util.PrefsHelper;
import com.evnetra.htjy.android.util.RequestBuilder;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * The directory (content server) request and its cached reply, which also carries the server
 * list and the app key properties (format: parser/XmlParser); plus the template helpers.
 */
public class ConfigStore {
	/**
	 * Context given to the constructor; loadCache uses this one to find the cache directory,
	 * whatever context the other methods are passed.
	 */
	private Context context;

	public ConfigStore(Context context) {
		this.context = context;
	}

	/** Directory and update-check request: the app key and the app version. */
	public String buildRequestData(Context context) {
		// AppConstants.appKey is joined in as it is, so it must be set first; a null key puts the
		// text null inside APPKEY.
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><LYSS><REQ><APPKEY>" + AppConstants.appKey
				+ "</APPKEY><VERSION>" + DeviceUtils.getAppVersion(context) + "</VERSION></REQ></LYSS>";
	}

	/** Writes the directory reply to cacheDir/contentServer/contentServerEntity and stamps the time. */
	public void saveCache(Context context, Element root) {
		try {
			// Same path that loadCache reads, cacheDir + /contentServer/contentServerEntity.
			// mkdirs returns false without failing when the directory already exists, so its
			// result is not checked.
			File dir = new File(context.getCacheDir().getPath() + "/contentServer");
			dir.mkdirs();
			TransformerFactory.newInstance().newTransformer()
					.transform(new DOMSource(root), new StreamResult(new File(dir, "contentServerEntity")));
			// The refresh time is stamped only after the transform succeeds. A failed write skips
			// the stamp, and its exception is only printed, so callers never see it.
			new PrefsHelper(context, "Htjy_Price_Setting_SharedPreferences").putLong(context,
					"key_content_server_refresh_time", System.currentTimeMillis());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private Element loadCache() throws IOException, ParserConfigurationException, SAXException {
		// Parses the cache file anew on each call; a missing or unreadable file is thrown to the
		// caller.
		return DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new File(context.getCacheDir().getPath() + "/contentServer/contentServerEntity"))
				.getDocumentElement();
	}

	/** {code, msg, list of AccountInfo2: accountId = server type, nickName = URL} */
	public HashMap<String, Object> requestServerAddresses() throws IOException, ParserConfigurationException, SAXException {
		return new XmlParser(context).parseServers(loadCache());
	}

	public HashMap<String, Object> getJsProperty() throws IOException, ParserConfigurationException, SAXException {
		return new XmlParser(context).parseAppKeyProperty(loadCache());
	}

	public HashMap<String, Object> getNormalProperty() throws IOException, ParserConfigurationException, SAXException {
		return new XmlParser(context).parseNormalProperty(loadCache());
	}

	/** The app key property of the cached directory; empty when there is none. */
	public AppKeyProperty load(Context context) {
		try {
			// A missing cache or a parse error yields an empty AppKeyProperty. A parsed result
			// that has no property entry returns null from the map instead.
			return (AppKeyProperty) getJsProperty().get("property");
		} catch (Exception e) {
			return new AppKeyProperty();
		}
	}

	/** The data-collection server (type 2) of the cached directory, or null. */
	public String getServerUrl(Context context) throws IOException, ParserConfigurationException, SAXException {
		// Takes the first entry whose accountId is exactly "2": for the entries (1, a), (2, b),
		// (2, c) it returns b; with no type-2 entry the loop ends and null is returned.
		for (AccountInfo2 server : (List<AccountInfo2>) requestServerAddresses().get("list")) {
			if ("2".equals(server.getAccountId())) {
				return server.getNickName();
			}
		}
		return null;
	}

	/**
	 * A new helper is built on each call, on the application instance.
	 */
	private static ApiRequestHelper helper() {
		return new ApiRequestHelper(MyApplication.getInstance());
	}

	public static String buildRequest(Map<String, String> data, int resId) {
		// The helper's request bytes are decoded as UTF-8 into the returned text.
		return new String(helper().buildRequest(data, resId), StandardCharsets.UTF_8);
	}

	public static byte[] buildSignedRequest(Map<String, String> data, int resId) {
		return new RequestBuilder(MyApplication.getInstance()).buildSignedRequest(data, resId);
	}

	public static HashMap<String, Object> parseResult(Element rep) {
		return helper().parseResult(rep);
	}

	public static String readTagValue(Element parent, String name) {
		return helper().getNodeText(parent, name);
	}

	public static String readTagText(Element parent, String name) {
		return helper().getNodeTextOrFirstLogin(parent, name);
	}

	public static String formatTime(long time) {
		return helper().formatTime(time);
	}
}
