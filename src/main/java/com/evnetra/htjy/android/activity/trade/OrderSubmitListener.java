/*
 * Validates the market-close order form when submit is pressed and, if every check passes, moves
 * on to a confirmation step. Checks run in a fixed order: account status, the commodity permission
 * for the current side, lot count, the spread box, then the backBuild box. The first failure shows
 * an alert and returns. The enabled numbers are then range-checked against bounds from the
 * commodity's category list and stored in the fragment's lowerLimit and upperLimit. Finally it
 * calls showMarketConfirm directly or, when the TRADEPROMPT preference is on, builds a summary and
 * calls showOrderConfirm at most once per 400 ms.
 */
package com.evnetra.htjy.android.activity.trade;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;

import com.evnetra.htjy.android.util.CommonUtils;

class OrderSubmitListener implements View.OnClickListener {

    final DropActivityMarketPriceFragment fragment;

    OrderSubmitListener(DropActivityMarketPriceFragment fragment){
        this.fragment=fragment;
    }

    @Override
    public void onClick(View v) {
        Boolean cutLimitChecked = fragment.cutCheckBox.isChecked();
        // TRADEPROMPT lives in a preferences file named set plus the trade user id and defaults to
        // true, so the summary step runs until TradePromptConfirmListener writes false.
        SharedPreferences mPreferencesSet = fragment.context.getSharedPreferences("set"
                + fragment.app.getTradeUserId(), Context.MODE_PRIVATE);
        Boolean promptchecked = mPreferencesSet.getBoolean("TRADEPROMPT", true);
        Boolean backBuildChecked = fragment.backBuildCheckBox.isChecked();
        // Bounds come from the commodity's category list: indexes 17 and 18 bound the spread
        // input, and 10 and 11 bound the backBuild input. All four are parsed from strings with
        // Double.valueOf before any validation runs.
        double stdSpreadmin=Double.valueOf((String) ((ArrayList) fragment.app.getCategoryMap().get(fragment.stuffCode)).get(17));
        double stdSpreadmax=Double.valueOf((String) ((ArrayList) fragment.app.getCategoryMap().get(fragment.stuffCode)).get(18));
        double backsprmin=Double.valueOf((String) ((ArrayList) fragment.app.getCategoryMap().get(fragment.stuffCode)).get(10));
        double backsprmax=Double.valueOf((String) ((ArrayList) fragment.app.getCategoryMap().get(fragment.stuffCode)).get(11));
        // Only an account name equal to N passes; any other value, null included, stops the order
        // with an alert.
        if(!"N".equals(fragment.app.getAccountName())){
            CommonUtils.showAlertDialog(fragment.context,"您的账户状态处于非正常状态  请确认账户状态");
            return;
        }
        // The permission checked depends on side: B_L_P in the extra map when isBuy is true, S_L_P
        // otherwise. A value of 0 refuses the close.
        if (fragment.isBuy) {
            if (((String) ((HashMap) fragment.app.getExtraMap().get(fragment.stuffCode)).get("B_L_P")).equals("0")) {
                CommonUtils.showAlertDialog(fragment.context, "对不起，您没有此商品买入市平权限");
                return;
            }
        }else{
            if (((String) ((HashMap) fragment.app.getExtraMap().get(fragment.stuffCode)).get("S_L_P")).equals("0")) {
                CommonUtils.showAlertDialog(fragment.context, "对不起，您没有此商品卖出市平权限");
                return;
            }
        }
        // An empty lot count is refused first. A non-empty one must pass isDecimal and contain no
        // dot, so 3 passes while 3.0 and 2.5 are rejected.
        if(fragment.allowOperationInput.getText().toString().length()<=0) {
            CommonUtils.showAlertDialog(fragment.context, "手数不能为空");
            return;
        }else{
            if(!CommonUtils.isDecimal(fragment.allowOperationInput.getText().toString()) || fragment.allowOperationInput.getText().toString().contains(".")){
                CommonUtils.showAlertDialog(fragment.context, "数量必须为整数");
                return;
            }
        }
        // The spread box is validated only while its check box is on, so text in it is ignored
        // otherwise.
        if (cutLimitChecked) {
            if (fragment.cutInput.getText().toString().length() <= 0) {
                CommonUtils.showAlertDialog(fragment.context, "点差不能为空");
                return;
            } else if (!CommonUtils.isDecimal(fragment.cutInput.getText().toString())) {
                CommonUtils.showAlertDialog(fragment.context, "点差必须为数字");
                return;
            }else if(fragment.cutInput.getText().toString().contains(".")){
                CommonUtils.showAlertDialog(fragment.context, "点差必须为整数");
                return;
            }
        }

        // Same rule for the backBuild box; the dot test after isDecimal turns a decimal such as
        // 1.5 into the integer message.
        if (backBuildChecked ) {
            if (fragment.backBuildInput.getText().toString().length() <= 0) {
                CommonUtils.showAlertDialog(fragment.context, "反手建仓数量不能为空");
                return;
            }else if(!CommonUtils.isDecimal(fragment.backBuildInput.getText().toString())){
                CommonUtils.showAlertDialog(fragment.context, "反手建仓的数量必须为整数");
                return;
            }
            else if(fragment.backBuildInput.getText().toString().contains(".")){
                CommonUtils.showAlertDialog(fragment.context, "反手建仓的数量必须为整数");
                return;
            }
        }
        // Three branches follow: backBuild only, spread with or without backBuild, and neither.
        // Each range check is inclusive: with backsprmin 1 and backsprmax 10, an input of 10
        // passes while 11 shows a range alert reading (1~10).
        if (backBuildChecked && cutLimitChecked==false){
                fragment.lowerLimit=Double.parseDouble(fragment.backBuildInput.getText().toString());
                if(fragment.lowerLimit<backsprmin||fragment.lowerLimit>backsprmax){
                    StringBuffer buffer = new StringBuffer();
                    // The bounds are cast to int for display, while the spread messages append the
                    // raw doubles, such as 5.0~50.0.
                    buffer.append("反手建仓请输入范围(").append((int) backsprmin)
                            .append("~").append((int) backsprmax)
                            .append(")").append("内的数");
                    CommonUtils.showAlertDialog(fragment.context, buffer.toString());
                    return;
                } else {
                    // With the prompt preference off, the summary step is skipped and
                    // showMarketConfirm runs at once, with no 400 ms guard.
                    if (!promptchecked) {
                        fragment.showMarketConfirm();
                    }
                    else {
                        StringBuffer buffer = new StringBuffer();
                        // Always true in this branch, so the summary holds the backBuild quantity
                        // followed by a newline.
                        if(backBuildChecked){
                            buffer.append("反手建仓数量:").append(fragment.backBuildInput.getText()).append("\n");
                        }
                        // A second tap within 400 ms of the last accepted one is dropped with no
                        // message. lastTimestamp lives on the fragment, so it is shared across
                        // presses and updated only when a tap is accepted.
                        long current = System.currentTimeMillis();// 取得当前
                        // 时间的毫秒数
                        if (current - fragment.lastTimestamp > 400) {
                            //记录这次提交的时间戳
                            fragment.lastTimestamp = current;
                            fragment.showOrderConfirm(buffer);
                        }
                    }

                }
        }else if(cutLimitChecked ){
                // Spread only: upperLimit is set and checked against the index 17 and 18 bounds,
                // while lowerLimit keeps its earlier value.
                if(backBuildChecked==false) {
                    fragment.upperLimit=Double.parseDouble(fragment.cutInput.getText().toString());
                    if (fragment.upperLimit < stdSpreadmin || fragment.upperLimit > stdSpreadmax) {
                        StringBuffer buffer = new StringBuffer();
                        buffer.append("成交价和报价的最大差点请输入范围(").append(stdSpreadmin)
                                .append("~").append(stdSpreadmax)
                                .append(")").append("内的数");
                        CommonUtils.showAlertDialog(fragment.context, buffer.toString());
                        return;
                    } else {
                        if (!promptchecked) {
                            fragment.showMarketConfirm();
                        }
                        else {
                            StringBuffer buffer = new StringBuffer();
                            // False on this path, so showOrderConfirm gets an empty summary.
                            if(backBuildChecked){
                                buffer.append("反手建仓数量:").append(fragment.backBuildInput.getText()).append("\n");
                            }
                            long current = System.currentTimeMillis();// 取得当前
                            // 时间的毫秒数
                            if (current - fragment.lastTimestamp > 400) {
                                //记录这次提交的时间戳
                                fragment.lastTimestamp = current;
                                fragment.showOrderConfirm(buffer);
                            }
                        }

                    }
                }else{
                    // Both boxes on: both limits are parsed and stored before checking. The
                    // backBuild range is checked first, so only its alert shows when both values
                    // are out of range.
                    fragment.lowerLimit=Double.parseDouble(fragment.backBuildInput.getText().toString());
                    fragment.upperLimit=Double.parseDouble(fragment.cutInput.getText().toString());
                    if(fragment.lowerLimit<backsprmin||fragment.lowerLimit>backsprmax){
                        StringBuffer buffer = new StringBuffer();
                        buffer.append("反手建仓请输入范围(").append((int) backsprmin)
                                .append("~").append((int) backsprmax)
                                .append(")").append("内的数");
                        CommonUtils.showAlertDialog(fragment.context, buffer.toString());
                        return;
                    }else if (fragment.upperLimit < stdSpreadmin || fragment.upperLimit > stdSpreadmax) {
                        StringBuffer buffer = new StringBuffer();
                        buffer.append("成交价和报价的最大差点请输入范围(").append(stdSpreadmin)
                                .append("~").append(stdSpreadmax)
                                .append(")").append("内的数");
                        CommonUtils.showAlertDialog(fragment.context, buffer.toString());
                        return;
                    } else {
                        if (!promptchecked){
                            fragment.showMarketConfirm();
                        }
                        else{
                            StringBuffer buffer = new StringBuffer();
                            if(backBuildChecked){
                                buffer.append("反手建仓数量:").append(fragment.backBuildInput.getText()).append("\n");
                            }
                            long current = System.currentTimeMillis();// 取得当前
                            // 时间的毫秒数
                            if (current - fragment.lastTimestamp > 400) {
                                //记录这次提交的时间戳
                                fragment.lastTimestamp = current;
                                fragment.showOrderConfirm(buffer);
                            }
                        }

                    }
                }

        }else{
            // Neither box on: no limits are parsed, and lowerLimit and upperLimit keep whatever
            // values earlier submissions left.
            if(!promptchecked)
            {
                fragment.showMarketConfirm();
            }
            else{
                StringBuffer buffer = new StringBuffer();
                if(backBuildChecked){
                    buffer.append("反手建仓数量:").append(fragment.backBuildInput.getText()).append("\n");
                }
                long current = System.currentTimeMillis();// 取得当前
                // 时间的毫秒数
                if (current - fragment.lastTimestamp > 400) {
                    //记录这次提交的时间戳
                    fragment.lastTimestamp = current;
                    fragment.showOrderConfirm(buffer);
                }

            }

        }

    }
}
