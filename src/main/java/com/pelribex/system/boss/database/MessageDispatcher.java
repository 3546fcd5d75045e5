/*
 * Stores and fetches pushed messages in the message table of the database that MessageStore opens.
 * Public methods take one column and value, wrap them in a one-entry map and pass it to
 * deleteWhere or queryWhere, which build a WHERE clause of the form "key = ? and key = ?" with the
 * values bound as arguments. A null or empty map means no filter, so every row is deleted or
 * returned. A null store or database makes each method do nothing, and the query then returns null
 * rather than an empty list.
 */
package com.pelribex.system.boss.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.blueware.agent.android.instrumentation.SQLiteInstrumentation;
import com.pelribex.system.boss.model.BaiduPushArrivedMessageModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MessageDispatcher {

    public static void insert(MessageStore store, BaiduPushArrivedMessageModel model) {
        // Only store and db are checked; model must be non-null. The id column is not set, so
        // SQLite's autoincrement assigns it.
        if (store == null) return;
        SQLiteDatabase db = store.getWritableDatabase();
        if (db == null) return;
        ContentValues values = new ContentValues();
        values.put("username", model.getAccount());
        values.put("title", model.getTitle());
        values.put("description", model.getDescription());
        values.put("customContentString", model.getCustomContentString());
        SQLiteInstrumentation.insert(db, "message", null, values);
    }

    public static void deleteById(MessageStore store, int id) {
        // The id is bound as text; the integer affinity of the id column makes SQLite compare it
        // as a number, so "5" matches row 5.
        deleteByField(store, "id", String.valueOf(id));
    }

    private static void deleteByField(MessageStore store, String key, String value) {
        HashMap<String, String> map = new HashMap<>();
        map.put(key, value);
        deleteWhere(store, map);
    }

    private static void deleteWhere(MessageStore store, HashMap<String, String> map) {
        if (store == null) return;
        SQLiteDatabase db = store.getReadableDatabase();
        if (db == null) return;
        if (map == null || map.size() <= 0) {
            SQLiteInstrumentation.delete(db, "message", null, null);
            return;
        }
        StringBuilder builder = new StringBuilder();
        // Arguments are filled in the same pass that appends each clause piece, so their order
        // matches the placeholders.
        String[] args = new String[map.size()];
        int i = 0;
        for (Map.Entry<String, String> entry : map.entrySet()) {
            builder.append(entry.getKey());
            builder.append(" = ? ");
            builder.append("and ");
            args[i++] = entry.getValue();
        }
        // Cuts the trailing "and " (four characters), e.g. "id = ? and " becomes "id = ? ".
        builder.delete(builder.length() - 4, builder.length());
        String where = builder.toString();
        SQLiteInstrumentation.delete(db, "message", where, args);
    }

    public static ArrayList<BaiduPushArrivedMessageModel> queryByUsername(MessageStore store, String username) {
        return queryByField(store, "username", username);
    }

    private static ArrayList<BaiduPushArrivedMessageModel> queryByField(MessageStore store, String key, String value) {
        HashMap<String, String> map = new HashMap<>();
        map.put(key, value);
        return queryWhere(store, map);
    }

    private static ArrayList<BaiduPushArrivedMessageModel> queryWhere(MessageStore store, HashMap<String, String> map) {
        if (store == null) return null;
        SQLiteDatabase db = store.getReadableDatabase();
        if (db == null) return null;
        ArrayList<BaiduPushArrivedMessageModel> result = new ArrayList<>();
        Cursor c;
        if (map == null || map.size() <= 0) {
            // Null columns and selection return every column of every row.
            c = SQLiteInstrumentation.query(db, "message", null, null, null, null, null, null);
        } else {
            StringBuilder builder = new StringBuilder();
            String[] args = new String[map.size()];
            int i = 0;
            for (Map.Entry<String, String> entry : map.entrySet()) {
                builder.append(entry.getKey());
                builder.append(" = ? ");
                builder.append("and ");
                args[i++] = entry.getValue();
            }
            // Same trimming as in deleteWhere: "username = ? and " becomes "username = ? ".
            builder.delete(builder.length() - 4, builder.length());
            String where = builder.toString();
            c = SQLiteInstrumentation.query(db, "message", null, where, args, null, null, null);
        }
        // Column indexes are looked up by name on each row; the username is only logged and not
        // passed to the model.
        while (c.moveToNext()) {
            int id = c.getInt(c.getColumnIndex("id"));
            String name = c.getString(c.getColumnIndex("username"));
            String title = c.getString(c.getColumnIndex("title"));
            String description = c.getString(c.getColumnIndex("description"));
            String customContentString = c.getString(c.getColumnIndex("customContentString"));
            BaiduPushArrivedMessageModel message = new BaiduPushArrivedMessageModel(id, title, description, customContentString);
            result.add(message);
            Log.i("MessageSqlHelper", "id-->" + id + "   name-->" + name);
        }
        // The cursor is closed once all rows have been copied into models.
        c.close();
        return result;
    }

}
