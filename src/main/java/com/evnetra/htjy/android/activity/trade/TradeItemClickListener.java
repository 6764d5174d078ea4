/*
 * Handles taps on the trade list. A tap on a goods row toggles that row's ll_button bar, first
 * hiding the bar in the other visible goods rows, and records the open position in the app's last
 * index, or -1 when the bar is closed. A tap on an account row opens LoginCode with that account's
 * credentials, unless that account is already the current one.
 */
package com.evnetra.htjy.android.activity.trade;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;

import com.evnetra.htjy.android.ResourceLookup;
import com.evnetra.htjy.android.entity.AccountListItem;
import com.evnetra.htjy.android.entity.GoodsItemView;
import com.evnetra.htjy.android.entity.ListItem;
import com.evnetra.htjy.android.entity.TradeAccount;

/**
 * 列表点击事件监听器
 */
class TradeItemClickListener implements OnItemClickListener
{
	final TradeActivity activity;
	TradeItemClickListener(TradeActivity activity){
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		ListItem item = activity.adapter.getEntity(position);

		// 此处为点击 打开撤单、改单栏目
		if (item instanceof GoodsItemView)
		{
			LinearLayout ll_button = (LinearLayout) view.findViewById(ResourceLookup.getViewId("ll_button"));
			// 如果撤单、改单布局隐藏
			if (ll_button.getVisibility() == View.GONE)
			{
				// 如果当前已有打开按钮，关闭
				if (activity.app.getLastIndex() != -1)
				{
					for (int i = 0; i < parent.getChildCount(); i++)
					{
						// Child views cover only the visible rows, so child i maps to adapter
						// position viewState + i, where viewState is the first visible position
						// kept by TradeScrollListener. For example, viewState 10 and i 2 check
						// item 12.
						if (parent.getItemAtPosition(activity.viewState + i) instanceof GoodsItemView)
						{
							View childView = parent.getChildAt(i);
							if (childView.findViewById(ResourceLookup.getViewId("ll_button")) != null)
							{
								LinearLayout old_ll_button = (LinearLayout) childView.findViewById(ResourceLookup
										.getViewId("ll_button"));
								old_ll_button.setVisibility(View.GONE);
							}
						}
					}
				}
				// 记录打开条目的下标
				ll_button.setVisibility(View.VISIBLE);
				activity.app.setLastIndex(position);
			}
			else if (ll_button.getVisibility() == View.VISIBLE)
			{
				ll_button.setVisibility(View.GONE);
				activity.app.setLastIndex(-1);
			}
		}
		if (item instanceof AccountListItem)
		{
			TradeAccount account = ((AccountListItem) item).getAccount();
			// An account counts as current only when both its environment number and its user id
			// match the app's; otherwise a login is needed.
			if (account.getEnvirNumber() != activity.app.getEnvirNumber()
					|| !account.getUserId().equals(activity.app.getTradeUserId()))
			{
				Intent intent = new Intent(activity.context, LoginCode.class);
				intent.putExtra("userid", account.getUserId());
				intent.putExtra("pwd", account.getPassword());
				intent.putExtra("envirnumber", account.getEnvirNumber());
				intent.putExtra("platformnumber", account.getPlatformNumber());
				activity.startActivity(intent);
			}
		}
	}

}
