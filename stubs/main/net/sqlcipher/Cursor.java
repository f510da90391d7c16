// Stand-in for SQLCipher's net.sqlcipher.Cursor: a plain cursor over an android.database.Cursor
// (the app reads rows through it with moveToNext, moveToFirst, isAfterLast, getInt, getString,
// getBlob, getColumnIndex and close). Every call is handed on to the wrapped cursor.
package net.sqlcipher;

import android.database.CursorWrapper;

public class Cursor extends CursorWrapper {

    public Cursor(android.database.Cursor cursor) {
        super(cursor);
    }
}
