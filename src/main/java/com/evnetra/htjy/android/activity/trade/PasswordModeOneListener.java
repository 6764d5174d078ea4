/*
 * Puts the change-password screen into its first mode when the left button is clicked. It marks
 * the left button selected and the right one plain, stores mode "0" in slot 0 of passwordValues,
 * and gives both new-password fields masked text input. It then empties all three fields and sets
 * loginSelected, which makes a successful change also save the new trade password and return it.
 */
package com.evnetra.htjy.android.activity.trade;

import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import com.evnetra.htjy.android.ResourceLookup;

class PasswordModeOneListener implements View.OnClickListener {

	final ChangePassword activity;

	PasswordModeOneListener(ChangePassword activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.loginPwdButton
				.setBackgroundResource(ResourceLookup
						.getDrawableId("drawer_btn_left_selected"));
		activity.phonePwdButton
				.setBackgroundResource(ResourceLookup
						.getDrawableId("drawer_btn_right"));
		activity.loginPwdButton
				.setTextColor(ResourceLookup
						.getColorId("drop_selected"));
		activity.phonePwdButton
				.setTextColor(ResourceLookup
						.getColorId("drop_unselected"));
		// These resolved colors override the color ids set just above and are what the buttons
		// show.
		activity.loginPwdButton.setTextColor(activity
				.getResources().getColor(
						ResourceLookup
								.getColorId("build_title_selected")));
		activity.phonePwdButton
				.setTextColor(activity
						.getResources()
						.getColor(
								ResourceLookup
										.getColorId("build_title_default")));
		activity.passwordValues[0] = "0";
		// Text password input accepts letters as well as digits, unlike the number-only input of
		// the other mode.
		activity.confirmPasswordEdit
				.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		activity.newPasswordEdit
				.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		activity.newPasswordEdit
				.setTransformationMethod(PasswordTransformationMethod
						.getInstance());
		activity.confirmPasswordEdit
				.setTransformationMethod(PasswordTransformationMethod
						.getInstance());
		// Emptying the fields keeps input typed under the other mode from carrying over.
		activity.confirmPasswordEdit.setText("");
		activity.newPasswordEdit.setText("");
		activity.oldPasswordEdit.setText("");
		activity.loginSelected = true;
	}
}
