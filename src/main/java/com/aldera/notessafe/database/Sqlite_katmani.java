/*
 * Defines the single veri.db table used by SqliteVeriKaynagi and brings older files up to schema
 * version 4. SQLCipher's open helper calls onCreate for a new file and onUpgrade when the stored
 * version is lower. On each open, the hook runs cipher migration right after the key is applied.
 */
package com.aldera.notessafe.database;

import android.content.Context;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteDatabaseHook;
import net.sqlcipher.database.SQLiteOpenHelper;

public class Sqlite_katmani extends SQLiteOpenHelper {

    /**
     * Raising this value makes the helper call onUpgrade, which then needs a matching step.
     */
    private static final int DATABASE_VERSION = 4;
    private static final String DATABASE_NAME = "veri.db";

    // Migrates databases created by older SQLCipher versions after the key is set
    private static SQLiteDatabaseHook mHook = new SQLiteDatabaseHook()
    {
        // Nothing has to run before the key is set.
        public void preKey(SQLiteDatabase database){}
        public void postKey(SQLiteDatabase database){
            database.rawExecSQL("PRAGMA cipher_migrate");
        }
    };

    public Sqlite_katmani(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION,mHook);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // For new databases, this column order is what ListeleArama's positional reads rely on.
        db.execSQL("create table veri (id integer primary key autoincrement,Konu text not null, Kayit text, Tarih text,Renk text, Image blob, Url text,Matrix text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // The steps are cumulative rather than else-if, so an older file passes through every
        // later step. For example, oldVersion 2 adds Renk and then Image, Url and Matrix, while
        // oldVersion 3 gets only the last three.
        if(oldVersion <= 1)
        {
            db.execSQL("ALTER TABLE veri ADD COLUMN Tarih text");
        }
        if(oldVersion <= 2)
        {
            db.execSQL("ALTER TABLE veri ADD COLUMN Renk text");
        }
        if (oldVersion <= 3)
        {
            db.execSQL("ALTER TABLE veri ADD COLUMN Image blob");
            db.execSQL("ALTER TABLE veri ADD COLUMN Url text");
            db.execSQL("ALTER TABLE veri ADD COLUMN Matrix text");
        }



    }
}
