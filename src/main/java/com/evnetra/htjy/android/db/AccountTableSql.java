/*
 * Builds the CREATE TABLE statements for the two account tables; with if not exists, running a
 * statement again against an existing table does nothing.
 */
package com.evnetra.htjy.android.db;

public class AccountTableSql {

    public static String htAccountTableSql() {
        StringBuffer sql = new StringBuffer();
        sql.append("create table if not exists table_ht_account").append("(");
                sql.append("htid text primary key,");
                sql.append("nickname text,");
                sql.append("phone text");
        sql.append(");");
        return sql.toString();
    }

    public static String tradeAccountTableSql() {
        StringBuffer sql = new StringBuffer();
        sql.append("create table if not exists table_trade_account").append("(");
                sql.append("tradeid text,");
                sql.append("jyscode text,");
                sql.append("envcode text,");
                // Under TEXT affinity these -1 defaults are stored as the text "-1", which
                // AccountDao reads as unbound for htid and as no saved password.
                sql.append("htid text default -1,");
                sql.append("password text default -1,");
                sql.append("autologin text default 0,");
                // The composite key lets one trade id appear once per exchange and environment
                // pair.
                sql.append("primary key (tradeid,jyscode,envcode)");
        sql.append(");");
        return sql.toString();
    }
}
