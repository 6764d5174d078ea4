/*
 * Contract for a chart screen that holds a time-line chart and a K-line chart in a
 * CustomViewPager, with tab, page-change and popup-item listeners wired in by the caller. Data
 * comes in either as a full set (setTimeLineEntity, setPoints) or through the update calls.
 * Loading and progress indicators are toggled separately, and getters expose the pager, the K-line
 * list and the indicator adapter to the caller.
 */
package com.evnetra.htjy.android.view;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;

import com.evnetra.htjy.android.adapter2.CommodityInfoAdapter;
import com.evnetra.htjy.android.entity.KLinePoint;
import com.evnetra.htjy.android.entity.PriceEntity;
import com.evnetra.htjy.android.entity.TimeLineEntity;
import com.evnetra.htjy.android.widget.CustomViewPager;

import java.util.List;

public interface ChartView {

	void refresh();

	void setPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener);

	void setTabClickListener(View.OnClickListener onClickListener);

	void setPopupItemClickListener(AdapterView.OnItemClickListener itemClickListener);

	void updatePrice(PriceEntity priceEntity);

	void setTimeLineEntity(TimeLineEntity timeLineEntity);

	void setPoints(List<KLinePoint> mergePoints);

	void selectTab(boolean flag);

	KLinePoint getSelectedKLine();

	void updateTimeLine(TimeLineEntity mergeTimeLineEntity);

	void updateKLine(List<KLinePoint> mergePoints);

	void updateTabBackground(boolean flag);

	void showLoading();

	void showProgress(boolean flag);

	void hideLoading();

	void hideProgress(boolean flag);

	void clearData();

	void resetView();

	void updateView();

	CustomViewPager getViewPager();

	List<KLinePoint> getKLineList();

	CommodityInfoAdapter getIndicatorAdapter();
}
