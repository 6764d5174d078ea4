/*
 * Validates the three password fields when submit is clicked and starts the change only when every
 * check passes. The checks run in a fixed order: empty old, empty new, empty confirmation,
 * mismatch, new equal to old, then length. The first failure shows an alert and stops the chain.
 */
package com.evnetra.htjy.android.activity.trade;

import android.view.View;

import com.evnetra.htjy.android.util.CommonUtils;

class ChangePasswordSubmitListener implements View.OnClickListener {

	final ChangePassword activity;

	ChangePasswordSubmitListener(ChangePassword activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		String oldPw = activity.oldPasswordEdit.getText().toString();
		String newPw = activity.newPasswordEdit.getText().toString();
		String conPw = activity.confirmPasswordEdit.getText().toString();
		if (oldPw == null || "".equals(oldPw)) {
			CommonUtils.showAlert(activity.context,
					"请输入原密码");
		} else if (newPw == null || "".equals(newPw)) {
			CommonUtils.showAlert(activity.context,
					"请输入新密码");
		} else if (conPw == null || "".equals(conPw)) {
			CommonUtils.showAlert(activity.context,
					"请重复输入新密码");
		} else {
			// A mismatch clears both new fields and hides the check mark but keeps the old
			// password.
			if (!newPw.equals(conPw)) {
				CommonUtils.showAlert(activity.context,
						"两次输入的新密码不一致");
				activity.newPasswordEdit.setText("");
				activity.confirmPasswordEdit.setText("");
				activity.correctImage
						.setVisibility(View.INVISIBLE);
			} else {
				// Reusing the old password clears all three fields, resets the hints and hides the
				// check mark.
				if (newPw.equals(oldPw)) {
					CommonUtils.showAlert(activity.context,
							"请输入与旧密码不同的新密码");
					activity.oldPasswordEdit.setText("");
					activity.newPasswordEdit.setText("");
					activity.newPasswordEdit.setHint("请输入新密码");
					activity.confirmPasswordEdit.setText("");
					activity.confirmPasswordEdit.setHint("请重复新密码");
					activity.correctImage
							.setVisibility(View.INVISIBLE);
				} else {
					// Lengths 6 through 16 pass for old and new; 5 or 17 characters are rejected.
					// The confirmation needs no own length check because it equals the new
					// password here.
					if (oldPw.length() > 16 || oldPw.length() < 6) {
						CommonUtils.showAlert(activity.context,
								"密码位数只能为6到16位");
					} else if (newPw.length() > 16 || newPw.length() < 6) {
						CommonUtils.showAlert(activity.context,
								"密码位数只能为6到16位");
					} else {
						// Slot 0 keeps the mode set by the mode listeners; ChangePasswordTask
						// sends this whole array to updatePassword.
						activity.passwordValues[1] = oldPw;
						activity.passwordValues[2] = newPw;
						activity.startChange();
					}
				}
			}
		}
	}
}
