/*
 * Drives the loading screen an Activity shows at launch: the start*Task methods queue AsyncTasks
 * and startTasks runs them one at a time. Tasks animate the loading text and, when done, call
 * runNextTask or showAlertDialog; the shared taskIndex tells retryLoading which step to rebuild.
 * Once the queue is exhausted, finishLoading starts the upload task and, after a minimum display
 * time, enterApp marks the app initialized, measures layout sizes and opens the agreement screen.
 * requestContentServer and loadCachedContentServer fetch or reload the server directory, and
 * loadServerAddresses copies its addresses into AppConstants.
 */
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
	/**
	 * Base failure text; failing tasks append "，" and the server message and nothing here resets
	 * it, so repeated failures keep lengthening it.
	 */
	String errorMessage = "获取服务器配置失败";

	/**
	 * Run strictly in list order; each entry runs once unless retryLoading replaces it.
	 */
	protected List<AsyncTask<Void, Void, Boolean>> tasks = new ArrayList<AsyncTask<Void, Void, Boolean>>();
	/**
	 * Index of the task now running, advanced by runNextTask and read by retryLoading.
	 */
	protected int taskIndex = 0;

	public BaseStartupActivity(Activity activity) {
		this.activity = activity;
		this.app = ((MyApplication) this.activity.getApplication());
		this.startTime = System.currentTimeMillis();
		this.requestHelper = new ProtocolRequest(activity);
		this.dataRequester = new KLineCache();
		this.responseParser = new PacketCodec();
	}

	public void addTask(AsyncTask<Void, Void, Boolean> task) {
		this.tasks.add(task);
	}

	/**
	 * With an empty queue the app proceeds straight to finishLoading; otherwise only the first
	 * task runs here and later ones are chained through runNextTask.
	 */
	public void startTasks() {
		if (this.tasks.size() > 0) {
			this.taskIndex = 0;
			((AsyncTask) this.tasks.get(this.taskIndex)).execute(new Void[0]);
		} else {
			finishLoading();
		}
	}

	/**
	 * Called from a task's onPostExecute: with three tasks, after index 2 finishes the index
	 * becomes 3, equal to the size, so finishLoading runs.
	 */
	public void runNextTask() {
		this.taskIndex += 1;
		if (this.tasks.size() > this.taskIndex)
			((AsyncTask) this.tasks.get(this.taskIndex)).execute(new Void[0]);
		else
			finishLoading();
	}

	/**
	 * Cancels unfinished tasks and then empties the queue, so a later runNextTask finds nothing
	 * left and goes to finishLoading.
	 */
	public void cancelTasks() {
		for (AsyncTask task : this.tasks) {
			if ((task != null) && (!task.isCancelled()))
				task.cancel(true);
		}
		this.tasks.clear();
	}

	/**
	 * Layout inflated by createLoadingView; it must contain a TextView with id tv_loading_message.
	 */
	public abstract int getLayoutId();

	/**
	 * Must run before any task starts, because loadingText is set here and task onPreExecute
	 * methods append to it.
	 */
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

	/**
	 * Adds one dot per call: "..." becomes "...." after the first task starts.
	 */
	private void appendLoadingDot() {
		String text = this.loadingText.getText().toString() + ".";
		this.loadingText.setText(text);
	}

	/**
	 * The dialog cannot be dismissed with back, so the user has to pick retry or exit.
	 */
	void showAlertDialog(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
		builder.setTitle("获取失败");
		builder.setMessage(message + "，请重试或者退出");
		builder.setPositiveButton("重试", new RetryDialogListener(this));

		builder.setNegativeButton("退出", new ExitClickListener(this));

		builder.setCancelable(false);
		builder.show();
	}

	/** Runs the failed step again: an AsyncTask runs once, so a new one of its class replaces it. */
	public void retryLoading() {
		// Each task class needs a constructor taking a BaseStartupActivity; if reflection fails
		// the error is only printed and nothing further runs.
		try {
			AsyncTask<Void, Void, Boolean> task = this.tasks.get(this.taskIndex).getClass()
					.getDeclaredConstructor(BaseStartupActivity.class).newInstance(this);
			this.tasks.set(this.taskIndex, task);
			task.execute(new Void[0]);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Posts the ConfigStore request body to serverUrl, reads the whole reply and parses it as XML
	 * into an AccountSession; IO, parser and XML errors propagate to the caller. Only a session
	 * with return code 0 updates the stored token and the cache.
	 */
	final AccountSession requestContentServer(Context context, String serverUrl)
			throws IOException, ParserConfigurationException, SAXException {
		PriceLog.debug("本次请求的目录服务器地址是：" + serverUrl);
		HttpClient httpPoster = new HttpClient();
		ConfigStore serverConfig = new ConfigStore(context);
		String requestData = serverConfig.buildRequestData(context);
		PriceLog.debug("getContentServerFromServer...RequestData = " + requestData);
		InputStream responseStream = httpPoster.post(requestData.getBytes(), serverUrl);
		byte[] responseBytes;
		try {
			responseBytes = readStream(responseStream);
		} finally {
			responseStream.close();
		}
		DocumentBuilder documentBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
		// Every external entity resolves to empty text, so the parser fetches nothing beyond the
		// reply.
		documentBuilder.setEntityResolver(new EntityResolver() {
			@Override
			public InputSource resolveEntity(String publicId, String systemId) {
				return new InputSource(new StringReader(""));
			}
		});
		Element documentElement = documentBuilder.parse(new ByteArrayInputStream(responseBytes)).getDocumentElement();
		AccountSession session = new XmlParser(context).parse(documentElement);
		if (session != null && session.getReturnCode() == 0) {
			// The token block is stored separately and stripped before the response is cached
			Element respElement = (Element) documentElement.getElementsByTagName("RESP").item(0);
			Element tokenElement = (Element) respElement.getElementsByTagName("TKNB").item(0);
			respElement.removeChild(tokenElement);
			new TokenStore(context).save(tokenElement);
			serverConfig.saveCache(context, documentElement);
		}
		return session;
	}

	/**
	 * Returns null when no refresh time is stored, the cache is older than the limit, or the
	 * cached file cannot be read or parsed; errors are logged, not thrown. A refresh time 8 days
	 * old, for example, fails the 604800000 ms check and the file is never opened.
	 */
	AccountSession loadCachedContentServer(Context context) {
		AccountSession session = null;

		PrefsHelper prefs = new PrefsHelper(context,
				"Htjy_Price_Setting_SharedPreferences");
		if (!prefs
				.contains("key_content_server_refresh_time"))
			PriceLog.error("获取目录服务器缓存信息失败，没有缓存");
		else {
			long refreshTime = prefs.getLong(context,
					"key_content_server_refresh_time", 0L);
			// the cache is valid for 7 days
			if (System.currentTimeMillis() - refreshTime < 604800000L)
			{
				try {
					File cacheDir = context.getCacheDir();
					File cacheFolder = new File(cacheDir.getPath()
							+ "/contentServer");
					File cacheFile;
					if (!cacheFolder.exists()) {
						// The folder is created if absent, but a missing file still fails parsing
						// and is caught below.
						cacheFolder.mkdirs();
					}
					cacheFile = new File(cacheFolder.getPath()
							+ "/contentServerEntity");
					DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory
							.newInstance();
					DocumentBuilder documentBuilder = documentBuilderFactory
							.newDocumentBuilder();
					Document document = documentBuilder.parse(cacheFile);
					Element rootElement = document.getDocumentElement();
					session = new XmlParser(context).parse(rootElement);
				}
                catch (Exception e) {
					PriceLog.error("获取目录服务器缓存信息失败", e);
				}
			}
		else PriceLog.error("获取目录服务器缓存信息失败，缓存超过7天");
		}
		return session;
	}

	/**
	 * Publishes addresses from the loaded price data by item type: 1 maps each category to a quote
	 * server and registers a PriceCategory, 2 sets the code server, 3 the push server list, 4 the
	 * service URL. It ends by advancing the task chain, so it runs as one step of that chain.
	 */
	final void loadServerAddresses() {
		Iterator itemIterator = this.app.getPriceData().getContent()
				.getItems().iterator();
		while (itemIterator.hasNext()) {
			ContentItem contentItem = (ContentItem) itemIterator.next();
			CategoryEntity category;
			Iterator entityIterator;
			// Type 1 has its own if, separate from the else-if chain for types 2 to 4, which is
			// still evaluated for the same item.
			if (contentItem.getType() == 1) {
				entityIterator = contentItem.getEntities().iterator();
				while (entityIterator.hasNext()) {
					category = (CategoryEntity) entityIterator.next();
					ChannelRoute route = new ChannelRoute(
							this.activity, category.getId());
					AppConstants.quoteServerUrls.put(category.getId(),
							route.getAddress());
					PriceLog.debug("url...行情服务前置机zuId = "
							+ category.getId() + ",地址："
							+ AppConstants.quoteServerUrls.get(category.getId()));

					PriceCategory priceCategory = new PriceCategory();
					priceCategory.setCategoryId(category.getId());
					priceCategory.setAccount(new ConfigStore(this.activity).load(this.activity));
					this.app.addCategory(priceCategory);

				}
			}
			if (contentItem.getType() == 2) {
				// Takes the first value of the first entity, so a type 2 item needs at least one
				// of each.
				AppConstants.codeServerUrl = contentItem
						.getEntities().get(0).getValues().get(0).getValue();
				PriceLog.debug("url...短信网关服务器地址：" + AppConstants.codeServerUrl);
			}
            else
			if (contentItem.getType() == 3) {
				List values = contentItem.getEntities().get(0)
						.getValues();
				String[] pushUrls = new String[values.size()];
				for (int i = 0; i < values.size(); i++) {
					pushUrls[i] = ((ContentValue) values.get(i)).getValue();
					PriceLog.debug("url...推送服务器地址" + (i + 1) + "："
							+ pushUrls[i]);
				}
				AppConstants.pushServerUrls = pushUrls;
			}
            else
			if (contentItem.getType() == 4) {
				List entities = contentItem.getEntities();
				// Unlike type 2, empty entity or value lists are tolerated here and leave
				// SERVICE_URL unchanged.
				if (entities.size() > 0) {
					List values = ((CategoryEntity) entities.get(0)).getValues();
					if (values.size() > 0) {
						AppConstants.SERVICE_URL = ((ContentValue) values.get(0))
								.getValue();
					}
				}
				PriceLog.debug("url...资讯前置机地址：" + AppConstants.SERVICE_URL);

			}

		}

		runNextTask();
	}

	/**
	 * This and the following start methods only queue a task instance; the order in which they are
	 * called sets the run order.
	 */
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

	/**
	 * The upload task starts at once, while entering the app may be deferred by waitAndProceed, so
	 * the two overlap.
	 */
	public void finishLoading() {
		waitAndProceed();
		runStartupTask();
	}

	protected void runStartupTask() {
		UploadCollectionTask uploadCollectionTask = new UploadCollectionTask(this);
		uploadCollectionTask.execute(new Void[0]);
	}

	public void waitAndProceed() {
		// If loading took 1200 ms, delay is 1800 and DeferredRunnable is posted for then; after
		// 3500 ms the delay is negative and enterApp runs immediately.
		long delay = 3000 - (System.currentTimeMillis() - this.startTime);
		// the loading screen stays for at least 3 seconds
		if (delay > 0) {
			new Handler().postDelayed(new DeferredRunnable(this), delay);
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
		Intent intent = new Intent(this.activity, AgreeActivity.class);
		this.activity.startActivity(intent);
		this.activity.finish();
	}

	/**
	 * Stores the available heights and widths on the app's margins; top is the offset of the
	 * window's visible frame.
	 */
	protected void computeLayoutSizes() {
		Rect visibleFrame = new Rect();
		this.activity.getWindow().getDecorView()
				.getWindowVisibleDisplayFrame(visibleFrame);
		int top = visibleFrame.top;

		float priceDetailHeight = this.activity.getResources().getDimension(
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
		float cycleTabHeight = this.activity.getResources().getDimension(
				ResourceLookup.getDimenId("cycle_tab_height"));

		float titleBarHeight = this.activity.getResources()
				.getDimension(
						ResourceLookup.getDimenId("title_bar_height"));
		// Display height minus frame offset, price detail block and cycle tab: a 1920 display, 50
		// offset, 600 detail and 80 tab give 1190.
		float portraitHeight = DensityUtil.getDisplayHeight(this.activity) - top
				- (priceDetailHeight + cycleTabHeight);

		// Landscape values use screen width as height and screen height as width, since the sides
		// swap on rotation.
		float landscapeHeight = DensityUtil.getScreenWidth((Context) this.activity) - top
				- titleBarHeight - cycleTabHeight;

		this.app.getMargins().setLandscapeHeight(landscapeHeight);
		this.app.getMargins().setPortraitHeight(portraitHeight);
		this.app.getMargins().setLandscapeWidth(DensityUtil.getScreenHeight((Context) this.activity));
		this.app.getMargins().setPortraitWidth(DensityUtil.getScreenWidth(this.activity));
	}

	/**
	 * Copies the stream into memory in 1024-byte chunks until read returns -1; an IOException is
	 * rethrown unchecked, and the stream is left open for the caller.
	 */
	protected byte[] readStream(InputStream in) {
		ByteArrayOutputStream outputStream = null;
		try {
			outputStream = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len = 0;
			while (true) {
				if ((len = in.read(buffer)) == -1)
					break;
				outputStream.write(buffer, 0, len);
			}
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		return outputStream.toByteArray();
	}

	public void stopTasks() {
		cancelTasks();
	}
}
