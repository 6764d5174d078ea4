/*
 * Switches the BankOperate screen to transfer-in mode when its tab is tapped. It sets inMode,
 * swaps tab backgrounds and left icons so the in tab looks selected, reapplies the submit lock for
 * the current bank, and relabels the input from inNames. BankQueryTabListener does the same for
 * transfer-out.
 */
package com.evnetra.htjy.android.activity.trade;

import android.view.View;

import com.evnetra.htjy.android.ResourceLookup;

class BankTransferTabListener implements View.OnClickListener
{

    final BankOperate bank;

    BankTransferTabListener(BankOperate bankOperate)
    {
        bank = bankOperate;
    }

    @Override
    public void onClick(View v)
    {
        bank.inMode = true;
        bank.inTab.setBackgroundDrawable(bank.getResources().getDrawable(ResourceLookup.getDrawableId(
                "build_tv_bg_shape_click")));
        bank.outTab.setBackgroundDrawable(bank.getResources().getDrawable(ResourceLookup.getDrawableId(
                "build_tv_bg")));

        // The icons need bounds before setCompoundDrawables, which draws them at those bounds.
        bank.outNormalIcon.setBounds(0, 0, bank.outNormalIcon.getMinimumWidth(),
                bank.outNormalIcon.getMinimumHeight());
        bank.inSelectedIcon.setBounds(0, 0, bank.inSelectedIcon.getMinimumWidth(),
                bank.inSelectedIcon.getMinimumHeight());

        bank.outTab.setCompoundDrawables(bank.outNormalIcon, null, null, null); // 设置左图标
        bank.inTab.setCompoundDrawables(bank.inSelectedIcon, null, null, null); // 设置左图标
        
        // The lock is tied to the bank at selectedIndex, so it matches the list pick after every
        // tab switch.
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
        // In this mode the label comes from inNames, the same list the lock test reads.
        bank.labelView.setText(bank.inNames.get(bank.selectedIndex) + ":");
    }
}
