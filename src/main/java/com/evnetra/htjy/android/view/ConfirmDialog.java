package com.evnetra.htjy.android.view;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.TextView;

import com.evnetra.htjy.android.MyApplication;
import com.evnetra.htjy.android.ResourceLookup;

/**
 * Order prompt with a title, a message and a "don't ask again" box. showConfirm hands back the
 * confirm button for the caller's listener; the cancel button only closes the prompt. The editor
 * writes to the account's settings file ("set" + channel code), as Setting does.
 */
public class ConfirmDialog {

	final Context context;
	Dialog promptWindow;
	CheckBox noPromptCheckBox;
	SharedPreferences.Editor editor;

	public ConfirmDialog(Context context) {
		this.context = context;
		MyApplication app = (MyApplication) context.getApplicationContext();
		editor = context.getSharedPreferences("set" + app.getTradeUserId(), Context.MODE_PRIVATE).edit();
	}

	public View showConfirm(String title, String msg) {
		View view = LayoutInflater.from(context).inflate(ResourceLookup.getLayoutId("confirm_dialog"), null);
		((TextView) view.findViewById(ResourceLookup.getViewId("tv_title"))).setText(title);
		((TextView) view.findViewById(ResourceLookup.getViewId("tv_message"))).setText(msg);
		noPromptCheckBox = (CheckBox) view.findViewById(ResourceLookup.getViewId("cb_noprompt"));
		view.findViewById(ResourceLookup.getViewId("bt_cancel")).setOnClickListener(new DismissClickListener(this));
		promptWindow = new Dialog(context);
		promptWindow.requestWindowFeature(Window.FEATURE_NO_TITLE);
		promptWindow.setContentView(view);
		promptWindow.show();
		return view.findViewById(ResourceLookup.getViewId("bt_ok"));
	}

	public Dialog getDialog() {
		return promptWindow;
	}

	public CheckBox getCheckBox() {
		return noPromptCheckBox;
	}

	public SharedPreferences.Editor getEditor() {
		return editor;
	}
}
