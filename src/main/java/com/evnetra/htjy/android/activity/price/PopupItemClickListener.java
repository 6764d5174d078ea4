/*
 * Handles a pick from the extra-cycle popup list. The chosen entry's name goes into the given
 * TextView and its value becomes the activity's cycle. The view is then registered in cycleViews,
 * the chart switches cycle, and the popup kept in the view's tag is closed.
 */
package com.evnetra.htjy.android.activity.price;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evnetra.htjy.android.entity.CycleEntity;

import java.util.List;

/**
 * @ClassName: PopupItemClickListener
 * @Description: popUp扩展按钮点击事件
 */
class PopupItemClickListener implements AdapterView.OnItemClickListener {

	final PriceDetailActivity activity;
	final TextView textView;

	/**
	 * 构造器
	 */
	PopupItemClickListener(final PriceDetailActivity activity, final TextView textView) {
		this.activity = activity;
		this.textView = textView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		final List<CycleEntity> extraCycles = activity.getExtraCycles();
		textView
				.setText(extraCycles.get(position).getName());
		activity.setCycle((short) extraCycles.get(position)
				.getValue());
		// 将文本控件登记到cycleViews中
		activity.cycleViews.append(-100000001, textView);
		activity.switchCycle(-1, true);

		// 销毁popUp
		final PopupWindow popupWindow = (PopupWindow) textView.getTag();
		// The tag may be unset or the popup already hidden; both cases skip dismiss.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

}
