/*
 * Stands in for the phone's SMS provider under Robolectric. Each query answers one row with _id 1,
 * so any thread lookup gets thread 1. Each insert keeps a copy of its values for the test to read
 * back.
 */
package com.cyrabex.android.ui.function.clientmanager;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/** 测试侧的手机短信库（content://sms 与 content://mms-sms/threadID）：会话号固定为 1，记下写入的短信 */
public class FakeSmsStore extends ContentProvider {
    /**
     * Holds the inserted values in insertion order. After a send, the test reads address and type
     * from here.
     */
    final List<ContentValues> rows = new ArrayList<ContentValues>();

    @Override
    public boolean onCreate() {
        // Returning true tells the framework that the provider started.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        // The same single row comes back whatever uri, projection, selection or order is passed.
        MatrixCursor c = new MatrixCursor(new String[] { "_id" });
        c.addRow(new Object[] { 1L });
        return c;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Copies values, so later changes the caller makes to its own ContentValues don't alter
        // what was recorded.
        rows.add(new ContentValues(values));
        return Uri.withAppendedPath(uri, String.valueOf(rows.size()));
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
