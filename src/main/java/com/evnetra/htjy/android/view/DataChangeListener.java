package com.evnetra.htjy.android.view;

import com.evnetra.htjy.android.entity.KLinePoint;

/**
 * K线数据加载完成操作
 *
 */
public interface DataChangeListener {

    /**
     * K线数据改变，通知上层需要计算的数据
     *
     */
    void onDataChanged();

    /**
     * 滑动点，通知上层更新界面
     *
     * @param point 选中K线点
     */
    void onItemSelected(KLinePoint point);

}
