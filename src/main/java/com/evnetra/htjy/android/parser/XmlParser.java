package com.evnetra.htjy.android.parser;

import android.content.Context;

import com.evnetra.htjy.android.entity.AccountSession;
import com.evnetra.htjy.android.entity.AppKeyProperty;
import com.evnetra.htjy.android.entity.AppVersionInfo;
import com.evnetra.htjy.android.entity.Category;
import com.evnetra.htjy.android.entity.CategoryEntity;
import com.evnetra.htjy.android.entity.CategoryItem;
import com.evnetra.htjy.android.entity.Content;
import com.evnetra.htjy.android.entity.ContentItem;
import com.evnetra.htjy.android.entity.ContentValue;
import com.evnetra.htjy.android.entity.GroupInfoEntity;
import com.evnetra.htjy.android.entity.NormalAppKeyEntity;
import com.evnetra.htjy.android.entity.UrlGroup;
import com.evnetra.htjy.android.entity.user.AccountInfo2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/*
 * Directory (content server) reply to a POST of ConfigStore.buildRequestData
 * (<LYSS><REQ><APPKEY>key</APPKEY><VERSION>app version</VERSION></REQ></LYSS>):
 * <LYSS><RESP>
 *   <CODE>0</CODE><MSG></MSG>                  return code (0 = ok) and message
 *   <TKNB><D1>uuid</D1><D2>uuid</D2></TKNB>   token, kept by TokenStore (D1/D2: XmlCipher key)
 *   <EXCHANGECODE>1</EXCHANGECODE>
 *   <PLATFORM ID="jys code" NAME="" CODE="" STATUS="1">          trade platform
 *     <ENV INDEX="env code" TEXT="name" STATUS="1" TYPE="1" URL="">  TYPE 1 switch on, 2 off; URL: verify page
 *       <URLS TYPE="1"><VALUE>http://...</VALUE></URLS>          trade URLs: 1 base, 2 second, 3 third
 *     </ENV>
 *   </PLATFORM>
 *   <ITEM TYPE="1"><ENTRY ID="1"><VALUE>http://...</VALUE></ENTRY></ITEM>
 *     TYPE 1: an ENTRY per quote category (ID), its VALUEs the quote front-end URLs;
 *     TYPE 2: SMS gateway URL; 3: push broker URIs (tcp://host:port); 4: news server URL
 *   <SELECT KIND="market no" LEVEL="env no" LABEL="commodity name"/>   default selected commodities
 *   <SERVER TYPE="1" URL=""/>                  1 user-manager server, 2 data-collection server
 *   <APPKEY KEY="" SERVERURI="" USERNAME="" PASSWORD="" TOPIC="" RULESHOST="" RULESPATH="" SERVICEPHONE="" MAINMATCHUSERID=""/>
 *       JS key; Shu push broker URI, user, password, topic; rules page; service phone; the first user
 *       id of the main contest (ids below it took part in an earlier one).
 *       USERNAME is also the user name of the quote front-end login.
 *   <NORMAL TAG="" ENABLED="1" COUNT="0" POSITION="0"/>
 * </RESP></LYSS>
 */
public class XmlParser extends BaseParser {

	public XmlParser(Context context) {
	}

	public AccountSession parse(Element root) {
		AccountSession session = new AccountSession();
		session.setReturnCode(Integer.parseInt(getChildText(root, "CODE")));
		session.setMessage(getChildText(root, "MSG"));
		if (session.getReturnCode() != 0) {
			return session;
		}
		Content content = new Content();
		content.setExchangeCode(Integer.parseInt(getChildText(root, "EXCHANGECODE")));
		List<Category> categories = new ArrayList<Category>();
		for (Element p : elements(root, "PLATFORM")) {
			Category category = new Category();
			category.setId(number(p, "ID"));
			category.setName(p.getAttribute("NAME"));
			category.setCode(p.getAttribute("CODE"));
			category.setStatus(number(p, "STATUS"));
			List<CategoryItem> envs = new ArrayList<CategoryItem>();
			for (Element e : elements(p, "ENV")) {
				CategoryItem env = new CategoryItem();
				env.setIndex(number(e, "INDEX"));
				env.setText(e.getAttribute("TEXT"));
				env.setStatus(number(e, "STATUS"));
				env.setType(number(e, "TYPE"));
				env.setUrl(e.getAttribute("URL"));
				List<UrlGroup> groups = new ArrayList<UrlGroup>();
				for (Element u : elements(e, "URLS")) {
					UrlGroup group = new UrlGroup();
					group.setType(number(u, "TYPE"));
					group.setValues(values(u));
					groups.add(group);
				}
				env.setUrlGroups(groups);
				envs.add(env);
			}
			category.setItems(envs);
			categories.add(category);
		}
		content.setCategories(categories);
		List<ContentItem> items = new ArrayList<ContentItem>();
		for (Element i : elements(root, "ITEM")) {
			ContentItem item = new ContentItem();
			item.setType(number(i, "TYPE"));
			List<CategoryEntity> entries = new ArrayList<CategoryEntity>();
			for (Element e : elements(i, "ENTRY")) {
				CategoryEntity entry = new CategoryEntity();
				entry.setId(number(e, "ID"));
				entry.setValues(values(e));
				entries.add(entry);
			}
			item.setEntities(entries);
			items.add(item);
		}
		content.setItems(items);
		List<GroupInfoEntity> selections = new ArrayList<GroupInfoEntity>();
		for (Element s : elements(root, "SELECT")) {
			GroupInfoEntity selection = new GroupInfoEntity();
			selection.setKind(number(s, "KIND"));
			selection.setLevel(number(s, "LEVEL"));
			selection.setLabel(s.getAttribute("LABEL"));
			selections.add(selection);
		}
		content.setDefaultSelections(selections);
		content.setVersionInfo(parseVersionInfo(root));
		session.setContent(content);
		return session;
	}

	/** {code, msg, list: the SERVER entries as AccountInfo2 (accountId = TYPE, nickName = URL)} */
	public HashMap<String, Object> parseServers(Element root) {
		List<AccountInfo2> list = new ArrayList<AccountInfo2>();
		for (Element s : elements(root, "SERVER")) {
			AccountInfo2 server = new AccountInfo2();
			server.setAccountId(s.getAttribute("TYPE"));
			server.setNickName(s.getAttribute("URL"));
			list.add(server);
		}
		return result(root, "list", list);
	}

	/** {code, msg, property: AppKeyProperty from APPKEY} */
	public HashMap<String, Object> parseAppKeyProperty(Element root) {
		Element e = getChildElement(root, "APPKEY");
		AppKeyProperty property = new AppKeyProperty();
		property.setKey(e.getAttribute("KEY"));
		property.setServerUri(e.getAttribute("SERVERURI"));
		property.setUserName(e.getAttribute("USERNAME"));
		property.setPassword(e.getAttribute("PASSWORD"));
		property.setTopic(e.getAttribute("TOPIC"));
		property.setRulesHost(e.getAttribute("RULESHOST"));
		property.setRulesPath(e.getAttribute("RULESPATH"));
		property.setServicePhone(e.getAttribute("SERVICEPHONE"));
		property.setMainMatchUserId(e.getAttribute("MAINMATCHUSERID"));
		return result(root, "property", property);
	}

	/** {code, msg, property: NormalAppKeyEntity from NORMAL} */
	public HashMap<String, Object> parseNormalProperty(Element root) {
		Element e = getChildElement(root, "NORMAL");
		NormalAppKeyEntity property = new NormalAppKeyEntity();
		property.setTag(e.getAttribute("TAG"));
		property.setEnabled("1".equals(e.getAttribute("ENABLED")));
		property.setCount(number(e, "COUNT"));
		property.setPosition(number(e, "POSITION"));
		return result(root, "property", property);
	}

	/** Update-check reply (same request): <LYSS><RESP><UPDATE STATUS="1 = newer" VERSION="" CONTENT="" URL=""/></RESP></LYSS> */
	public AppVersionInfo parseVersionInfo(Element root) {
		Element e = getChildElement(root, "UPDATE");
		AppVersionInfo info = new AppVersionInfo();
		info.setStatus(number(e, "STATUS"));
		info.setVersion(e.getAttribute("VERSION"));
		info.setUpdateContent(e.getAttribute("CONTENT"));
		info.setDownloadUrl(e.getAttribute("URL"));
		return info;
	}

	private HashMap<String, Object> result(Element root, String key, Object value) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("code", getChildText(root, "CODE"));
		map.put("msg", getChildText(root, "MSG"));
		map.put(key, value);
		return map;
	}

	private List<ContentValue> values(Element parent) {
		List<ContentValue> values = new ArrayList<ContentValue>();
		for (Element v : elements(parent, "VALUE")) {
			ContentValue value = new ContentValue();
			value.setValue(v.getTextContent());
			values.add(value);
		}
		return values;
	}

	private int number(Element e, String name) {
		return Integer.parseInt(e.getAttribute(name));
	}

	private List<Element> elements(Element parent, String name) {
		NodeList nodes = parent.getElementsByTagName(name);
		List<Element> list = new ArrayList<Element>();
		for (int i = 0; i < nodes.getLength(); i++) {
			list.add((Element) nodes.item(i));
		}
		return list;
	}
}
