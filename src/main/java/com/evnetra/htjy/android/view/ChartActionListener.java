package com.evnetra.htjy.android.view;

import com.evnetra.htjy.android.entity.KLinePoint;

/**
 * Gesture callbacks from the chart. onStart opens an operation; onEnd or onCancel closes it,
 * depending on finger count.
 */
public interface ChartActionListener {

    /**
     * 移动十字线，选中某一个点
     *
     * @param point 选择的K线数据
     */
    void onKLineSelected(KLinePoint point);

    /**
     * 滑动选中范围，包含起始和结束点
     *
     * @param first  滑动范围起始点
     * @param second 滑动范围结束点
     */
    void onRangeSelected(KLinePoint first, KLinePoint second);

    /** 操作开始 */
    void onStart();

    /** 单指操作结束（抬起手指） */
    void onEnd();

    /** 两指操作结束（抬起任一手指） */
    void onCancel();

    /** 单指点击事件 */
    void onClick();

}
