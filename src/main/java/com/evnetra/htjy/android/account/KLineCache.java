/*
 * Requests time-line data, K-line cycles and K-line data from a server, and caches K-line records
 * in files under the app cache directory. Each public get method creates a ChannelRoute for the
 * channel and passes it to a matching Base2 method. That method builds a big-endian request body
 * behind the header from ChannelRoute.buildRequestHeader and sends it with CipherUtil.request. On
 * any exception it logs the error, calls route.switchNext() and recurses on the same route; once
 * switchNext() returns null it returns null. On success it calls route.markSuccess() and returns
 * what CipherUtil.request gave. Each cache file is keyed by cycle, month and exchange id, and a
 * refresh time kept in PrefsHelper lets saveKLine choose between appending and overwriting.
 */
package com.evnetra.htjy.android.account;

import android.content.Context;

import com.evnetra.htjy.android.PriceLog;
import com.evnetra.htjy.android.entity.CycleEntity;
import com.evnetra.htjy.android.entity.DateTimeParts;
import com.evnetra.htjy.android.entity.KLineData;
import com.evnetra.htjy.android.entity.KLinePoint;
import com.evnetra.htjy.android.entity.TimeLineEntity;
import com.evnetra.htjy.android.route.ChannelRoute;
import com.evnetra.htjy.android.util.DateUtils;
import com.evnetra.htjy.android.util.PrefsHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * 分时和K线
 */
public class KLineCache extends DataServiceBase {

    /**
     * 请求分时数据
     * @param context 上下文
     * @param channel 通道id
     * @return        返回一个字节数组
     */
    public byte[] getTimeLine(Context context, int kind, int month, short start, long count, int day, int period,int channel) {
        // Each call builds its own route, and every retry in getTimeLineBase2 advances this one
        // object.
        ChannelRoute route = new ChannelRoute(context,channel);
        return getTimeLineBase2(route, context, kind, month, start, count, day, period,channel);
    }
    /**
     * 请求分时数据，失败时切换链路重试
     * @param context 上下文
     * @param channel 通道id
     * @return        返回一个字节数组
     */
    public byte[] getTimeLineBase2(ChannelRoute route, Context context, int kind, int month, short start, long count,
                                   int day, int period,int channel) {
        // month's decimal text is used only to size the buffer, never written.
        byte[] bytesTelnum = ChannelRoute.buildRequestHeader(context, 6,channel);
        byte[] bytesStr = String.valueOf(month).getBytes();
        ByteBuffer requestBodyBuffer;
        // kind 0 sends no month byte. The fixed fields are 1 kind byte, 2 for start, 8 for count,
        // 1 for day and 4 for period, so kind 0 gives header length plus 16. For any other kind
        // the month slot is sized by month's digit count (2 for 12), while one month byte is
        // written. array() sends the whole allocation, so any byte left unwritten goes out as
        // zero.
        if(kind == 0){
            requestBodyBuffer = ByteBuffer.allocate(bytesTelnum.length + 1 + 2 + 8 + 1 + 4);
        }else {
            requestBodyBuffer = ByteBuffer.allocate(bytesTelnum.length + 1 +  bytesStr.length + 2 + 8 + 1 + 4);
        }

        requestBodyBuffer.put(bytesTelnum);
        // kind, month and day are each cut to their low byte, e.g. 300 becomes 44.
        requestBodyBuffer.put((byte) kind);

        if(kind != 0) {
            requestBodyBuffer.put((byte)month);
        }
        // Multi-byte fields are written big-endian, which is ByteBuffer's default order.
        requestBodyBuffer.putShort(start);
        requestBodyBuffer.putLong(count);
        requestBodyBuffer.put((byte) day);
        requestBodyBuffer.putInt(period);

        byte[] bytesCiper;
        try {
            // Any exception, not only an I/O one, triggers a switch to the next link.
            bytesCiper = CipherUtil.request(requestBodyBuffer.array(),route.getAddress());
        } catch (Exception ex) {
            PriceLog.error("getTimeLineBase()...请求失败，开始切换链路",ex);
            // 还有可用链路时重试
            if(route.switchNext() != null){
                // Retries continue until switchNext() returns null, and the same route object
                // carries the switch state from one recursive call to the next.
                return getTimeLineBase2(route, context, kind, month, start, count, day, period,channel);
            }
            // Every link has failed, so the caller gets null instead of an exception.
            return null;
        }
        // This is reached only after a successful request, so the route records the link that
        // worked.
        route.markSuccess();
        return bytesCiper;
    }
    /**
     * 同步请求分时数据
     * @param context 上下文
     * @param channel 通道id
     * @return        返回一个字节数组
     */
    public byte[] getTimeLineSync(Context context, int kind, int month, short start, long count, int day, int period,int channel) {
        ChannelRoute route = new ChannelRoute(context,channel);
        return getTimeLineSyncBase2(route, context, kind, month, start, count, day, period,channel);
    }

    /**
     * 同步请求分时数据，失败时切换链路重试
     * @param context 上下文
     * @param channel 通道id
     * @return        返回一个字节数组
     */
    public byte[] getTimeLineSyncBase2(ChannelRoute route, Context context, int kind, int month, short start, long count,
                                       int day, int period,int channel) {

        // Builds the same body as getTimeLineBase2 byte for byte, with the same header code and
        // kind-dependent month byte; only the log text differs.
        byte[] bytesTelnum = ChannelRoute.buildRequestHeader(context, 6,channel);
        byte[] bytesStr = String.valueOf(month).getBytes();
        ByteBuffer requestBodyBuffer;
        if(kind == 0){
            requestBodyBuffer = ByteBuffer.allocate(bytesTelnum.length + 1 + 2 + 8 + 1 + 4);
        }else {
            requestBodyBuffer = ByteBuffer.allocate(bytesTelnum.length + 1 +  bytesStr.length + 2 + 8 + 1 + 4);
        }

        requestBodyBuffer.put(bytesTelnum);
        requestBodyBuffer.put((byte) kind);

        if(kind != 0) {
            requestBodyBuffer.put((byte)month);
        }
        requestBodyBuffer.putShort(start);
        requestBodyBuffer.putLong(count);
        requestBodyBuffer.put((byte) day);
        requestBodyBuffer.putInt(period);

        byte[] bytesCiper;
        try {
            bytesCiper = CipherUtil.request(requestBodyBuffer.array(),route.getAddress());
        } catch (Exception ex) {
            PriceLog.error("getTimeLineSyncBase()...请求失败，开始切换链路",ex);
            // Same retry rule: switch to the next link and recurse until switchNext() returns
            // null.
            if(route.switchNext() != null){
                return getTimeLineSyncBase2(route, context, kind, month, start, count, day, period,channel);
            }
            return null;
        }
        route.markSuccess();
        return bytesCiper;
    }

    /**
     * 分时数据
     * @param buff 字节流
     * @return     返回分时对象
     */
    public TimeLineEntity parseTimeLine(ByteBuffer buff) {
        // This instance is replaced by the one parseKLineBody returns. The leading byte is
        // consumed and ignored, so buff must sit at the start of the response.
        TimeLineEntity kLineEntity = new TimeLineEntity();
        /**
         * 跳过首字节
         */
        buff.get();
        /**
         * 解析内容
         */
        kLineEntity = parseKLineBody(buff);
        return kLineEntity;
    }

    /**
     * 解析消息体
     * @param buff 字节数组
     * @return     返回分时对象
     */
    public TimeLineEntity parseKLineBody(ByteBuffer buff){
        // Reads a fixed 65-byte head, all big-endian: kind 1, code 2, open, high and low 8 each,
        // time 8, previous close 8, volume 8, one double read and dropped 8, point count 4, and
        // part count 2.
        TimeLineEntity kLineEntity = new TimeLineEntity();
        kLineEntity.setKind(buff.get());
        kLineEntity.setCode(buff.getShort());
        kLineEntity.setOpenPrice(buff.getDouble());
        kLineEntity.setHighPrice(buff.getDouble());
        kLineEntity.setLowPrice(buff.getDouble());
        kLineEntity.setTime(buff.getLong());
        kLineEntity.setPreClose(buff.getDouble());
        kLineEntity.setVolume(buff.getLong());
        // This read only moves the position past the 8-byte field.
        buff.getDouble();
        // The point count is stored as sent; the loop below reads points by each part's own count.
        kLineEntity.setPointCount(buff.getInt());
        short timeTitlePartsCount = buff.getShort();
        kLineEntity.setPartCount(timeTitlePartsCount);
        List<DateTimeParts> timeTitlePartLst = new ArrayList<>();
        // Each part is a 4-byte begin time and a 2-byte count, followed by that many 30-byte
        // points (hour-minute short 2, price 8, average 8, volume int 4, position 8). Example: 2
        // parts of 3 points take 2*6 + 6*30 = 192 bytes after the head, 257 in all. A zero or
        // negative count reads nothing.
        for(int i = 0; i < timeTitlePartsCount; i++){
            int beginTime = buff.getInt();
            short partCount = buff.getShort();
            for(int j =0; j < partCount; j++){
                DateTimeParts timeTitleParts = new DateTimeParts();
                // Every point copies its part's begin time and count, so the parts become one flat
                // list.
                timeTitleParts.setDate(beginTime);
                timeTitleParts.setPartCount(partCount);
                timeTitleParts.setHourMinute(buff.getShort());
                timeTitleParts.setPrice(buff.getDouble());
                timeTitleParts.setAveragePrice(buff.getDouble());
                timeTitleParts.setVolume(buff.getInt());
                timeTitleParts.setPosition(buff.getLong());
                timeTitlePartLst.add(timeTitleParts);
            }
        }
        kLineEntity.setPoints(timeTitlePartLst);
        return kLineEntity;
    }

    /**
     * 请求K线周期
     * @param context 上下文
     * @return        返回一个字节数组
     */
    public byte[] getKLineCycle(Context context,int channel) {
        ChannelRoute route = new ChannelRoute(context,channel);
        return getKLineCycleBase2(route, context,channel);
    }

    /**
     * 请求K线周期，失败时切换链路重试
     * @param context 上下文
     * @return        返回一个字节数组
     */
    public byte[] getKLineCycleBase2(ChannelRoute route, Context context,int channel) {
        // This request is the header alone for code 11, with no body.
        byte[] bytesTelnum = ChannelRoute.buildRequestHeader(context, 11,channel);
        byte[] bytesCiper;
        try {
            bytesCiper = CipherUtil.request(bytesTelnum,route.getAddress());
        } catch (Exception ex) {
            PriceLog.error("getKLineCycleBase()...请求失败，开始切换链路",ex);
            // Same retry rule: switch to the next link and recurse until switchNext() returns
            // null.
            if(route.switchNext() != null){
                return getKLineCycleBase2(route, context,channel);
            }
            return null;
        }
        route.markSuccess();
        return bytesCiper;
    }

    /**
     * 从数据流中解析出周期列表
     * @param buff 数据流
     * @return     返回周期列表
     */
    public List<CycleEntity> parseExchangeInfos(ByteBuffer buff) {
        List<CycleEntity> cycleLst = new ArrayList<>();
        // The count is an unsigned byte, so it ranges from 0 to 255.
        int cycleLstSize = buff.get() & 0xFF;
        for (int i = 0; i < cycleLstSize; i++) {
            CycleEntity cycle = new CycleEntity();
            // Each entry is a value byte, then a name and a tips string, each preceded by a
            // one-byte length. Example: bytes 1, 3, 'a', 'b', 'c', 0 give value 1, name "abc" and
            // empty tips.
            cycle.setValue(buff.get());
            int tNameLen = buff.get();
            byte[] tNameBytes = new byte[tNameLen];
            buff.get(tNameBytes);
            // Name and tips bytes are decoded with the platform default charset, which is UTF-8 on
            // Android.
            cycle.setName(new String(tNameBytes));

            int tipsLen = buff.get();
            byte[] tipsBytes = new byte[tipsLen];
            buff.get(tipsBytes);
            cycle.setTips(new String(tipsBytes));

            cycleLst.add(cycle);
        }
        return cycleLst;
    }

    /**
     * 获取K线数据
     * @param context 上下文
     * @param channel 通道id
     * @return        返回一个字节数组
     */
    public byte[] getKLine(Context context, int kindId, int month, short state, long date, int cycle, int dataNum,int channel) {
        ChannelRoute route = new ChannelRoute(context,channel);
        return getKLineBase2(route, context, kindId, month, state, date, cycle, dataNum,channel);
    }

    /**
     * 获取K线数据，失败时切换链路重试
     * @param context  上下文
     * @param channel  通道id
     * @return         返回一个字节数组
     */
    public byte[] getKLineBase2(ChannelRoute route, Context context, int kindId, int month, short state, long date, int cycle, int dataNum,int channel) {
        // Same layout as the time-line request but under code 7: kind, a month byte only when
        // kindId != 0, state short, date long, cycle byte and dataNum int. kindId 0 gives header
        // length plus 16 bytes.
        byte[] bytesTelnum = ChannelRoute.buildRequestHeader(context, 7,channel);
        byte[] bytesStr = String.valueOf(month).getBytes();
        ByteBuffer requestBodyBuffer;
        if(kindId == 0){
            requestBodyBuffer = ByteBuffer.allocate(bytesTelnum.length + 1 + 2 + 8 + 1 + 4);
        }else {
            requestBodyBuffer = ByteBuffer.allocate(bytesTelnum.length + 1 +  bytesStr.length + 2 + 8 + 1 + 4);
        }
        requestBodyBuffer.put(bytesTelnum);
        requestBodyBuffer.put((byte) kindId);
        if(kindId != 0) {
            requestBodyBuffer.put((byte) month);
        }
        requestBodyBuffer.putShort(state);
        requestBodyBuffer.putLong(date);
        requestBodyBuffer.put((byte) cycle);
        requestBodyBuffer.putInt(dataNum);
        byte[] bytesCiphertext;
        try {
            bytesCiphertext = CipherUtil.request(requestBodyBuffer.array(),route.getAddress());
        } catch (Exception ex) {
            PriceLog.error("getKLineBase()...请求失败，开始切换链路",ex);
            // Each failure moves the route to its next link; recursion stops once switchNext()
            // returns null.
            if(route.switchNext() != null){
                return getKLineBase2(route, context, kindId, month, state, date, cycle, dataNum,channel);
            }
            return null;
        }
        route.markSuccess();
        return bytesCiphertext;
    }

    /**
     * 同步获取K线数据
     * @param context 上下文
     * @param channel 通道id
     * @return        返回一个字节数组
     */
    public byte[] getKLineSync(Context context, int kindId, int month, short state, long date, int cycle, int dataNum,int channel) {
        ChannelRoute route = new ChannelRoute(context,channel);
        return getKLineSyncBase2(route, context, kindId, month, state, date, cycle, dataNum,channel);
    }

    /**
     * 同步获取K线数据，失败时切换链路重试
     * @param context  上下文
     * @param channel  通道id
     * @return         返回一个字节数组
     */
    public byte[] getKLineSyncBase2(ChannelRoute route, Context context, int kindId, int month, short state, long date, int cycle, int dataNum,int channel) {
        // The body is identical to getKLineBase2's; only the log message differs.
        byte[] bytesTelnum = ChannelRoute.buildRequestHeader(context, 7,channel);
        byte[] bytesStr = String.valueOf(month).getBytes();
        ByteBuffer requestBodyBuffer;
        if(kindId == 0){
            requestBodyBuffer = ByteBuffer.allocate(bytesTelnum.length + 1 + 2 + 8 + 1 + 4);
        }else {
            requestBodyBuffer = ByteBuffer.allocate(bytesTelnum.length + 1 +  bytesStr.length + 2 + 8 + 1 + 4);
        }
        requestBodyBuffer.put(bytesTelnum);
        requestBodyBuffer.put((byte) kindId);
        if(kindId != 0) {
            requestBodyBuffer.put((byte) month);
        }
        requestBodyBuffer.putShort(state);
        requestBodyBuffer.putLong(date);
        requestBodyBuffer.put((byte) cycle);
        requestBodyBuffer.putInt(dataNum);
        byte[] bytesCiphertext;
        try {
            bytesCiphertext = CipherUtil.request(requestBodyBuffer.array(),route.getAddress());
        } catch (Exception ex) {
            PriceLog.error("getKLineSyncBase()...请求失败，开始切换链路",ex);
            // Same retry rule: recurse on the same route while switchNext() returns non-null.
            if(route.switchNext() != null){
                return getKLineSyncBase2(route, context, kindId, month, state, date, cycle, dataNum,channel);
            }
            return null;
        }
        route.markSuccess();
        return bytesCiphertext;
    }

    /**
     * 根据交收期获取历史K线
     * @param context                   上下文
     * @param channel                   通道id
     * @return                          返回一个字节数组
     */
    public byte[] getKLineByDate(Context context, int deliveryId, short count, int channel) {
        ChannelRoute route = new ChannelRoute(context,channel);
        return getKLineByDateBase2(route, context, deliveryId, count, channel);
    }
    /**
     * 根据交收期获取历史K线，失败时切换链路重试
     */
    public byte[] getKLineByDateBase2(ChannelRoute route, Context context, int deliveryId, short count, int channel) {
        // Code 21 body: a constant 1 byte, the low byte of deliveryId, then count as a short. The
        // buffer is sized by deliveryId's digit count, e.g. 1 + 3 + 2 = 6 bytes after the header
        // for 123, of which 4 are written; the rest go out as zero.
        byte[] bytesTelnum = ChannelRoute.buildRequestHeader(context, 21,channel);
        byte[] bytesStr = String.valueOf(deliveryId).getBytes();
        ByteBuffer requestBodyBuffer = ByteBuffer.allocate(bytesTelnum.length + 1 +  bytesStr.length + 2);
        requestBodyBuffer.put(bytesTelnum);
        // Always 1 here, in the slot where the other K-line requests send the caller's kind.
        requestBodyBuffer.put((byte) 1);
        requestBodyBuffer.put((byte) deliveryId);
        requestBodyBuffer.putShort(count);
        byte[] bytesCiphertext;
        try {
            bytesCiphertext = CipherUtil.request(requestBodyBuffer.array(),route.getAddress());
        } catch (Exception ex) {
            PriceLog.error("getKLineByDateBase()...请求失败，开始切换链路",ex);
            if(route.switchNext() != null){
                return getKLineByDateBase2(route, context, deliveryId, count, channel);
            }
            return null;
        }
        route.markSuccess();
        return bytesCiphertext;
    }

    /**
     * 解析K线数据
     * @param buff  字节数组
     * @return      返回K线内容
     */
    public KLineData parseKLineData(ByteBuffer buff) {
        // After the skipped first byte the layout is: period type 1, cycle 2, count 4, then count
        // points of 52 bytes each (time 8, open, high, low and close 8 each, volume int 4,
        // position 8). Example: 10 points need 8 + 520 = 528 bytes. A zero or negative count gives
        // an empty list.
        KLineData kLineCont = new KLineData();
        /**
         * 跳过首字节
         */
        buff.get();
        kLineCont.setPeriodType(buff.get());
        kLineCont.setCycle(buff.getShort());
        /**
         * 获取数据数量
         */
        int dataRegionSize = buff.getInt();
        // The count is stored as sent and is also the loop bound.
        kLineCont.setCount(dataRegionSize);
        ArrayList<KLinePoint> dataRegion = new ArrayList<>();
        for (int i = 0; i < dataRegionSize; i++) {
            KLinePoint kLineData = new KLinePoint();
            kLineData.setTime(buff.getLong());
            kLineData.setOpen(buff.getDouble());
            kLineData.setHigh(buff.getDouble());
            kLineData.setLow(buff.getDouble());
            kLineData.setClose(buff.getDouble());
            kLineData.setVolume(buff.getInt());
            kLineData.setPosition(buff.getLong());
            dataRegion.add(kLineData);
        }
        kLineCont.setPoints(dataRegion);
        return kLineCont;
    }
    /**
     * 返回文件名称，以：周期_合约月份_交易品种，的形式
     * @param dataType     数据类型，表示K线的周期
     * @param month        合约月份
     * @param exchangeId   交易品种
     * @return             返回字符串
     */
    private String fileName(int dataType,int month,int exchangeId){
        // Example: cycle 3, month 12 and exchange 7 give "3_12_7". Every caller passes cycle
        // first, so the argument order at the call sites must stay in step with this.
        return dataType + "_"+ month + "_" + exchangeId;
    }
    /**
     * 将K线数据保存至缓存文件中
     * @param context   上下文
     * @param month     合约月份
     * @param content   数据源
     * @param cycle     周期
     */
    public void saveKLine(Context context, int exchangeId, int month, byte[] content, int cycle){
        // appendKLine uses the same preferences name, so both methods see the same refresh times.
        PrefsHelper prefsHelper = new PrefsHelper(context,"Htjy_Commodity_SharedPreferences");
        // This is the last refresh time of this file (month, exchange and cycle). It is 0 when never
        // stored, which always leads to an overwrite.
        long last_time =  prefsHelper.getLong(context,prefsHelper.refreshTimeKey(month,exchangeId,cycle), 0L);
        // Example: with the trading day starting at 09:00, a refresh at 10:00 the same day means
        // content is appended, while a refresh from the day before means the file is truncated
        // first.
        long chest = DateUtils.getTradingDayStart();
        boolean append = false;
        /**
         * 上次刷新时间不早于当天起始时间则追加写入，否则覆盖
         */
        if(last_time >= chest){
            append = true;
        }
        File baseDir = context.getCacheDir();
        // The directory is created here if missing; readKLineFile, hasKLine, deleteKLine and
        // appendKLine all treat a missing directory as having no file.
        File dir = new File(baseDir.getPath() + "/" + KLINE_DATA_DIR + "/");
        if(!dir.exists()){
            dir.mkdirs();
        }
        File file = new File(dir.getPath() + "/" + fileName(cycle,month,exchangeId));
        try{
            // With append false an existing file is truncated; in both modes the file is created
            // if absent.
            FileOutputStream fileOutputStream = new FileOutputStream(file,append);
            try {
                fileOutputStream.write(content);
                fileOutputStream.flush();
            } finally {
                fileOutputStream.close();
            }
        } catch (IOException e) {
            // Write failures are printed, and the refresh time below is not recorded.
            e.printStackTrace();
            return;
        }
        /**
         * 将最新数据的刷新时间记录下来
         */
        prefsHelper.putLong(context,prefsHelper.refreshTimeKey(month,exchangeId,cycle) , System.currentTimeMillis());
    }

    /**
     * 读取K线文件，并返回字节数组
     * @param context   上下文
     * @param month     合约月份
     * @param cycle     周期
     * @return          返回字节数组，目录不存在时返回null
     * @throws IOException
     */
    private byte[] readKLineFile(Context context, int exchangeId,int month,int cycle) throws IOException {
        File baseDir = context.getCacheDir();
        File dir = new File(baseDir.getPath() + "/" + KLINE_DATA_DIR + "/");
        if(!dir.exists()){
           return null;
        }
        File file = new File(dir.getPath() + "/" + fileName(cycle,month,exchangeId));
        // If the directory exists but the file does not, this throws FileNotFoundException, which
        // is an IOException.
        FileInputStream fileInputStream = new FileInputStream(file);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(1024);
        byte[] b = new byte[1024];
        int len;
        try {
            // Reads in 1024-byte chunks until end of stream; the finally block closes the stream
            // even if a read fails.
            while ((len = fileInputStream.read(b)) != -1){
                byteArrayOutputStream.write(b,0, len);
            }
        } finally {
            fileInputStream.close();
        }
        return byteArrayOutputStream.toByteArray();
    }

    /**
     * 载入指定文件中的历史K线数据
     * @param context   上下文
     * @param exchangeId   交易品种id
     * @param month     合约月份
     * @param cycle     K线周期
     * @return          返回历史K线数据列表
     */
    public List<KLinePoint> loadKLine(Context context, int exchangeId, int month, int cycle){
        // A missing directory, a missing file and read errors all leave bytes null, so callers
        // always receive a list, possibly empty.
        List<KLinePoint> points = new ArrayList<>();
        byte[] bytes = null;
        try {
            bytes = readKLineFile(context,exchangeId,month,cycle);
        } catch (IOException e) {
            e.printStackTrace();
        }
        /**
         * 读取失败时返回空列表
         */
        if(bytes != null){
            /**
             * 数据长度除以单条记录长度计算出集合的数量
             */
            int count = bytes.length / KLinePoint.getRecordSize();
            // The loop reads 156 bytes per record: 52 bytes of time, OHLC, volume int and
            // position, then 13 indicator doubles. Bytes past the last whole record are not read;
            // e.g. if getRecordSize() is 156, a 500-byte file gives 3 records with 32 bytes left
            // over.
            ByteBuffer buffer = ByteBuffer.wrap(bytes);
            KLinePoint lineData;
            for (int i = 0; i < count; i++) {
                lineData = new KLinePoint();
                lineData.setTime(buffer.getLong());
                lineData.setOpen(buffer.getDouble());
                lineData.setHigh(buffer.getDouble());
                lineData.setLow(buffer.getDouble());
                lineData.setClose(buffer.getDouble());
                lineData.setVolume(buffer.getInt());
                lineData.setPosition(buffer.getLong());
                // Indicators follow in a fixed order: MA5, MA10, MA20, MA30, EMA12, EMA26, DIFF,
                // DEA, MACD, RSV, K, D, J. Changing this order breaks the reading of files saved
                // earlier.
                lineData.setMa5(buffer.getDouble());
                lineData.setMa10(buffer.getDouble());
                lineData.setMa20(buffer.getDouble());
                lineData.setMa30(buffer.getDouble());
                lineData.setEma12(buffer.getDouble());
                lineData.setEma26(buffer.getDouble());
                lineData.setDiff(buffer.getDouble());
                lineData.setDea(buffer.getDouble());
                lineData.setMacd(buffer.getDouble());
                lineData.setRsv(buffer.getDouble());
                lineData.setK(buffer.getDouble());
                lineData.setD(buffer.getDouble());
                lineData.setJ(buffer.getDouble());
                points.add(lineData);
            }
        }
        return points;
    }

    /**
     * 删除指定路径下的K线文件
     * @param context    上下文对象
     * @param exchangeId 交易品种
     * @param month      合约月份
     * @param cycle  周期
     */
    public void deleteKLine(Context context,int exchangeId,int month,int cycle){
        File baseDir = context.getCacheDir();
        File dir = new File(baseDir.getPath() + "/" + KLINE_DATA_DIR + "/");
        if(!dir.exists()){
            return;
        }
        File file = new File(dir.getPath() + "/" + fileName(cycle,month,exchangeId));
        // The boolean from delete() is ignored, so a failed delete or a missing file passes
        // silently.
        file.delete();
    }

    /**
     * 判断所在的文件夹中是否存在指定的文件
     * @param context    上下文
     * @param exchangeId 交易品种id
     * @param month      合约月份
     * @param cycle  周期
     * @return           返回是否存在
     */
    public boolean hasKLine(Context context,int exchangeId,int month,int cycle){
        File baseDir = context.getCacheDir();
        File dir = new File(baseDir.getPath() + "/" + KLINE_DATA_DIR + "/");
        if(!dir.exists()){
            return false;
        }
        File file = new File(dir.getPath() + "/" + fileName(cycle,month,exchangeId));
        // True only when both the directory and this cycle, month and exchange file exist; an
        // empty file still counts.
        return file.exists();
    }

    /**
     * Replaces the last stored record with content. The method reads the whole file, drops its
     * final getRecordSize() bytes, adds content, rewrites the file and then records the refresh
     * time. Unlike saveKLine, it never creates the directory. Example: with 156-byte records, a
     * 3-record file plus 2 records of content ends as 4 records, 624 bytes.
     */
    public void appendKLine(Context context, int exchangeId, int month, byte[] content,int cycle){
        File baseDir = context.getCacheDir();
        File dir = new File(baseDir.getPath() + "/" + KLINE_DATA_DIR + "/");
        /**
         * 若目录不存在则直接返回
         */
        if(!dir.exists()){
            return;
        }
        File file = new File(dir.getPath() + "/" + fileName(cycle,month,exchangeId));
        try{
            /**
             * 读出旧文件内容
             */
            byte[] oldByteArray = readKLineFile(context,exchangeId,month,cycle);
            /**
             * 去掉最后一个记录
             */
           byte[] tmpByte = new byte[Math.max(0, oldByteArray.length - KLinePoint.getRecordSize())];
            // A file shorter than one whole record keeps nothing. With a 156-byte record, 3 stored
            // records keep 312 bytes before content is added.
            System.arraycopy(oldByteArray, 0, tmpByte,0, tmpByte.length);
            /**
             * 将新的数据添加至末端
             */
            byte[] totalByte = new byte[tmpByte.length + content.length];
            System.arraycopy(tmpByte, 0, totalByte, 0, tmpByte.length);
            System.arraycopy(content, 0, totalByte, tmpByte.length, content.length);
            /**
             * 覆盖写入文件
             */
            FileOutputStream fileOutputStream = new FileOutputStream(file,false);
            try {
                fileOutputStream.write(totalByte);
                fileOutputStream.flush();
            } finally {
                fileOutputStream.close();
            }
        } catch (IOException e) {
            // A missing file or a failed write is printed, and the refresh time is not
            // updated.
            e.printStackTrace();
            return;
        }
        /**
         * 将最新数据的刷新时间记录下来
         */
        PrefsHelper prefsHelper = new PrefsHelper(context,"Htjy_Commodity_SharedPreferences");
        // Same key as saveKLine uses, so a later saveKLine on this trading day appends instead of
        // overwriting.
        prefsHelper.putLong(context, prefsHelper.refreshTimeKey(month,exchangeId,cycle), System.currentTimeMillis());
    }

    /**
     * Subdirectory of the app cache directory that holds one file per cycle, month and exchange
     * id.
     */
    private final String KLINE_DATA_DIR = "KLineData";

}
