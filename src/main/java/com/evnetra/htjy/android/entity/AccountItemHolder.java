/*
 * Holds the views and the code string of one AccountListAdapter2 row. AccountDeleteClickListener
 * and ChangePasswordClickListener read the row's name, code and buttons from it.
 */
package com.evnetra.htjy.android.entity;

import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

class AccountItemHolder {
    final AccountListAdapter2 owner;
    TextView nameView;
    TextView codeView;
    /**
     * Used as the "envir" extra for ChangePassword and inside the delete confirmation text.
     */
    String code;
    RelativeLayout container;
    ImageButton defaultRadio;
    Button loginButton;
    Button defaultButton;
    Button changePasswordButton;
    Button deleteButton;

    AccountItemHolder(AccountListAdapter2 owner) {
        this.owner = owner;
    }
}
