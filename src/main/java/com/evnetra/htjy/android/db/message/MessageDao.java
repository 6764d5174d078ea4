/*
 * Saves news flash items to the newsflash table in message.db and reads them back as NewsFlash
 * objects. Each method opens a handle from the helper into the shared database field and closes it
 * before returning. saveMessages inserts the items one at a time, clearMessages deletes every row,
 * and getNewsflashes reads every row.
 */
package com.evnetra.htjy.android.db.message;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evnetra.htjy.android.entity.active.NewsFlash;

import java.util.ArrayList;
import java.util.List;

public class MessageDao {

    private Context context;

    private MessageDbHelper dbHelper;

    private SQLiteDatabase database;

    public MessageDao(Context context) {
        this.context = context;
        dbHelper = new MessageDbHelper(context);
    }

    public void saveMessages(List<NewsFlash> newsFlashes) {
        try {
            for (NewsFlash newsFlash : newsFlashes) {
                // A handle is opened and closed for each item, so if anything in the loop throws,
                // the rest of the list is skipped while earlier rows stay saved.
                database = dbHelper.getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("no", newsFlash.getNo());
                values.put("member_id", newsFlash.getMemberId());
                values.put("type", newsFlash.getType());
                values.put("title", newsFlash.getTitle());
                values.put("source", newsFlash.getSource());
                values.put("content", newsFlash.getContent());
                values.put("time", newsFlash.getTime());
                database.insert("newsflash", null, values);
                database.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // 列表为空时数据库可能从未打开
            if (database != null) {
                database.close();
            }
        }
    }

    public void clearMessages() {
        try {
            database = dbHelper.getWritableDatabase();
            // Deletes every row; the table itself stays.
            database.delete("newsflash", null, null);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.close();
        }
    }

    public List<NewsFlash> getNewsflashes() {
        List<NewsFlash> newsFlashes = new ArrayList<>();
        database = dbHelper.getReadableDatabase();
        // No ordering is given, so rows come back in whatever order SQLite returns them.
        Cursor cursor = database.query("newsflash", null, null, null, null, null, null);
        // On an empty table, moveToFirst fails and isAfterLast is already true, so an empty list
        // is returned, never null.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            NewsFlash newsFlash = new NewsFlash();
            newsFlash.setNo(cursor.getInt(cursor.getColumnIndex("no")));
            newsFlash.setMemberId(cursor.getInt(cursor.getColumnIndex("member_id")));
            newsFlash.setType(cursor.getInt(cursor.getColumnIndex("type")));
            newsFlash.setTitle(cursor.getString(cursor.getColumnIndex("title")));
            newsFlash.setContent(cursor.getString(cursor.getColumnIndex("content")));
            newsFlash.setSource(cursor.getString(cursor.getColumnIndex("source")));
            newsFlash.setTime(cursor.getString(cursor.getColumnIndex("time")));
            newsFlashes.add(newsFlash);
            cursor.moveToNext();
        }
        cursor.close();
        database.close();
        return newsFlashes;
    }
}
