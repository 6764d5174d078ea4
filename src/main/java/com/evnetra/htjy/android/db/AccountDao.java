/*
 * Stores and reads login accounts in a local SQLite database: one table of session accounts keyed
 * by htid, and one of trade accounts keyed by trade id, exchange code and environment code. A
 * trade row links to a session through its htid column, where "-1" means unbound. Passwords are
 * AES-encrypted on write and decrypted on read, and "-1" means no password is saved. Most methods
 * open a handle from the helper into the shared database field and close it when done, so a helper
 * called from another method reopens and closes that same field. Saving a login writes the session
 * row first, then upserts each linked trade row.
 */
package com.evnetra.htjy.android.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evnetra.htjy.android.MyApplication;
import com.evnetra.htjy.android.PriceLog;
import com.evnetra.htjy.android.entity.TradeAccount;
import com.evnetra.htjy.android.entity.user.HtUserInfo;
import com.evnetra.htjy.android.entity.user.LoginReturnData;
import com.evnetra.htjy.android.util.AesUtil;

import java.util.ArrayList;
import java.util.List;

public class AccountDao {

    // 交易密码加解密使用的 AES 密钥
    private static final String AES_KEY = "YOUR_16_BYTE_KEY";

    /**
     * Apart from building the helper, used only to reach the application object in getTradeIndex.
     */
    Context context;
    AccountDbHelper dbHelper;
    /**
     * Reassigned by each method that reads or writes, so a nested call such as tradeAccountExists
     * inside upsertTradeAccount replaces and closes whatever handle the caller held.
     */
    SQLiteDatabase database;

    /**
     * Creating the helper does not open the file: SQLiteOpenHelper opens it, running onCreate on
     * first use, when a method asks for a readable or writable handle.
     */
    public AccountDao(Context context) {
        this.context = context;
        dbHelper = new AccountDbHelper(context);
    }

    private void log(String log) {
        PriceLog.info("AccountDao..." + log);
    }

    /**
     * 保存自动登录的交易账号
     */
    public void saveAutoLogin(String jysCode, String envCode, String tradeId) {
        // A null htid keeps the row's link: an existing row's htid is left unchanged, and a new
        // row gets the column default -1.
        upsertTradeAccount(null, tradeId, jysCode, envCode);

        // Runs after the upsert so that the row exists when the update sets its flag.
        setAutoLoginAccount(jysCode, envCode, tradeId);
    }

    /**
     * 设置自动登录交易账号
     */
    public void setAutoLoginAccount(String jysCode, String envCode, String tradeId) {
        database = dbHelper.getReadableDatabase();
        ContentValues values = new ContentValues();

        // The flag is cleared for every account of this exchange and environment before it is set
        // on one, so these two updates must run in this order. If tradeId matches no row, the pair
        // is left with no auto-login account.
        values.put("autologin", "0");
        database.update("table_trade_account", values, "jyscode=? and envcode=?", new String[]{jysCode, envCode});

        values = new ContentValues();
        values.put("autologin", "1");
        database.update("table_trade_account", values, "jyscode=? and envcode=? and tradeid=?", new String[]{jysCode, envCode, tradeId});
        database.close();
    }

    /**
     * 获取自动登录的交易账号
     */
    public TradeAccount getAutoLoginAccount(String jysCode, String envCode) {
        TradeAccount result = null;
        database = dbHelper.getReadableDatabase();
        Cursor cursor = database.query("table_trade_account", null, "jyscode=? and envcode=? and autologin=?", new String[]{jysCode, envCode, "1"}, null, null, null);
        // Returns null when no row for this pair is flagged; if several are, the first row from
        // the cursor is used.
        if (cursor.getCount() == 0) {
            cursor.close();
            database.close();
        } else {
            cursor.moveToFirst();
            TradeAccount tradeAccount = new TradeAccount();
            tradeAccount.setUserId(cursor.getString(cursor.getColumnIndex("tradeid")));
            // Codes are stored as text, e.g. "3", and parsed back to int; a non-numeric value
            // throws NumberFormatException.
            tradeAccount.setPlatformNumber(Integer.parseInt(cursor.getString(cursor.getColumnIndex("jyscode"))));
            tradeAccount.setEnvirNumber(Integer.parseInt(cursor.getString(cursor.getColumnIndex("envcode"))));
            tradeAccount.setAutoLogin(cursor.getString(cursor.getColumnIndex("autologin")));
            String password = cursor.getString(cursor.getColumnIndex("password"));
            // "-1" is the column default and means no password was saved, so it becomes null. If
            // decryption throws, the stored text is kept as the password.
            if (!"-1".equals(password)) {
                try {
                    password = AesUtil.decryptFromString(password, AES_KEY);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            } else {
                password = null;
            }
            tradeAccount.setPassword(password);
            result = tradeAccount;
            cursor.close();
            database.close();
        }
        return result;
    }

    /**
     * 保存交易账号列表
     */
    public void saveTradeAccounts(List<TradeAccount> tradeAccounts) {
        try {
            database = dbHelper.getWritableDatabase();
            for (TradeAccount tradeAccount : tradeAccounts) {
                ContentValues values = new ContentValues();
                values.put("tradeid", tradeAccount.getUserId());
                // Rows saved here start unbound from any session account.
                values.put("htid", "-1");
                // The int codes go into text columns, so platform 3 is stored as "3", the same
                // form the string-keyed queries bind.
                values.put("jyscode", tradeAccount.getPlatformNumber());
                values.put("envcode", tradeAccount.getEnvirNumber());
                values.put("autologin", tradeAccount.getAutoLogin());
                String password = tradeAccount.getPassword();
                try {
                    password = AesUtil.encryptToString(password, AES_KEY);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                values.put("password", password);
                // insert does not overwrite an existing row: a duplicate of tradeid, jyscode and
                // envcode breaks the primary key, insert returns -1, and the loop moves on to the
                // next account.
                database.insert("table_trade_account", null, values);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.close();
        }
    }

    /**
     * 保存交易密码
     */
    public void updateTradePassword(String jysCode, String envCode, String tradeId, String password) {
        database = dbHelper.getReadableDatabase();
        ContentValues values = new ContentValues();
        try {
            password = AesUtil.encryptToString(password, AES_KEY);
        } catch (Exception e) {
            e.printStackTrace();
        }
        values.put("password", password);
        // Changes only the row with this exact key; if the account was never saved, nothing is
        // written, since this is an update and not an upsert.
        database.update("table_trade_account", values, "jyscode=? and envcode=? and tradeid=?", new String[]{jysCode, envCode, tradeId});
        database.close();
    }

    /**
     * 保存会话账号和关联的交易账号
     * @param loginReturnData 存储了会话账号和关联的交易账号
     */
    public void saveHtAccountWithTrades(LoginReturnData loginReturnData) {
        // The session row is written first; then each trade account is bound to it by writing its
        // htid, and trade rows not yet present are inserted with the default password and
        // auto-login flag.
        insertHtAccount(loginReturnData);

        List<TradeAccount> tradeAccounts = loginReturnData.getUser().getTradeAccounts();
        String htId = loginReturnData.getUser().getHtId();
        for (TradeAccount tradeAccount : tradeAccounts) {
            // Numeric codes become strings (3 becomes "3") so that they match the text key columns
            // in the existence check and the update.
            upsertTradeAccount(htId, tradeAccount.getUserId(), "" + tradeAccount.getPlatformNumber(), "" + tradeAccount.getEnvirNumber());
        }
    }

    /**
     * 获取会话账号
     */
    public HtUserInfo getHtAccount() {
        HtUserInfo result = null;
        database = dbHelper.getReadableDatabase();
        // Reads the first session row in cursor order. The table can hold several htids, because
        // insertHtAccount replaces only rows with the same htid.
        Cursor cursor = database.query("table_ht_account", null, null, null, null, null, null);
        if (cursor.getCount() == 0) {
            cursor.close();
            database.close();
        } else {
            cursor.moveToFirst();

            HtUserInfo htUserInfo = new HtUserInfo();
            htUserInfo.setHtId(cursor.getString(cursor.getColumnIndex("htid")));
            htUserInfo.setNickName(cursor.getString(cursor.getColumnIndex("nickname")));
            htUserInfo.setPhone(cursor.getString(cursor.getColumnIndex("phone")));
            // Linked trade accounts come from getTradeAccountsByHtid, which gives null rather than
            // an empty list when none are bound.
            htUserInfo.setTradeAccounts(getTradeAccountsByHtid(cursor.getString(cursor.getColumnIndex("htid"))));
            result = htUserInfo;
            cursor.close();
            database.close();
        }
        return result;
    }

    /**
     * 获取可见的交易账号
     * @return 当前会话账号关联的交易账号和未关联会话账号的交易账号；没有则返回 null
     */
    public List<TradeAccount> getVisibleTradeAccounts() {
        List<TradeAccount> accounts = null;
        database = dbHelper.getReadableDatabase();
        // Stays "-1" when no session is stored, so the query below then asks for "-1" twice and
        // returns only unbound accounts.
        String htid = "-1";
        Cursor cursor = database.query("table_ht_account", null, null, null, null, null, null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            htid = cursor.getString(cursor.getColumnIndex("htid"));
        }
        cursor.close();

        List<TradeAccount> tradeAccounts = new ArrayList<>();
        // With a session id of "A1", the filter matches rows bound to "A1" plus unbound rows, and
        // hides accounts bound to any other session.
        Cursor tradeCursor = database.query("table_trade_account", null, "htid=? or htid=?", new String[]{htid, "-1"}, null, null, null);
        // Returns null, not an empty list, when nothing matches.
        if (tradeCursor.getCount() == 0) {
            tradeCursor.close();
            database.close();
        } else {
            tradeCursor.moveToFirst();
            while (!tradeCursor.isAfterLast()) {
                TradeAccount tradeAccount = new TradeAccount();
                tradeAccount.setUserId(tradeCursor.getString(tradeCursor.getColumnIndex("tradeid")));
                tradeAccount.setHtId(tradeCursor.getString(tradeCursor.getColumnIndex("htid")));
                tradeAccount.setPlatformNumber(Integer.parseInt(tradeCursor.getString(tradeCursor.getColumnIndex("jyscode"))));
                tradeAccount.setEnvirNumber(Integer.parseInt(tradeCursor.getString(tradeCursor.getColumnIndex("envcode"))));
                tradeAccount.setAutoLogin(tradeCursor.getString(tradeCursor.getColumnIndex("autologin")));
                // The index comes from the application's price data for this exchange and
                // environment pair, not from the table.
                tradeAccount.setTradeIndex(getTradeIndex(tradeAccount.getPlatformNumber(), tradeAccount.getEnvirNumber()));
                String password = tradeCursor.getString(tradeCursor.getColumnIndex("password"));
                if ("-1".equals(password)) {
                    tradeAccount.setPassword(null);
                } else {
                    try {
                        tradeAccount.setPassword(AesUtil.decryptFromString(password, AES_KEY));
                    } catch (Exception e) {
                        e.printStackTrace();
                        tradeAccount.setPassword(password);
                    }
                }
                tradeCursor.moveToNext();
                tradeAccounts.add(tradeAccount);
            }

            tradeCursor.close();
            database.close();
            accounts = tradeAccounts;
        }
        return accounts;
    }

    /**
     * 获取会话账号关联的交易账号列表
     */
    public List<TradeAccount> getTradeAccountsByHtid(String htid) {
        List<TradeAccount> result = null;
        List<TradeAccount> tradeAccounts = new ArrayList<>();
        database = dbHelper.getReadableDatabase();
        // Matches only rows bound to this htid; unbound rows are included only when htid is "-1".
        Cursor cursor = database.query("table_trade_account", null, "htid=?", new String[]{htid}, null, null, null);
        // null when no row is bound to this htid.
        if (cursor.getCount() == 0) {
            cursor.close();
            database.close();
        } else {
            PriceLog.info("getTradeAccountsByHtid...htid = " + htid + ", count = " + cursor.getCount());
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                TradeAccount tradeAccount = new TradeAccount();
                tradeAccount.setUserId(cursor.getString(cursor.getColumnIndex("tradeid")));
                tradeAccount.setHtId(cursor.getString(cursor.getColumnIndex("htid")));
                tradeAccount.setPlatformNumber(Integer.parseInt(cursor.getString(cursor.getColumnIndex("jyscode"))));
                tradeAccount.setEnvirNumber(Integer.parseInt(cursor.getString(cursor.getColumnIndex("envcode"))));
                tradeAccount.setAutoLogin(cursor.getString(cursor.getColumnIndex("autologin")));
                tradeAccount.setTradeIndex(getTradeIndex(tradeAccount.getPlatformNumber(), tradeAccount.getEnvirNumber()));
                String password = cursor.getString(cursor.getColumnIndex("password"));
                if ("-1".equals(password)) {
                    tradeAccount.setPassword(null);
                } else {
                    try {
                        tradeAccount.setPassword(AesUtil.decryptFromString(password, AES_KEY));
                    } catch (Exception e) {
                        e.printStackTrace();
                        tradeAccount.setPassword(password);
                    }
                }
                cursor.moveToNext();
                tradeAccounts.add(tradeAccount);
            }
            cursor.close();
            database.close();
            result = tradeAccounts;
        }
        return result;
    }

    /**
     * Requires the application context to be a MyApplication, otherwise the cast throws
     * ClassCastException.
     */
    private int getTradeIndex(int jysCode, int envCode) {
        return ((MyApplication) context.getApplicationContext()).getPriceData().getContent().getTradeIndex(jysCode, envCode);
    }

    /**
     * 插入 会话账号
     */
    private void insertHtAccount(LoginReturnData loginReturnData) {
        try {
            database = dbHelper.getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put("htid", loginReturnData.getUser().getHtId());
            values.put("nickname", loginReturnData.getUser().getNickName());
            values.put("phone", loginReturnData.getUser().getPhone());

            // CONFLICT_REPLACE replaces any row with the same htid, so saving the same session
            // twice leaves one row holding the latest nickname and phone; rows with other htids
            // remain.
            database.insertWithOnConflict("table_ht_account", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.close();
        }
    }

    /**
     * 删除 交易账号
     */
    public void deleteTradeAccount(String tradeId, String jysCode, String envCode) {
        database = dbHelper.getWritableDatabase();
        // All three key columns must match, so at most one row is removed, whether bound or
        // unbound.
        database.delete("table_trade_account", "jyscode = ? and envcode = ? and tradeid = ?", new String[]{jysCode, envCode, tradeId});
        log("deleteTradeAccount success! tradeAccount = " + tradeId);
    }

    /**
     * 插入或更新 交易账户
     * @param htid 可空
     */
    private void upsertTradeAccount(String htid, String tradeId, String jysCode, String envCode) {
        log("htAccount = " + htid + ", tradeAccount = " + tradeId);
        try {
            // Only the key columns and htid are written, so an update keeps the saved password and
            // auto-login flag, while a new row gets password -1 and autologin 0.
            ContentValues values = new ContentValues();
            values.put("tradeid", tradeId);
            if (htid != null) {
                values.put("htid", htid);
            }
            values.put("jyscode", jysCode);
            values.put("envcode", envCode);

            // The existence check runs before the writable handle is taken, because it opens and
            // closes the shared database field itself; taking the handle first would leave this
            // method writing through a closed handle.
            if (tradeAccountExists(tradeId, jysCode, envCode)) {
                database = dbHelper.getWritableDatabase();
                database.update("table_trade_account", values, "jyscode = ? and envcode = ? and tradeid = ?", new String[]{jysCode, envCode, tradeId});
            } else {
                database = dbHelper.getWritableDatabase();
                database.insert("table_trade_account", null, values);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.close();
        }
    }

    /**
     * 交易账户是否存在
     */
    private boolean tradeAccountExists(String tradeId, String jysCode, String envCode) {
        boolean result;
        database = dbHelper.getReadableDatabase();
        // The primary key covers these three columns, so the count is 0 or 1.
        Cursor tradeCursor = database.query("table_trade_account", null, "jyscode = ? and envcode = ? and tradeid = ?", new String[]{jysCode, envCode, tradeId}, null, null, null);
        if (tradeCursor.getCount() == 0) {
            tradeCursor.close();
            database.close();
            result = false;
        } else {
            tradeCursor.close();
            database.close();
            result = true;
        }
        return result;
    }

    /**
     * Detaches every trade account by setting htid to -1 on all rows; passwords and auto-login
     * flags stay, and getVisibleTradeAccounts then lists every row.
     */
    public void unbindAllTradeAccounts() {
        database = dbHelper.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("htid", "-1");
        database.update("table_trade_account", values, null, null);

        database.close();
    }

    /**
     * 清空 会话账号
     */
    public void clearHtAccounts() {
        try {
            database = dbHelper.getWritableDatabase();
            // Removes every session row, after which getHtAccount returns null and
            // getVisibleTradeAccounts falls back to unbound accounts; trade rows keep their htid.
            database.delete("table_ht_account", null, null);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.close();
        }
    }
}
