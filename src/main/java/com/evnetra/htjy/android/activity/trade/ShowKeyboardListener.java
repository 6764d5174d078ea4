/*
 * On click, moves focus to the lot-count field and asks the input method service to show the soft
 * keyboard for it.
 */
package com.evnetra.htjy.android.activity.trade;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class ShowKeyboardListener implements View.OnClickListener {

    final AppointPriceFragment owner;

    ShowKeyboardListener(AppointPriceFragment fragment) {
        this.owner = fragment;
    }

    public void onClick(View view) {
        // Focus is requested first so that the keyboard shown below attaches to the lot field,
        // whichever view was clicked.
        owner.allowOperationEdit.requestFocus();
        InputMethodManager imm = (InputMethodManager) owner.allowOperationEdit.getContext()
                                                          .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(owner.allowOperationEdit, 0);
    }

}
