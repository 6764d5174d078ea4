/*
 * Opens Account.db at schema version 1 and, when the file is first created, runs the
 * session-account and then the trade-account CREATE statements from AccountTableSql.
 */
package com.evnetra.htjy.android.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AccountDbHelper extends SQLiteOpenHelper {

    public AccountDbHelper(Context context) {
        super(context, "Account.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(AccountTableSql.htAccountTableSql());
        sqLiteDatabase.execSQL(AccountTableSql.tradeAccountTableSql());
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }
}
