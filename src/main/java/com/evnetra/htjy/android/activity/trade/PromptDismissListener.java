/*
 * Closes the trade prompt dialog and continues with refresh. When its checkbox is ticked, it
 * stores TRADEPROMPT as false and tishi_style_tradeprompt as 1.
 */
package com.evnetra.htjy.android.activity.trade;

import android.content.SharedPreferences;
import android.view.View;

class PromptDismissListener implements View.OnClickListener {

    final AppointPriceFragment owner;

    PromptDismissListener(AppointPriceFragment fragment) {
        this.owner = fragment;
    }

    public void onClick(View view) {
        owner.dialogBuilder.getDialog().dismiss();
        owner.refresh();
        // TRADEPROMPT is the key name that OrderConfirmClickListener reads into isReady before
        // choosing between the dialog and refresh.
        if (owner.dialogBuilder.getCheckBox().isChecked()) {
            SharedPreferences.Editor editor = owner.dialogBuilder.getEditor();
            editor.putBoolean("TRADEPROMPT", false);
            editor.putInt("tishi_style_tradeprompt", 1);
            editor.commit();
        }
    }

}
