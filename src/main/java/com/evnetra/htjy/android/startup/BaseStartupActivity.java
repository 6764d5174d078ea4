package com.evnetra.htjy.android.startup;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evnetra.htjy.android.AppConstants;
import com.evnetra.htjy.android.MyApplication;
import com.evnetra.htjy.android.PriceCategory;
import com.evnetra.htjy.android.PriceLog;
import com.evnetra.htjy.android.ResourceLookup;
import com.evnetra.htjy.android.account.ConfigStore;
import com.evnetra.htjy.android.account.KLineCache;
import com.evnetra.htjy.android.account.PacketCodec;
import com.evnetra.htjy.android.account.ProtocolRequest;
import com.evnetra.htjy.android.account.TokenStore;
import com.evnetra.htjy.android.activity.AgreeActivity;
import com.evnetra.htjy.android.entity.AccountSession;
import com.evnetra.htjy.android.entity.CategoryEntity;
import com.evnetra.htjy.android.entity.ContentItem;
import com.evnetra.htjy.android.entity.ContentValue;
import com.evnetra.htjy.android.net.http.HttpClient;
import com.evnetra.htjy.android.parser.XmlParser;
import com.evnetra.htjy.android.route.ChannelRoute;
import com.evnetra.htjy.android.util.DensityUtil;
import com.evnetra.htjy.android.util.PrefsHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public abstract class BaseStartupActivity {
	TextView loadingText;
	protected Activity activity;
	private View contentView;
	protected MyApplication app;
	ProtocolRequest requestHelper;
	KLineCache dataRequester;
	PacketCodec responseParser;
	private long startTime;
	String errorMessage = "获取服务器配置失败";

	protected List<AsyncTask<Void, Void, Boolean>> tasks = new ArrayList<AsyncTask<Void, Void, Boolean>>();
	protected int taskIndex = 0;

	public BaseStartupActivity(Activity paramActivity) {
		this.activity = paramActivity;
		this.app = ((MyApplication) this.activity.getApplication());
		this.startTime = System.currentTimeMillis();
		this.requestHelper = new ProtocolRequest(paramActivity);
		this.dataRequester = new KLineCache();
		this.responseParser = new PacketCodec();
	}

	public void addTask(AsyncTask<Void, Void, Boolean> paramAsyncTask) {
		this.tasks.add(paramAsyncTask);
	}

	public void startTasks() {
		if (this.tasks.size() > 0) {
			this.taskIndex = 0;
			((AsyncTask) this.tasks.get(this.taskIndex)).execute(new Void[0]);
		} else {
			finishLoading();
		}
	}

	public void runNextTask() {
		this.taskIndex += 1;
		if (this.tasks.size() > this.taskIndex)
			((AsyncTask) this.tasks.get(this.taskIndex)).execute(new Void[0]);
		else
			finishLoading();
	}

	public void cancelTasks() {
		for (AsyncTask localAsyncTask : this.tasks) {
			if ((localAsyncTask != null) && (!localAsyncTask.isCancelled()))
				localAsyncTask.cancel(true);
		}
		this.tasks.clear();
	}

	public abstract int getLayoutId();

	public View createLoadingView() {
		int i = getLayoutId();
		int j = ResourceLookup.getViewId("tv_loading_message");
		this.contentView = LayoutInflater.from(this.activity).inflate(i, null);
		this.loadingText = ((TextView) this.contentView.findViewById(j));
		this.loadingText.setText("...");
		return this.contentView;
	}

	final void animateLoading() {
		appendLoadingDot();
	}

	private void appendLoadingDot() {
		String str = this.loadingText.getText().toString() + ".";
		this.loadingText.setText(str);
	}

	void showAlertDialog(String paramString) {
		AlertDialog.Builder localBuilder = new AlertDialog.Builder(this.activity);
		localBuilder.setTitle("获取失败");
		localBuilder.setMessage(paramString + "，请重试或者退出");
		localBuilder.setPositiveButton("重试", new RetryDialogListener(this));

		localBuilder.setNegativeButton("退出", new ExitClickListener(this));

		localBuilder.setCancelable(false);
		localBuilder.show();
	}

	/** Runs the failed step again: an AsyncTask runs once, so a new one of its class replaces it. */
	public void retryLoading() {
		try {
			AsyncTask<Void, Void, Boolean> task = this.tasks.get(this.taskIndex).getClass()
					.getDeclaredConstructor(BaseStartupActivity.class).newInstance(this);
			this.tasks.set(this.taskIndex, task);
			task.execute(new Void[0]);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final AccountSession requestContentServer(Context paramContext, String paramString)
			throws IOException, ParserConfigurationException, SAXException {
		PriceLog.debug("本次请求的目录服务器地址是：" + paramString);
		HttpClient httpPoster = new HttpClient();
		ConfigStore serverConfig = new ConfigStore(paramContext);
		String requestData = serverConfig.buildRequestData(paramContext);
		PriceLog.debug("getContentServerFromServer...RequestData = " + requestData);
		InputStream responseStream = httpPoster.post(requestData.getBytes(), paramString);
		byte[] responseBytes;
		try {
			responseBytes = readStream(responseStream);
		} finally {
			responseStream.close();
		}
		DocumentBuilder documentBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
		documentBuilder.setEntityResolver(new EntityResolver() {
			@Override
			public InputSource resolveEntity(String publicId, String systemId) {
				return new InputSource(new StringReader(""));
			}
		});
		Element documentElement = documentBuilder.parse(new ByteArrayInputStream(responseBytes)).getDocumentElement();
		AccountSession session = new XmlParser(paramContext).parse(documentElement);
		if (session != null && session.getReturnCode() == 0) {
			// The token block is stored separately and stripped before the response is cached
			Element respElement = (Element) documentElement.getElementsByTagName("RESP").item(0);
			Element tokenElement = (Element) respElement.getElementsByTagName("TKNB").item(0);
			respElement.removeChild(tokenElement);
			new TokenStore(paramContext).save(tokenElement);
			serverConfig.saveCache(paramContext, documentElement);
		}
		return session;
	}

	AccountSession loadCachedContentServer(Context paramContext) {
		AccountSession localAccountSession = null;

		PrefsHelper localSharedPreferencesUtil = new PrefsHelper(paramContext,
				"Htjy_Price_Setting_SharedPreferences");
		if (!localSharedPreferencesUtil
				.contains("key_content_server_refresh_time"))
			PriceLog.error("获取目录服务器缓存信息失败，没有缓存");
		else {
			long l = localSharedPreferencesUtil.getLong(paramContext,
					"key_content_server_refresh_time", 0L);
			// the cache is valid for 7 days
			if (System.currentTimeMillis() - l < 604800000L)
			{
				try {
					File localFile1 = paramContext.getCacheDir();
					File localFile2 = new File(localFile1.getPath()
							+ "/contentServer");
					File localFile3;
					if (!localFile2.exists()) {
						localFile2.mkdirs();
					}
					localFile3 = new File(localFile2.getPath()
							+ "/contentServerEntity");
					DocumentBuilderFactory localDocumentBuilderFactory = DocumentBuilderFactory
							.newInstance();
					DocumentBuilder localDocumentBuilder = localDocumentBuilderFactory
							.newDocumentBuilder();
					Document localDocument = localDocumentBuilder.parse(localFile3);
					Element localElement = localDocument.getDocumentElement();
					localAccountSession = new XmlParser(paramContext).parse(localElement);
				}
                catch (Exception localException) {
					PriceLog.error("获取目录服务器缓存信息失败", localException);
				}
			}
		else PriceLog.error("获取目录服务器缓存信息失败，缓存超过7天");
		}
		return localAccountSession;
	}

	final void loadServerAddresses() {
		Iterator localIterator1 = this.app.getPriceData().getContent()
				.getItems().iterator();
		while (localIterator1.hasNext()) {
			ContentItem localContentItem = (ContentItem) localIterator1.next();
			CategoryEntity localCategory;
			Iterator localIterator2;
			if (localContentItem.getType() == 1) {
				localIterator2 = localContentItem.getEntities().iterator();
				while (localIterator2.hasNext()) {
					localCategory = (CategoryEntity) localIterator2.next();
					ChannelRoute localServiceHelper = new ChannelRoute(
							this.activity, localCategory.getId());
					AppConstants.quoteServerUrls.put(localCategory.getId(),
							localServiceHelper.getAddress());
					PriceLog.debug("url...行情服务前置机zuId = "
							+ localCategory.getId() + ",地址："
							+ AppConstants.quoteServerUrls.get(localCategory.getId()));

					PriceCategory localPriceCategory = new PriceCategory();
					localPriceCategory.setCategoryId(localCategory.getId());
					localPriceCategory.setAccount(new ConfigStore(this.activity).load(this.activity));
					this.app.addCategory(localPriceCategory);

				}
			}
			if (localContentItem.getType() == 2) {
				AppConstants.codeServerUrl = localContentItem
						.getEntities().get(0).getValues().get(0).getValue();
				PriceLog.debug("url...短信网关服务器地址：" + AppConstants.codeServerUrl);
			}
            else
			if (localContentItem.getType() == 3) {
				List localList = localContentItem.getEntities().get(0)
						.getValues();
				String[] arrayOfString = new String[localList.size()];
				for (int i = 0; i < localList.size(); i++) {
					arrayOfString[i] = ((ContentValue) localList.get(i)).getValue();
					PriceLog.debug("url...推送服务器地址" + (i + 1) + "："
							+ arrayOfString[i]);
				}
				AppConstants.pushServerUrls = arrayOfString;
			}
            else
			if (localContentItem.getType() == 4) {
				List localList = localContentItem.getEntities();
				if (localList.size() > 0) {
					List localList2 = ((CategoryEntity) localList.get(0)).getValues();
					if (localList2.size() > 0) {
						AppConstants.SERVICE_URL = ((ContentValue) localList2.get(0))
								.getValue();
					}
				}
				PriceLog.debug("url...资讯前置机地址：" + AppConstants.SERVICE_URL);

			}

		}

		runNextTask();
	}

	protected void startServiceAddressTask() {
		RecordSyncTask fetchServiceTask = new RecordSyncTask(this);
		addTask(fetchServiceTask);
	}

	protected void startUserServerTask() {
		RecordBytesSyncTask userServerTask = new RecordBytesSyncTask(this);
		addTask(userServerTask);
	}

	protected void startWebServerTask() {
		PeriodSyncTask webServerTask = new PeriodSyncTask(this);
		addTask(webServerTask);
	}

	protected void startNewsServerTask() {
		MarketSyncTask newsServerTask = new MarketSyncTask(this);
		addTask(newsServerTask);
	}

	protected void startPushServerTask() {
		LegacyTransferTask pushServerTask = new LegacyTransferTask(this);
		addTask(pushServerTask);
	}

	protected void startAppKeyTask() {
		ServerUrlTask appKeyTask = new ServerUrlTask(this);
		addTask(appKeyTask);
	}

	protected void startUserManagerTask() {
		UserServerTask userManagerTask = new UserServerTask(this);
		addTask(userManagerTask);
	}

	protected void startNormalPropertyTask() {
		JsPropertyTask normalPropertyTask = new JsPropertyTask(this);
		addTask(normalPropertyTask);
	}

	protected void startJsPropertyTask() {
		NormalPropertyTask jsPropertyTask = new NormalPropertyTask(this);
		addTask(jsPropertyTask);
	}

	protected void startContentTask() {
		FetchUserCountTask fetchUserCountTask = new FetchUserCountTask(this);
		addTask(fetchUserCountTask);
	}

	public void finishLoading() {
		waitAndProceed();
		runStartupTask();
	}

	protected void runStartupTask() {
		UploadCollectionTask uploadCollectionTask = new UploadCollectionTask(this);
		uploadCollectionTask.execute(new Void[0]);
	}

	public void waitAndProceed() {
		long l = 3000 - (System.currentTimeMillis() - this.startTime);
		// the loading screen stays for at least 3 seconds
		if (l > 0) {
			new Handler().postDelayed(new DeferredRunnable(this), l);
		} else {
			enterApp();
		}
	}

	protected void enterApp() {
		this.app.setInitialized(true);
		computeLayoutSizes();
		openAgreement();
	}

	protected void openAgreement() {
		Intent localIntent = new Intent(this.activity, AgreeActivity.class);
		this.activity.startActivity(localIntent);
		this.activity.finish();
	}

	protected void computeLayoutSizes() {
		Rect localRect = new Rect();
		this.activity.getWindow().getDecorView()
				.getWindowVisibleDisplayFrame(localRect);
		int top = localRect.top;

		float f2 = this.activity.getResources().getDimension(
				ResourceLookup.getDimenId("title_bar_height"))
				+ this.activity.getResources().getDimension(
						ResourceLookup.getDimenId("price_detail_price_top"))
				+ this.activity
						.getResources()
						.getDimension(
								ResourceLookup
										.getDimenId("price_detail_price_bottom"))
				+ this.activity.getResources().getDimension(
						ResourceLookup.getDimenId("title_bar_height"));
		float f3 = this.activity.getResources().getDimension(
				ResourceLookup.getDimenId("cycle_tab_height"));

		float f4 = this.activity.getResources()
				.getDimension(
						ResourceLookup.getDimenId("title_bar_height"));
		float f5 = DensityUtil.getDisplayHeight(this.activity) - top
				- (f2 + f3);

		float f6 = DensityUtil.getScreenWidth((Context) this.activity) - top
				- f4 - f3;

		this.app.getMargins().setLandscapeHeight(f6);
		this.app.getMargins().setPortraitHeight(f5);
		this.app.getMargins().setLandscapeWidth(DensityUtil.getScreenHeight((Context) this.activity));
		this.app.getMargins().setPortraitWidth(DensityUtil.getScreenWidth(this.activity));
	}

	protected byte[] readStream(InputStream paramInputStream) {
		ByteArrayOutputStream localByteArrayOutputStream = null;
		try {
			localByteArrayOutputStream = new ByteArrayOutputStream();
			byte[] arrayOfByte = new byte[1024];
			int i = 0;
			while (true) {
				if ((i = paramInputStream.read(arrayOfByte)) == -1)
					break;
				localByteArrayOutputStream.write(arrayOfByte, 0, i);
			}
		} catch (IOException localIOException) {
			throw new RuntimeException(localIOException);
		}
		return localByteArrayOutputStream.toByteArray();
	}

	public void stopTasks() {
		cancelTasks();
	}
}
