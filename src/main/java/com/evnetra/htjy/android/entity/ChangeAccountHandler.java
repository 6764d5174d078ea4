/*
 * A Handler bound to a ChangeAccountItemView whose handleMessage ignores every message, whatever
 * its what code.
 */
package com.evnetra.htjy.android.entity;

import android.os.Handler;
import android.os.Message;

class ChangeAccountHandler extends Handler {

	final ChangeAccountItemView owner;
	ChangeAccountHandler(ChangeAccountItemView owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
        default:
                break;
		}
	}
}
