/*
 * Caps a confirmation password field on a BankChangePassword screen and switches the activity's
 * status icon. onTextChanged records the latest text; afterTextChanged shows the fail icon, trims
 * input past maxLength, and shows the confirm icon only at exactly maxLength when the text equals
 * the new-password field.
 */
package com.evnetra.htjy.android.activity.trade;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.evnetra.htjy.android.ResourceLookup;

public class PasswordTextWatcher2
  implements TextWatcher
{
  private int maxLength;
  private int selectionEnd;
  private EditText editText;
  private CharSequence lastText;
  private int selectionStart;
final BankChangePassword activity;
  public PasswordTextWatcher2(BankChangePassword paramBankChangePassword,EditText editText, int maxLength, Context context)
  {
    this.activity = paramBankChangePassword;
    // A null field is replaced by a new EditText built from context, so editText is always set.
    if (editText != null)
      this.editText = editText;
    else
      this.editText = new EditText(context);
    this.maxLength = maxLength;
  }

  public void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
    this.lastText = paramCharSequence;
  }

  public void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
  }

  public void afterTextChanged(Editable paramEditable)
  {
    this.activity.statusIcon.setBackgroundDrawable(this.activity.getResources().getDrawable(ResourceLookup.getDrawableId("fail")));
    this.activity.statusIcon.setVisibility(View.VISIBLE);
    this.selectionStart = this.editText.getSelectionStart();
    this.selectionEnd = this.editText.getSelectionEnd();
    // Past the limit, the character before the cursor is removed: with maxLength 6 and a seventh
    // character typed at the end, selection is 7, so range 6 to 7 is deleted and the cursor moves
    // to 6.
    if (this.lastText.length() > this.maxLength)
    {
      paramEditable.delete(this.selectionStart - 1, this.selectionEnd);
      this.editText.setSelection(this.selectionStart - 1);
    }
    if ((this.lastText.length() == this.maxLength) && (this.activity.newPasswordEdit.getText().toString().equals(this.editText.getText().toString())))
    {
      this.activity.statusIcon.setBackgroundDrawable(this.activity.getResources().getDrawable(ResourceLookup.getDrawableId("confirm")));
      return;
    }
  }
}
