/*
 * Builds the SQLite statement that creates the newsflash table, with columns no, member_id, type,
 * title, source, content and time. "if not exists" makes a repeated call do nothing when the table
 * is already there.
 */
package com.evnetra.htjy.android.db.message;

public class MessageTableSql {

    public static String newsflashTableSql() {
        StringBuffer sql = new StringBuffer();
        sql.append("create table if not exists newsflash").append("(");
                sql.append("no integer,");
                sql.append("member_id integer,");
                sql.append("type integer,");
                sql.append("title text,");
                sql.append("source text,");
                sql.append("content text,");
                sql.append("time text");
        sql.append(");");
        return sql.toString();
    }
}
