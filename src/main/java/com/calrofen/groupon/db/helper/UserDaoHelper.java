/*
 * Saves the logged-in user in a one-table SQLite database, reached through a lazily built
 * process-wide instance on the application context. Writes go through insert and deleteAll, reads
 * through isEmpty and findAll, and every method locks the one instance, so calls from different
 * threads run one at a time. Each row gets an autoincrement _id, and findAll sorts by it.
 */
package com.calrofen.groupon.db.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.calrofen.groupon.base.GrouponApplication;
import com.calrofen.groupon.common.download.model.UserInfo;
import com.calrofen.groupon.db.bean.UserBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the last logged-in user (uid, sid, head picture) so the next launch can log in without
 * asking. Callers delete all rows before inserting, so the table holds at most one user.
 */
public class UserDaoHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "user.db";
    private static final int DB_VERSION = 1;

    private static final String TABLE_USER = "user";
    private static final String COLUMN_ID = "_id";
    private static final String COLUMN_UID = "uid";
    private static final String COLUMN_SID = "sid";
    private static final String COLUMN_HEAD_PIC = "headPic";

    /**
     * Built on the first getInstance call from GrouponApplication.appContext, so that field has to
     * hold a context before any database use.
     */
    private static UserDaoHelper instance;

    private UserDaoHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    public static synchronized UserDaoHelper getInstance() {
        if (instance == null) {
            instance = new UserDaoHelper(GrouponApplication.appContext);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_USER + " ("
                + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COLUMN_UID + " TEXT, "
                + COLUMN_SID + " TEXT, "
                + COLUMN_HEAD_PIC + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table and the saved user with it, so the next isEmpty
        // returns true.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_USER);
        onCreate(db);
    }

    /**
     * Stores userId (or uid when userId is empty), sessionId and avatarUrl.
     */
    public synchronized void insert(UserInfo info) {
        if (info == null) {
            return;
        }
        ContentValues values = new ContentValues();
        // A non-empty userId wins; for example, an empty userId with uid 42 stores 42.
        values.put(COLUMN_UID, !TextUtils.isEmpty(info.userId) ? info.userId : info.uid);
        values.put(COLUMN_SID, info.sessionId);
        values.put(COLUMN_HEAD_PIC, info.avatarUrl);
        // Existing rows are not checked, so a second call without deleteAll first adds a second
        // user.
        getWritableDatabase().insert(TABLE_USER, null, values);
    }

    public synchronized void deleteAll() {
        getWritableDatabase().delete(TABLE_USER, null, null);
    }

    public synchronized boolean isEmpty() {
        // Counts rows with queryNumEntries instead of loading them.
        return DatabaseUtils.queryNumEntries(getReadableDatabase(), TABLE_USER) == 0;
    }

    /**
     * Newest first.
     */
    public synchronized List<UserBean> findAll() {
        List<UserBean> users = new ArrayList<UserBean>();
        Cursor cursor = getReadableDatabase().query(TABLE_USER,
                new String[]{COLUMN_UID, COLUMN_SID, COLUMN_HEAD_PIC},
                null, null, null, null, COLUMN_ID + " DESC");
        try {
            while (cursor.moveToNext()) {
                UserBean bean = new UserBean();
                bean.setUid(cursor.getString(0));
                bean.setSid(cursor.getString(1));
                bean.setHeadPic(cursor.getString(2));
                users.add(bean);
            }
        } finally {
            // Closed in finally, so a read error still frees the cursor.
            cursor.close();
        }
        return users;
    }
}
