/*
 * Drives the launcher MainActivity, the first-run NewPass screen and SettingsActivity, checking
 * what they write to the "deneme" shared preferences and which activity each step starts. The
 * password, security question and answer are kept encrypted with Sifreleme under "key", "question"
 * and "answer". Tests seed them through storePassword to skip the first run and read them back
 * with Sifreleme.decrypt. Unlock works through the password, the answer to the question, or a
 * fingerprint once it is enabled in settings. Settings can change the stored values and switch the
 * language.
 */
package com.aldera.notessafe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.aldera.notessafe.activities.DataActivity;
import com.aldera.notessafe.activities.MainActivity;
import com.aldera.notessafe.activities.NewPass;
import com.aldera.notessafe.activities.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

/** First run, unlock and settings, from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class LockTest {

    private final Context app = RuntimeEnvironment.getApplication();

    private SharedPreferences prefs() {
        return app.getSharedPreferences("deneme", Context.MODE_PRIVATE);
    }

    /**
     * Takes one started-activity intent off the application's queue, or null when nothing was
     * started; calls consume intents in order.
     */
    private Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Writes the three values as a finished first run would, so MainActivity shows the unlock
     * screen instead of starting NewPass. commit writes synchronously, so the activity built next
     * reads them.
     */
    private void storePassword(String pass, String question, String answer) {
        prefs().edit().putString("key", Sifreleme.encrypt(pass)).putString("question", Sifreleme.encrypt(question))
                .putString("answer", Sifreleme.encrypt(answer)).commit();
    }

    /**
     * Fills all four NewPass fields and presses save, so each call tests one combination of
     * inputs.
     */
    private void fill(NewPass a, String pass, String confirm, String question, String answer) {
        ((EditText) a.findViewById(R.id.editTextNew)).setText(pass);
        ((EditText) a.findViewById(R.id.editTextConfirm)).setText(confirm);
        ((EditText) a.findViewById(R.id.editquestion)).setText(question);
        ((EditText) a.findViewById(R.id.editanswer)).setText(answer);
        a.findViewById(R.id.buttonsave).performClick();
    }

    @Test
    public void firstRunChecksEachFieldThenStoresEncrypted() {
        // With nothing stored, the launcher sends the user to NewPass.
        Robolectric.buildActivity(MainActivity.class).setup();
        Intent intent = next();
        assertEquals(NewPass.class.getName(), intent.getComponent().getClassName());
        NewPass a = Robolectric.buildActivity(NewPass.class, intent).setup().get();

        // The checks come in the order of these toasts. A missing question or answer is reported
        // even when the password is fine. Then come an empty password, a mismatched confirmation,
        // and a password under four characters. None of these starts an activity.
        fill(a, "1234", "1234", "", "blue");
        assertEquals(a.getString(R.string.quesanswnull), ShadowToast.getTextOfLatestToast());
        fill(a, "", "", "colour?", "blue");
        assertEquals(a.getString(R.string.passnull), ShadowToast.getTextOfLatestToast());
        fill(a, "1234", "1235", "colour?", "blue");
        assertEquals(a.getString(R.string.passagain), ShadowToast.getTextOfLatestToast());
        fill(a, "123", "123", "colour?", "blue");
        assertEquals(a.getString(R.string.sifreLength), ShadowToast.getTextOfLatestToast());
        assertNull(next());

        // Valid input returns to MainActivity and stores all three values encrypted rather than as
        // plain text. Each decrypts back to what was typed.
        fill(a, "1234", "1234", "colour?", "blue");
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
        assertNotEquals("1234", prefs().getString("key", null));
        assertEquals("1234", Sifreleme.decrypt(prefs().getString("key", null)));
        assertEquals("colour?", Sifreleme.decrypt(prefs().getString("question", null)));
        assertEquals("blue", Sifreleme.decrypt(prefs().getString("answer", null)));
    }

    @Test
    public void unlockWithPasswordOrAnswer() {
        storePassword("2468", "pet?", "rex");
        // With data stored, the launcher opens the unlock screen itself.
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        EditText pass = a.findViewById(R.id.editTextPass);
        Button login = a.findViewById(R.id.buttonLogin);

        // An empty field and a wrong password both give the wrongpass toast and start nothing.
        login.performClick();
        assertEquals(a.getString(R.string.wrongpass), ShadowToast.getTextOfLatestToast());
        pass.setText("1111");
        login.performClick();
        assertEquals(a.getString(R.string.wrongpass), ShadowToast.getTextOfLatestToast());
        assertNull(next());

        // The forgot dialog is titled with the decrypted question and takes the answer in its only
        // view. A wrong answer gives wronganswer and starts nothing.
        a.findViewById(R.id.textForgot).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("pet?", shadowOf(dialog).getTitle().toString());
        EditText answer = (EditText) shadowOf(dialog).getView();
        answer.setText("max");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(a.getString(R.string.wronganswer), ShadowToast.getTextOfLatestToast());
        assertNull(next());

        // The right password opens DataActivity and finishes the unlock screen.
        pass.setText("2468");
        login.performClick();
        assertEquals(DataActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(a.isFinishing());

        // A fresh unlock screen also lets the user in with the stored answer instead of the
        // password.
        a = Robolectric.buildActivity(MainActivity.class).setup().get();
        a.findViewById(R.id.textForgot).performClick();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("rex");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(DataActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void fingerprintSwitchedOnInSettingsUnlocks() {
        storePassword("2468", "pet?", "rex");
        SettingsActivity s = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Without fingerprint hardware, the settings switch only reports nofingerHardware.
        s.findViewById(R.id.finger_button).performClick();
        assertEquals(s.getString(R.string.nofingerHardware), ShadowToast.getTextOfLatestToast());

        // Marks hardware as detected and one fingerprint as enrolled.
        FingerprintManager fm = (FingerprintManager) app.getSystemService(Context.FINGERPRINT_SERVICE);
        ShadowFingerprintManager finger = Shadow.extract(fm);
        finger.setIsHardwareDetected(true);
        finger.setDefaultFingerprints(1);
        // Hardware alone is not enough: until the switch is confirmed in settings, the unlock
        // screen hides the fingerprint hint.
        MainActivity off = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.GONE, off.findViewById(R.id.textFinger).getVisibility());

        // Now the switch asks for confirmation. Its positive button turns fingerprint unlock on,
        // and the next unlock screen shows the hint.
        s.findViewById(R.id.finger_button).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, a.findViewById(R.id.textFinger).getVisibility());
        // Discards any intent queued so far, so the next check sees only what the successful scan
        // starts.
        next();
        // A successful authentication opens DataActivity without a password.
        finger.authenticationSucceeds();
        assertEquals(DataActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void settingsShowsAndChangesTheStoredData() {
        storePassword("2468", "pet?", "rex");
        // Settings shows the decrypted password, question and answer in editable fields.
        SettingsActivity s = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        EditText pass = s.findViewById(R.id.editTextchngpass);
        EditText ques = s.findViewById(R.id.quesedit);
        EditText ans = s.findViewById(R.id.ansedit);
        assertEquals("2468", pass.getText().toString());
        assertEquals("pet?", ques.getText().toString());
        assertEquals("rex", ans.getText().toString());

        // The checkbox switches the answer field between plain text and password input.
        CheckBox show = s.findViewById(R.id.checkbox1);
        show.setChecked(true);
        assertEquals(InputType.TYPE_CLASS_TEXT, ans.getInputType());
        show.setChecked(false);
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, ans.getInputType());

        // The four-character minimum also applies here: a short password is refused and nothing is
        // started.
        pass.setText("99");
        s.findViewById(R.id.buttonchngpass).performClick();
        assertEquals(s.getString(R.string.sifreLength), ShadowToast.getTextOfLatestToast());
        assertNull(next());

        // Saving stores the new password and question, shows the "Saved." toast and returns to
        // MainActivity.
        pass.setText("9999");
        ques.setText("town?");
        s.findViewById(R.id.buttonchngpass).performClick();
        assertEquals("Saved.", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());

        // The old password no longer unlocks and the new one does. The question in preferences is
        // the new one.
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.editTextPass)).setText("2468");
        a.findViewById(R.id.buttonLogin).performClick();
        assertNull(next());
        ((EditText) a.findViewById(R.id.editTextPass)).setText("9999");
        a.findViewById(R.id.buttonLogin).performClick();
        assertEquals(DataActivity.class.getName(), next().getComponent().getClassName());
        assertEquals("town?", Sifreleme.decrypt(prefs().getString("question", null)));
    }

    @Test
    public void languageChoiceRestartsInTurkishAndStays() {
        storePassword("2468", "pet?", "rex");
        SettingsActivity s = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // The language dialog lists two entries, with Turkish at position 1. Choosing it finishes
        // settings and starts it again, now showing Turkish strings.
        s.langButtonClick(null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(2, dialog.getListView().getAdapter().getCount());
        assertEquals("Türkçe", dialog.getListView().getAdapter().getItem(1));
        shadowOf(dialog).clickOnItem(1);
        assertTrue(s.isFinishing());
        Intent intent = next();
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
        SettingsActivity tr = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        assertEquals("Kaydet", ((Button) tr.findViewById(R.id.buttonchngpass)).getText().toString());

        // The choice carries over to a new MainActivity, which shows Turkish text and, with a
        // password stored, stays open.
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Kilidi aç", ((TextView) a.findViewById(R.id.buttonLogin)).getText().toString());
        assertFalse(a.isFinishing());
    }
}
