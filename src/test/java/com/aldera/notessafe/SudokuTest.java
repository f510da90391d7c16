/*
 * Plays the Sudoku activity under Robolectric by clicking cells and digit buttons, and reads the
 * board back from the nine cell-group views. A small backtracking solver supplies the answers and
 * checks that every puzzle has a single solution. playToTheEnd uses shown, solve and enter to
 * finish a game, optionally after one wrong digit. The main looper is advanced by chosen durations
 * to drive the game timer, and best times are read back from the GamesScore preferences. The
 * game-over screen is built directly from an intent to check its texts and buttons.
 */
package com.aldera.notessafe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.aldera.notessafe.activities.MainActivity;
import com.aldera.notessafe.sudoku.BilgilendirmeActivity;
import com.aldera.notessafe.sudoku.OyunActivity;
import com.aldera.notessafe.sudoku.OyunBitti;
import com.aldera.notessafe.sudoku.fragments.CellGroupFragment;
import com.aldera.notessafe.sudoku.model.Board;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.time.Duration;
import java.util.ArrayList;

/** The Sudoku game, the game-over screen and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class SudokuTest {

    /**
     * The block ids in row-major order, indexed as (row / 3) * 3 + col / 3.
     */
    private static final int[] GROUPS = {R.id.cellGroupFragment, R.id.cellGroupFragment2, R.id.cellGroupFragment3,
            R.id.cellGroupFragment4, R.id.cellGroupFragment5, R.id.cellGroupFragment6, R.id.cellGroupFragment7,
            R.id.cellGroupFragment8, R.id.cellGroupFragment9};
    /**
     * The button for digit d is at index d - 1.
     */
    private static final int[] DIGITS = {R.id.buttonRak1, R.id.buttonRak2, R.id.buttonRak3, R.id.buttonRak4,
            R.id.buttonRak5, R.id.buttonRak6, R.id.buttonRak7, R.id.buttonRak8, R.id.buttonRak9};

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Gives every data source empty media info, so the sound players created by the game and
     * game-over screens can be prepared and started under the MediaPlayer shadow.
     */
    @Before
    public void mediaPlayerKnowsTheSounds() {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo());
    }

    /**
     * Advances the main looper clock by d and runs every task due by then. Duration.ZERO runs only
     * what is already due.
     */
    private static void idle(Duration d) {
        shadowOf(Looper.getMainLooper()).idleFor(d);
    }

    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    private SharedPreferences scores() {
        return app.getSharedPreferences("GamesScore", Context.MODE_PRIVATE);
    }

    /**
     * The controller is returned, not the activity, so the timer test can drive pause, stop and
     * restart.
     */
    private ActivityController<OyunActivity> game(int difficulty) {
        ActivityController<OyunActivity> c = Robolectric.buildActivity(OyunActivity.class,
                new Intent(app, OyunActivity.class).putExtra("difficulty", difficulty)).setup();
        idle(Duration.ZERO);
        return c;
    }

    /**
     * Picks the block, then the cell inside it by its string tag. For example, row 4, column 7
     * gives block (1 * 3 + 2) = 5, which is cellGroupFragment6, and tag 1 * 3 + 1 = 4.
     */
    private static TextView cell(OyunActivity a, int row, int col) {
        View group = a.findViewById(GROUPS[(row / 3) * 3 + col / 3]);
        return group.findViewWithTag(String.valueOf((row % 3) * 3 + col % 3));
    }

    private static int[][] shown(OyunActivity a) {
        int[][] g = new int[9][9];
        for (int r = 0; r < 9; r++)
            for (int c = 0; c < 9; c++) {
                String t = cell(a, r, c).getText().toString();
                // An empty cell reads as 0, the value solve and fits treat as free.
                g[r][c] = t.isEmpty() ? 0 : Integer.parseInt(t);
            }
        return g;
    }

    /** Fills g with a solution; returns the number of solutions, counting at most 2. */
    private static int solve(int[][] g) {
        // Only the first empty cell in row-major order is branched on; deeper cells are left to
        // the recursive calls.
        for (int i = 0; i < 81; i++) {
            int r = i / 9, c = i % 9;
            if (g[r][c] != 0) continue;
            int found = 0;
            int[] keep = null;
            // Digits that fit are tried in order, with counts from the recursive calls added up,
            // and the loop stops once two solutions are known.
            for (int v = 1; v <= 9 && found < 2; v++) {
                if (!fits(g, r, c, v)) continue;
                g[r][c] = v;
                int n = solve(g);
                if (n > 0 && keep == null) keep = flat(g);
                found += n;
                g[r][c] = 0;
            }
            // The first filled grid seen is copied back, so the caller gets a solution in g. If
            // nothing fitted, keep stays null and the count is 0.
            if (keep != null) for (int k = 0; k < 81; k++) g[k / 9][k % 9] = keep[k];
            return Math.min(found, 2);
        }
        // No empty cell is left, so the grid counts as one solution.
        return 1;
    }

    /**
     * The third test walks the 3x3 box. For r = 4 and c = 7 the box starts at (3, 6), and k runs
     * over (3 + k / 3, 6 + k % 3).
     */
    private static boolean fits(int[][] g, int r, int c, int v) {
        for (int k = 0; k < 9; k++)
            if (g[r][k] == v || g[k][c] == v || g[r / 3 * 3 + k / 3][c / 3 * 3 + k % 3] == v) return false;
        return true;
    }

    /**
     * Row-major copy, cell (r, c) at index r * 9 + c.
     */
    private static int[] flat(int[][] g) {
        int[] f = new int[81];
        for (int k = 0; k < 81; k++) f[k] = g[k / 9][k % 9];
        return f;
    }

    /**
     * A digit button acts on the cell clicked just before it.
     */
    private static void enter(OyunActivity a, int row, int col, int digit) {
        cell(a, row, col).performClick();
        a.findViewById(DIGITS[digit - 1]).performClick();
    }

    /** Plays the shown board to its solution; the last empty cell first gets a wrong digit. */
    private static void playToTheEnd(OyunActivity a, boolean mistakeFirst) {
        int[][] start = shown(a);
        // Two reads, because solve fills sol in place while start still marks which cells were
        // empty.
        int[][] sol = shown(a);
        assertEquals(1, solve(sol));
        int last = -1;
        // last ends as the highest empty index, the cell left for the final move.
        for (int i = 0; i < 81; i++) if (start[i / 9][i % 9] == 0) last = i;
        for (int i = 0; i < last; i++)
            if (start[i / 9][i % 9] == 0) enter(a, i / 9, i % 9, sol[i / 9][i % 9]);
        int r = last / 9, c = last % 9;
        if (mistakeFirst) {
            // sol % 9 + 1 never equals sol; for example 9 becomes 1 and 4 becomes 5. The full but
            // wrong board gives the board_incorrect toast and the game stays open.
            enter(a, r, c, sol[r][c] % 9 + 1);
            assertEquals(a.getString(R.string.board_incorrect), ShadowToast.getTextOfLatestToast());
            assertFalse(a.isFinishing());
        }
        enter(a, r, c, sol[r][c]);
    }

    @Test
    public void gameTakesDigitsClearsMarksWarnsOnMistakeAndStoresBestTimeOnWin() {
        OyunActivity a = game(4).get();
        int[][] start = shown(a);
        int given = 0, free = 0;
        while (start[given / 9][given % 9] == 0) given++;
        while (start[free / 9][free % 9] != 0) free++;
        TextView g = cell(a, given / 9, given % 9), f = cell(a, free / 9, free % 9);

        // Clicking a prefilled cell toasts start_piece_error, a digit press leaves it unchanged,
        // and the player in field ses is playing.
        g.performClick();
        assertEquals(a.getString(R.string.start_piece_error), ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.buttonRak5).performClick();
        assertEquals(String.valueOf(start[given / 9][given % 9]), g.getText().toString());
        assertTrue(((MediaPlayer) ReflectionHelpers.getField(a, "ses")).isPlaying());

        f.performClick();
        // Each new digit replaces the last one in the selected cell.
        for (int d = 1; d <= 9; d++) {
            a.findViewById(DIGITS[d - 1]).performClick();
            assertEquals(String.valueOf(d), f.getText().toString());
        }
        a.findViewById(R.id.buttonRakGeri).performClick();
        assertEquals("", f.getText().toString());
        f.performClick();
        // The mark button gives the cell the table_border_cell_unsure background.
        a.findViewById(R.id.buttonRakMark).performClick();
        assertEquals(a.getDrawable(R.drawable.table_border_cell_unsure).getConstantState(),
                f.getBackground().getConstantState());

        // 65 seconds pass before the moves, so the finishing time reads 0h:1m:05s.
        idle(Duration.ofSeconds(65));
        playToTheEnd(a, true);
        Intent over = next();
        assertEquals(OyunBitti.class.getName(), over.getComponent().getClassName());
        assertEquals("0h:1m:05s", over.getStringExtra("time"));
        assertEquals(4, over.getIntExtra("difficulty", -1));
        assertTrue(a.isFinishing());
        // Difficulty 4 keeps its best time in milliseconds under bestscorehard and as text under
        // bestscorenhardTxt.
        assertEquals(65, scores().getLong("bestscorehard", -1) / 1000);
        assertEquals("0h:1m:05s", scores().getString("bestscorenhardTxt", null));
    }

    @Test
    public void bestTimeIsReplacedOnlyByALowerOne() {
        // A stored 30 s beats the 60 s game and is kept, with its text still "old". A stored 120 s
        // is replaced by 60 s.
        long[] stored = {30_000, 120_000};
        for (int i = 0; i < 2; i++) {
            scores().edit().putLong("bestscoreultrahard", stored[i])
                    .putString("bestscoreultrahardTxt", "old").commit();
            OyunActivity a = game(6).get();
            idle(Duration.ofSeconds(60));
            playToTheEnd(a, false);
            assertEquals(OyunBitti.class.getName(), next().getComponent().getClassName());
            assertEquals(i == 0 ? "old" : "0h:1m:00s", scores().getString("bestscoreultrahardTxt", null));
            assertEquals(i == 0 ? 30 : 60, scores().getLong("bestscoreultrahard", -1) / 1000);
        }
    }

    @Test
    public void timerShowsElapsedTimeWithoutTheTimeInBackground() {
        ActivityController<OyunActivity> c = game(0);
        TextView timer = c.get().findViewById(R.id.textviewSure);
        idle(Duration.ofSeconds(5));
        assertEquals("0h:0m:05s", timer.getText().toString());
        // The ten minutes spent stopped are not counted: 5 s before plus 62 s after gives 67 s,
        // shown as 0h:1m:07s.
        c.pause().stop();
        idle(Duration.ofMinutes(10));
        c.restart().start().resume();
        idle(Duration.ofSeconds(62));
        assertEquals("0h:1m:07s", timer.getText().toString());
    }

    @Test
    public void eachDifficultyLoadsOneOfFourUniquePuzzlesFromItsFile() {
        // 82 is above any possible count of givens, so difficulty 0 passes the first comparison.
        int lastGivens = 82;
        for (int d = 0; d <= 6; d++) {
            OyunActivity a = game(d).get();
            // readGameBoards is private and is called by reflection with the same difficulty the
            // game was started with.
            ArrayList<Board> boards = ReflectionHelpers.callInstanceMethod(a, "readGameBoards",
                    ClassParameter.from(int.class, d));
            assertEquals(4, boards.size());
            int[][] onScreen = shown(a);
            boolean shownIsOne = false;
            int min = 81;
            for (Board b : boards) {
                int[][] g = b.getGameCells();
                shownIsOne |= java.util.Arrays.deepEquals(g, onScreen);
                int givens = 0;
                for (int[] row : g) for (int v : row) if (v != 0) givens++;
                // Every board must have fewer givens than the sparsest board of the difficulty
                // before it.
                assertTrue("fewer givens at difficulty " + d, givens < lastGivens);
                // A row-by-row copy, because solve changes the grid it is given.
                int[][] copy = new int[9][];
                for (int r = 0; r < 9; r++) copy[r] = g[r].clone();
                assertEquals("unique solution at difficulty " + d, 1, solve(copy));
                min = Math.min(min, givens);
            }
            // The screen must show one of the four boards read for that difficulty.
            assertTrue("board shown at difficulty " + d, shownIsOne);
            lastGivens = min;
        }
    }

    @Test
    public void groupCheckRejectsARepeatedDigit() {
        OyunActivity a = game(0).get();
        // GROUPS[4] is the centre block, rows 3 to 5 and columns 3 to 5.
        CellGroupFragment group = (CellGroupFragment) a.getSupportFragmentManager().findFragmentById(GROUPS[4]);
        for (int k = 0; k < 9; k++) cell(a, 3 + k / 3, 3 + k % 3).setText(String.valueOf(k + 1));
        assertTrue(group.checkGroupCorrect());
        // Cell (5, 5) held 9; setting it to 1 repeats the 1 already at (3, 3), so the check fails.
        cell(a, 5, 5).setText("1");
        assertFalse(group.checkGroupCorrect());
    }

    @Test
    public void tableMovesInstructionsOpenAndBackAsksBeforeLeaving() {
        OyunActivity a = game(2).get();
        View table = a.findViewById(R.id.tableLayout2);
        // The left button sets the horizontal bias to 0 and hides itself. The right one sets it to
        // 1, hides itself and shows the left button again.
        a.findViewById(R.id.buttonleft).performClick();
        assertEquals(0f, ((ConstraintLayout.LayoutParams) table.getLayoutParams()).horizontalBias, 0);
        assertEquals(View.GONE, a.findViewById(R.id.buttonleft).getVisibility());
        a.findViewById(R.id.buttonright).performClick();
        assertEquals(1f, ((ConstraintLayout.LayoutParams) table.getLayoutParams()).horizontalBias, 0);
        assertEquals(View.VISIBLE, a.findViewById(R.id.buttonleft).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.buttonright).getVisibility());

        a.findViewById(R.id.buttonInstructions).performClick();
        Intent help = next();
        assertEquals(BilgilendirmeActivity.class.getName(), help.getComponent().getClassName());
        BilgilendirmeActivity info = Robolectric.buildActivity(BilgilendirmeActivity.class, help).setup().get();
        ArrayList<View> back = new ArrayList<>();
        // The back control is found by its text, sudoku_back; clicking it finishes only the
        // instructions screen.
        info.getWindow().getDecorView().findViewsWithText(back, info.getString(R.string.sudoku_back),
                View.FIND_VIEWS_WITH_TEXT);
        back.get(0).performClick();
        assertTrue(info.isFinishing());
        assertFalse(a.isFinishing());

        a.onBackPressed();
        // ShadowDialog is used because the appcompat AlertDialog does not extend
        // android.app.AlertDialog, the type ShadowAlertDialog tracks.
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative answer only closes the question and starts nothing.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(Duration.ZERO);
        assertFalse(ask.isShowing());
        assertNull(next());
        a.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(Duration.ZERO);
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void gameOverShowsTimesAndDifficultyThenPlaysAgainOrExits() {
        // The best time shown comes from the preferences key for difficulty 4.
        scores().edit().putString("bestscorenhardTxt", "0h:0m:42s").commit();
        Intent over = new Intent(app, OyunBitti.class).putExtra("time", "0h:1m:05s").putExtra("difficulty", 4);
        OyunBitti b = Robolectric.buildActivity(OyunBitti.class, over).setup().get();
        assertTrue(((TextView) b.findViewById(R.id.textViewTime)).getText().toString().contains("0h:1m:05s"));
        assertTrue(((TextView) b.findViewById(R.id.textViewBestTime)).getText().toString().contains("0h:0m:42s"));
        assertTrue(((TextView) b.findViewById(R.id.textViewDifficulty)).getText().toString()
                .contains(b.getString(R.string.hard)));
        assertTrue(((MediaPlayer) ReflectionHelpers.getField(b, "ses")).isPlaying());

        b.findViewById(R.id.buttonPlayAgain).performClick();
        // Play again asks for a difficulty; item 5 starts a new game with difficulty 5 and closes
        // this screen.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(5);
        idle(Duration.ZERO);
        Intent again = next();
        assertEquals(OyunActivity.class.getName(), again.getComponent().getClassName());
        assertEquals(5, again.getIntExtra("difficulty", -1));
        assertTrue(b.isFinishing());

        // A second screen is built because the first has finished, so the exit button can be
        // tested.
        OyunBitti c = Robolectric.buildActivity(OyunBitti.class, over).setup().get();
        c.findViewById(R.id.buttonExit).performClick();
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(c.isFinishing());
    }
}
