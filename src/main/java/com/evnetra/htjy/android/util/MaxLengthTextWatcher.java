/*
 * Keeps an EditText within maxLength. onTextChanged records the current text; if that text is too
 * long, afterTextChanged deletes the character before the cursor and restores the text and cursor.
 * A null EditText is replaced by a new one built from the context.
 */
package com.evnetra.htjy.android.util;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class MaxLengthTextWatcher implements TextWatcher {
	private int maxLength;
	private CharSequence previousText;
	private EditText editText;
	private int selectionStart;
	private int selectionEnd;

	public MaxLengthTextWatcher(EditText editText, int maxLength, Context context) {
		if (editText != null) {
			this.editText = editText;
		} else {
			this.editText = new EditText(context);
		}
		
		this.maxLength = maxLength;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		previousText = s;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		selectionStart = editText.getSelectionStart();
		selectionEnd = editText.getSelectionEnd();
		if (previousText.length() > maxLength) {
			// With maxLength 5 and a sixth character typed at the end, the selection is 6, so
			// delete(5, 6) removes that character and the cursor goes back to 5.
			s.delete(selectionStart - 1, selectionEnd);
			int tempSelection = selectionStart - 1;
			editText.setText(s);
			editText.setSelection(tempSelection);
		}
	}
}
