/*
 * Puts the change-password screen into its second mode when the right button is clicked. It marks
 * the right button selected, stores mode "1" in slot 0 of passwordValues, limits both new-password
 * fields to digits with masked display, empties all three fields and clears loginSelected.
 */
package com.evnetra.htjy.android.activity.trade;

import android.annotation.SuppressLint;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import com.evnetra.htjy.android.ResourceLookup;

class PasswordModeTwoListener implements View.OnClickListener {

	final ChangePassword activity;

	PasswordModeTwoListener(ChangePassword activity) {
		this.activity = activity;
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		activity.phonePwdButton
				.setBackgroundResource(ResourceLookup
						.getDrawableId("drawer_btn_right_selected"));
		activity.loginPwdButton
				.setBackgroundResource(ResourceLookup
						.getDrawableId("drawer_btn_left"));
		activity.phonePwdButton
				.setTextColor(ResourceLookup
						.getColorId("drop_selected"));
		activity.loginPwdButton
				.setTextColor(ResourceLookup
						.getColorId("drop_unselected"));
		// These resolved colors override the color ids set just before and decide the final look.
		activity.phonePwdButton
				.setTextColor(activity
						.getResources()
						.getColor(
								ResourceLookup
										.getColorId("build_title_selected")));
		activity.loginPwdButton.setTextColor(activity
				.getResources().getColor(
						ResourceLookup
								.getColorId("build_title_default")));
		activity.passwordValues[0] = "1";
		activity.confirmPasswordEdit
				.setInputType(InputType.TYPE_CLASS_NUMBER);
		activity.newPasswordEdit
				.setInputType(InputType.TYPE_CLASS_NUMBER);
		// Number input alone does not mask the text, so the password transformation keeps the
		// digits hidden.
		activity.newPasswordEdit
				.setTransformationMethod(PasswordTransformationMethod
						.getInstance());
		activity.confirmPasswordEdit
				.setTransformationMethod(PasswordTransformationMethod
						.getInstance());
		// Clearing the fields drops input typed under the other mode's keyboard.
		activity.confirmPasswordEdit.setText("");
		activity.newPasswordEdit.setText("");
		activity.oldPasswordEdit.setText("");
		// With loginSelected false, a successful change closes the screen without updating the
		// stored password.
		activity.loginSelected = false;
	}
}
