/*
 * Keeps a trading session alive by exchanging little-endian binary heartbeats with the server.
 * sendHeartBeat packs the version, user id, session id and the last announcement, sequence and
 * flag values, encodes them with RequestBuilder and starts a SendThread. That thread posts through
 * postBinary or postWithUrlConnection and passes the decoded reply to handleResponse.
 * handleResponse resets calendar for ClockTask, checks or stores the session id, queues deal
 * notices that NoticeTask and NoticeHandler can show every 3 s, refreshes commodity data and saves
 * lastNum and lastNewOne in broadPrefs. A failed post is retried after a pause, and a logout error
 * code or a session mismatch ends the session through LogoutManager.
 */
package com.evnetra.htjy.android.account;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;

import com.evnetra.htjy.android.AppConstants;
import com.evnetra.htjy.android.MyApplication;
import com.evnetra.htjy.android.activity.message.MessageLog;
import com.evnetra.htjy.android.util.HttpClient;
import com.evnetra.htjy.android.util.RequestBuilder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.EntityTemplate;
import org.apache.http.util.EntityUtils;

/*
 * 功能：心跳处理
 * 附注：提供心跳、应答处理功能
 */
@SuppressLint("WorldReadableFiles")
public class HeartBeatClient {
	Context context;
	MyApplication app;
	
	private HttpClient httpClient;
	
	/**
	 * Cleared here only when a reply of a type other than 99 fails to parse.
	 */
	public boolean isRunning = false;
	/**
	 * Taken from each reply and echoed in the next request.
	 */
	private long sequence = 0;
	/**
	 * Flag byte sent with each request; it starts at 1 and is set to 0 once a type-99 reply has
	 * been handled.
	 */
	byte flag = 1;
	
	private String sessionId;
	public static long serverTime;
	public boolean firstBeat = true;
	String timeToken;// 订单流水号
	Timer clockTimer;
	Timer jumpTimer;
	Calendar calendar = Calendar.getInstance();
	
	// 广播设置项参数
	public SharedPreferences broadPrefs;
	public SharedPreferences settingPrefs;// 设置项
	/**
	 * Both load per trade user from broadPrefs, with -1 when nothing is stored.
	 */
	public long lastNum; // 公告最大ID
	public long lastNewOne;
	int recordCount = 0;
	
	/**
	 * Stays -1 until the first reply, so the first notify id never triggers a commodity reload.
	 */
	private long lastNotifyId = -1;  // 商品证券更新消息ID
	
	public short state = 0;// 信息页码
	
	public int noticeIndex = 0;
	@SuppressLint("HandlerLeak")
	final Handler handler = new NoticeHandler(this);
	
	List<String> notices = null;
	/**
	 * Scratch state for appendDeal while one reply's deal records are merged; it is reset after
	 * the loop.
	 */
	long dealNo = 0;
	long dealVolume=0;
	String dealMessage = null;
	int pendingCount = 0;
	
	TradeApi orders;
	
	public HeartBeatClient(Context context) {
		this.context = context;
		app = (MyApplication) context.getApplicationContext();
		broadPrefs = app.getSharedPreferences("broadId", Activity.MODE_PRIVATE);
		settingPrefs = app.getSharedPreferences("set" + app.getTradeUserId(),
				Activity.MODE_PRIVATE);
		lastNum = broadPrefs.getLong("num" + app.getTradeUserId(), -1); // 公告最大ID
		lastNewOne = broadPrefs.getLong("newone" + app.getTradeUserId(), -1);
		orders = new TradeApi(context);
	}
	
	public HeartBeatClient() {
	}
	
	/**
	 * 发送心跳
	 * 
	 * @param type
	 *            标记是否为首次发送请求
	 */
	
	public void sendHeartBeat(int type) {
		try {
			app = (MyApplication) context.getApplicationContext();
			String versionName = app.getVersionName();
			String channel = app.getTradeUserId();
			String deviceid = app.getSessionId();
			String lastinfo = "";
			String meigjz = "";
			byte[] vnmInfo1 = versionName.getBytes(RequestBuilder.charset);
			byte[] channelInfo2 = channel.getBytes(RequestBuilder.charset);
			byte[] deviceidBytes3 = deviceid.getBytes(RequestBuilder.charset);
			byte[] lastinfoBytes4 = lastinfo.getBytes(RequestBuilder.charset);
			byte[] meigjzBytes5 = meigjz.getBytes(RequestBuilder.charset);
			
			int totalLen = totalLength(new byte[][] { vnmInfo1, channelInfo2,
					deviceidBytes3, lastinfoBytes4, meigjzBytes5 });
			// The fixed-width fields take 37 bytes: six shorts, three longs and one flag byte.
			// With strings of 3, 5 and 10 bytes plus two empty ones, totalLen is 18 and the buffer
			// is 63 bytes. array() returns the whole buffer, so any bytes not written are sent as
			// zeros.
			ByteBuffer buf = ByteBuffer.allocate(totalLen + 45);
			buf.order(ByteOrder.LITTLE_ENDIAN);
			buf.putShort((short) 2);
			buf.putShort((short) vnmInfo1.length);
			buf.put(vnmInfo1);
			buf.putShort((short) channelInfo2.length);
			buf.put(channelInfo2);
			buf.putLong(lastNum);
			buf.putLong(sequence);
			buf.putShort((short) deviceidBytes3.length);
			buf.put(deviceidBytes3);
			buf.put(flag);
			buf.putShort((short) lastinfoBytes4.length);
			buf.put(lastinfoBytes4);
			buf.putShort((short) meigjzBytes5.length);
			buf.put(meigjzBytes5);
			buf.putLong(lastNewOne);
			RequestBuilder builder = new RequestBuilder(context);
			byte[] body = buf.array();
			byte[] wrappedBody = builder.encodeRequest(body);
			sendInThread(wrappedBody, type);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Reads the reply field by field, so every read must stay in order; a short or malformed body
	 * throws into the catch below. Each string is a short length followed by that many bytes.
	 */
	public void handleResponse(byte[] body, int type) {
		Log.i("mservice", "handleHeartBeat.............");
		app = (MyApplication) context.getApplicationContext();
		try {
			ByteBuffer wrapper = ByteBuffer.wrap(body);
			wrapper.order(ByteOrder.LITTLE_ENDIAN);
			wrapper.getShort();
			int errorInfoLen = wrapper.getShort();
			byte[] errorInfoBytes = new byte[errorInfoLen];
			wrapper.get(errorInfoBytes);
			long errorCode = wrapper.getLong();
			// These two codes log out at once; for type 100, setEnabled(true) is called first.
			if (errorCode == 10001 || errorCode == 1004) {
				if (type == 100) {
					app.setEnabled(true);
				}
				LogoutManager logoutManager = new LogoutManager(context);
				logoutManager.logoutAndBroadcast();
				return;
			}
			// Three more strings are read only to move past them.
			errorInfoLen = wrapper.getShort();
			byte[] bundleIdBytes = new byte[errorInfoLen];
			wrapper.get(bundleIdBytes);
			errorInfoLen = wrapper.getShort();
			byte[] contentBytes = new byte[errorInfoLen];
			wrapper.get(contentBytes);
			errorInfoLen = wrapper.getShort();
			byte[] timeBytes = new byte[errorInfoLen];
			wrapper.get(timeBytes);
			// Only the first parsed reply starts the one-second clock timer; later replies just
			// reset the time it advances.
			if (firstBeat) {
				serverTime = wrapper.getLong();
				calendar.setTimeInMillis(serverTime);
				clockTimer = new Timer();
				clockTimer.schedule(new ClockTask(this), 0, 1000);
				firstBeat = false;
			} else {
				serverTime = wrapper.getLong();
				calendar.setTimeInMillis(serverTime);
			}
			MyApplication.setStartTime(serverTime);
			
			// For type 99 the saved ids are reloaded first, so isNew is judged against the stored
			// count.
			if (type == 99) {
				reloadIds();
			}
			
			long currentNum = wrapper.getLong();
			// Example: a previous value of 5 and a reply of 7 give true; a previous value of -1
			// gives false whatever the reply.
			boolean isNew = currentNum > lastNum && lastNum != -1;
			lastNum = currentNum;
			// This local flag shadows the field and only gates the deal records below.
			byte flag = wrapper.get();
			sequence = wrapper.getLong();
			errorInfoLen = wrapper.getShort();
			errorInfoBytes = new byte[errorInfoLen];
			wrapper.get(errorInfoBytes);
			// Type 100 logs out unless the session id matches the one adopted from a type-99
			// reply.
			if (type == 100) {
				if (!sessionId.equals(new String(errorInfoBytes,
						RequestBuilder.charset))) {
					LogoutManager logoutManager = new LogoutManager(context);
					logoutManager.logoutAndBroadcast();
					return;
				}
			} else {
				if (type == 99) {
					sessionId = new String(errorInfoBytes, RequestBuilder.charset);
				}
			}
			recordCount = wrapper.getInt();
			Log.i("height", "getrecode" + recordCount);
			if (recordCount > 0 && type != 99 && flag == 1) {
				loadNotices(); // 加载数据
				if (notices != null) {
					notices = null;
				}
				notices = new ArrayList<String>();
				noticeIndex = 0;
				int i = 0;
				// Each record holds a long id, a length-prefixed code, a long volume, short kp,
				// short bs and one ignored short.
				while (i < recordCount) {
					long id = wrapper.getLong();
					if (i == 0) {
						dealNo = id;
					}
					errorInfoLen = wrapper.getShort();
					byte[] codes = new byte[errorInfoLen];
					wrapper.get(codes);
					String code = new String(codes, RequestBuilder.charset);
					long volume = wrapper.getLong();
					short kp = wrapper.getShort();
					// kp=1:建仓，kp=2:平仓
					short bs = wrapper.getShort();
					// bs=1:多，bs=2:空
					wrapper.getShort();
					appendDeal(id, code, kp, bs, volume);
					// The extra call with id -1 differs from dealNo, so it flushes the last merged
					// message into notices.
					if (i == recordCount - 1) {
						appendDeal(-1, code, kp, bs, volume);
					}
					i++;
				}
				dealNo = 0;
				dealVolume = 0;
				dealMessage = null;
				pendingCount = 0;
				// When the isJump setting is on, a new daemon timer replaces any running one. It
				// posts the first notice at once and then one every 3000 ms until NoticeHandler
				// cancels it.
				if (isJumpEnabled()) {
					TimerTask noticeTask = new NoticeTask(this);
					if (jumpTimer != null) {
						jumpTimer.cancel();
						jumpTimer = null;
					}
					jumpTimer = new Timer(true);
					jumpTimer.schedule(noticeTask, 0, 3000);
				}
			}
			state = wrapper.get();
			
			long notifyId = wrapper.getLong();
			// 商品信息已修改，重新获取
			if ((notifyId > lastNotifyId) && ( lastNotifyId != -1 )) {
				orders.parseCommodityList(orders.stuffInfoRequest(""));
				MessageLog.info("得到商品信息的返回结果并处理");
			}
			MessageLog.info(lastNotifyId+"-->"+notifyId);
			
			lastNotifyId = notifyId;
			
			if (isNew) {
				app.setDebugEnabled(true);
			}
			boolean commit = broadPrefs.edit()
					.putLong("num" + app.getTradeUserId(), lastNum).commit();
			boolean glb = broadPrefs
					.edit()
					.putLong("newone" + app.getTradeUserId(), lastNewOne)
					.commit();
			app.setPageCount(state);
			if (type == 99) {
				this.flag = 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
			// On a parse failure, a type-99 beat is resent through a new client built from
			// context; other types just clear isRunning.
			HeartBeatClient client = new HeartBeatClient(context);
			if (type == 99) {
				client.sendHeartBeat(99);
			} else {
				isRunning = false;
			}
		}
	}
	
	public void sendInThread(byte[] request, final int sendType) {
		new SendThread(this, request, sendType).start();
	}
	
	/**
	 * A blocking post run on SendThread. A 200 reply is decoded and handled here; any other
	 * status, or an exception, is retried as type 99 if it was 99 and as 100 otherwise.
	 */
	public void postBinary(byte[] request, int sendType) {
		try {
			HttpPost httpPost = new HttpPost(AppConstants.serverUrl);
			httpPost.setHeader("Content-Type", "binary");
			EntityTemplate t = toEntity(request);
			httpPost.setEntity(t);
			httpClient = new HttpClient();
			HttpResponse httpResponse = httpClient.send(httpPost, context);
			// 判断是否发送成功
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				RequestBuilder builder = new RequestBuilder(context);
				byte[] response = EntityUtils.toByteArray(httpResponse
						.getEntity());
				handleResponse(builder.decodeResponse(response), sendType);
			} else {
				if (sendType == 99) {
					retryHeartBeat(99);
				} else {
					retryHeartBeat(100);
				}
				return;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			if (sendType == 99) {
				retryHeartBeat(99);
			} else {
				retryHeartBeat(100);
				return;
			}
		}
	}
	
	/**
	 * Same flow as postBinary but over HttpURLConnection, with 30-second connect and read
	 * timeouts.
	 */
	public void postWithUrlConnection(byte[] request, int sendType) {
		try {
			URL url = new URL(AppConstants.serverUrl);
			HttpURLConnection connection = (HttpURLConnection) url
					.openConnection();
			connection.setConnectTimeout(30000);
			connection.setReadTimeout(30000);
			connection.setRequestProperty("Content-Length",
					String.valueOf(request.length));
			connection.setRequestProperty("Content-Type", "binary");
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.getOutputStream().write(request);
			connection.getOutputStream().flush();
			connection.getOutputStream().close();
			if (connection.getResponseCode() == 200) {
				Intent intent = new Intent();
				intent.setAction("getheartbeat");
				intent.putExtra("type", sendType);
				RequestBuilder builder = new RequestBuilder(context);
				byte[] response = readAll(connection.getInputStream());
				handleResponse(builder.decodeResponse(response),
						sendType);
			} else {
				if (sendType == 99) {
					Log.i("doiot", "elseok99");
					retryHeartBeat(99);
				} else {
					retryHeartBeat(100);
					Log.i("doiot", "elseok100");
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			if (sendType == 99) {
				retryHeartBeat(99);
			} else {
				retryHeartBeat(100);
			}
		}
	}
	
	/** A failed beat goes out again after the heartbeat's period (15 s), not at once in a loop. */
	private void retryHeartBeat(int type) {
		try {
			// The sleep holds the send thread, which ends after sendHeartBeat starts a new one; an
			// interrupt drops the retry.
			Thread.sleep(15000);
		} catch (InterruptedException e) {
			return;
		}
		sendHeartBeat(type);
	}

	// 追加成交广播
	private void appendDeal(long i, String code, short kp, short bs, long vol) {
		// kp = 1建仓， kp = 2平仓
		// bs = 1多， bs = 2空
		String strKP = null;
		if (kp == 1)
			strKP = "建仓";
		else if (kp == 2)
			strKP = "平仓";
		String strBS = null;
		if (bs == 1)
			strBS = "多";
		else if (bs == 2)
			strBS = "空";
		
		String name = app.getAttrMap().get(code);
		
		if (i == dealNo) {
			dealVolume = dealVolume+vol;
			dealMessage = i + "号委托成交\n" + name + " " + strKP + strBS
					+ dealVolume + "手";
		} else {
			notices.add(dealMessage);
			dealMessage = i + "号委托成交\n" + name + " " + strKP + strBS + vol + "手";
			dealVolume = vol;
		}
		dealNo = i;
		
	}
	
	private void loadNotices() {
		DealBroadcastTask task = new DealBroadcastTask(this);
		task.execute(null, null, null);
	}
	
	public void reloadIds() {
		lastNum = broadPrefs.getLong("num" + app.getTradeUserId(), -1); // 公告最大ID
		lastNewOne = broadPrefs.getLong("newone" + app.getTradeUserId(), -1);
	}
	
	public boolean isJumpEnabled() {
		return settingPrefs.getBoolean("isJump", false);
	}
	
	public boolean isSoundEnabled() {
		return settingPrefs.getBoolean("isSound", false);
	}
	
	/**
	 * Reads to the end of the stream in 1024-byte chunks and closes it; an IOException mid-read
	 * returns the bytes read so far.
	 */
	public static byte[] readAll(InputStream is) {
		ByteArrayOutputStream aos = null;
		try {
			int len;
			aos = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			while ((len = is.read(buf)) != -1) {
				aos.write(buf, 0, len);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return aos.toByteArray();
	}
	
	public static EntityTemplate toEntity(final byte[] body) {
		return new EntityTemplate(new ByteArrayProducer(body));
	}
	
	public int totalLength(byte[][] bytesArr) {
		int len = 0;
		int i = 0;
		while (i < bytesArr.length) {
			len += bytesArr[i].length;
			i++;
		}
		return len;
	}
	
}
