/*
 * Holds one account-list row's widgets so the listeners can read its texts and hide its buttons;
 * envir is passed on to the password screen.
 */
package com.evnetra.htjy.android.entity;

import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

class AccountItemHolder2 {

    AccountItemHolder2(AccountListAdapter adapter)
    {
        this.outer = adapter;
    }

    TextView platformView;

    TextView nameView;

    String envir;

    RelativeLayout layout;

    ImageButton moreButton;

    Button switchButton;

    Button deleteButton;

    final AccountListAdapter outer;
}
