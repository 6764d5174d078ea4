/*
 * Validates the limit-order form of AppointPriceFragment when the confirm control is clicked, then
 * opens a confirmation dialog or calls refresh directly. One else-if chain checks, in order:
 * account state, tradable lots, per-direction permissions, the lot field, the price field, then
 * stop-loss fields when pendingOrder is set and take-profit fields when quickOrder is set. The
 * first failing check shows one alert and ends the click. The last four branches split on the
 * pendingOrder/quickOrder pair, compare stop values with freshly computed reference prices, and
 * share isReady and the static lastClickTime with the fragment.
 */
package com.evnetra.htjy.android.activity.trade;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.evnetra.htjy.android.util.CommonUtils;

class OrderConfirmClickListener implements View.OnClickListener {

    final AppointPriceFragment owner;

    OrderConfirmClickListener(AppointPriceFragment fragment) {
        this.owner = fragment;
    }

    public void onClick(View view) {
        // Parsing the lower bound first returns before any other check when getLowerBound is not a
        // number, because the range check further down parses it again.
        try {
            Double.parseDouble(owner.getLowerBound());
        } catch (NumberFormatException nfex) {
            nfex.printStackTrace();
            CommonUtils.showAlertDialog(owner.getActivity(), "价格不符合条件");
            return;
        }

        // isReady is reloaded on every click from the per-user preferences file named "set" plus
        // the trade user id; it defaults to true, so the confirmation dialog appears until
        // TRADEPROMPT is stored as false.
        SharedPreferences preferences = owner.context.getSharedPreferences("set" + owner.app.getTradeUserId(), Context.MODE_PRIVATE);
        owner.isReady = preferences.getBoolean("TRADEPROMPT", true);

        // Only an account name equal to "N" passes; any other value, including null, stops here
        // with the account-state alert.
        if (!"N".equals(owner.app.getAccountName())) {
            CommonUtils.showAlertDialog(owner.getActivity(), "您的账户处于非正常状态，请确认账户状态！如果确认状态正常，请重新登录重试！");
        } else if (owner.app.getCategoryMap().get(owner.stuffCode).get(10).equals("0") &&
                owner.app.getCategoryMap().get(owner.stuffCode).get(11).equals("0")) {
            // Reached only when entries 10 and 11 of the commodity's category list are both "0";
            // if either holds anything else the chain moves on.
            CommonUtils.showAlertDialog(owner.getActivity(), "您的可交易手数为0，请确认账户状态！如确认账户状态正常，请重新登录重试！");
        } else if (owner.isLong && (owner.app.getExtraMap().get(owner.stuffCode).get("B_X_O_P")
                                                     .equals("0"))) {
            // Permission flags come from the extra map entry for the current stuffCode, and a
            // value of "0" blocks. B_X_O_P or S_X_O_P is checked by direction on every order,
            // B_S_P or S_S_P only with quickOrder, and B_S_L or S_S_L only with pendingOrder.
            CommonUtils.showAlertDialog(owner.getActivity(), "对不起，您没有此商品买入指建权限 ");
        } else if (!owner.isLong && (owner.app.getExtraMap().get(owner.stuffCode).get("S_X_O_P")
                                              .equals("0"))) {
            CommonUtils.showAlertDialog(owner.getActivity(), "对不起，您没有此商品卖出指建权限");
        } else if (owner.quickOrder && owner.isLong && (owner.app.getExtraMap().get(owner.stuffCode).get("B_S_P")
                                                                .equals("0"))) {
            CommonUtils.showAlertDialog(owner.getActivity(), "对不起，您没有此商品买入止盈权限");
        } else if (owner.quickOrder && !owner.isLong && (owner.app.getExtraMap().get(owner.stuffCode).get("S_S_P")
                                                                .equals("0"))) {
            CommonUtils.showAlertDialog(owner.getActivity(), "对不起，您没有此商品卖出止盈权限");
        } else if (owner.pendingOrder && owner.isLong && (owner.app.getExtraMap().get(owner.stuffCode).get("B_S_L")
                                                                 .equals("0"))) {
            CommonUtils.showAlertDialog(owner.getActivity(), "对不起，您没有此商品买入止损权限");
        } else if (owner.pendingOrder && !owner.isLong && (owner.app.getExtraMap().get(owner.stuffCode).get("S_S_L")
                                                                 .equals("0"))) {
            CommonUtils.showAlertDialog(owner.getActivity(), "对不起，您没有此商品卖出止损权限");
        } else if (owner.allowOperationEdit.getText().toString().length() <= 0) {
            // The lot count must be non-empty, pass isDecimal and contain no dot, so "3" passes
            // while "3.0" is refused with the integer alert.
            CommonUtils.showAlertDialog(owner.getActivity(), "手数不能为空");
        } else if (!CommonUtils.isDecimal(owner.allowOperationEdit.getText().toString()) ||
                owner.allowOperationEdit.getText().toString().contains(".")) {
            CommonUtils.showAlertDialog(owner.getActivity(), "手数必须为整数");
        } else if (owner.appointPriceEdit.getText().toString().length() <= 0) {
            CommonUtils.showAlertDialog(owner.getActivity(), "价格不能为空");
        } else if (!CommonUtils.isDecimal(owner.appointPriceEdit.getText().toString())) {
            // The price is checked for emptiness, number format, decimal places and zero, in that
            // order, before its range is tested.
            CommonUtils.showAlertDialog(owner.getActivity(), "价格必须为数字，请输入数字");
        } else if (!CommonUtils.isScaleWithin(owner.appointPriceEdit.getText()
                                                       .toString(), CommonUtils
                .countDecimalPlaces(owner.app.getCategoryMap().get(owner.stuffCode).get(12)))) {
            // 设置小数位数超出界限
            CommonUtils.showAlertDialog(owner.getActivity(), "价格最多为" +
                    CommonUtils.countDecimalPlaces(owner.app.getCategoryMap()
                                                           .get(owner.stuffCode)
                                                           .get(12)) + "位小数");
        } else if (Double.parseDouble(owner.appointPriceEdit.getText()
                               .toString()) == 0.0) {
            // Entry 12 of the category list goes through countDecimalPlaces, and that count caps
            // the decimal places of the limit price above and of both stop prices below; with a
            // count of 2 the alert reads at most 2 decimals.
            CommonUtils.showAlertDialog(owner.getActivity(), "价格不能为0");
        } else if (((Double.parseDouble(owner.appointPriceEdit.getText()
                                .toString()) > Double.parseDouble(owner.getLowerBound())) &&
                (Double.parseDouble(owner.appointPriceEdit.getText()
                                .toString()) < Double.parseDouble(owner.getUpperBound()))
        )) {
            // A price strictly between the lower and upper bound is refused, so an accepted price
            // lies at or below the lower bound or at or above the upper one; with bounds 100 and
            // 110, 105 is refused while 100 and 110 pass.
            CommonUtils.showAlertDialog(owner.getActivity(), "价格不符合条件");
        } else if ((owner.pendingOrder) && (owner.stopLossEdit.getText()
                                                   .toString()
                                                   .length() <= 0)) {
            // Stop-loss fields are checked only when pendingOrder is set. Each must be non-empty,
            // numeric, within the decimal cap, above 0 and below 1E8.
            CommonUtils.showAlertDialog(owner.getActivity(), "请输入止损价格");
        } else if ((owner.pendingOrder) && (!CommonUtils.isDecimal(owner.stopLossEdit.getText()
                                                                             .toString()))) {
            CommonUtils.showAlertDialog(owner.getActivity(), "止损必须为数字，请输入数字");
        } else if ((owner.pendingOrder) && (!CommonUtils.isScaleWithin(owner.stopLossEdit.getText()
                                                                                .toString(), CommonUtils
                .countDecimalPlaces(owner.app.getCategoryMap().get(owner.stuffCode).get(12))))) {
            // 小数位数超出界限
            CommonUtils.showAlertDialog(owner.getActivity(), "止损价格最多为" +
                    CommonUtils.countDecimalPlaces(owner.app.getCategoryMap()
                                                           .get(owner.stuffCode)
                                                           .get(12)) + "位小数");
        } else if ((owner.pendingOrder) && (Double.parseDouble(owner.stopLossEdit.getText()
                                                                        .toString()) <= 0)
        ) {
            CommonUtils.showAlertDialog(owner.getActivity(), "止损价格应大于0，请输入正确的止损价格");
        } else if ((owner.pendingOrder) && (Double.parseDouble(owner.stopLossEdit.getText()
                                                                        .toString()) >= 1E8)
        ) {
            // With the 1E8 limit, 99999999.5 passes and 100000000 is refused, matching the
            // one-hundred-million cap the alert names.
            CommonUtils.showAlertDialog(owner.getActivity(), "止损价格上限为1亿，请输入正确的止损价格");
        } else if ((owner.quickOrder) && (owner.stopEarnEdit.getText()
                                                   .toString()
                                                   .length() <= 0)) {
            // Take-profit fields are checked only when quickOrder is set, and in the same sequence
            // as the stop-loss fields above.
            CommonUtils.showAlertDialog(owner.getActivity(), "请输入止盈价格");
        } else if ((owner.quickOrder) && (!CommonUtils.isDecimal(owner.stopEarnEdit.getText()
                                                                          .toString()))) {
            CommonUtils.showAlertDialog(owner.getActivity(), "止盈必须为数字，请输入数字");
        } else if ((owner.quickOrder) && (!CommonUtils.isScaleWithin(owner.stopEarnEdit.getText()
                                                                                .toString(), CommonUtils
                .countDecimalPlaces(owner.app.getCategoryMap().get(owner.stuffCode).get(12))))) {
            // 小数位数超出界限
            CommonUtils.showAlertDialog(owner.getActivity(), "止盈价格最多为" +
                    CommonUtils.countDecimalPlaces(owner.app.getCategoryMap()
                                                           .get(owner.stuffCode)
                                                           .get(12)) + "位小数");
        } else if ((owner.quickOrder) && (Double.parseDouble(owner.stopEarnEdit.getText()
                                                                        .toString()) <= 0)
        ) {
            CommonUtils.showAlertDialog(owner.getActivity(), "止盈价格应大于0，请输入正确的止盈价格");
        } else if ((owner.quickOrder) && (Double.parseDouble(owner.stopEarnEdit.getText()
                                                                        .toString()) >= 1E8)
        ) {
            CommonUtils.showAlertDialog(owner.getActivity(), "止盈价格上限为1亿，请输入正确的止盈价格");
        } else if (owner.pendingOrder && !owner.quickOrder) {
            // Stop loss only: lossPriceView is rewritten before the comparison, so the stop is
            // tested against a reference computed from the current form rather than an older
            // displayed value.
            owner.lossPriceView.setText(owner.isLong
                    ? owner.calcLossPriceForLong()
                    : owner.calcLossPriceForShort());
            if (!CommonUtils.isDecimal(owner.stopLossEdit.getText()
                                               .toString())) {
                CommonUtils.showAlertDialog(owner.getActivity(), "止损必须为数字，请输入数字");
            } else if ((owner.isLong) &&
                    (Double.parseDouble(owner.stopLossEdit.getText().toString()) >=
                            Double.parseDouble(owner.lossPriceView.getText()
                                                       .toString())
                    )) {
                // For a long order the stop loss must be strictly below the reference loss price;
                // with a reference of 95.0, a stop of 95 is refused and 94.5 passes.
                CommonUtils.showAlertDialog(owner.getActivity(), "止损设置不符合条件");
            } else if (!(owner.isLong) &&
                    (Double.parseDouble(owner.stopLossEdit.getText().toString()) <=
                            Double.parseDouble(owner.lossPriceView.getText()
                                                       .toString())
                    )) {
                // For a short order the rule is mirrored: the stop loss must be strictly above the
                // reference, so with 95.0 a stop of 95 is refused and 95.5 passes.
                CommonUtils.showAlertDialog(owner.getActivity(), "止损设置不符合条件");
            } else if (owner.isReady) {
                // info lists only the stop prices whose flags are set, one "label: value" line
                // each, and becomes the body passed to showConfirmDialog.
                StringBuffer info = new StringBuffer();
                if (owner.pendingOrder) {
                    info.append("止损价格：").append(owner.stopLossEdit.getText()).append("\n");
                }
                if (owner.quickOrder) {
                    info.append("止盈价格：").append(owner.stopEarnEdit.getText()).append("\n");
                }

                long currTime = System.currentTimeMillis();
                // The dialog opens only if more than 400 ms have passed since it last opened.
                // lastClickTime is static and is updated only on opening, so clicks at 1000, 1300
                // and 1500 ms, starting well after a previous opening, open it at 1000 and 1500
                // only.
                if (currTime - AppointPriceFragment.lastClickTime > 400) {
                    AppointPriceFragment.lastClickTime = currTime;
                    owner.showConfirmDialog(info);
                }
            } else {
                owner.refresh();
            }
        } else if (!owner.pendingOrder && owner.quickOrder) {
            // Take profit only: profitPriceView is recomputed first. A long take profit must be
            // strictly above it and a short one strictly below, so with a reference of 105.0, a
            // long take profit of 105 is refused and 105.5 passes.
            owner.profitPriceView.setText(
                    owner.isLong ? owner.calcProfitPriceForLong() : owner.calcProfitPriceForShort());
            if (!CommonUtils.isDecimal(owner.stopEarnEdit.getText()
                                                 .toString())) {
                CommonUtils.showAlertDialog(owner.getActivity(), "止盈必须为数字，请输入数字");
            } else if ((owner.isLong) &&
                    (Double.parseDouble(owner.stopEarnEdit.getText().toString()) <=
                            Double.parseDouble(owner.profitPriceView.getText()
                                                       .toString()))) {
                CommonUtils.showAlertDialog(owner.getActivity(), "止盈设置不符合条件");
            } else if (!(owner.isLong) &&
                    (Double.parseDouble(owner.stopEarnEdit.getText().toString()) >=
                            Double.parseDouble(owner.profitPriceView.getText()
                                                       .toString()))) {
                CommonUtils.showAlertDialog(owner.getActivity(), "止盈设置不符合条件");
            } else if (owner.isReady) {
                StringBuffer info = new StringBuffer();
                if (owner.pendingOrder) {
                    info.append("止损价格：").append(owner.stopLossEdit.getText()).append("\n");
                }
                if (owner.quickOrder) {
                    info.append("止盈价格：").append(owner.stopEarnEdit.getText()).append("\n");
                }

                long currTime = System.currentTimeMillis();
                if (currTime - AppointPriceFragment.lastClickTime > 400) {
                    AppointPriceFragment.lastClickTime = currTime;
                    owner.showConfirmDialog(info);
                }
            } else {
                owner.refresh();
            }
        } else if (owner.pendingOrder && owner.quickOrder) {
            // Both stops set: both reference views are refreshed, and a non-numeric value in
            // either field gives the combined alert. Within each direction the stop loss is
            // compared before the take profit.
            owner.lossPriceView.setText(owner.isLong
                    ? owner.calcLossPriceForLong()
                    : owner.calcLossPriceForShort());
            owner.profitPriceView.setText(
                    owner.isLong ? owner.calcProfitPriceForLong() : owner.calcProfitPriceForShort());
            if (!CommonUtils.isDecimal(owner.stopLossEdit.getText()
                                               .toString()) ||
                    !CommonUtils.isDecimal(owner.stopEarnEdit.getText()
                                                   .toString())) {
                CommonUtils.showAlertDialog(owner.getActivity(), "止损止盈必须为数字，请输入数字");
            } else if (owner.isLong) {
                if (Double.parseDouble(owner.stopLossEdit.getText().toString()) >=
                        Double.parseDouble(owner.lossPriceView.getText()
                                                   .toString())) {
                    CommonUtils.showAlertDialog(owner.getActivity(), "止损设置不符合条件");
                } else if (Double.parseDouble(owner.stopEarnEdit.getText().toString()) <=
                        Double.parseDouble(owner.profitPriceView.getText()
                                                   .toString())) {
                    CommonUtils.showAlertDialog(owner.getActivity(), "止盈设置不符合条件");
                } else if (owner.isReady) {
                    StringBuffer info = new StringBuffer();
                    if (owner.pendingOrder) {
                        info.append("止损价格：").append(owner.stopLossEdit.getText()).append("\n");
                    }
                    if (owner.quickOrder) {
                        info.append("止盈价格：").append(owner.stopEarnEdit.getText()).append("\n");
                    }

                    long currTime = System.currentTimeMillis();
                    if (currTime - AppointPriceFragment.lastClickTime > 400) {
                        AppointPriceFragment.lastClickTime = currTime;
                        owner.showConfirmDialog(info);
                    }
                } else {
                    owner.refresh();
                }
            } else {
                // Short direction: the stop loss must be strictly above the loss reference and the
                // take profit strictly below the profit reference.
                if (Double.parseDouble(owner.stopLossEdit.getText().toString()) <=
                        Double.parseDouble(owner.lossPriceView.getText()
                                                   .toString())) {
                    CommonUtils.showAlertDialog(owner.getActivity(), "止损设置不符合条件");
                } else if ((Double.parseDouble(owner.stopEarnEdit.getText().toString()) >=
                        Double.parseDouble(owner.profitPriceView.getText()
                                                   .toString()))) {
                    CommonUtils.showAlertDialog(owner.getActivity(), "止盈设置不符合条件");
                } else if (owner.isReady) {
                    StringBuffer info = new StringBuffer();
                    if (owner.pendingOrder) {
                        info.append("止损价格：").append(owner.stopLossEdit.getText()).append("\n");
                    }
                    if (owner.quickOrder) {
                        info.append("止盈价格：").append(owner.stopEarnEdit.getText()).append("\n");
                    }

                    long currTime = System.currentTimeMillis();
                    if (currTime - AppointPriceFragment.lastClickTime > 400) {
                        AppointPriceFragment.lastClickTime = currTime;
                        owner.showConfirmDialog(info);
                    }
                } else {
                    owner.refresh();
                }
            }
        } else {
            // Neither flag is set, so no stop checks run and info stays empty when the dialog
            // opens.
            if (owner.isReady) {
                StringBuffer info = new StringBuffer();
                if (owner.pendingOrder) {
                    info.append("止损价格：").append(owner.stopLossEdit.getText()).append("\n");
                }
                if (owner.quickOrder) {
                    info.append("止盈价格：").append(owner.stopEarnEdit.getText()).append("\n");
                }

                long currTime = System.currentTimeMillis();
                if (currTime - AppointPriceFragment.lastClickTime > 400) {
                    AppointPriceFragment.lastClickTime = currTime;
                    owner.showConfirmDialog(info);
                }
            } else {
                owner.refresh();
            }
        }
    }
}
