// Stand-in for SQLCipher's net.sqlcipher.database.SQLiteDatabase: wraps a plain
// android.database.sqlite.SQLiteDatabase (no encryption; the data is stored unencrypted) and hands
// on the calls the app makes. Cipher pragmas have no meaning without encryption and are skipped.
package net.sqlcipher.database;

import android.content.ContentValues;
import android.content.Context;

import net.sqlcipher.Cursor;

import java.util.Locale;

public class SQLiteDatabase {

    final android.database.sqlite.SQLiteDatabase db;

    SQLiteDatabase(android.database.sqlite.SQLiteDatabase db) {
        this.db = db;
    }

    /** Nothing to load: there is no native library behind this stand-in. */
    public static void loadLibs(Context context) {
    }

    public void execSQL(String sql) {
        db.execSQL(sql);
    }

    /**
     * Runs a statement as it is. "PRAGMA key", "PRAGMA rekey" and "PRAGMA cipher_..." statements
     * only concern encryption, which this stand-in does not do, so they are skipped.
     */
    public void rawExecSQL(String sql) {
        String s = sql.trim().toLowerCase(Locale.ROOT);
        if (s.startsWith("pragma")) {
            String name = s.substring("pragma".length()).trim();
            if (name.startsWith("cipher_") || name.startsWith("key") || name.startsWith("rekey")) {
                return;
            }
        }
        db.execSQL(sql);
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        return new Cursor(db.rawQuery(sql, selectionArgs));
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
                        String groupBy, String having, String orderBy) {
        return new Cursor(db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy));
    }

    public long insert(String table, String nullColumnHack, ContentValues values) {
        return db.insert(table, nullColumnHack, values);
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        return db.update(table, values, whereClause, whereArgs);
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        return db.delete(table, whereClause, whereArgs);
    }

    public boolean isOpen() {
        return db.isOpen();
    }
}
