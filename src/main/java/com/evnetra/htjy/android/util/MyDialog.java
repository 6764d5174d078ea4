/*
 * Alert dialog that, after the standard setup in onCreate, replaces its content with the layout
 * looked up by the name checkupdate_dialog.
 */
package com.evnetra.htjy.android.util;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;

import com.evnetra.htjy.android.ResourceLookup;

public class MyDialog extends AlertDialog {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceLookup.getLayoutId("checkupdate_dialog"));
    }

    protected MyDialog(Context context) {
        super(context);
    }
}
