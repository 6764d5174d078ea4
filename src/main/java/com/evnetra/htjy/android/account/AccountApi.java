/*
 * Client-side account and login calls for a trading app, built on the inherited client and
 * sendRequest. Server endpoints come from the price data held by MyApplication: a platform and
 * environment pair selects URL groups, and a random entry is picked from them. doLogin drives the
 * full flow. It runs a version check, then an XML or binary login, then repoints the shared
 * AppConstants URLs. After that it runs trade queries, a firm query that restarts the background
 * services, and a wait for the server start time. State is shared through MyApplication (version
 * name, keys, device id, encryption flag) and through the key field. makeToken sets that field and
 * parseLoginResponse later reads it, so both must run on the same instance.
 */
package com.evnetra.htjy.android.account;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;

import com.evnetra.htjy.android.AppConstants;
import com.evnetra.htjy.android.MyApplication;
import com.evnetra.htjy.android.ResourceLookup;
import com.evnetra.htjy.android.activity.trade.Login;
import com.evnetra.htjy.android.entity.Category;
import com.evnetra.htjy.android.entity.CategoryItem;
import com.evnetra.htjy.android.entity.ContentItem;
import com.evnetra.htjy.android.entity.UrlGroup;
import com.evnetra.htjy.android.service.AutoRefreshService;
import com.evnetra.htjy.android.service.HeartBeatService;
import com.evnetra.htjy.android.util.AesUtil;
import com.evnetra.htjy.android.util.Base64Util;
import com.evnetra.htjy.android.util.CommonUtils;
import com.evnetra.htjy.android.util.CryptoUtils;
import com.evnetra.htjy.android.util.RequestBuilder;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.w3c.dom.Element;

/**
 * Each method either builds a request (an XML map via ConfigStore, or a little-endian binary
 * packet) or turns a reply into a HashMap whose "result" Boolean says success and whose "message"
 * carries the text.
 */
public class AccountApi extends ContextServiceBase {
    Context context;
    MyApplication app;
    /**
     * MD5 digest of the concatenated login strings, set by makeToken. It is the AES key that
     * parseLoginResponse uses to decrypt CLT_KEY, so it is only filled after a token has been made
     * on this instance.
     */
    byte[] key;

    public AccountApi(Context context) {
        super(context);
        this.context = context;
        // The application object is the shared store for price data, keys, version name and
        // session flags used throughout this class.
        app = (MyApplication) context.getApplicationContext();
    }

    /**
     * args is positional: index 0 is the password type, 1 the old password, 2 the new one; fewer
     * than three entries throws ArrayIndexOutOfBoundsException.
     */
    public Element updatePassword(String[] args) {
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("pwd_type", args[0]);
        data.put("oldpwd", args[1]);
        data.put("newpwd", args[2]);
        int requestName = ResourceLookup.getRawId("updateapppwd");

        // Unlike the login calls, this uses the signed request builder. It goes to
        // AppConstants.tradeServerUrl, which pickRandomUrls overwrites after a successful login.
        return client.sendRequest(ConfigStore.buildSignedRequest(data, requestName), AppConstants.tradeServerUrl);
    }

    /**
     * Scans every category with the platform id and every item with the environment index. Type 1
     * turns the switch on, type 2 turns it off, and any other type leaves the previous value. The
     * last matching item therefore decides, and with no match the result stays false.
     */
    public boolean isSwitchOn(int platformNumber, int envirNumber) {
        boolean isSwitchOn = false;
        for (Category cat : app.getPriceData().getContent().getCategories()) {
            if (cat.getId() == platformNumber) {
                for (CategoryItem item : cat.getItems()) {
                    if (item.getIndex() == envirNumber) {
                        if (item.getType() == 1) {
                            isSwitchOn = true;
                        }
                        if (item.getType() == 2) {
                            isSwitchOn = false;
                        }
                    }
                }
            }
        }
        return isSwitchOn;
    }

    /**
     * Repoints the global trade (type 1), main (type 2) and query (type 3) server URLs for the
     * chosen platform and environment.
     */
    public void pickRandomUrls(int platformNumber, int envirNumber) {
        for (Category cat : app.getPriceData().getContent().getCategories()) {
            if (cat.getId() == platformNumber) {
                for (CategoryItem item : cat.getItems()) {
                    if (item.getIndex() == envirNumber) {
                        List<UrlGroup> mlist = item.getUrlGroups();
                        // The index is drawn once from the size of the first group and then reused
                        // for every group. Entries in the same position across groups are picked
                        // together, and each group needs at least that many values or get throws
                        // IndexOutOfBoundsException.
                        int urllen = mlist.get(0).getValues().size();
                        double randomNumber = (Math.random() * urllen);
                        int url;
                        // Truncation maps the random double to a valid index. With 3 values, 0.71
                        // * 3 = 2.13 becomes index 2; the result is always in 0..urllen-1.
                        url = (int) randomNumber;
                        for (UrlGroup urlgroup : mlist) {
                            if (urlgroup.getType() == 1) {
                                AppConstants.tradeServerUrl = urlgroup.getValues().get(url).getValue();
                                Log.i("doiturl", AppConstants.tradeServerUrl);
                            }
                            if (urlgroup.getType() == 2) {
                                AppConstants.serverUrl = urlgroup.getValues().get(url).getValue();
                                Log.i("doiturl", AppConstants.serverUrl);
                            }
                            if (urlgroup.getType() == 3) {
                                AppConstants.queryServer = urlgroup.getValues().get(url).getValue();
                                Log.i("doiturl", AppConstants.queryServer);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns one randomly chosen value from the type-1 group of the matching platform and
     * environment item. If several groups match, the last one wins. Null means no match, and an
     * empty value list makes get(0) throw.
     */
    public String pickRandomUrl(int platformNumber, int envirNumber) {
        String baseUrl = null;
        for (Category cat : app.getPriceData().getContent().getCategories()) {
            if (cat.getId() == platformNumber) {
                for (CategoryItem item : cat.getItems()) {
                    if (item.getIndex() == envirNumber) {
                        for (UrlGroup urlgroup : item.getUrlGroups()) {
                            if (urlgroup.getType() == 1) {
                                int urllen = urlgroup.getValues().size();
                                double randomNumber = (Math.random() * urllen);
                                int url;
                                url = (int) randomNumber;
                                baseUrl = urlgroup.getValues().get(url).getValue();
                            }
                        }
                    }
                }
            }
        }
        return baseUrl;
    }

    /**
     * A null document becomes a failure map with a fixed Chinese error message; otherwise the
     * first REP element is handed to ConfigStore.parseResult.
     */
    public HashMap<String, Object> parseResult(Element doc) {
        HashMap<String, Object> ret = new HashMap<String, Object>();
        if (doc == null) {
            ret.put("result", false);
            ret.put("message", "服务器返回数据失败");
        } else {
            Element entity = (Element) doc.getElementsByTagName("REP").item(0);
            ret = ConfigStore.parseResult(entity);
            if ((Boolean) ret.get("result")) {
            }
        }

        return ret;
    }

    /**
     * Sends an empty signed firm query to the trade server. doLogin calls it only after
     * pickRandomUrls, so it reaches the newly picked trade URL.
     */
    public Element queryFirm() {
        int requestName = ResourceLookup.getRawId("firmquery");

        HashMap<String, String> data = new HashMap<String, String>();

        return client.sendRequest(ConfigStore.buildSignedRequest(data, requestName), AppConstants.tradeServerUrl);
    }

    /**
     * Success requires the REP retcode attribute to be "0". The E_M_ID text of the first REC under
     * RESULTLIST then becomes the app language, and the heartbeat and auto-refresh services are
     * started. Otherwise the REP message attribute is returned with result false.
     */
    public HashMap<String, Object> handleLoginResult(Element root) {
        HashMap<String, Object> ret = new HashMap<String, Object>();
        ret.put("result", true);

        Intent intent;
        Element resp = (Element) root.getElementsByTagName("REP").item(0);
        if (resp.getAttribute("retcode").equals("0")) {
            Element body = (Element) ((Element) resp.getElementsByTagName("RESULTLIST").item(0)).getElementsByTagName("REC").item(0);
            String lang = new RequestBuilder(context).getChildText(body, "E_M_ID");
            ((MyApplication) context.getApplicationContext()).setLanguage(lang);

            intent = new Intent(context, HeartBeatService.class);
            context.startService(intent);

            intent = new Intent(context, AutoRefreshService.class);
            context.startService(intent);
        } else {
            ret.put("result", false);
            ret.put("message", resp.getAttribute("message"));
        }

        return ret;
    }

    /**
     * Sends the same version packet as fetchCaptcha, but on a DecryptThread instead of the calling
     * thread. It returns immediately, and any exception only prints a stack trace.
     */
    public void sendVersionPacket(Context context, int platformNumber, int envirNumber) {
        String url = pickRandomUrl(platformNumber, envirNumber);
        try {
            byte[] version = "1.0".getBytes(RequestBuilder.charset);
            // Packet layout: short type 4, short byte length, then the version bytes. For "1.0" (3
            // bytes) that is 4 + 3 = 7 bytes in little-endian order.
            ByteBuffer bb = ByteBuffer.allocate(4 + version.length);
            bb.order(ByteOrder.LITTLE_ENDIAN);
            bb.putShort((short) 4);
            bb.putShort((short) version.length);
            bb.put(version);

            new DecryptThread(AccountApi.this, bb, url).start();
            // When this API was created with the Login screen as its context, that screen's check
            // task is cancelled once the thread has started.
            if (((Object) AccountApi.this.context) instanceof Login) {
                ((Login) ((Object) AccountApi.this.context)).cancelCheckTask();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The context must be the Login activity; the cast sits outside the try, so any other context
     * throws ClassCastException. The result goes to the screen's handler as message 0 carrying the
     * captcha Drawable, or message 1 with no object on any failure.
     */
    public void handleCaptchaResult(boolean isSuccess, byte[] data) {
        Login context = (Login) this.context;
        Handler handler = context.getHandler();
        if (isSuccess) {
            try {
                // Reply layout, little-endian: skipped short, short-prefixed message, long result
                // code, short-prefixed request echo. On code 0 it continues with an int-prefixed
                // image and a short-prefixed key string.
                ByteBuffer bb = ByteBuffer.wrap(data);
                bb.order(ByteOrder.LITTLE_ENDIAN);
                bb.getShort();
                byte[] msg = new byte[bb.getShort()];
                bb.get(msg);
                long cd = bb.getLong();
                byte[] request = new byte[bb.getShort()];
                bb.get(request);

                // A non-zero code is treated as failure without reading the rest of the buffer.
                if (cd != 0) {
                    handler.sendMessage(handler.obtainMessage(1, null));
                } else {
                    byte[] captchaBytes = new byte[bb.getInt()];
                    bb.get(captchaBytes);
                    InputStream is = new ByteArrayInputStream(captchaBytes);
                    Drawable image = new BitmapDrawable(is);

                    // The trailing key string is stored on the Login screen with setUserKey before
                    // the image message is posted, so the screen has it when it handles message 0.
                    byte[] key = new byte[bb.getShort()];
                    bb.get(key);
                    try {
                        context.setUserKey(new String(key, RequestBuilder.charset));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    handler.sendMessage(handler.obtainMessage(0, image));
                }
            } catch (Exception e) {
                // Buffer underflow or any other decoding error is reported the same way as a
                // failed request.
                handler.sendMessage(handler.obtainMessage(1, null));
            }
        } else {
            handler.sendMessage(handler.obtainMessage(1, null));
        }
    }

    /**
     * Blocking counterpart of sendVersionPacket that parses the reply in place. A null reply gives
     * result false, while an exception leaves the returned map empty, with no result key.
     */
    public HashMap<String, Object> fetchCaptcha(Context context, int platformNumber, int envirNumber) {
        String url = pickRandomUrl(platformNumber, envirNumber);
        HashMap<String, Object> ret = new HashMap<String, Object>();
        byte[] data;
        try {
            byte[] version = "1.0".getBytes(RequestBuilder.charset);
            ByteBuffer bb = ByteBuffer.allocate(4 + version.length);
            bb.order(ByteOrder.LITTLE_ENDIAN);
            bb.putShort((short) 4);
            bb.putShort((short) version.length);
            bb.put(version);

            data = client.decrypt(bb.array(), url);
            if (data != null)
                ret = parseCaptcha(data);
            else
                ret.put("result", false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Decodes the same layout as handleCaptchaResult but returns a map: result, plus image and
     * code on success. Decoding errors such as buffer underflow are not caught here and reach the
     * caller.
     */
    public HashMap<String, Object> parseCaptcha(byte[] data) {
        HashMap<String, Object> ret = new HashMap<String, Object>();

        ByteBuffer bb = ByteBuffer.wrap(data);
        bb.order(ByteOrder.LITTLE_ENDIAN);
        bb.getShort();
        byte[] msg = new byte[bb.getShort()];
        bb.get(msg);
        long cd = bb.getLong();
        byte[] request = new byte[bb.getShort()];
        bb.get(request);

        if (cd != 0) {
            ret.put("result", false);
        } else {
            ret.put("result", true);

            byte[] captchaBytes = new byte[bb.getInt()];
            bb.get(captchaBytes);
            InputStream is = new ByteArrayInputStream(captchaBytes);
            Drawable image = new BitmapDrawable(is);
            ret.put("image", image);

            byte[] key = new byte[bb.getShort()];
            bb.get(key);
            try {
                ret.put("code", new String(key, RequestBuilder.charset));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        return ret;
    }

    /**
     * Builds the binary login packet, sends it through the client with the URL, and returns the
     * raw reply bytes for parseLoginPacket. makeToken runs first, so this also sets the key field
     * and the app login key.
     */
    public byte[] buildLoginPacket(String loginid, String psd, String url) {
        byte[][] segs = new byte[6][];
        String captchaCode = CommonUtils.randomAlphanumeric(16);
        CommonUtils.keyboardEncode(captchaCode);
        long cur_time = System.currentTimeMillis();
        // The arguments go in as (psd, loginid), so the token key is the MD5 of the password
        // followed by the login id.
        String token = makeToken(cur_time, psd, loginid);
        ByteBuffer bb = null;

        try {
            // The version name comes from parseVersion, so the version check must run before this
            // packet is built.
            segs[0] = app.getVersionName().getBytes(RequestBuilder.charset);
            segs[1] = psd.getBytes(RequestBuilder.charset);
            segs[2] = loginid.getBytes(RequestBuilder.charset);
            try {
                segs[3] = AesUtil.encrypt(segs[1], "AES_KEY_16_BYTES".getBytes(RequestBuilder.charset));
            } catch (Exception e) {
                e.printStackTrace();
            }
            segs[4] = "0".getBytes(RequestBuilder.charset);
            segs[5] = token.getBytes(RequestBuilder.charset);

            // The fixed fields take 33 bytes: a 2-byte type, 6 one-byte lengths, a 1-byte flag, a
            // 16-byte literal and an 8-byte time. The 35-byte allowance therefore leaves 2 zero
            // bytes at the end of array(), which is sent whole.
            bb = ByteBuffer.allocate(35 + totalLength(segs));
            bb.order(ByteOrder.LITTLE_ENDIAN);
            bb.putShort((short) 7);
            //客户端版本号
            bb.put((byte) segs[0].length);
            bb.put(segs[0]);
            //密码
            bb.put((byte) segs[1].length);
            bb.put(segs[1]);
            bb.put((byte) '0');
            bb.put((byte) segs[2].length);
            bb.put(segs[2]);
            bb.put("0123456789abcdef".getBytes(RequestBuilder.charset));
            bb.put((byte) segs[3].length);
            bb.put(segs[3]);
            bb.putLong(cur_time);
            bb.put((byte) segs[4].length);
            bb.put(segs[4]);
            bb.put((byte) segs[5].length);
            bb.put(segs[5]);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return client.decrypt(bb.array(), url);
    }

    /**
     * XML login used when a verification code is supplied. code and key are the captcha answer and
     * its id, and time and token are derived from the current clock.
     */
    public Element buildLoginRequest(String psd, String loginid, String code, String key, String url) {
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("psd", psd);
        data.put("loginid", loginid);
        data.put("code", code);
        data.put("cid", key);

        long cur_time = System.currentTimeMillis();
        data.put("time", "" + cur_time);
        data.put("key", "");
        data.put("version", app.getVersionName());

        // The arguments go in as (loginid, psd), so here the token key is the MD5 of the login id
        // followed by the password. That key is stored in the key field for parseLoginResponse.
        String token = makeToken(cur_time, loginid, psd);
        data.put("token", token);

        int requestName = ResourceLookup.getRawId("login");

        return sendRequest(ConfigStore.buildRequest(data, requestName), url);
    }

    /**
     * Each step stops and returns its own map on the first failure. A null login map is returned
     * as null, so callers must handle a null return.
     */
    public HashMap<String, Object> doLogin(Boolean isverifycode, String userId, String password, String code, String key, int envirNumber, int platformNumber) {
        String url = pickRandomUrl(platformNumber, envirNumber);
        HashMap<String, Object> ret = new HashMap<String, Object>();

        // A fresh instance is used for the version and login steps. The same instance must both
        // build the token and parse the login reply, because the key field links the two.
        AccountApi accountApi = new AccountApi(context);
        TradeApi tradeApi = new TradeApi(context);
        // The version check comes first because it sets the version name that makeToken compares
        // with 1.5 and that buildLoginPacket sends.
        Element request = accountApi.buildVersionRequest(url);
        ret = accountApi.parseVersion(request);
        if (ret == null || !(Boolean) ret.get("result")) {
            return ret;
        }
        if (isverifycode) {
            request = accountApi.buildLoginRequest(password, userId, code, key, url);
            ret = accountApi.parseLoginResponse(request);
        } else {
            byte[] data = accountApi.buildLoginPacket(userId, password, url);
            ret = accountApi.parseLoginPacket(data);
        }

        if (ret == null) {
            return ret;
        }
        Log.i("doitme", (String) ret.get("message"));
        if (!(Boolean) ret.get("result")) {
            return ret;
        }
        //url重新赋值
        pickRandomUrls(platformNumber, envirNumber);

        // The old session's refresh and heartbeat services are stopped; handleLoginResult starts
        // them again once the firm query succeeds.
        Intent intent = new Intent(context, AutoRefreshService.class);
        context.stopService(intent);

        intent = new Intent(context, HeartBeatService.class);
        context.stopService(intent);

        // The broadcast is restricted to this app's own package with setPackage.
        Intent broadcast = new Intent();
        broadcast.setAction("STOPTRADEACTIVITYREFRESH");
        broadcast.setPackage(context.getPackageName());
        context.sendBroadcast(broadcast);

        app.setTradeUserId(userId);
        app.setEnvirNumber(envirNumber);
        app.setPlatformNumber(platformNumber);

        // The last-login details are saved now because each later step replaces ret, and they are
        // put back on the final map at the end.
        String module = (String) ret.get("module");
        String time = (String) ret.get("time");
        String ip = (String) ret.get("ip");
        Object forceChange = ret.get("forcechangepw");
        request = tradeApi.stuffInfoRequest("");
        ret = tradeApi.parseCommodityList(request);
        if (!(Boolean) ret.get("result")) {
            return ret;
        }
        if (!tradeApi.sendMetalInfoRequest(10)) {
            ret.put("result", false);
            ret.put("message", "服务器返回数据失败");
            return ret;
        }
        request = tradeApi.holdPositionRequest(1, "1000", "");
        ret = tradeApi.parseHoldPositions(request);
        if (!(Boolean) ret.get("result")) {
            return ret;
        }

        request = tradeApi.accountInfoRequest();
        ret = tradeApi.parseAccountInfo(request);
        if (!(Boolean) ret.get("result")) {
            return ret;
        }

        request = accountApi.queryFirm();
        ret = accountApi.handleLoginResult(request);
        if (!(Boolean) ret.get("result")) {
            return ret;
        }

        request = tradeApi.holdQueryRequest(1, "1000");
        ret = tradeApi.parseDailyPosition(request);
        if (!(Boolean) ret.get("result")) {
            return ret;
        }
        ret.put("module", module);
        ret.put("ip", ip);
        ret.put("time", time);
        ret.put("forcechangepw", forceChange);

        // Polls once a second until the application start time is non-zero. The counter is checked
        // after each sleep, so i goes 0..21 and the loop gives up after about 22 seconds. An
        // interrupted sleep skips the increment.
        for (int i = 0; MyApplication.getStartTime() == 0; ) {
            try {
                Thread.sleep(1000);
                if (i++ > 20) {
                    ret.clear();
                    ret.put("result", false);
                    ret.put("message", "无法获取服务器时间");
                    return ret;
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Side effects: stores MD5(psd + loginid) in the key field and as the app login key, then
     * returns that key's AES encryption of a small buffer, Base64-encoded. An exception leaves the
     * token as an empty string.
     */
    protected String makeToken(long cur_time, String psd, String loginid) {
        String token = "";
        String pwd = psd + loginid;
        key = CryptoUtils.md5Bytes(pwd.getBytes());
        app.setLoginKey(key);
        try {
            byte[] psdbuf = psd.getBytes(RequestBuilder.charset);
            // Sized for the longer layout. Block one is 2 + 8 + 2 + n bytes and block two is 2 + n
            // + 8 bytes, giving 22 + 2n in total; a 6-byte password needs 34.
            ByteBuffer bb = ByteBuffer.allocate(22 + 2 * psdbuf.length);
            bb.order(ByteOrder.LITTLE_ENDIAN);

            // The version name must parse as a number or Double.valueOf throws and the token stays
            // empty. Exactly "1.5" is not greater than 1.5 and gets only the short block.
            if (Double.valueOf(app.getVersionName()) > 1.5) {
                bb.putShort((short) 0);
                bb.putLong(cur_time);
                bb.putShort((short) psdbuf.length);
                bb.put(psdbuf);
            }
            bb.putShort((short) psdbuf.length);
            bb.put(psdbuf);
            bb.putLong(cur_time);

            // copyOf trims to the written position, so the short layout encrypts only 10 + n bytes
            // rather than the whole buffer.
            token = Base64Util.encode(AesUtil.encrypt(Arrays.copyOf(bb.array(), bb.position()), key));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return token;
    }

    /**
     * Reads the binary login reply. All fields after the leading skipped short use one-byte
     * lengths. The map starts as a failure, so an exception anywhere, including a negative length
     * from a byte of 128 or more, returns failure.
     */
    public HashMap<String, Object> parseLoginPacket(byte[] data) {
        HashMap<String, Object> ret = new HashMap<String, Object>();
        ret.put("result", false);
        ret.put("message", "服务器返回数据失败");
        try {
            ByteBuffer bb = ByteBuffer.wrap(data);
            bb.order(ByteOrder.LITTLE_ENDIAN);
            bb.getShort();
            byte[] msg = new byte[bb.get()];
            bb.get(msg);
            long rcode = bb.getLong();
            byte[] datas = new byte[bb.get()];
            bb.get(datas);
            ret.put("result", true);
            // A non-zero code means the datas field holds the server's error text, which is
            // returned with the code.
            if (rcode != 0) {
                String rmessage = new String(datas, RequestBuilder.charset);
                ret.put("result", false);
                ret.put("rcode", String.valueOf(rcode));
                ret.put("message", rmessage);
            } else {
                // A session already marked ready is logged out before the new keys overwrite it.
                if (app.getReady() != null && app.getReady()) {
                    LogoutManager lm = new LogoutManager(context);
                    lm.logout();
                }
                bb.get();
                byte[] lastId = new byte[bb.get()];
                bb.get(lastId);
                System.out.println("模块id:" + new String(lastId, RequestBuilder.charset));
                // The long is taken as epoch milliseconds; the returned time is the Date's
                // toString text.
                Date logintime = new Date(bb.getLong());
                String altLastTime = logintime + "";
                if (altLastTime.equals("首次登录")) {
                    altLastTime = "首次登录";
                } else {
                    altLastTime = altLastTime;
                }
                //上次登录IP
                byte[] lastIp = new byte[bb.get()];
                bb.get(lastIp);
                String altLastIp = new String(lastIp, RequestBuilder.charset);
                //上次登录模块
                char c = (char) bb.get();
                String module = c + "";
                String altModule;
                if (module.equals("P")) {
                    altModule = "PC端";
                } else if (module.equals("M")) {
                    altModule = "手机端";
                } else {
                    altModule = "首次登录";
                }
                //是否修改密码
                String chagepwd = String.valueOf(bb.get());
                Boolean chagePsd = false;
                if (chagepwd.equals("1")) {
                    chagePsd = true;
                }
                ret.put("forcechangepw", chagePsd);
                ret.put("ip", altLastIp);
                ret.put("module", altModule);
                ret.put("time", altLastTime);
                byte[] jys = new byte[bb.get()];
                bb.get(jys);
                byte[] userKey = new byte[bb.get()];
                bb.get(userKey);
                byte[] temp6 = new byte[bb.get()];
                bb.get(temp6);
                app.setKeyId(temp6);
                byte[] temp7 = new byte[bb.get()];
                bb.get(temp7);
                String mingwenString = new String(temp7, RequestBuilder.charset);
                // Unlike the password flag, this one is read as a character, so it must be ASCII
                // '1' to turn encryption on.
                char e = (char) bb.get();
                System.out.println("加密？：" + e);
                String isEncryString = String.valueOf(e);
                if (isEncryString.equals("1")) {
                    app.setEncrypted(true);
                } else {
                    app.setEncrypted(false);
                }
                byte[] mingwenBuf = Base64Util.decode(mingwenString);
                // The trailer is Base64 text AES-decrypted with the login key from makeToken.
                // Inside, two short-prefixed fields give the session AES key and the device id.
                byte[] mingwen = AesUtil.decrypt(mingwenBuf, app.getLoginKey());
                ByteBuffer temp = ByteBuffer.wrap(mingwen);
                temp.order(ByteOrder.LITTLE_ENDIAN);
                byte[] aesKey = new byte[temp.getShort()];
                temp.get(aesKey);
                app.setAesKey(aesKey);
                byte[] deviId = new byte[temp.getShort()];
                temp.get(deviId);
                String sid = new String(deviId, RequestBuilder.charset);
                app.setDeviceId(sid);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ret.put("result", false);
            ret.put("message", "服务器返回数据失败");
        }

        return ret;
    }

    /**
     * Returns null for a null root. The CLT_KEY block is decrypted with the key field, so
     * buildLoginRequest must have run on this same instance. Failures while reading SRV_KEY or
     * CLT_KEY are printed and skipped, so result can stay true.
     */
    public HashMap<String, Object> parseLoginResponse(Element root) {
        HashMap<String, Object> ret = null;
        if (root != null) {
            ret = new HashMap<String, Object>();

            Element entity = (Element) root.getElementsByTagName("REP").item(0);
            ret = ConfigStore.parseResult(entity);
            if ((Boolean) ret.get("result")) {
                if (app.getReady() != null && app.getReady()) {
                    LogoutManager lm = new LogoutManager(context);
                    lm.logout();
                }
                try {
                    byte[] keyId = ConfigStore.readTagValue(entity, "SRV_KEY").getBytes(RequestBuilder.charset);
                    app.setKeyId(keyId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                app.setEncrypted(ConfigStore.readTagValue(entity, "IS_ENCRYPT").equals("1"));

                try {
                    byte[] encrypted = Base64Util.decode(ConfigStore.readTagValue(entity, "CLT_KEY"));
                    ByteBuffer clientKeyBlock = ByteBuffer.wrap(AesUtil.decrypt(encrypted, key));
                    clientKeyBlock.order(ByteOrder.LITTLE_ENDIAN);
                    byte[] aesKey = new byte[clientKeyBlock.getShort()];
                    clientKeyBlock.get(aesKey);
                    app.setAesKey(aesKey);
                    byte[] deviIdBytes = new byte[clientKeyBlock.getShort()];
                    clientKeyBlock.get(deviIdBytes);
                    String deviceId = new String(deviIdBytes, RequestBuilder.charset);
                    app.setDeviceId(deviceId);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                String ip = ConfigStore.readTagText(entity, "LAST_IP");
                String time = ConfigStore.readTagText(entity, "LAST_TIME");
                String altLastTime;
                // LAST_TIME is either the literal first-login text, kept as is, or epoch
                // milliseconds to format; any other text makes parseLong throw.
                if (time.equals("首次登录")) {
                    altLastTime = "首次登录";
                } else {
                    time = ConfigStore.readTagText(entity, "LAST_TIME");
                    altLastTime = ConfigStore.formatTime(Long.parseLong(time));
                }
                String lastModule = ConfigStore.readTagText(entity, "LAST_MODULE");
                String altModule;
                if (lastModule.equals("P")) {
                    altModule = "PC端";
                } else if (lastModule.equals("M")) {
                    altModule = "手机端";
                } else {
                    altModule = "首次登录";
                }
                Boolean chagePsd = false;
                String chgeFlag = ConfigStore.readTagValue(entity, "CHG_PWD");
                if (chgeFlag.equals("1")) {
                    chagePsd = true;
                }
                ret.put("forcechangepw", chagePsd);
                ret.put("ip", ip);
                ret.put("module", altModule);
                ret.put("time", altLastTime);
            }
        }

        return ret;
    }

    /**
     * tokenb comes from the stored token saved by parseTokenResponse. The URL is the content base
     * from getBaseUrl plus /reqcode.
     */
    public Element buildSmsRequest(String phonenumber) {
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("phonenumber", phonenumber);
        int requestName = ResourceLookup.getRawId("messagerequest");

        app.getPriceData();
        data.put("tokenb", new TokenStore(context).getToken());

        StringBuffer buf = getBaseUrl();
        Log.i("doiturl", buf.toString());
        buf.append("/reqcode");

        return sendRequest(ConfigStore.buildRequest(data, requestName), buf.toString());
    }

    /**
     * Returns the first value of the first entity of the last content item with type 2, or null
     * when there is none. Callers append to it directly.
     */
    private StringBuffer getBaseUrl() {
        StringBuffer buf = null;

        for (ContentItem item : app.getPriceData().getContent().getItems()) {
            if (item.getType() == 2) {
                buf = new StringBuffer(item.getEntities().get(0).getValues().get(0).getValue());
            }
        }

        return buf;
    }

    /**
     * Null root gives null. RCOD "0" means success and adds the SSID that buildVerifySmsRequest
     * needs; other codes return result false with the DESC text.
     */
    public HashMap<String, Object> parseSmsResponse(Element root) {
        if (root == null)
            return null;

        HashMap<String, Object> ret = new HashMap<String, Object>();

        Element entity = (Element) root.getElementsByTagName("REP").item(0);

        String rcode = ConfigStore.readTagValue(entity, "RCOD");
        ret.put("result", true);
        ret.put("code", rcode);
        ret.put("message", ConfigStore.readTagValue(entity, "DESC"));

        if (!rcode.equals("0")) {
            ret.put("result", false);
        } else {
            ret.put("ssid", ConfigStore.readTagValue(entity, "SSID"));
        }

        return ret;
    }

    /**
     * ssid is the value returned by parseSmsResponse and code is what the user received.
     */
    public Element buildVerifySmsRequest(String ssid, String code) {
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("ssid", ssid);
        data.put("code", code);
        int requestName = ResourceLookup.getRawId("messageverify");

        StringBuffer buf = getBaseUrl().append("/verifycode");

        return sendRequest(ConfigStore.buildRequest(data, requestName), buf.toString());
    }

    /**
     * On RCOD "0" the TKNB element is handed to TokenStore, which is where later requests read
     * tokenb from.
     */
    public HashMap<String, Object> parseTokenResponse(Element root) {
        if (root == null)
            return null;

        Element entity = (Element) root.getElementsByTagName("REP").item(0);

        HashMap<String, Object> ret = new HashMap<String, Object>();

        String rcode = ConfigStore.readTagValue(entity, "RCOD");
        ret.put("result", true);
        ret.put("code", rcode);
        ret.put("message", ConfigStore.readTagValue(entity, "DESC"));

        if (!rcode.equals("0")) {
            ret.put("result", false);
        } else {
            Element token = (Element) entity.getElementsByTagName("TKNB").item(0);
            TokenStore store = new TokenStore(context);
            store.save(token);
        }

        return ret;
    }

    /**
     * Sums the byte lengths of all segments for the packet size; a null segment throws
     * NullPointerException.
     */
    public int totalLength(byte[][] segs) {
        int ret = 0;
        for (int i = 0; i < segs.length; i++) {
            ret += segs[i].length;
        }
        return ret;
    }

    public Element buildPermissionRequest(int reqCode, String preBaseUrl) {
        HashMap<String, String> data = new HashMap<String, String>();

        data.put("jyscode", String.valueOf(reqCode));

        app.getPriceData();
        data.put("tokenb", new TokenStore(context).getToken());

        int requestName = ResourceLookup.getRawId("memberpermission");

        return sendRequest(ConfigStore.buildRequest(data, requestName), preBaseUrl);
    }

    /**
     * Collects the M_C text of each MEMBER whose T_A is "1" into the list under "resource";
     * members with any other T_A are left out.
     */
    public HashMap<String, Object> parseMembers(Element root) {
        HashMap<String, Object> ret = new HashMap<String, Object>();

        if (root == null) {
            ret.put("result", false);
            ret.put("message", "服务器返回数据失败");
        } else {
            ArrayList<String> permissions = new ArrayList<String>();
            ret.put("result", true);
            int count = ((Element) root.getElementsByTagName("MEMBERS").item(0)).getElementsByTagName("MEMBER").getLength();
            for (int i = 0; i < count; i++) {
                Element memberE = (Element) ((Element) root.getElementsByTagName("MEMBERS").item(0)).getElementsByTagName("MEMBER").item(i);
                String c = new RequestBuilder(context).getChildText(memberE, "M_C");
                String t = new RequestBuilder(context).getChildText(memberE, "T_A");
                if (t.equals("1")) {
                    permissions.add(c);
                }
            }
            ret.put("resource", permissions);
        }

        return ret;
    }

    public Element buildOpenAccountRequest(String preBaseUrl) {
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("tokenb", new TokenStore(context).getToken());
        int requestName = ResourceLookup.getRawId("openaccount");

        return sendRequest(ConfigStore.buildRequest(data, requestName), preBaseUrl);
    }

    public Element buildReopenAccountRequest(String preBaseUrl) {
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("tokenb", new TokenStore(context).getToken());
        int requestName = ResourceLookup.getRawId("reopenaccount");
        return sendRequest(ConfigStore.buildRequest(data, requestName), preBaseUrl);
    }

    public HashMap<String, Object> parseAccountInfo(Element root) {
        HashMap<String, Object> ret;

        if (root == null)
            return null;
        else
            ret = new HashMap<String, Object>();

        Element entity = (Element) root.getElementsByTagName("REP").item(0);

        String rcode = ConfigStore.readTagValue(entity, "RCD");
        ret.put("result", true);
        ret.put("code", rcode);
        ret.put("message", ConfigStore.readTagValue(entity, "DESC"));

        if (!rcode.equals("0")) {
            ret.put("result", false);
        } else {
            Element info = (Element) entity.getElementsByTagName("INFO").item(0);
            ret.put("id", ConfigStore.readTagValue(info, "ACCN"));
            ret.put("tpwd", ConfigStore.readTagValue(info, "TPWD"));
            ret.put("ppwd", ConfigStore.readTagValue(info, "PPWD"));
        }
        return ret;
    }

    /**
     * Sends the query to the first content server and retries on the second only if sending
     * throws; a null reply does not trigger the retry.
     */
    public Element buildQueryOpenAccountRequest() {
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("tokenb", new TokenStore(context).getToken());
        StringBuffer buf = getBaseUrl();
        buf.append("/reqcode");
        try {
            return sendRequest(ConfigStore.buildRequest(data, ResourceLookup.getRawId("queryopenaccount")), AppConstants.contentServerUrl1);
        } catch (Exception e) {
            e.printStackTrace();
            return sendRequest(ConfigStore.buildRequest(data, ResourceLookup.getRawId("queryopenaccount")), AppConstants.contentServerUrl2);
        }
    }

    /**
     * Reads the RESP element rather than REP, with CODE and MSG. On success, one row per SERVICE
     * (exchange code, environment code, URL) is stored on the app with setRows; the returned map
     * holds only the result flag.
     */
    public HashMap<String, Object> parseServices(Element root) {
        HashMap<String, Object> ret = new HashMap<String, Object>();
        if (root == null) {
            ret.put("result", false);
            ret.put("message", "服务器返回数据失败");
        } else {
            ArrayList<HashMap<String, String>> rows;
            Element entity = (Element) root.getElementsByTagName("RESP").item(0);
            String code = ConfigStore.readTagValue(entity, "CODE");
            if (!code.equals("0")) {
                ret.put("result", false);
                ret.put("message", ConfigStore.readTagValue(entity, "MSG"));
            } else {
                rows = new ArrayList<HashMap<String, String>>();
                ret.put("result", true);
                int count = ((Element) root.getElementsByTagName("SERVICES").item(0)).getElementsByTagName("SERVICE").getLength();
                for (int i = 0; i < count; i++) {
                    HashMap<String, String> row = new HashMap<String, String>();
                    Element itemE = (Element) ((Element) root.getElementsByTagName("SERVICES").item(0)).getElementsByTagName("SERVICE").item(i);
                    String jys = new RequestBuilder(context).getChildText(itemE, "JYSCODE");
                    String env = new RequestBuilder(context).getChildText(itemE, "ENVCODE");
                    String url = new RequestBuilder(context).getChildText(itemE, "URL");
                    row.put("JYSCODE", jys);
                    row.put("ENVCODE", env);
                    row.put("URL", url);
                    rows.add(row);
                }
                app.setRows(rows);
            }
        }
        return ret;
    }

    public Element buildVersionRequest(String preBaseUrl) {
        HashMap<String, String> data = new HashMap<String, String>();
        int requestName = ResourceLookup.getRawId("version");
        return sendRequest(ConfigStore.buildRequest(data, requestName), preBaseUrl);
    }

    /**
     * On retcode "0" this picks the version name later used by the login steps. Without a
     * non-empty VERSION2, VERSION is used as is.
     */
    public HashMap<String, Object> parseVersion(Element root) {
        HashMap<String, Object> ret = new HashMap<String, Object>();
        if (root == null) {
            ret.put("result", false);
            ret.put("message", "服务器返回数据失败");
        } else {
            Element entity = (Element) root.getElementsByTagName("REP").item(0);
            String retcode = entity.getAttribute("retcode");
            if (!retcode.equals("0")) {
                ret.put("result", false);
                ret.put("message", entity.getAttribute("message"));
                Log.i("doitm", "!=0");
            } else {
                Log.i("doitm", "==0");
                ret.put("result", true);
                String AltVersion1 = new RequestBuilder(context).getChildText(entity, "VERSION");
                if (entity.getElementsByTagName("VERSION2").item(0) == null || "".equals(new RequestBuilder(context).getChildText(entity, "VERSION2"))) {
                    app.setVersionName(AltVersion1);
                } else {
                    String AltVersion2 = new RequestBuilder(context).getChildText(entity, "VERSION2");
                    // With VERSION 1.2 and VERSION2 1.8, a client at 2.0 gets "1.8", a client at
                    // 1.0 gets "1.2", and a client at 1.5 keeps its own "1.5". Both strings must
                    // parse as doubles.
                    if (AppConstants.clientVersion >= Double.valueOf(AltVersion2)) {
                        app.setVersionName(AltVersion2);
                    } else if (AppConstants.clientVersion <= Double.valueOf(AltVersion1)) {
                        app.setVersionName(AltVersion1);
                    } else if (AppConstants.clientVersion > Double.valueOf(AltVersion1) && AppConstants.clientVersion < Double.valueOf(AltVersion2)) {
                        app.setVersionName(String.valueOf(AppConstants.clientVersion));
                    }
                }

            }
        }

        return ret;
    }

    /**
     * Requests a password-reset code for the account, platform and environment;
     * parseForgetCodeResponse returns the SSID that buildResetPasswordRequest sends back.
     */
    public Element buildForgetCodeRequest(String accn, String platformid, String envirid, String preBaseUrl) {
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("tokenb", new TokenStore(context).getToken());
        data.put("accn", accn);
        data.put("platformid", platformid);
        data.put("envirid", envirid);
        int requestName = ResourceLookup.getRawId("forgetpasswordcode");
        return sendRequest(ConfigStore.buildRequest(data, requestName), preBaseUrl);
    }

    /**
     * RCD "0" adds the SSID and the PN field; any other code gives result false with the DESC
     * text.
     */
    public HashMap<String, Object> parseForgetCodeResponse(Element root) {
        HashMap<String, Object> ret;

        if (root == null)
            return null;
        else
            ret = new HashMap<String, Object>();

        Element entity = (Element) root.getElementsByTagName("REP").item(0);

        String rcode = ConfigStore.readTagValue(entity, "RCD");
        ret.put("result", true);
        ret.put("code", rcode);
        ret.put("message", ConfigStore.readTagValue(entity, "DESC"));

        if (!rcode.equals("0")) {
            ret.put("result", false);
        } else {
            ret.put("ssid", ConfigStore.readTagValue(entity, "SSID"));
            ret.put("pn", ConfigStore.readTagValue(entity, "PN"));
        }

        return ret;
    }

    /**
     * ssid must be the one returned by parseForgetCodeResponse, and code the one sent to the user.
     */
    public Element buildResetPasswordRequest(String ssid, String pwd, String code, String preBaseUrl) {
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("tokenb", new TokenStore(context).getToken());
        data.put("ssid", ssid);
        data.put("pwd", pwd);
        data.put("code", code);
        int requestName = ResourceLookup.getRawId("forgetpasswordreset");
        return sendRequest(ConfigStore.buildRequest(data, requestName), preBaseUrl);
    }

    /**
     * Only the code and DESC text are returned; result is false for any RCD other than "0".
     */
    public HashMap<String, Object> parseResetResponse(Element root) {
        HashMap<String, Object> ret;

        if (root == null)
            return null;
        else
            ret = new HashMap<String, Object>();

        Element entity = (Element) root.getElementsByTagName("REP").item(0);

        String rcode = ConfigStore.readTagValue(entity, "RCD");
        ret.put("result", true);
        ret.put("code", rcode);
        ret.put("message", ConfigStore.readTagValue(entity, "DESC"));

        if (!rcode.equals("0")) {
            ret.put("result", false);
        }

        return ret;
    }
}
