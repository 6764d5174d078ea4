/*
 * Reacts to a pick from the bank list popup by updating the shared BankOperate screen. It clears
 * the typed amount and password, stores the picked position in selectedIndex, relabels the input
 * from inNames or outNames depending on inMode, and locks or unlocks submission. It then shows
 * that bank's time range and display text, toggles specialView for one package and bank code, and
 * closes the popup kept as selectedText's tag. Every list is read at the same position, so all of
 * them must be index-aligned and at least as long as the list shown.
 */
package com.evnetra.htjy.android.activity.trade;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

class BankItemClickListener implements AdapterView.OnItemClickListener
{

    /**
     * The screen whose fields this listener reads and writes; the tab and submit listeners share
     * it.
     */
    final BankOperate bank;

    BankItemClickListener(BankOperate bankOperate)
    {
        bank = bankOperate;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id)
    {
        //清空金额和密码
        bank.amountEdit.setText("");
        bank.passwordEdit.setText("");
        
        // The tab listeners and the submit listener later read selectedIndex, so switching tabs or
        // submitting acts on this bank.
        bank.selectedIndex = position;

        if (bank.inMode)
        {
            bank.labelView.setText(bank.inNames.get(position) + ":");
            // An empty name at this position blocks submission: the button stops taking clicks and
            // the password field is disabled, with a hint shown in its place.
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
        }
        else
        {
            bank.labelView.setText(bank.outNames.get(position) + ":");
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
        }

        // The time range and the display text below come from lists indexed by the same position
        // as the names.
        bank.noteView.setText("注:可操作时间段为:"
                + bank.timeRanges.get(position));

        String displayText = bank.displayTexts.get(position);
        bank.selectedText.setText(displayText);

        //判断是否显示三方支付界面
        String packageName = bank.context.getPackageName();
        String bankCode = bank.bankCodes.get(bank.selectedIndex);
        // This applies only in packages whose name contains com.evnetra.htny. Bank code 006
        // shows specialView in transfer-in mode and leaves it unchanged in out mode. Any other
        // code hides it.
        if(packageName.contains("com.evnetra.htny"))
        {
        	if(bankCode.equals("006"))
        	{
        		if(bank.inMode)
        		{
        			bank.specialView.setVisibility(View.VISIBLE);
        		}
        	}
        	else
        	{
        		bank.specialView.setVisibility(View.GONE);
        	}
        }
        
        // The popup is read back from selectedText's tag; a null tag makes dismiss throw, and a
        // tag of another type fails the cast.
        PopupWindow stockPop = (PopupWindow) bank.selectedText.getTag();
        stockPop.dismiss();
    }
}
