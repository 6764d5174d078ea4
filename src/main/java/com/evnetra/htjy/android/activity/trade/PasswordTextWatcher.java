/*
 * Watches a password field on the change-password screen, caps its length and updates the match
 * indicator beside the new-password fields. After each edit it hides the indicator when both new
 * fields are empty, shows the fail icon while either has text, trims input beyond maxLength, and
 * switches to the confirm icon when the new and confirmation texts are equal and non-empty.
 * onTextChanged must run before afterTextChanged, since the length check reads the text it saved.
 */
package com.evnetra.htjy.android.activity.trade;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.evnetra.htjy.android.ResourceLookup;

public class PasswordTextWatcher implements TextWatcher {

	/**
	 * 编辑框
	 */
	private EditText editText;
	/**
	 * 记录改变后的文本
	 */
	private CharSequence lastText;
	/**
	 * 最大长度
	 */
	private int maxLength;
	/**
	 * 光标的起始位置
	 */
	private int selectionStart;
	/**
	 * 光标的结束位置
	 */
	private int selectionEnd;
	final ChangePassword holder;

	/**
	 * A null editText is replaced by a new EditText built from context, so the selection reads
	 * below always have a view.
	 */
	public PasswordTextWatcher(ChangePassword holder, EditText editText,
			int maxLength, Context context) {
		this.holder = holder;
		if (editText != null) {
			this.editText = editText;
		} else {
			this.editText = new EditText(context);
		}
		this.maxLength = maxLength;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Keeps the latest text so afterTextChanged can compare its length with maxLength.
		lastText = s;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (holder.newPasswordEdit.getText().toString().equals("")
				&& holder.confirmPasswordEdit.getText().toString()
						.equals("")) {
			holder.correctImage.setVisibility(View.GONE);
		}
		if (!holder.newPasswordEdit.getText().toString().equals("")
				|| !holder.confirmPasswordEdit.getText().toString()
						.equals("")) {
			holder.correctImage
					.setBackgroundDrawable(holder
							.getResources()
							.getDrawable(
									ResourceLookup
											.getDrawableId("fail")));
			holder.correctImage.setVisibility(View.VISIBLE);
		}
		selectionStart = editText.getSelectionStart();
		selectionEnd = editText.getSelectionEnd();

		// Removes the character just before the cursor: with maxLength 16, typing a 17th character
		// leaves the cursor at 17, so range 16 to 17 is deleted and the cursor is put back at 16.
		if (lastText.length() > maxLength) {
			s.delete(selectionStart - 1, selectionEnd);
			int tempSelection = selectionStart - 1;
			editText.setText(s);
			editText.setSelection(tempSelection);
		}
		// Checked last, so a match replaces the fail icon chosen above with the confirm icon.
		if (!holder.newPasswordEdit.getText().toString()
				.equals("")) {
			if (holder.newPasswordEdit
					.getText()
					.toString()
					.equals(holder.confirmPasswordEdit
							.getText().toString())) {
				holder.correctImage
						.setBackgroundDrawable(holder
								.getResources()
								.getDrawable(
										ResourceLookup
												.getDrawableId("confirm")));
			}
		}
	}
}
