/*
 * Closes the prompt window. If noPromptCheckBox is checked, it also writes quickprompt=false and
 * tishi_style_quickprompt=1 through the dialog's editor and commits them; when the box is
 * unchecked nothing is saved.
 */
package com.evnetra.htjy.android.view;

import android.view.View;

class QuickPromptClickListener implements View.OnClickListener {

    final ConfirmDialog dialog;

    QuickPromptClickListener(ConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.promptWindow.dismiss();
        if (dialog.noPromptCheckBox.isChecked()) {
            dialog.editor.putBoolean("quickprompt", false);
            dialog.editor.putInt("tishi_style_quickprompt", 1);
            dialog.editor.commit();
        }
    }

}
