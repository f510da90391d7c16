/*
 * Drives NewDataActivity as a user would. Each test opens it with a "myid" extra ("bos" for a new
 * note, otherwise a stored id), clicks views, answers dialogs and activity results, then reads
 * back through SqliteVeriKaynagi what the editor stored. Every test gets its own opened data
 * source, closed afterwards, and the main looper is idled after clicks so posted work and dialogs
 * settle. Covered are saving and editing, colour and text size, the password generator, the
 * picture with its pan matrix and the web link, picture downsampling, and PDF sharing with its
 * page splitter.
 */
package com.aldera.notessafe;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.aldera.notessafe.activities.DataActivity;
import com.aldera.notessafe.activities.NewDataActivity;
import com.aldera.notessafe.database.SqliteVeriKaynagi;
import com.aldera.notessafe.shadows.ShadowPdfDocument;
import com.thebluealliance.spectrum.SpectrumDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The note editor (activities/NewDataActivity), and the rules it rests on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {

    /**
     * Matches the date format the editor stores and shows: two-digit day and month, four-digit
     * year, then the time, as in "01.01.2024 10:00:00".
     */
    private static final String DATE = "\\d\\d\\.\\d\\d\\.\\d{4} \\d\\d:\\d\\d:\\d\\d";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A fresh handle is opened before each test and closed after it, so helpers and assertions can
     * query it directly.
     */
    private SqliteVeriKaynagi vk;

    @Before
    public void openDatabase() {
        vk = new SqliteVeriKaynagi(app);
        vk.ac();
    }

    @After
    public void closeDatabase() {
        vk.kapat();
    }

    /**
     * Runs the tasks queued on the main looper, so toasts, dismissals and work posted by click
     * handlers have happened before the next assertion.
     */
    private static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    private static EditText title(Activity a) { return a.findViewById(R.id.konutxt); }

    private static EditText body(Activity a) { return a.findViewById(R.id.veritxt); }

    private static String text(View v) { return ((TextView) v).getText().toString(); }

    /**
     * Idling after the click lets the handler's posted work finish before the caller inspects the
     * screen.
     */
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    /**
     * The id travels as a string. The tests pass "bos" to start a new note and a numeric id to
     * open a stored one. setup() runs the full create, start and resume sequence.
     */
    private NewDataActivity open(Object id) {
        Intent intent = new Intent(app, NewDataActivity.class).putExtra("myid", String.valueOf(id));
        return Robolectric.buildActivity(NewDataActivity.class, intent).setup().get();
    }

    /**
     * Each call takes one intent off the queue of started activities, so two calls in a row see
     * two different starts.
     */
    private String next() {
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Produces a solid-colour PNG of the given size, used as gallery content.
     */
    private static byte[] picture(int w, int h, int colour) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(colour);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** Add picture in the options sheet; the gallery answers with a content Uri serving png. */
    private void pick(NewDataActivity a, byte[] png) {
        // Registers a resolvable activity for the pick intent, so the editor's gallery request has
        // a target.
        ResolveInfo gallery = new ResolveInfo();
        gallery.activityInfo = new ActivityInfo();
        gallery.activityInfo.packageName = gallery.activityInfo.name = "gallery";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), gallery);
        // The byte count in the path keeps the Uris of different pictures apart. The supplier
        // builds a new stream on each open, so every read starts from the first byte.
        Uri uri = Uri.parse("content://gallery/pic/" + png.length);
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(png));
        click(a, R.id.layoutAddImage);
        // The layout click starts the pick for a result. The test checks that it is ACTION_PICK,
        // then answers as the gallery would, with RESULT_OK and the Uri as data.
        IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, started.intent.getAction());
        shadowOf(a).receiveResult(started.intent, Activity.RESULT_OK, new Intent().setData(uri));
    }

    private static void touch(View v, int action, float x, float y) {
        // Builds a single-pointer event with down and event times of 0 and no meta state.
        // Recycling returns it to the pool after dispatch.
        MotionEvent e = MotionEvent.obtain(0, 0, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /**
     * A pure translation is the expected image matrix after a pan that starts from identity.
     */
    private static Matrix moved(float dx, float dy) {
        Matrix m = new Matrix();
        m.setTranslate(dx, dy);
        return m;
    }

    // New and edited notes

    @Test
    public void newNoteIsStoredAndListedThenOpensInViewModeAndUpdates() {
        var a = open("bos");
        body(a).getText().append("milk");
        assertEquals("milk", body(a).getText().toString());
        // With an empty title, save is refused with the data_column toast and the editor stays
        // open. Only once a title is set does it save, finish and go back to the list.
        click(a, R.id.fab_save);
        assertEquals(a.getString(R.string.data_column), ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        title(a).setText("Shop");
        click(a, R.id.fab_save);
        assertEquals(a.getString(R.string.svddata), ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        assertEquals(DataActivity.class.getName(), next());
        // This note is the only one in the test's database, so index 0 is it.
        Veri saved = vk.Listele().get(0);
        int id = saved.getId();
        assertEquals("milk", vk.Verioku(id));
        // A new note gets the current date in DATE form and, with no colour picked, the colour
        // string "16777215".
        assertTrue(saved.getTarih().matches(DATE));
        assertEquals("16777215", saved.getRenk());
        // The list activity reads the same data: its counter shows 1 and the first card shows the
        // title.
        DataActivity list = Robolectric.buildActivity(DataActivity.class).setup().get();
        assertEquals("1", text(list.findViewById(R.id.textViewSayi)));
        View card = ((RecyclerView) list.findViewById(R.id.recyclerViewData)).getLayoutManager().findViewByPosition(0);
        assertEquals("Shop", text(card.findViewById(R.id.textViewKonuRecyc)));

        // A stored note opens in view mode showing its stored date. Leaving without changes asks
        // nothing and returns to the list.
        var same = open(id);
        assertEquals(saved.getTarih(), text(same.findViewById(R.id.textDateTime)));
        same.onBackPressed();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(DataActivity.class.getName(), next());

        // In view mode the body rejects the appended text. fab_edit makes it editable.
        var b = open(id);
        body(b).getText().append(" typed");
        assertEquals("milk", body(b).getText().toString());
        click(b, R.id.fab_edit);
        body(b).getText().append(" more");
        assertEquals("milk more", body(b).getText().toString());
        // Backing out after edits shows the newDataAlert question. Its positive button leaves
        // without saving, so the stored body is still "milk".
        b.onBackPressed();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(b.getString(R.string.newDataAlert), text(ask.findViewById(android.R.id.message)));
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(b.isFinishing());
        assertEquals(DataActivity.class.getName(), next());
        assertEquals("milk", vk.Verioku(id));

        // Saving in edit mode updates the same row with the upd toast, rewrites title and body,
        // and stores a date in DATE form again.
        var c = open(id);
        click(c, R.id.fab_edit);
        title(c).setText("Shop 2");
        body(c).getText().append(" and tea");
        click(c, R.id.fab_save);
        assertEquals(c.getString(R.string.upd), ShadowToast.getTextOfLatestToast());
        assertEquals("Shop 2", vk.KonuOku(id));
        assertEquals("milk and tea", vk.Verioku(id));
        assertTrue(vk.tarihOku(id).matches(DATE));
    }

    // Colour, text size and password generator

    /** Clicks the colour's swatch in the SpectrumDialog (one per demo_colors entry, in order). */
    private static void pickColour(NewDataActivity a, int colour) {
        click(a, R.id.layoutNoteColor);
        // The colour dialog fragment is found by the empty tag it is shown with.
        SpectrumDialog dialog = (SpectrumDialog) a.getSupportFragmentManager().findFragmentByTag("");
        // Finds the colour's index in demo_colors, which is also the index of its swatch. A colour
        // missing from the array runs past its end and throws.
        int i = 0;
        while (a.getResources().getIntArray(R.array.demo_colors)[i] != colour) i++;
        dialog.getDialog().findViewById(R.id.palette).getTouchables().get(i).performClick();
        idle();
    }

    private static void press(Activity a, int button) {
        // Sends a down and then an up touch event at (1, 1); the size buttons are driven through
        // touch events here rather than performClick.
        touch(a.findViewById(button), MotionEvent.ACTION_DOWN, 1, 1);
        touch(a.findViewById(button), MotionEvent.ACTION_UP, 1, 1);
    }

    private static void assertSize(int sp, TextView v) {
        // Converts sp to pixels for this display, compared with a 0.01 tolerance.
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, v.getResources().getDisplayMetrics());
        assertEquals(px, v.getTextSize(), 0.01);
    }

    /** Runs the generator dialog; returns what it appended to the body on a new line. */
    private static String generate(NewDataActivity a, int lengthIndex, int mode) {
        // Example: with body "abc" and a generated "4821", the body becomes "abc\n4821" and the
        // method returns "4821". The newline check shows that the generator adds a line rather
        // than replacing the text.
        String before = body(a).getText().toString();
        click(a, R.id.imageSifrematik);
        Dialog d = ShadowDialog.getLatestDialog();
        ((Spinner) d.findViewById(R.id.spinner3)).setSelection(lengthIndex);
        ((RadioButton) d.findViewById(mode)).setChecked(true);
        d.findViewById(R.id.buttonOkSifre).performClick();
        String after = body(a).getText().toString();
        assertTrue(after.startsWith(before + "\n"));
        return after.substring(before.length() + 1);
    }

    @Test
    public void colourTextSizeAndPasswordFromTheOptionsSheet() {
        var a = open("bos");
        pickColour(a, 0xfff44336);
        // A coloured note gets a two-stop gradient background: the picked colour, then the
        // matching colour resource.
        GradientDrawable g = (GradientDrawable) a.findViewById(R.id.anaConst).getBackground();
        assertArrayEquals(new int[] {0xfff44336, a.getResources().getColor(R.color.fff44336)}, g.getColors());

        // After two presses of the increase button and one of the decrease button, the title must
        // be 31sp and the body 26sp.
        press(a, R.id.newartibut);
        press(a, R.id.newartibut);
        press(a, R.id.neweksibut);
        assertSize(31, title(a));
        assertSize(26, body(a));

        // Spinner position 2 must give 8 digits in numeric mode. Position 3 must give 10
        // characters in mixed mode, not all of them digits.
        assertTrue(generate(a, 2, R.id.radioNumeric).matches("[0-9]{8}"));
        String mixed = generate(a, 3, R.id.radioMixed);
        assertTrue(mixed, mixed.length() == 10 && !mixed.matches("[0-9]*"));

        title(a).setText("Red");
        click(a, R.id.fab_save);
        int id = vk.Listele().get(0).getId();
        // The stored colour is the signed decimal form of the ARGB int.
        assertEquals(String.valueOf(0xfff44336), vk.renkOku(id));

        // Reopened, the title is still 31sp, so the size choice outlasts the activity. The link
        // text is 25sp.
        var again = open(id);
        assertSize(31, title(again));
        assertSize(25, again.findViewById(R.id.textWebUrl));
        // Picking white drops the gradient for a single solid colour. The saved colour string goes
        // back to the value a new note gets.
        pickColour(again, Color.WHITE);
        g = (GradientDrawable) again.findViewById(R.id.anaConst).getBackground();
        assertNull(g.getColors());
        assertEquals(Color.WHITE, g.getColor().getDefaultColor());
        click(again, R.id.fab_save);
        assertEquals("16777215", vk.renkOku(id));
    }

    @Test
    public void generatorGivesTheChosenLengthAndCharacterClasses() {
        // The output is random, so each length is tried 300 times to catch a draw that misses a
        // class. With n, n, 0, 0, n, 0 every character must be a digit. With n, n, 1, 1, 1, 1 the
        // string must have length n, use only letters, digits and * ? ! ., and hold at least one
        // lower-case letter, one upper-case letter, one digit and one of those four symbols.
        for (int n : new int[] {4, 6, 8, 10}) {
            for (int i = 0; i < 300; i++) {
                String digits = NewDataActivity.GenerateRandomString(n, n, 0, 0, n, 0);
                assertTrue(digits, digits.matches("[0-9]{" + n + "}"));
                String mixed = NewDataActivity.GenerateRandomString(n, n, 1, 1, 1, 1);
                assertTrue(mixed, mixed.length() == n && mixed.matches("[a-zA-Z0-9*?!.]*")
                        && mixed.matches(".*[a-z].*") && mixed.matches(".*[A-Z].*")
                        && mixed.matches(".*[0-9].*") && mixed.matches(".*[*?!.].*"));
            }
        }
    }

    // Picture and link

    private static Matrix pan(ImageView image, float dx, float dy) {
        // Sends a down at (10, 10), one move by (dx, dy), then an up. In picture edit mode the
        // view's matrix follows the drag, and it is read straight back.
        touch(image, MotionEvent.ACTION_DOWN, 10, 10);
        touch(image, MotionEvent.ACTION_MOVE, 10 + dx, 10 + dy);
        touch(image, MotionEvent.ACTION_UP, 10 + dx, 10 + dy);
        return image.getImageMatrix();
    }

    @Test
    public void pictureAndLinkAreAddedStoredShownAgainAndRemoved() {
        var a = open("bos");
        title(a).setText("Pic");
        // The link dialog refuses an empty field (enter_url) and text that is not a link
        // (enter_valid_url) and stays open. It then accepts a mixed-case address, closes, and
        // shows the address in lower case.
        click(a, R.id.layoutAddUrl);
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.textAdd).performClick();
        assertEquals(a.getString(R.string.enter_url), ShadowToast.getTextOfLatestToast());
        ((EditText) d.findViewById(R.id.inputURL)).setText("not a link");
        d.findViewById(R.id.textAdd).performClick();
        assertEquals(a.getString(R.string.enter_valid_url), ShadowToast.getTextOfLatestToast());
        ((EditText) d.findViewById(R.id.inputURL)).setText("WWW.Example.COM/Notes");
        d.findViewById(R.id.textAdd).performClick();
        idle();
        assertFalse(d.isShowing());
        assertEquals("www.example.com/notes", text(a.findViewById(R.id.textWebUrl)));
        assertEquals(View.VISIBLE, a.findViewById(R.id.layoutWebUrl).getVisibility());

        // A 2048x1536 picture is shown with a 1024x768 pixel area, a quarter of its pixels. The
        // product check accepts either orientation.
        pick(a, picture(2048, 1536, Color.RED));
        ImageView image = a.findViewById(R.id.imageNote);
        assertEquals(View.VISIBLE, image.getVisibility());
        assertEquals(1024 * 768, image.getDrawable().getIntrinsicWidth() * image.getDrawable().getIntrinsicHeight());
        // Picture edit mode reveals the centre and remove buttons and lets a drag move the
        // picture. Starting from identity, a 30, 50 drag gives a pure translation.
        click(a, R.id.imageEditImage);
        assertEquals(View.VISIBLE, a.findViewById(R.id.imageCenterImage).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.imageRemoveImage).getVisibility());
        assertEquals(moved(30, 50), pan(image, 30, 50));
        click(a, R.id.fab_save);
        int id = vk.Listele().get(0).getId();
        byte[] stored = vk.imageOku(id);
        // The picture is stored as JPEG; FF D8 is the JPEG start-of-image marker.
        assertTrue("JPEG", stored[0] == (byte) 0xFF && stored[1] == (byte) 0xD8);
        // The matrix is stored as its nine values in Matrix.getValues order, row by row, joined by
        // "__,__". The translations 30 and 50 therefore sit in third and sixth place.
        assertEquals("1.0__,__0.0__,__30.0__,__0.0__,__1.0__,__50.0__,__0.0__,__0.0__,__1.0", vk.matrixOku(id));
        assertEquals("www.example.com/notes", vk.urlOku(id));

        // Reopened, the stored bytes decode back to 1024 wide and the stored matrix is applied
        // again.
        var again = open(id);
        ImageView shown = again.findViewById(R.id.imageNote);
        assertEquals(View.VISIBLE, shown.getVisibility());
        assertEquals(1024, shown.getDrawable().getIntrinsicWidth());
        assertEquals("stored matrix shown again", moved(30, 50), shown.getImageMatrix());
        click(again, R.id.fab_edit);
        // Removing the link hides its row and saves an empty string. Removing the picture further
        // down hides the view and saves no image (null).
        click(again, R.id.imageRemoveWebUrl);
        assertEquals(View.GONE, again.findViewById(R.id.layoutWebUrl).getVisibility());
        click(again, R.id.imageEditImage);
        // Centring must fit the 1024x768 picture inside the view. The mapped rectangle is centred
        // on both axes (left plus right equals the width, top plus bottom the height) and touches
        // the view's edges on at least one axis.
        click(again, R.id.imageCenterImage);
        RectF fit = new RectF(0, 0, 1024, 768);
        shown.getImageMatrix().mapRect(fit);
        assertEquals(shown.getWidth(), fit.left + fit.right, 0.5);
        assertEquals(shown.getHeight(), fit.top + fit.bottom, 0.5);
        assertTrue(fit.toString(), Math.abs(fit.width() - shown.getWidth()) < 0.5 || Math.abs(fit.height() - shown.getHeight()) < 0.5);
        click(again, R.id.imageRemoveImage);
        assertEquals(View.GONE, shown.getVisibility());
        click(again, R.id.fab_save);
        assertNull(vk.imageOku(id));
        assertEquals("", vk.urlOku(id));

        var other = open("bos");
        pick(other, picture(40, 30, Color.BLUE));
        click(other, R.id.imageEditImage);
        assertEquals("a new note's pan starts from its picture", moved(5, 5), pan(other.findViewById(R.id.imageNote), 5, 5));

        // The activity is built through the controller so it can be recreated as on rotation. The
        // link and picture set before recreate must still be saved after it.
        var turned = Robolectric.buildActivity(NewDataActivity.class, new Intent(app, NewDataActivity.class).putExtra("myid", "bos")).setup();
        title(turned.get()).setText("Turned");
        click(turned.get(), R.id.layoutAddUrl);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.inputURL)).setText("www.example.org");
        ShadowDialog.getLatestDialog().findViewById(R.id.textAdd).performClick();
        pick(turned.get(), picture(40, 30, Color.GREEN));
        turned.recreate();
        click(turned.get(), R.id.fab_save);
        // Several notes exist by now, so the rotated one is found by its title.
        int rotated = vk.Listele().stream().filter(v -> v.getKonu().equals("Turned")).findFirst().get().getId();
        assertNotNull("picture kept over a rotation", vk.imageOku(rotated));
        assertEquals("link kept over a rotation", "www.example.org", vk.urlOku(rotated));
    }

    @Test
    public void sampleSizeKeepsTheRequestedSizeAndCapsThePixels() {
        // calculateInSampleSize needs no lifecycle, so the activity is only created, not set up.
        var a = Robolectric.buildActivity(NewDataActivity.class).get();
        // width, height, requested width and height, sample size (the last is raised by the 2x pixel cap)
        for (int[] c : new int[][] {{800, 600, 1024, 1280, 1}, {4000, 3000, 1024, 768, 4}, {3000, 4000, 960, 1280, 3},
                {4000, 4000, 1024, 100, 9}}) {
            // Only outWidth and outHeight are set, as after a bounds-only decode.
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.outWidth = c[0];
            o.outHeight = c[1];
            // Worked case: 4000x4000 requested at 1024x100 with sample 9 gives about 444x444,
            // roughly 197,500 pixels. That is under twice 1024x100, which is 204,800. Sample 8
            // would give 500x500, or 250,000 pixels, which is over it.
            assertEquals(c[0] + "x" + c[1], c[4], a.calculateInSampleSize(o, c[2], c[3]));
        }
    }

    // Sharing as PDF

    /** Splits like ShareFile (A4 less margins); heldBack 0: plain split. */
    private static PageSplitter split(CharSequence text, int heldBack) {
        // 545 by 792 points is A4 (595 by 842) less a 25-point margin on each side. The 1 and 0
        // are the line spacing multiplier and extra, matching the StaticLayout used to measure
        // pages below.
        PageSplitter s = new PageSplitter(545, 792, 1, 0);
        s.append(text);
        // heldBack is the height kept free on the first page, 380 for the picture and link in the
        // PDF.
        if (heldBack == 0) s.split(new TextPaint());
        else s.splitImgTxt(new TextPaint(), heldBack);
        return s;
    }

    @Test
    @Config(shadows = ShadowPdfDocument.class)
    public void shareAsPdfWritesPagesOpensChooserAndRemovesFile() throws Exception {
        // 150 short lines need at least three pages once the picture takes part of the first.
        StringBuilder text = new StringBuilder();
        for (int i = 1; i <= 150; i++) text.append("Line ").append(i).append('\n');
        // Stores a note with a '/' in its title, the body, a date, an empty colour, a 100x80
        // picture, a link and no matrix.
        int id = vk.ekle("Trip/Day", text.toString(), "01.01.2020 10:00:00", "", picture(100, 80, Color.RED),
                "www.example.com", null);
        var a = open(id);
        sharePdf(a);

        IntentForResult chooser = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        Intent send = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/pdf", send.getType());
        // PDFs are written to NotesSafeFile in the app's external files directory, and exactly one
        // must exist. The '/' in the title becomes '_' in the file name, so it does not name a
        // subdirectory.
        File[] files = new File(app.getExternalFilesDir(null), "NotesSafeFile").listFiles();
        assertEquals("one PDF, also for a title with '/'", 1, files.length);
        assertTrue(files[0].getName(), files[0].getName().startsWith("Trip_Day_"));
        // The send intent carries the file's FileProvider Uri under the app's fileprovider
        // authority.
        assertEquals(FileProvider.getUriForFile(app, "com.aldera.notessafe.fileprovider", files[0]),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
        try (PDDocument pdf = Loader.loadPDF(files[0])) {
            // The page count must equal what the splitter gives with 380 held back, so the PDF
            // uses the same split.
            assertEquals(split(text, 380).getPages().size(), pdf.getNumberOfPages());
            assertTrue(pdf.getNumberOfPages() >= 3);
            // At PDFBox's default 72 dpi, one rendered pixel is one PDF point, so (300, 200) lies
            // inside the picture.
            BufferedImage first = new PDFRenderer(pdf).renderImage(0);
            assertEquals("picture on page 1", Color.RED, first.getRGB(300, 200));
            boolean link = false; // drawn between the picture (ends at 370) and the text (starts at 405)
            for (int x = 25; x < 200; x++) for (int y = 380; y < 398; y++) link |= first.getRGB(x, y) != Color.WHITE;
            assertTrue("link on page 1", link);
        }
        // Cancelling the chooser deletes the written file.
        shadowOf(a).receiveResult(chooser.intent, Activity.RESULT_CANCELED, null);
        assertFalse(files[0].exists());

        // ShareFile can also be run directly with the activity, a data source and the id, and it
        // starts the chooser too.
        new ShareFile(a, new SqliteVeriKaynagi(app), String.valueOf(id), null).createPDF();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(a).getNextStartedActivityForResult().intent.getAction());

        // The chooser result arrives after recreate, in the new activity, and must be handled
        // without finishing it.
        var turned = Robolectric.buildActivity(NewDataActivity.class, new Intent(app, NewDataActivity.class).putExtra("myid", String.valueOf(id))).setup();
        sharePdf(turned.get());
        chooser = shadowOf(turned.get()).getNextStartedActivityForResult();
        turned.recreate();
        shadowOf(turned.get()).receiveResult(chooser.intent, Activity.RESULT_CANCELED, null);
        assertFalse(turned.get().isFinishing());
    }

    private void sharePdf(NewDataActivity a) {
        // The share button opens a popup menu whose first item is the PDF entry; clicking that
        // item starts the export.
        click(a, R.id.fab_share);
        ListView menu = (ListView) shadowOf(app).getLatestPopupWindow().getContentView();
        assertEquals(R.id.pdf, ((MenuItem) menu.getAdapter().getItem(0)).getItemId());
        menu.performItemClick(menu.getChildAt(0), 0, 0);
        idle();
    }

    @Test
    public void pageSplitterKeepsTheTextAndFitsEachPage() {
        StringBuilder text = new StringBuilder();
        // Each line repeats " word" 25 times, so it wraps over several lines at 545 points.
        for (int i = 1; i <= 120; i++) text.append("Line ").append(i).append(" wraps:").append(" word".repeat(25)).append('\n');
        PageSplitter plain = split(text, 0);
        PageSplitter withPicture = split(text, 380);
        for (PageSplitter s : new PageSplitter[] {plain, withPicture}) {
            assertTrue(s.getPages().size() > 1);
            StringBuilder joined = new StringBuilder();
            for (int i = 0; i < s.getPages().size(); i++) {
                joined.append(s.getPages().get(i));
                // The trailing newline is cut before measuring, because StaticLayout would count
                // the empty line after it.
                String page = s.getPages().get(i).toString().replaceAll("\n$", "");
                int height = new StaticLayout(page, new TextPaint(), 545, Layout.Alignment.ALIGN_NORMAL, 1, 0, false).getHeight();
                // Every page must fit in 792 points. With the picture, the first page must fit in
                // 792 - 380 = 412.
                assertTrue(height <= (s == withPicture && i == 0 ? 792 - 380 : 792));
            }
            // The concatenated pages must equal the input, so nothing is dropped or repeated at
            // page breaks.
            assertEquals(text.toString(), joined.toString());
        }
    }
}
