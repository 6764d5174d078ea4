/*
 * Confirm button of the trade prompt dialog: it closes the dialog and proceeds to
 * showMarketConfirm. If the dialog's check box is ticked, it saves TRADEPROMPT as false through
 * the dialog's editor, the key OrderSubmitListener reads.
 */
package com.evnetra.htjy.android.activity.trade;

import android.content.SharedPreferences;
import android.view.View;

class TradePromptConfirmListener implements View.OnClickListener {

    final DropActivityMarketPriceFragment fragment;

    TradePromptConfirmListener(DropActivityMarketPriceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.confirmDialog.getDialog().dismiss();
        fragment.showMarketConfirm();

        if (fragment.confirmDialog.getCheckBox().isChecked()) {
            SharedPreferences.Editor mPreferencesSetditor = fragment.confirmDialog.getEditor();
            mPreferencesSetditor.putBoolean("TRADEPROMPT", false);
            mPreferencesSetditor.putInt("tishi_style_tradeprompt", 1);
            // commit writes synchronously, so the setting is stored before the click handler
            // returns.
            mPreferencesSetditor.commit();
        }

    }
}
