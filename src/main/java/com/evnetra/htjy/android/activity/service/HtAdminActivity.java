/*
 * Runs the account management screen: each resume reloads the stored account through AccountDao
 * and shows its nickname or a placeholder. Clicks open the nickname editor, confirm logout through
 * a LogoutConfirmListener, or close the screen. fetchAdminInfo hands an AdminInfoTask to addTask.
 * requestContentServer does its network and parsing work on the calling thread: it posts the
 * request ConfigStore builds and parses the XML reply into an AccountSession. On return code 0 it
 * stores the token apart from the cached rest of the reply.
 */
package com.evnetra.htjy.android.activity.service;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnetra.htjy.android.PriceLog;
import com.evnetra.htjy.android.ResourceLookup;
import com.evnetra.htjy.android.account.ConfigStore;
import com.evnetra.htjy.android.account.TokenStore;
import com.evnetra.htjy.android.activity.AsyncTaskActivity;
import com.evnetra.htjy.android.db.AccountDao;
import com.evnetra.htjy.android.entity.AccountSession;
import com.evnetra.htjy.android.entity.user.HtUserInfo;
import com.evnetra.htjy.android.net.http.HttpClient;
import com.evnetra.htjy.android.parser.XmlParser;
import com.evnetra.htjy.android.util.CommonUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import java.io.StringReader;

public class HtAdminActivity extends AsyncTaskActivity implements View.OnClickListener {

	RelativeLayout logoutLayout;
	RelativeLayout updateNicknameLayout;
	TextView nicknameText;
	Context context;
	/*
	 * (non-Javadoc)
	 * @see com.evnetra.htjy.android.activity.BaseActivity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(ResourceLookup.getLayoutId("ht_admin_activity"));
		initViews();
	}
	
	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Refreshing here rather than in onCreate means a nickname changed in HtUpdateInfoActivity
		// shows up on return.
		refreshNickname();
	}

	// 更新昵称
	private void refreshNickname() {
		AccountDao dao = new AccountDao(context);
		HtUserInfo user = dao.getHtAccount();
		// TextUtils.isEmpty covers both null and "", so either case shows the placeholder.
		if (TextUtils.isEmpty(user.getNickName())) {
			nicknameText.setText("未设置");
		} else {
			nicknameText.setText(user.getNickName());
		}

	}

	private void initViews() {
		nicknameText = (TextView) findViewById(ResourceLookup.getViewId("tv_nickname"));
		updateNicknameLayout = (RelativeLayout) findViewById(ResourceLookup.getViewId("layout_update_nickname"));
		logoutLayout = (RelativeLayout) findViewById(ResourceLookup.getViewId("layout_logout"));
		updateNicknameLayout.setOnClickListener(this);
		logoutLayout.setOnClickListener(this);
		findViewById(ResourceLookup.getViewId("btn_back")).setOnClickListener(this);
	}

	/*
	 * (non-Javadoc)
	 * @see android.view.View.OnClickListener #onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// View IDs are resolved by name at runtime, so they cannot be case labels, and each click
		// is matched through this if/else chain.
		if (v.getId() == ResourceLookup.getViewId("layout_logout")) {
			showLogoutDialog();
		} else if (v.getId() == ResourceLookup.getViewId("layout_update_nickname")) {
			Intent intent = new Intent(context, HtUpdateInfoActivity.class);
			startActivity(intent);
		} else if (v.getId() == ResourceLookup.getViewId("btn_back")) {
			finish();
		}

	}

	// 退出登录对话框
	private void showLogoutDialog() {
		CommonUtils.showOkCancelDialog(context, "退出登录", "是否确定退出登录？", new LogoutConfirmListener(this));
	}

	// 加载失败，点击重试
	private void showErrorDialog(String errorMessage) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("获取失败");
		builder.setMessage(errorMessage + "，请重试或者退出");
		builder.setPositiveButton("重试", new RetryClickListener(this));
		builder.setNegativeButton("退出", new ExitClickListener(this));
		// Because the dialog is not cancelable, it closes only through the retry or exit button.
		builder.setCancelable(false);
		builder.show();
	}

	
	
	final void fetchAdminInfo(){
		addTask(new AdminInfoTask(this));
	}
	
	final AccountSession requestContentServer(String url) throws IOException, ParserConfigurationException, SAXException {
		// 请求报文
		PriceLog.debug("本次请求的目录服务器地址是：" + url);
		HttpClient builder = new HttpClient();
		ConfigStore configStore = new ConfigStore(this);
		String requestData = configStore.buildRequestData(this);
		PriceLog.debug("getContentServerFromServer...RequestData = " + requestData);
		// getBytes() with no argument encodes the request in the platform default charset.
		InputStream inStream = builder.post(requestData.getBytes(), url);
		byte[] returnXml;
		// The whole reply is buffered before parsing, and the stream is closed in finally even
		// when reading fails.
		try {
			returnXml = readStream(inStream);
		} finally {
			inStream.close();
		}

		// 解析响应报文
		DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
		// Any external entity the reply references resolves to empty text instead of being
		// fetched.
		db.setEntityResolver(new EntityResolver() {
			@Override
			public InputSource resolveEntity(String publicId, String systemId) throws SAXException, IOException {
				return new InputSource(new StringReader(""));
			}
		});
		Document doc = db.parse(new ByteArrayInputStream(returnXml));
		Element root = doc.getDocumentElement();
		XmlParser xmlParser = new XmlParser(this);
		AccountSession server = xmlParser.parse(root);

		// On success the reply must contain a RESP element with a TKNB child. If either element is
		// absent, item(0) returns null and the calls below fail; removeChild also requires TKNB to
		// be a direct child of RESP.
		if (server != null && server.getReturnCode() == 0) {
			Element el = (Element) root.getElementsByTagName("RESP").item(0);
			Element tkn = (Element) el.getElementsByTagName("TKNB").item(0);
			// TKNB is detached before saveCache, so the cached document no longer holds the token,
			// which TokenStore keeps on its own.
			el.removeChild(tkn);
			TokenStore tokenStore = new TokenStore(context);
			tokenStore.save(tkn);
			configStore.saveCache(context, root);
		}
		// A null session or a nonzero return code is passed back unchanged, with nothing saved.
		return server;
	}
	

}
