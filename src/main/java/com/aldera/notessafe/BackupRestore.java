package com.aldera.notessafe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;

import com.aldera.notessafe.activities.DataActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies the notes database (veri.db) to a document the user picked, back from one, or to a
 * temporary file for mail. The context must be the notes list activity.
 */
public class BackupRestore {

    private static final String DATABASE_NAME = "veri.db";

    private Context context;
    public File newFileMail;

    public BackupRestore(Context context) {
        this.context = context;
    }

    public void backupDatabase(Uri uri) {
        try {
            OutputStream out = context.getContentResolver().openOutputStream(uri);
            kopyala(new FileInputStream(context.getDatabasePath(DATABASE_NAME)), out);
            Toast.makeText(context, R.string.backup_done, Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            e.printStackTrace();
            showErrorSnackbarOnUiThread(e);
        }
    }

    /**
     * Replaces the database with the chosen file and opens the list again, so it shows the
     * restored notes.
     */
    public void restoreDatabase(InputStream inputStream, Uri uri) {
        try {
            kopyala(inputStream, new FileOutputStream(context.getDatabasePath(DATABASE_NAME)));
            Toast.makeText(context, R.string.restore_done, Toast.LENGTH_LONG).show();
            context.startActivity(new Intent(context, DataActivity.class));
            ((Activity) context).finish();
        } catch (IOException e) {
            e.printStackTrace();
            showErrorSnackbarOnUiThread(e);
        }
    }

    /**
     * Writes the database to NS_backup.db in the temp folder; DataActivity shares it and deletes it
     * when the chooser is cancelled.
     */
    public void mailBackup() {
        newFileMail = new File(getTempDir(), "NS_backup.db");
        try {
            kopyala(new FileInputStream(context.getDatabasePath(DATABASE_NAME)), new FileOutputStream(newFileMail));
        } catch (IOException e) {
            e.printStackTrace();
            showErrorSnackbarOnUiThread(e);
        }
    }

    public File getTempDir() {
        File dir = new File(context.getExternalFilesDir(null), "NotesSafeFile");
        dir.mkdirs();
        return dir;
    }

    public void showErrorSnackbarOnUiThread(final Exception e) {
        final Activity activity = (Activity) context;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Snackbar.make(activity.findViewById(android.R.id.content),
                        context.getString(R.string.backup_error) + " " + e.getMessage(), Snackbar.LENGTH_LONG).show();
            }
        });
    }

    private void kopyala(InputStream in, OutputStream out) throws IOException {
        try {
            byte[] buffer = new byte[8192];
            int okunan;
            while ((okunan = in.read(buffer)) > 0) {
                out.write(buffer, 0, okunan);
            }
        } finally {
            in.close();
            out.close();
        }
    }
}
