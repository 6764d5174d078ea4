/*
 * onTextChanged keeps the whole new text, and afterTextChanged uses it to trim the field.
 * afterTextChanged then compares the holder's two password inputs to set the shared icon. One
 * holder serves both fields, so editing either one updates the same icon.
 */
package com.evnetra.htjy.android.activity.trade;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.evnetra.htjy.android.ResourceLookup;

/**
 * Watches a password field of ForgetPasswordReset: drops text past maxLength and shows the confirm
 * icon when both fields match, the fail icon otherwise.
 */
class PasswordWatcher implements TextWatcher {
	private final EditText editText;
	private final int maxLength;
	private CharSequence lastText;
	final ForgetPasswordReset holder;

	PasswordWatcher(ForgetPasswordReset holder, EditText editText, int maxLength, Context context) {
		this.holder = holder;
		this.editText = editText;
		this.maxLength = maxLength;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Stores the full new text so that afterTextChanged can check its length.
		lastText = s;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (lastText.length() > maxLength) {
			// Removes the character just before the cursor, which is the one just typed. With
			// maxLength 6, a seventh digit typed at the end is removed again.
			s.delete(editText.getSelectionStart() - 1, editText.getSelectionEnd());
		}
		String first = holder.newPwdInput.getText().toString();
		String second = holder.newPwdAgainInput.getText().toString();
		// The icon is hidden only while both fields are empty.
		holder.correctIcon.setVisibility(first.equals("") && second.equals("") ? View.GONE : View.VISIBLE);
		// Shows "confirm" only when the first field is non-empty and equals the second. For
		// example, "123456" against "12345" shows "fail".
		holder.correctIcon.setBackgroundDrawable(holder.getResources().getDrawable(ResourceLookup
				.getDrawableId(!first.equals("") && first.equals(second) ? "confirm" : "fail")));
	}
}
