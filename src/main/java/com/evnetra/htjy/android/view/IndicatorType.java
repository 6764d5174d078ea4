package com.evnetra.htjy.android.view;

/**
 * K线图里面的成交量可以选择的指标数据
 */
public enum IndicatorType {
    /**
     * Declaration order sets the ordinals: MACD is 0, KDJ is 1.
     */
    MACD,       //MACD数据
    KDJ         //KDJ数据
}
