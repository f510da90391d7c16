/*
 * Provides create, update, delete, read and search operations on the encrypted "veri" notes table,
 * backed by the SQLCipher helper Sqlite_katmani. The constructor only builds the helper. The
 * connection is opened lazily by ac(), which the write, list and search methods call when
 * isDatabaseOpened() is false. The single-field readers and the count use db as it is, so ac()
 * must already have run. The writers and Listele lock on the shared db object, and kapat() closes
 * the helper so a later ac() reopens it.
 */
package com.aldera.notessafe.database;

import android.content.ContentValues;
import android.content.Context;

import com.aldera.notessafe.Veri;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.Cursor;
import net.sqlcipher.SQLException;
import net.sqlcipher.database.SQLiteDatabase;

public class SqliteVeriKaynagi {

    /**
     * Helper that creates or upgrades the schema and hands out the connection.
     */
    Sqlite_katmani mydb;
    /**
     * Connection shared by every method; it stays null until ac() runs and is replaced each time
     * the database is reopened.
     */
    SQLiteDatabase db;
    String Konu1,Veri1;
    private static String DB_PATH = "/data/data/com.example.sampleowner.notessafe/databases/";

    public SqliteVeriKaynagi(Context context)
    {
        mydb = new Sqlite_katmani(context);
    }


    /**
     * Opens the writable connection only when none is open, so repeated calls keep the same one; a
     * SQLException from the helper propagates to the caller.
     */
    public void ac() throws SQLException {
        if (!isDatabaseOpened())
        {
        db = mydb.getWritableDatabase("my_secure_key");
        }
    }

    /**
     * Closes through the helper rather than through db itself; db stays non-null but isOpen()
     * turns false, and that is what makes the next ac() reopen.
     */
    public void kapat()
    {
        if(isDatabaseOpened())
        {
            mydb.close();
        }
    }

    /**
     * Inserts one note row and returns its new id cast to int, or -1 when the insert throws;
     * db.insert itself also reports a failed insert as -1. The image is stored as a blob and the
     * other values as text.
     */
    public int ekle(String konuTxt ,String veriTxt, String dateTime,String color,byte[] image,String imageUrl,String matrix)
    {
        if(!isDatabaseOpened())
        {
            ac();
        }

        // Locking on the connection object serializes this write with the other synchronized
        // writers and with Listele.
        synchronized (db)
        {
            try
            {
                ContentValues values = new ContentValues();
                values.put("Konu",konuTxt);
                values.put("Kayit", veriTxt);
                values.put("Tarih", dateTime);
                values.put("Renk", color);
                values.put("Image", image);
                values.put("Matrix", matrix);
                values.put("Url", imageUrl);
                long insertId = db.insert("veri", null, values);
                return (int) insertId;
            }
            catch(Exception e)
            {
                e.printStackTrace();
                return -1;
            }

        }


    }

    /**
     * Overwrites every editable column of the row whose id matches and returns the number of rows
     * changed: 1 for an existing id, 0 when none matches, -1 when the update throws.
     */
    public int guncelle(int id,String konuTxt ,String veriTxt, String dateTime,String color,byte[] image,String imageUrl,String matrix)
    {
        if(!isDatabaseOpened())
        {
            ac();
        }

        synchronized (db)
        {
            try
            {
                ContentValues values = new ContentValues();
                values.put("Konu",konuTxt);
                values.put("Kayit", veriTxt);
                values.put("Tarih", dateTime);
                values.put("Renk", color);
                values.put("Image", image);
                values.put("Matrix", matrix);
                values.put("Url", imageUrl);
                return db.update("veri", values,
                        "id" + "=" + id, null);
            }
            catch(Exception e)
            {
                e.printStackTrace();
                return -1;
            }

        }


    }

    /**
     * Changes only the Renk column and leaves the other fields of the row untouched; it uses the
     * same return convention as guncelle.
     */
    public int renkGuncelle(int id, String color)
    {
        if(!isDatabaseOpened())
        {
            ac();
        }

        synchronized (db)
        {
            try
            {
                ContentValues values = new ContentValues();
                values.put("Renk", color);
                return db.update("veri", values,
                        "id" + "=" + id, null);
            }
            catch(Exception e)
            {
                e.printStackTrace();
                return -1;
            }

        }

    }



    /**
     * Deletes by the id carried in the Veri object; the other fields of veri are ignored and the
     * affected-row count is discarded.
     */
    public void sil(Veri veri)
    {
        if(!isDatabaseOpened())
        {
            ac();
        }
        int id = veri.getId();
        db.delete("veri", "id" + "=" + id, null);

    }

    /**
     * Returns the Kayit text of the row with this id, or null when no row matches. Because id is
     * the primary key, the loop runs at most once; the other per-field readers below follow the
     * same pattern.
     */
    public String Verioku(int id)
    {
        String veri=null;
        Cursor cursor = db.rawQuery("SELECT * FROM " + "veri" +" where id=" + id,null);
        while ( cursor.moveToNext() ) {

            veri = cursor.getString(cursor.getColumnIndex("Kayit"));

        }
        cursor.close();

        return veri;

    }

    public String KonuOku(int id)
    {
        String konu=null;
        Cursor cursor = db.rawQuery("SELECT * FROM " + "veri" +" where id=" + id,null);
        while ( cursor.moveToNext() ) {

            konu = cursor.getString(cursor.getColumnIndex("Konu"));

        }
        cursor.close();

        return konu;

    }

    public String renkOku(int id)
    {
        String color=null;
        Cursor cursor = db.rawQuery("SELECT * FROM " + "veri" +" where id=" + id,null);
        while ( cursor.moveToNext() ) {

            color = cursor.getString(cursor.getColumnIndex("Renk"));

        }
        cursor.close();

        return color;

    }


    /**
     * Returns the stored picture bytes, or null when the row is missing or its Image column holds
     * no value.
     */
    public byte[] imageOku(int id)
    {
        byte[] image=null;
        Cursor cursor = db.rawQuery("SELECT * FROM " + "veri" +" where id=" + id,null);
        while ( cursor.moveToNext() ) {

            image = cursor.getBlob(cursor.getColumnIndex("Image"));

        }
        cursor.close();

        return image;

    }

    public String matrixOku(int id)

    {
        String matrix=null;
        Cursor cursor = db.rawQuery("SELECT * FROM " + "veri" +" where id=" + id,null);
        while ( cursor.moveToNext() ) {

            matrix = cursor.getString(cursor.getColumnIndex("Matrix"));

        }
        cursor.close();

        return matrix;

    }

    public String tarihOku(int id)
    {
        String tarih=null;
        Cursor cursor = db.rawQuery("SELECT * FROM " + "veri" +" where id=" + id,null);
        while ( cursor.moveToNext() ) {

            tarih = cursor.getString(cursor.getColumnIndex("Tarih"));

        }
        cursor.close();

        return tarih;

    }

    public String urlOku(int id)
    {
        String url=null;
        Cursor cursor = db.rawQuery("SELECT * FROM " + "veri" +" where id=" + id,null);
        while ( cursor.moveToNext() ) {

            url = cursor.getString(cursor.getColumnIndex("Url"));

        }
        cursor.close();

        return url;

    }



    /**
     * Builds a Veri for every row from only id, Konu, Tarih, Renk and Image; the note text, Url
     * and Matrix are not loaded here. An empty table returns an empty list, because isAfterLast is
     * already true right after moveToFirst.
     */
    public List<Veri> Listele()
    {
        String[] columns = new String[] { "id" , "Konu" ,"Tarih","Renk","Image"};
        List<Veri> veriler = new ArrayList<>();

        if(!isDatabaseOpened())
        {
            ac();
        }

        synchronized (db)
        {
            Cursor cursor = db.query("veri",columns,null,null,null,null,null);

            cursor.moveToFirst();
            while ( !cursor.isAfterLast() ) {

                // Indices 0 to 3 follow the order of the columns array above.
                int id = cursor.getInt(0);
                String konu = cursor.getString(1);
                String tarih = cursor.getString(2);
                String color = cursor.getString(3);
                byte[] image = cursor.getBlob(cursor.getColumnIndex("Image"));
                Veri p =new Veri(konu,tarih,id,color,image);

                veriler.add(p);
                cursor.moveToNext();
            }

            cursor.close();
        }
        return veriler;
    }

    /**
     * Returns the notes whose Konu or Kayit contains arama anywhere, using LIKE with % on both
     * sides. For example, "abc" matches "xabcx". Any % or _ inside arama also acts as a wildcard.
     */
    public List<Veri> ListeleArama(String arama)
    {
        if(!isDatabaseOpened())
        {
            ac();
        }

        String[] columns = new String[] { "id" , "Konu" };

        List<Veri> veriler = new ArrayList<>();

        // Search text is bound as an argument instead of being concatenated into the SQL
        String pattern = "%" + arama + "%";
        Cursor cursor = db.rawQuery("select * from " + "veri" + " where " + "Konu" + " like ?" + " or " + "Kayit" + " like ?", new String[] { pattern, pattern });

        cursor.moveToFirst();
        while ( !cursor.isAfterLast() ) {

            // With select *, positions follow the column order of the create statement (id, Konu,
            // Kayit, Tarih, Renk). So 3 and 4 are Tarih and Renk, and Kayit at position 2 is
            // skipped.
            int id = cursor.getInt(0);
            String konu = cursor.getString(1);
            String tarih = cursor.getString(3);
            String color = cursor.getString(4);
            byte[] image = cursor.getBlob(cursor.getColumnIndex("Image"));

            Veri p =new Veri(konu,tarih,id,color,image);
            veriler.add(p);
            cursor.moveToNext();
        }

        cursor.close();
        return veriler;
    }

    /**
     * Counts all rows; the aggregate yields exactly one row, which is read as an int and widened
     * to long.
     */
    public long toplamVeriSayisi()
    {
        long count = 0L;

        Cursor cursor = db.rawQuery("select COUNT(*) as toplam from "+ "veri", null);

        while ( cursor.moveToNext() ) {

            int columnIndex = cursor.getColumnIndex("toplam");
            count = cursor.getInt(columnIndex);
        }

        cursor.close();

        return count;
    }

    /**
     * False when ac() has never run or the connection has been closed.
     */
    public boolean isDatabaseOpened(){
        if(db == null)
            return false;

        return db.isOpen();
    }



}
