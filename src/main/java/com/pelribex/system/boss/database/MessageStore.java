/*
 * SQLiteOpenHelper for the tcsl.db file at schema version 1; on first open it creates the message
 * table that MessageDispatcher reads and writes.
 */
package com.pelribex.system.boss.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.blueware.agent.android.instrumentation.SQLiteInstrumentation;

public class MessageStore extends SQLiteOpenHelper {

    public MessageStore(Context context) {
        super(context, "tcsl.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.i("SqlHelper", "onCreate");
        //建表
        String CREATE_TABLE = "Create table message(id integer primary key autoincrement,username text,title text,description text,customContentString text);";
        Log.i("SqlHelper", CREATE_TABLE);
        // id is an autoincrement primary key, so inserts that omit it get increasing ids; the
        // other four text columns are matched by name in MessageDispatcher.
        SQLiteInstrumentation.execSQL(db, CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only logs, so raising the version number leaves the existing table and its rows
        // unchanged.
        Log.i("SqlHelper", "onUpgrade");
    }
}
