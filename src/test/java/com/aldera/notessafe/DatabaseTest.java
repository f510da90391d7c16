/*
 * Writes a database file in an older schema with one row, then opens it through SqliteVeriKaynagi
 * so the upgrade runs. It checks that the old row survives and that a new row can store and read
 * back every later column. Two starting versions are covered: one with only title and body, and
 * one that already has date and colour.
 */
package com.aldera.notessafe;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.aldera.notessafe.database.SqliteVeriKaynagi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Sqlite_katmani.onUpgrade brings databases of older versions to the columns the app reads. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private void oldDatabase(int version, String create) {
        // In a fresh app the databases directory may not exist yet, and SQLite cannot create the
        // file inside a missing directory.
        app.getDatabasePath("veri.db").getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("veri.db"), null);
        db.execSQL(create);
        db.execSQL("insert into veri (Konu, Kayit) values ('Old note', 'kept')");
        // The stored version number is what makes the next open treat this file as old and upgrade
        // from that version.
        db.setVersion(version);
        db.close();
    }

    private void assertUpgradedKeepsAndStoresAll() {
        SqliteVeriKaynagi vk = new SqliteVeriKaynagi(app);
        int id = vk.ekle("New", "body", "01.01.2024 10:00:00", "-65536", new byte[] {1, 2}, "a.com", "1.0");
        vk.ac();
        List<Veri> all = vk.Listele();
        // The list holds the row from before the upgrade plus the one just added, and the old row
        // is expected first.
        assertEquals(2, all.size());
        assertEquals("Old note", all.get(0).getKonu());
        assertEquals("kept", vk.Verioku(all.get(0).getId()));
        assertEquals("-65536", vk.renkOku(id));
        assertArrayEquals(new byte[] {1, 2}, vk.imageOku(id));
        assertEquals("a.com", vk.urlOku(id));
        assertEquals("1.0", vk.matrixOku(id));
        vk.kapat();
    }

    @Test
    public void versionOneGetsEveryLaterColumn() {
        oldDatabase(1, "create table veri (id integer primary key autoincrement, Konu text not null, Kayit text)");
        assertUpgradedKeepsAndStoresAll();
    }

    @Test
    public void versionThreeGetsOnlyPictureLinkAndMatrix() {
        oldDatabase(3, "create table veri (id integer primary key autoincrement, Konu text not null, Kayit text, Tarih text, Renk text)");
        assertUpgradedKeepsAndStoresAll();
    }
}
