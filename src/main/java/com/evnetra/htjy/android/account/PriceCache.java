/*
 * Requests real-time prices for all commodities and parses the binary reply into PriceEntity
 * objects. getAllCommodityPriceSync creates a ChannelRoute for the channel.
 * getAllCommodityPriceSyncBase then sends the code-3 header through CipherUtil.request, recursing
 * on the same route after each failure while switchNext() returns non-null and returning null once
 * it does. parsePriceList reads a count byte and that many fixed-size records, tagging each with
 * the caller's reason value.
 */
package com.evnetra.htjy.android.account;

import android.content.Context;

import com.evnetra.htjy.android.PriceLog;
import com.evnetra.htjy.android.entity.PriceEntity;
import com.evnetra.htjy.android.route.ChannelRoute;

import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * 实时价格
 */
public class PriceCache extends DataServiceBase {
    /**
     * 请求全部商品的实时行情数据
     * @param context 上下文
     * @param channel 通道id
     * @return        返回一个字节数组
     */
    public byte[] getAllCommodityPriceSync(Context context,int channel) {
        ChannelRoute route = new ChannelRoute(context,channel);
        return getAllCommodityPriceSyncBase(route, context,channel);
    }

    /**
     * 请求全部商品的实时行情数据，失败时切换链路重试
     * @param context 上下文
     * @param channel 通道id
     * @return        返回一个字节数组
     */
    public byte[] getAllCommodityPriceSyncBase(ChannelRoute route, Context context,int channel) {
        byte[] bytesTelnum = ChannelRoute.buildRequestHeader(context, 3,channel);
        ByteBuffer requestBodyBuffer
                = ByteBuffer.allocate(bytesTelnum.length + 1);
        requestBodyBuffer.put(bytesTelnum);
        // A single zero byte is the whole body after the header.
        requestBodyBuffer.put((byte) 0);
        byte[] bytesCiphertext;
        try {
            bytesCiphertext = CipherUtil.request(requestBodyBuffer.array(),route.getAddress());
        } catch (Exception ex)  {
            PriceLog.error("getAllCommodityPriceUseSyncModeBase()...请求失败，开始切换链路",ex);
            // Each failure moves the route to its next link, and a null result ends the retries.
            if(route.switchNext() != null){
                return getAllCommodityPriceSyncBase(route, context,channel);
            }
            return null;
        }
        // Reached only after a successful request, so the route records the working link.
        route.markSuccess();
        return bytesCiphertext;
    }

    /**
     * 从数据流中解析出价格列表
     * @param buff 数据流
     * @return     返回价格列表
     */
    public ArrayList<PriceEntity> parsePriceList(ByteBuffer buff, int reason) {
        ArrayList<PriceEntity> pricelst = new ArrayList<>();
        // The count is an unsigned byte, so it ranges from 0 to 255.
        int pricelstSize = buff.get() & 0xFF; // 商品数量
        /**
         * 遍历商品价格
         */
        for (int i = 0; i < pricelstSize; i++) {
            // Each record is 93 big-endian bytes: number 1, open, high and low 8 each, volume long
            // 8, close 8, settle 8, trade status int 4, open interest 8, upper and lower limit 8
            // each, turnover 8 and deal count 8. Example: 2 records need 1 + 186 = 187 bytes.
            PriceEntity price = new PriceEntity();
            // number is read as a signed byte, so values above 127 come out negative.
            price.setNumber(buff.get());
            price.setOpenPrice(buff.getDouble());
            price.setHighPrice(buff.getDouble());
            price.setLowPrice(buff.getDouble());
            price.setVolume(buff.getLong());
            price.setClosePrice(buff.getDouble());
            price.setSettlePrice(buff.getDouble());
            price.setTradeStatus(buff.getInt());
            price.setOpenInterest(buff.getLong());
            price.setUpperLimit(buff.getDouble());
            price.setLowerLimit(buff.getDouble());
            price.setTurnover(buff.getLong());
            price.setDealCount(buff.getLong());
            // This value comes from the argument, not the stream, so all entries from one call
            // share it.
            price.setPlatformNumber(reason);
            pricelst.add(price);
        }
        return pricelst;
    }
}
