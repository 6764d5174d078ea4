/*
 * Refreshes real-time prices by scheduling PriceRefreshTask, which is given this service, on a
 * Timer: first after 500 ms, then every second. refreshPrices goes through every category in the
 * application's price data. For each one it fetches that category's raw price bytes synchronously
 * and parses the packet header. When the error code is 0, it parses the price list, stores it on
 * the application's matching category, fills in each item's name and broadcasts the list to this
 * app's own package. The timer is cancelled in onDestroy.
 */
package com.evnetra.htjy.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.evnetra.htjy.android.MyApplication;
import com.evnetra.htjy.android.PriceLog;
import com.evnetra.htjy.android.account.PacketCodec;
import com.evnetra.htjy.android.account.PriceCache;
import com.evnetra.htjy.android.entity.CategoryEntity;
import com.evnetra.htjy.android.entity.HoldPosition;
import com.evnetra.htjy.android.entity.PriceEntity;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Timer;

/**
 * 
 * 实时报价服务类
 * 
 */
public class PriceService extends Service {
    /**
     * Holds the list from the last category that parsed without error. The same list object is
     * stored on the category and sent in the broadcast.
     */
    ArrayList<PriceEntity> prices;
    PriceCache priceRepo;
    PacketCodec responseParser;
    Timer refreshTimer;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        priceRepo = new PriceCache();
        responseParser = new PacketCodec();
        refreshTimer = new Timer();
        PriceRefreshTask priceRefreshTask = new PriceRefreshTask(this);
        refreshTimer.schedule(priceRefreshTask, 500, 1000);
    }

    final void refreshPrices() {
        MyApplication app = (MyApplication) getApplication();
        for (CategoryEntity category : app.getPriceData().getContent().getCategorySet().getEntities()) {
            byte[] data = priceRepo.getAllCommodityPriceSync(this, category.getId());
            // Null data ends the whole pass, so the remaining categories wait for the next tick. A
            // non-zero header error skips only the current category through continue.
            if (data == null) {
                break;
            }
            ByteBuffer buf = ByteBuffer.wrap(data);
            HoldPosition holdPosition = responseParser.parseHeader(buf);
            CategoryEntity metalType = null;

            // Error code 0 is the only case that parses and publishes prices.
            if (holdPosition.getErrorCode() == 0) {
                metalType = category;
                prices = priceRepo.parsePriceList(buf, metalType.getId());
            } else {
                PriceLog.error("PriceService错误：" + holdPosition.getErrorCode());
                continue;
            }
            // 有效的商品报价列表
            app.findCategory(category.getId()).setPrices(prices);

            // Each name is looked up by the price's number in the category's item names.
            for (int i = 0; i < prices.size(); i++) {
                prices.get(i).setName(
                        app.findCategory(category.getId()).getItemName(prices.get(i).getNumber()));
            }
            // setPackage restricts delivery to receivers inside this app.
            Intent intent = new Intent("PriceActivity.ACTION_ALL_COMMODITY_PRICE");
            intent.putParcelableArrayListExtra("PriceActivity.KEY_ALL_COMMODITY_PRICE", prices);
            intent.setPackage(getPackageName());
            sendBroadcast(intent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PriceLog.info("priceService#onDestroy");
        refreshTimer.cancel();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }
}
