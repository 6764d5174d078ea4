/*
 * Switches the BankOperate screen to transfer-out mode when its tab is tapped. It clears inMode,
 * swaps tab backgrounds and left icons so the out tab looks selected, reapplies the submit lock
 * for the current bank, and relabels the input from outNames. BankTransferTabListener does the
 * same for transfer-in.
 */
package com.evnetra.htjy.android.activity.trade;

import android.view.View;

import com.evnetra.htjy.android.ResourceLookup;

class BankQueryTabListener implements View.OnClickListener
{

    final BankOperate bank;

    BankQueryTabListener(BankOperate bankOperate)
    {
        bank = bankOperate;
    }

    @Override
    public void onClick(View v)
    {
        bank.inMode = false;
        bank.outTab.setBackgroundDrawable(bank.getResources().getDrawable(ResourceLookup.getDrawableId(
                "build_tv_bg_shape_click")));
        bank.inTab.setBackgroundDrawable(bank.getResources().getDrawable(ResourceLookup.getDrawableId(
                "build_tv_bg")));

        // setCompoundDrawables draws each icon at its existing bounds, so the bounds are set to
        // the minimum size first; unbounded icons would not show.
        bank.outSelectedIcon.setBounds(0, 0, bank.outSelectedIcon.getMinimumWidth(),
                bank.outSelectedIcon.getMinimumHeight());
        bank.inNormalIcon.setBounds(0, 0, bank.inNormalIcon.getMinimumWidth(),
                bank.inNormalIcon.getMinimumHeight());

        bank.outTab.setCompoundDrawables(bank.outSelectedIcon, null, null, null); // 设置左图标
        bank.inTab.setCompoundDrawables(bank.inNormalIcon, null, null, null); // 设置左图标

        // The lock uses selectedIndex, the bank last picked in the list, so the lock stays in step
        // with that pick across tab switches.
        if ("".equals(bank.inNames.get(bank.selectedIndex)))
        {
            bank.passwordEdit.setHint("此银行不支持余额查询");
            bank.submitButton.setClickable(false);
            bank.passwordEdit.setEnabled(false);
        }
        else
        {
            bank.submitButton.setClickable(true);
            bank.passwordEdit.setEnabled(true);
            bank.passwordEdit.setHint("请输入密码");
        }
        bank.labelView.setText(bank.outNames.get(bank.selectedIndex) + ":");
    }
}
