/*
 * Drives the notes list screen under Robolectric, with native graphics and a shadowed PdfDocument.
 * Each test seeds notes straight into the SQLite store, starts DataActivity, then acts through
 * toolbar menu items, card clicks, the search view and dialogs. After each action the main looper
 * is drained, and the result is checked in the adapter, the database, shared preferences, files,
 * toasts or the next started intent. Several tests start a second DataActivity to prove that a
 * choice such as layout, sort order or restored data survives a restart.
 */
package com.aldera.notessafe;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.aldera.notessafe.activities.DataActivity;
import com.aldera.notessafe.activities.MainActivity;
import com.aldera.notessafe.activities.NewDataActivity;
import com.aldera.notessafe.activities.SettingsActivity;
import com.aldera.notessafe.database.SqliteVeriKaynagi;
import com.aldera.notessafe.shadows.ShadowPdfDocument;
import com.aldera.notessafe.sudoku.OyunActivity;
import com.thebluealliance.spectrum.SpectrumDialog;
import com.thebluealliance.spectrum.SpectrumPalette;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/** The notes list and its menu. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowPdfDocument.class)
public class NotesListTest {

    /**
     * Robolectric's application, shared by the helpers for the database, preferences and the queue
     * of started activities.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** FileProvider keeps its roots in a static map; each test has other folders. */
    @Before
    public void forgetFileProviderRoots() {
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    /**
     * Runs everything queued on the main looper, so work posted by a click or dialog has finished
     * before the next assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Inserts through its own connection and closes it before any activity starts, so the activity
     * opens the store fresh and sees the row. listShowsCardsAndSwitchesLayoutRemembered expects
     * the second note of a fresh database to carry id 2.
     */
    private int note(String konu, String kayit, String tarih, String renk) {
        SqliteVeriKaynagi vk = new SqliteVeriKaynagi(app);
        // The sixth argument is an empty string here. In sharesSelectedNotesAsPdfs it is null, for
        // a row without a Url value.
        int id = vk.ekle(konu, kayit, tarih, renk, null, "", null);
        vk.kapat();
        return id;
    }

    private DataActivity start() {
        // setup() takes the activity through create, start and resume, so the list and toolbar
        // exist when the helpers look them up.
        DataActivity a = Robolectric.buildActivity(DataActivity.class).setup().get();
        idle();
        return a;
    }

    private static RecyclerView list(Activity a) {
        return a.findViewById(R.id.recyclerViewData);
    }

    /** The card at a position, bound through the list's own adapter. */
    private static View card(Activity a, int position) {
        // A new holder is created and bound for each call instead of reading laid-out children, so
        // any position works regardless of what is on screen. Clicks on the returned view reach
        // the listeners the adapter sets at bind time.
        RecyclerView rv = list(a);
        RecyclerView.Adapter adapter = rv.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, 0);
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /**
     * Collects the title of every adapter item in adapter order, so sort and search tests can
     * compare the whole order at once.
     */
    private static List<String> titles(Activity a) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list(a).getAdapter().getItemCount(); i++) {
            titles.add(((TextView) card(a, i).findViewById(R.id.textViewKonuRecyc)).getText().toString());
        }
        return titles;
    }

    /**
     * performIdentifierAction is true only if the item exists and was handled, so a missing or
     * ignored menu id fails here rather than later.
     */
    private static void menu(Activity a, int id) {
        Toolbar toolbar = a.findViewById(R.id.toolbar2);
        assertTrue(toolbar.getMenu().performIdentifierAction(id, 0));
        idle();
    }

    /**
     * Each call consumes one intent from the application's started-activity queue and gives null
     * once it is empty.
     */
    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void listShowsCardsAndSwitchesLayoutRemembered() {
        // The colour is stored as the decimal string of the ARGB int. The second note has no
        // colour at all.
        note("Shopping", "milk", "01.02.2024 10:00:00", String.valueOf(0xfff44336));
        note("Work", "report", "02.02.2024 10:00:00", null);
        DataActivity a = start();
        assertEquals("2", ((TextView) a.findViewById(R.id.textViewSayi)).getText().toString());
        View first = card(a, 0);
        assertEquals("Shopping", ((TextView) first.findViewById(R.id.textViewKonuRecyc)).getText().toString());
        assertEquals("01.02.2024 10:00:00", ((TextView) first.findViewById(R.id.textViewTarihRecyc)).getText().toString());
        GradientDrawable background = (GradientDrawable) first.findViewById(R.id.cardView).getBackground();
        // The card gradient starts with the note's own colour and ends with the R.color.fff44336
        // resource.
        assertEquals(0xfff44336, background.getColors()[0]);
        assertEquals(app.getColor(R.color.fff44336), background.getColors()[1]);
        assertEquals(View.GONE, first.findViewById(R.id.imageViewData).getVisibility());

        // The list starts with one column; the dataView menu item switches it to two.
        assertEquals(1, ((StaggeredGridLayoutManager) list(a).getLayoutManager()).getSpanCount());
        menu(a, R.id.dataView);
        assertEquals(2, ((StaggeredGridLayoutManager) list(a).getLayoutManager()).getSpanCount());

        // A normal click on a card, outside multi-select, opens NewDataActivity with the note id
        // as a string extra and finishes the list.
        card(a, 1).findViewById(R.id.cardView).performClick();
        Intent intent = next();
        assertEquals(NewDataActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(String.valueOf(2), intent.getStringExtra("myid"));
        assertTrue(a.isFinishing());
        // A fresh activity comes up with two columns, so the layout choice was stored.
        assertEquals(2, ((StaggeredGridLayoutManager) list(start()).getLayoutManager()).getSpanCount());
    }

    @Test
    public void searchMatchesTitleOrBody() {
        note("Shopping", "milk and bread", null, null);
        note("Work", "report on milk prices", null, null);
        note("Holiday", "beach", null, null);
        DataActivity a = start();
        SearchView search = a.findViewById(R.id.searchView);
        // "milk" is only in the bodies of Shopping and Work, so matches come from the body as well
        // as the title, and the counter follows the filtered size.
        search.setQuery("milk", false);
        assertEquals(2, list(a).getAdapter().getItemCount());
        assertEquals("2", ((TextView) a.findViewById(R.id.textViewSayi)).getText().toString());
        search.setQuery("holi", false);
        // "holi" finds "Holiday", so matching ignores case and accepts part of a word.
        assertEquals(List.of("Holiday"), titles(a));
        search.setQuery("nothing like this", false);
        assertEquals(0, list(a).getAdapter().getItemCount());
        // An empty query brings back every note.
        search.setQuery("", false);
        assertEquals(3, list(a).getAdapter().getItemCount());
    }

    @Test
    public void eachSortOrderIsAppliedAndRemembered() {
        // as strings, 01.12.2026 < 03.01.2027 < 15.11.2026; as dates, cherry, banana, Apple
        note("banana", "", "01.12.2026 12:00:00", String.valueOf(0xff2196f3));
        note("Apple", "", "03.01.2027 10:00:00", "16777215");
        note("cherry", "", "15.11.2026 08:00:00", String.valueOf(0xfff44336));
        DataActivity a = start();
        // Row i is the order expected after picking dialog item i. No row equals the string order
        // of the dates (banana, Apple, cherry) or its reverse, so the date orders parse the dates.
        // The last row puts the colours 16777215, -769226 and -14575885 from largest to smallest.
        String[][] expected = {
                {"Apple", "banana", "cherry"},
                {"cherry", "banana", "Apple"},
                {"cherry", "banana", "Apple"},
                {"Apple", "banana", "cherry"},
                {"Apple", "cherry", "banana"}};
        for (int which = 0; which < expected.length; which++) {
            // The sort dialog is opened again for each item, because a click closes it.
            menu(a, R.id.action_sort);
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
            idle();
            assertEquals("sort " + which, List.of(expected[which]), titles(a));
        }
        // A fresh activity shows the last chosen order, so the choice is stored.
        assertEquals(List.of(expected[4]), titles(start()));
    }

    @Test
    public void textSizeButtonsStopAtTheirBounds() {
        note("Shopping", "", null, null);
        DataActivity a = start();
        // Dividing by scaledDensity turns the pixel size back into sp, so the assertions are in
        // sp.
        float sp = a.getResources().getDisplayMetrics().scaledDensity;
        float fresh = ((TextView) card(a, 0).findViewById(R.id.textViewKonuRecyc)).getTextSize() / sp;
        // One minus press gives 29 sp and two plus presses then give 31, so each press moves the
        // size by 1 sp.
        a.findViewById(R.id.fab_eksi).performClick();
        TextView title = card(a, 0).findViewById(R.id.textViewKonuRecyc);
        assertEquals(29, title.getTextSize() / sp, 0.01);
        assertTrue(title.getTextSize() / sp < fresh);
        a.findViewById(R.id.fab_arti).performClick();
        a.findViewById(R.id.fab_arti).performClick();
        title = card(a, 0).findViewById(R.id.textViewKonuRecyc);
        assertEquals(31, title.getTextSize() / sp, 0.01);

        // The size is kept in the "deneme" preferences, encrypted with Sifreleme, under this key.
        // It is written directly to put the buttons at their limits.
        String key = "datatxtsize";
        app.getSharedPreferences("deneme", Context.MODE_PRIVATE).edit().putString(key, Sifreleme.encrypt("47")).commit();
        // At 47 another plus press leaves the value at 47, so 47 is the upper stop.
        a.findViewById(R.id.fab_arti).performClick();
        assertEquals("47", Sifreleme.decrypt(app.getSharedPreferences("deneme", Context.MODE_PRIVATE).getString(key, null)));
        app.getSharedPreferences("deneme", Context.MODE_PRIVATE).edit().putString(key, Sifreleme.encrypt("10")).commit();
        // At 10 another minus press leaves the value at 10, so 10 is the lower stop.
        a.findViewById(R.id.fab_eksi).performClick();
        assertEquals("10", Sifreleme.decrypt(app.getSharedPreferences("deneme", Context.MODE_PRIVATE).getString(key, null)));
    }

    @Test
    public void multiSelectColoursDeletesAndLeaves() {
        int shop = note("Shopping", "milk", null, null);
        int work = note("Work", "report", null, null);
        note("Holiday", "beach", null, null);
        DataActivity a = start();
        CheckBox all = a.findViewById(R.id.toolbarCheckbox);
        Toolbar toolbar = a.findViewById(R.id.toolbar2);

        // A long click enters multi-select: the select-all checkbox appears, the delete item shows
        // and the settings item hides.
        card(a, 0).findViewById(R.id.cardView).performLongClick();
        assertEquals(View.VISIBLE, all.getVisibility());
        assertTrue(toolbar.getMenu().findItem(R.id.action_deleteCtx).isVisible());
        assertFalse(toolbar.getMenu().findItem(R.id.ayarlar).isVisible());
        // Checking select-all marks all three notes, and unchecking clears them; the checkbox
        // label carries the count.
        all.setChecked(true);
        assertEquals("3 " + a.getString(R.string.selected), all.getText().toString());
        all.setChecked(false);
        assertEquals("0 " + a.getString(R.string.selected), all.getText().toString());

        // colour the first two cards
        card(a, 0).findViewById(R.id.cardView).performClick();
        // In multi-select, plain clicks toggle selection instead of opening the note.
        card(a, 1).findViewById(R.id.cardView).performClick();
        menu(a, R.id.action_colorCtx);
        // The colour dialog is found by the tag the activity shows it with.
        SpectrumDialog dialog = (SpectrumDialog) a.getSupportFragmentManager().findFragmentByTag("");
        // find searches depth first, so this clicks the first ColorItem in the palette. The test
        // expects that colour to be 0xfff44336.
        SpectrumPalette palette = find(dialog.getDialog().getWindow().getDecorView(), SpectrumPalette.class);
        find(palette, com.thebluealliance.spectrum.internal.ColorItem.class).performClick();
        idle();
        // A separate connection reads the colours the activity wrote for the two selected notes.
        SqliteVeriKaynagi vk = new SqliteVeriKaynagi(app);
        vk.ac();
        assertEquals(String.valueOf(0xfff44336), vk.renkOku(shop));
        assertEquals(String.valueOf(0xfff44336), vk.renkOku(work));
        // Applying a colour ends multi-select.
        assertEquals(View.GONE, all.getVisibility());

        // delete the second card after confirming
        card(a, 1).findViewById(R.id.cardView).performLongClick();
        menu(a, R.id.action_deleteCtx);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        vk.ac();
        assertNull(vk.KonuOku(work));
        assertEquals(2, vk.toplamVeriSayisi());
        // The list and counter drop the deleted note in place. Multi-select ends and the activity
        // stays open.
        assertEquals(List.of("Shopping", "Holiday"), titles(a));
        assertEquals("2", ((TextView) a.findViewById(R.id.textViewSayi)).getText().toString());
        assertEquals(View.GONE, all.getVisibility());
        assertFalse(a.isFinishing());

        // back in multi-select only leaves the mode
        card(a, 0).findViewById(R.id.cardView).performLongClick();
        // Back inside multi-select only leaves the mode and brings the settings item back; it does
        // not close the screen.
        a.onBackPressed();
        assertEquals(View.GONE, all.getVisibility());
        assertTrue(toolbar.getMenu().findItem(R.id.ayarlar).isVisible());
        assertFalse(a.isFinishing());
    }

    @Test
    public void notesWithTheSameTitleAreSelectedApart() {
        note("Shopping", "milk", null, null);
        note("Shopping", "bread", null, null);
        DataActivity a = start();
        CheckBox all = a.findViewById(R.id.toolbarCheckbox);
        card(a, 0).findViewById(R.id.cardView).performLongClick();
        card(a, 1).findViewById(R.id.cardView).performClick();
        // Two notes share the title "Shopping", yet selecting the second gives 2 and deselecting
        // it gives 1. Selection therefore tells equal titles apart.
        assertEquals("2 " + a.getString(R.string.selected), all.getText().toString());
        card(a, 1).findViewById(R.id.cardView).performClick();
        assertEquals("1 " + a.getString(R.string.selected), all.getText().toString());
    }

    @Test
    public void sharesSelectedNotesAsPdfs() {
        note("Shopping", "milk", null, null);
        // a note from before the Url column (an upgraded database) has none
        SqliteVeriKaynagi vk = new SqliteVeriKaynagi(app);
        // The sixth argument is null here, the case the comment above describes.
        vk.ekle("Work", "report", null, null, null, null, null);
        vk.kapat();
        DataActivity a = start();
        card(a, 0).findViewById(R.id.cardView).performLongClick();
        ((CheckBox) a.findViewById(R.id.toolbarCheckbox)).setChecked(true);
        // Sharing as PDF starts a chooser for result that wraps ACTION_SEND_MULTIPLE with one
        // stream Uri per selected note.
        menu(a, R.id.share_pdf);
        Intent chooser = shadowOf(a).getNextStartedActivityForResult().intent;
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        ArrayList<Uri> files = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, files.size());
        // One PDF per note is written to the NotesSafeFile folder of the external files dir.
        File pdfs = new File(a.getExternalFilesDir(null), "NotesSafeFile");
        assertEquals(2, pdfs.listFiles().length);
        // When the chooser returns, the PDFs are deleted.
        shadowOf(a).receiveResult(chooser, Activity.RESULT_OK, null);
        assertEquals(0, pdfs.listFiles().length);
    }

    @Test
    public void backupRestoreAndMailBackup() throws Exception {
        note("Shopping", "milk", null, null);
        note("Work", "report", null, null);
        DataActivity a = start();

        // the picked document is a content:// file, as a picker gives it
        File backup = new File(new File(a.getExternalFilesDir(null), "NotesSafeFile"), "backup.db");
        backup.getParentFile().mkdirs();
        Uri picked = FileProvider.getUriForFile(app, "com.aldera.notessafe.fileprovider", backup);
        menu(a, R.id.newBackup);
        Intent create = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, create.getAction());
        shadowOf(a).receiveResult(create, Activity.RESULT_OK, new Intent().setData(picked));
        // The backup is a copy of veri.db, so the two lengths match.
        assertEquals(app.getDatabasePath("veri.db").length(), backup.length());
        assertEquals(a.getString(R.string.backup_done), ShadowToast.getTextOfLatestToast());

        // a picker that is cancelled changes nothing
        menu(a, R.id.newRestore);
        Intent open = shadowOf(a).getNextStartedActivityForResult().intent;
        // A cancelled open-document result neither restores nor restarts the screen.
        shadowOf(a).receiveResult(open, Activity.RESULT_CANCELED, null);
        assertFalse(a.isFinishing());

        // This note is added after the backup, so the restore has to drop it.
        note("Holiday", "beach", null, null);
        menu(a, R.id.newRestore);
        open = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, open.getAction());
        // Restoring replaces the database with the backup, shows restore_done, finishes the
        // activity and starts DataActivity again. Only the two backed-up notes come back.
        shadowOf(a).receiveResult(open, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(a.getString(R.string.restore_done), ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        Intent restarted = next();
        assertEquals(DataActivity.class.getName(), restarted.getComponent().getClassName());
        assertEquals(List.of("Shopping", "Work"), titles(start()));

        // Mailing a backup copies veri.db to NS_backup.db and attaches it to a send chooser.
        menu(a, R.id.backupmail);
        Intent chooser = shadowOf(a).getNextStartedActivityForResult().intent;
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
        File mail = new File(new File(a.getExternalFilesDir(null), "NotesSafeFile"), "NS_backup.db");
        assertEquals(app.getDatabasePath("veri.db").length(), mail.length());
        // Even a cancelled chooser removes the copy.
        shadowOf(a).receiveResult(chooser, Activity.RESULT_CANCELED, null);
        assertFalse(mail.exists());
    }

    @Test
    public void backupErrorIsShownAsSnackbar() {
        note("Shopping", "milk", null, null);
        DataActivity a = start();
        menu(a, R.id.newBackup);
        Intent create = shadowOf(a).getNextStartedActivityForResult().intent;
        // The parent folders of this path are never created, so writing the backup fails.
        File nowhere = new File(app.getCacheDir(), "missing/dir/backup.db");
        shadowOf(a).receiveResult(create, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(nowhere)));
        idle();
        // The error appears in a Material snackbar, whose text begins with the backup_error
        // string.
        TextView message = a.findViewById(com.google.android.material.R.id.snackbar_text);
        assertTrue(message.getText().toString().startsWith(a.getString(R.string.backup_error)));
    }

    @Test
    public void menuOpensSettingsStoreInfoGamesAndBack() {
        DataActivity a = start();
        // The pro item opens the store page of the pro package through a market: Uri.
        menu(a, R.id.buypro);
        Intent store = next();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.aldera.notessafepro", store.getDataString());

        menu(a, R.id.action_bagis);
        assertEquals(a.getString(R.string.noadsInfo), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // The games item shows a first dialog; item 0 there leads to a second dialog, and item 3
        // of that starts OyunActivity with difficulty 3.
        menu(a, R.id.games);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        idle();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        idle();
        Intent game = next();
        assertEquals(OyunActivity.class.getName(), game.getComponent().getClassName());
        assertEquals(3, game.getIntExtra("difficulty", -1));

        // Settings and back both leave the screen, so each is tried on a newly started activity.
        DataActivity b = start();
        menu(b, R.id.ayarlar);
        assertEquals(SettingsActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(b.isFinishing());

        DataActivity c = start();
        c.onBackPressed();
        // Back outside multi-select returns to MainActivity.
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
        DataActivity d = start();
        menu(d, R.id.cikis);
        assertTrue(d.isFinishing());
    }

    @Test
    public void ratingIsAskedOnceAfterEnoughDays() {
        // Without a stored date, no rating dialog is shown.
        start();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        Calendar old = Calendar.getInstance();
        old.add(Calendar.DAY_OF_YEAR, -10);
        // A date ten days back, in dd/MM/yyyy form, is enough for the next start to ask for a
        // rating.
        app.getSharedPreferences("SharedPrefDate", Context.MODE_PRIVATE).edit()
                .putString("dateVal", new SimpleDateFormat("dd/MM/yyyy").format(old.getTime())).commit();
        start();
        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.rate_message), shadowOf(rate).getMessage().toString());
        // Accepting opens the store page of this app.
        rate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("market://details?id=com.aldera.notessafe", next().getDataString());
        // reset clears the remembered dialog, so a null afterwards shows the question was not
        // asked a second time.
        ShadowAlertDialog.reset();
        start();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    /**
     * Returns root if it has the type; otherwise it returns the first match among the children,
     * depth first in child order, or null if none matches.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
