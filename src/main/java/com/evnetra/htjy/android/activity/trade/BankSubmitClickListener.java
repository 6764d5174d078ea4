/*
 * Validates and confirms a deposit or withdrawal when submit is tapped. A tap within 400 ms of the
 * last accepted one is ignored. Otherwise it fills bank.params with the direction, bank code,
 * amount and password, then runs checks that each end the submit with an alert on failure. When
 * all of them pass, it shows a confirmation dialog whose confirm button hands off to
 * ResetFieldsListener.
 */
package com.evnetra.htjy.android.activity.trade;

import android.app.AlertDialog;
import android.view.View;

import com.evnetra.htjy.android.ResourceLookup;
import com.evnetra.htjy.android.util.CommonUtils;

class BankSubmitClickListener implements View.OnClickListener
{

    final BankOperate bank;

    BankSubmitClickListener(BankOperate bankOperate)
    {
        bank = bankOperate;
    }

    @Override
    public void onClick(View v)
    {

        long currentTime = System.currentTimeMillis();
        // Example: with the last accepted tap at 700 ms, a tap at 1000 differs by 300 and is
        // dropped, while one at 1200 differs by 500 and is accepted. Only accepted taps update
        // lastTapTime.
        if (currentTime - bank.lastTapTime > 400)
        {
            bank.lastTapTime = currentTime;

            // operatetype only feeds the confirmation text.
            String operatetype = "入金";
            if (bank.inMode)
            {
                bank.params[0] = "I";
                operatetype = "入金";
            }
            else
            {
                bank.params[0] = "O";
                operatetype = "出金";
            }
            // Slots in params: 0 direction, 1 bank code, 2 amount, 3 password; BankOperateTask
            // reads params[0] for its success alert.
            bank.params[1] = bank.bankCodes.get(bank.selectedIndex);
            bank.params[2] = bank.amountEdit.getText().toString();
            bank.params[3] = bank.passwordEdit.getText().toString();
            
            if(bank.context.getPackageName().contains("com.evnetra.htny"))
            {
            	// Third-party deposits are not supported: the notice ends the submit.
            	if("900".equals(bank.params[1]) && bank.inMode == true)
            	{
			    	new AlertDialog.Builder(bank.context)
			            .setTitle("友情提示")
			            .setMessage("本版本暂不支持第三方支付入金功能")
			            .setIcon(ResourceLookup.getDrawableId("ic_launcher"))
			            .setPositiveButton("确定", new EmptyDialogListener(this))
			            .create()
			            .show();
			    	return;
            	}
            }
            

            // Each check below returns on failure, so only the first failing one shows its alert.
            if (!CommonUtils.isDecimal(bank.params[2]))
            {
                CommonUtils.showAlertDialog(bank.context, "请输入正确的数字金额");
                return;
            }

            if ("".equals(bank.params[2]))
            {
                CommonUtils.showAlertDialog(bank.context, "请输入金额");
                return;
            }

            // Rejects any amount that parses to zero, such as "0.00".
            if (Double.valueOf(bank.params[2]) == 0)
            {
                CommonUtils.showAlertDialog(bank.context, "请输入正确的数字金额");
                return;
            }
            if ("".equals(bank.params[3]))
            {
                CommonUtils.showAlertDialog(bank.context, "请输入密码");
                return;
            }

            if (!CommonUtils.isDecimal(bank.params[2]))
            {
                CommonUtils.showAlertDialog(bank.context, "请输入正确的数字金额");
                return;
            }

            // The decimal-place limit is passed as the string "2".
            if (!CommonUtils.isScaleWithin(bank.params[2], "2"))
            {
                CommonUtils.showAlertDialog(bank.context, "金额最多输入两位小数");
                return;
            }

            // The password must be exactly 6 characters, so a 5- or 7-character entry stops here.
            // This reads the field again, which holds the same text as params[3].
            if (bank.passwordEdit.getText().toString().length() != 6)
            {
                CommonUtils.showAlertDialog(bank.context, "密码长度只能为6位");
                return;
            }
            else
            {
                // The message puts type and amount on two lines, with the amount shown as typed
                // after the yuan sign, e.g. "100.5" becomes ￥100.5.
                StringBuilder feeString = new StringBuilder("转账类型: ");
                
                feeString.append(operatetype);
                feeString.append("\n");
                feeString.append("转账金额: ").append("￥").append(bank.params[2]);
                
                // Nothing is sent before confirm; cancel has no listener and only closes the
                // dialog.
                new AlertDialog.Builder(bank.context)
                        .setTitle(ResourceLookup.getStringId("alert"))
                        .setMessage(feeString.toString())
                        .setPositiveButton(ResourceLookup.getStringId("confirm"),
                                new ResetFieldsListener(this))
                        .setNegativeButton(ResourceLookup.getStringId("cancel"), null)
                        .show();
            }
        }

    }
}
