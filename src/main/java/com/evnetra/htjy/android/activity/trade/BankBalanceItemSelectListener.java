/*
 * Handles a pick in the bank drop-down popup: it stores the position in BankBalance.selectedIndex
 * and reads remainList, remainOptions and timeList at that same position, so those lists must line
 * up index for index. An empty remainList entry disables password entry and the query button, and
 * any other entry enables them.
 */
package com.evnetra.htjy.android.activity.trade;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.PopupWindow;

/**
 * 每个银行选项的监听器
 */
class BankBalanceItemSelectListener implements OnItemClickListener
{
	final BankBalance balance;

	BankBalanceItemSelectListener(BankBalance balance)
	{
		this.balance = balance;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// 点哪个给哪个文本显示
		balance.selectedIndex = position;

		// 文本框显示变化
		if ("".equals(balance.remainList.get(balance.selectedIndex)))
		{
			// 时间栏不可见
			balance.timeLayout.setVisibility(View.GONE);
			// 时间栏不可见时 ，按钮也不可点击
			// 显示不可选描述
			balance.amountEdit.setText("");
			balance.amountEdit.setHint("此银行不支持余额查询");
            balance.amountEdit.setEnabled(false);
			balance.queryButton.setClickable(false);

			balance.attrLabel.setText("");
		}
		else
		{
			// 时间栏可见
			balance.timeLayout.setVisibility(View.VISIBLE);

			balance.amountEdit.setText("");
			balance.amountEdit.setHint("请输入密码");
			balance.queryButton.setClickable(true);
            balance.amountEdit.setEnabled(true);

			balance.attrLabel.setText(balance.remainList.get(position) + ":");
		}
		balance.spinnerRemain.setText(balance.remainOptions.get(position));
		balance.validTimeLabel.setText("注:可操作时间段为:" + balance.timeList.get(position));
		// Any balance shown earlier belonged to the previously chosen bank, so it is hidden.
		balance.remainLabel.setVisibility(View.GONE);
		((PopupWindow) balance.spinnerRemain.getTag()).dismiss();
	}

}
