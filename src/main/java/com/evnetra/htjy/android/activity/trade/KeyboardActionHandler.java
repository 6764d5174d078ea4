/*
 * Listens to the quick trade screen's on-screen KeyboardView and edits the hand-count field at the
 * cursor. onKey handles every key press: delete removes the character before the cursor, codes
 * 1100 and 1101 call back into the activity, and any other code is inserted as a character. The
 * swipe, text, press and release callbacks do nothing.
 */
package com.evnetra.htjy.android.activity.trade;

import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;

class KeyboardActionHandler implements KeyboardView.OnKeyboardActionListener {
	
	final QuickBuySaleActivity activity;
	
	KeyboardActionHandler(QuickBuySaleActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void swipeUp() {

	}
	
	@Override
	public void swipeRight() {

	}
	
	@Override
	public void swipeLeft() {

	}
	
	@Override
	public void swipeDown() {

	}
	
	@Override
	public void onText(CharSequence text) {

	}
	
	@Override
	public void onRelease(int primaryCode) {
	}
	
	@Override
	public void onPress(int primaryCode) {
	}
	
	@Override
	public void onKey(int primaryCode, int[] keyCodes) {
		// Taken before the switch and used only by the default branch to insert at the cursor.
		Editable editable = activity.handEditText.getText();
		switch (primaryCode) {
		// Cancel, done and 46 are consumed with no effect, so they are never inserted as text.
		case Keyboard.KEYCODE_CANCEL:
		case Keyboard.KEYCODE_DONE:
			break;
		case 46:
			break;
		case Keyboard.KEYCODE_DELETE:
			int start = activity.handEditText.getSelectionStart();
			// At cursor position 0 there is nothing before it, so delete does nothing.
			if(start>0){
				activity.handEditText.getText().delete(start-1,start);
			}
			break;
		case 1100:
			activity.reopenActivity();
			break;
		case 1101:
			activity.submitOrder();
			break;
		default:
			// Casts the key code straight to a char, so each key's code must be the character it
			// types.
			editable.insert(activity.handEditText.getSelectionStart(), Character.toString((char) primaryCode));
			break;
		}
	}
}
