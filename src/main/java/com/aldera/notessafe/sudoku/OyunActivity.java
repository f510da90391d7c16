/*
 * Runs one sudoku game screen. After the root layout is first measured, it loads puzzles for the
 * difficulty passed in the intent, picks one at random and spreads its values across nine
 * cell-group fragments sized from the layout. Cell taps arrive through onFragmentInteraction,
 * which records the selection; the digit, erase and mark buttons then act on that selection,
 * mostly through hucreDoldur, which writes into currentBoard. Once the board is full and correct,
 * it stops the clock, keeps a best time per difficulty in SharedPreferences and leaves through
 * showInterstitial. A Handler-driven clock starts in onResume and is banked in onPause, and a
 * connectivity receiver registered in onCreate and removed in onDestroy loads a banner whenever a
 * connection is reported.
 */
package com.aldera.notessafe.sudoku;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.aldera.notessafe.GdprClass;
import com.aldera.notessafe.R;
import com.aldera.notessafe.activities.MainActivity;
import com.aldera.notessafe.sudoku.fragments.CellGroupFragment;
import com.aldera.notessafe.sudoku.model.Board;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Timer;

public class OyunActivity extends AppCompatActivity implements CellGroupFragment.OnFragmentInteractionListener  {

    /**
     * Puzzle as loaded; its nonzero cells are the givens that isStartPiece protects, and nothing
     * here writes to it after setBoard.
     */
    private Board startBoard;
    /**
     * Player's working board, filled from startBoard's cells in setBoard and updated by
     * hucreDoldur; the full and correct checks run on it.
     */
    private Board currentBoard;
    /**
     * Set from the intent extra in setBoard, default 0; it selects the puzzle sources and
     * best-score keys and is passed on to OyunBitti and GdprClass.
     */
    private int difficulty;
    private final String TAG = "GameActivity";
    /**
     * Cell most recently tapped, set by onFragmentInteraction and cleared after an erase; while
     * null, the digit buttons only show a toast.
     */
    private TextView clickedCell;
    /**
     * Previously selected cell, kept so its border can be restored when another cell is chosen.
     */
    private TextView clickedCellonce;
    private Button buttonLeft,buttonRight;
    /**
     * Index 0..8 of the cell inside its group, row-major, as delivered by onFragmentInteraction.
     */
    private int clickedCellId;
    /**
     * Group number 1..9, row-major over the 3x3 blocks, as delivered by onFragmentInteraction.
     */
    private int clickedGroup;
    /**
     * Group of clickedCellonce, used to pick the right plain background when restoring it.
     */
    private int clickedGroupOnce;
    /**
     * True after the current selection was marked; the next selection change then leaves that
     * cell's marked background in place and resets the flag.
     */
    private boolean isUnsure = false;

    private String language;
    private ConstraintLayout constraintLayout;
    private TableLayout tableLayout2;
    private Button buttonCheckBoard;
    private SharedPreferences sharedPreferencesScore;

    private Timer sureTimer;
    private Handler sureHandler;
    private TextView textViewsure;
    private Button butrak1,butrak2,butrak3,butrak4,butrak5,butrak6,butrak7,butrak8,butrak9;

    private InterstitialAd mInterstitialAd;
    private AdView  mAdView;
    private FrameLayout adContainerView;
    private GdprClass gdprClass;
    private Typeface typeface;
    private MediaPlayer ses;

    // timer için gerekli değişkenler
    private  long timeInMillies=0L;
    /**
     * Elapsed milliseconds banked from earlier running segments; sureSayacDurdur adds to it so a
     * resume continues the count instead of restarting.
     */
    private long timeSwap=0L;
    /**
     * Total elapsed milliseconds last computed by updateTimerMethod; on completion it is compared
     * with and stored as the best time.
     */
    private  long finalTime=0L;
    /**
     * Small rotation about the view's centre, shared by every keypad button; its duration is set
     * in buttonsesAndAnimate.
     */
    RotateAnimation ra =new RotateAnimation(
            0, 20,                          // Start and end angles
            Animation.RELATIVE_TO_SELF, 0.5f,     // Pivot X type and value
            Animation.RELATIVE_TO_SELF, 0.5f);

    /**
     * Kept in a field so onDestroy can unregister the same instance.
     */
    private BroadcastReceiver networkChangeReceiver;


    /**
     * Takes a new uptime reference and posts the tick at once; the shown time is timeSwap plus the
     * time since this reference. Called from onResume.
     */
    private void sureCalistir(){
        // Saatçalışmaya başlıyor
        startTime = SystemClock.uptimeMillis();
        myHandler.postDelayed(updateTimerMethod, 0);
    }

    /**
     * Ends the current running segment: its length is added to timeSwap and pending ticks are
     * removed, so the label freezes at the last value.
     */
    private void sureSayacDurdur(){
        //Saatçalışmaya başlarken eğer durdurulduysa başlangıç saatini aldığımız yer başlama zamanı olur
        // daha önceki geçen saati ver
        timeSwap += timeInMillies;
        // Handler çalışmasını burada durduruyoruz.
        myHandler.removeCallbacks(updateTimerMethod);

    }
    /**
     * Uptime reference for the current running segment, reset by every sureCalistir.
     */
    private long startTime = 0L;
    /**
     * Created on the thread that constructs the activity, so ticks run on that thread and may
     * touch textViewsure.
     */
    private Handler myHandler = new Handler();
    private int sayac=0;
    /**
     * Reposts itself every 100 ms (with no delay the main thread's queue never went idle), so the
     * label is refreshed until sureSayacDurdur removes it. Elapsed time is timeSwap (time banked
     * before earlier pauses) plus time since the last sureCalistir. For example, 65000 ms banked and 5000
     * ms since resume gives finalTime 70000 and "0h:1m:10s".
     */
    private Runnable updateTimerMethod = new Runnable() {
        public void run() {
            // sayaçtaki(Timer) geçen zamanı buluyoruz.

            timeInMillies = SystemClock.uptimeMillis() - startTime;

            finalTime = timeSwap + timeInMillies;

            // Sayaçtaki(Timer) geçen zamanı saniye olarak hesaplıyoruz.
            int seconds = (int) (finalTime / 1000);
            int minutes = seconds / 60;
            int hours = minutes /60;
            seconds = seconds % 60;
            long milliseconds = finalTime % 1000;
            textViewsure.setText("" + hours + "h:"
                    + minutes + "m:" + String.format("%02d", seconds) + "s");

            myHandler.postDelayed(this, 100);

        }
    };

    /**
     * setView must run before setBoard and registerNetworkReceiver, because the layout listener
     * and the receiver's callback use the views it looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oyun);
        setView();
        setAd();
        setBoard();
        registerNetworkReceiver();

    }



    //view degerlerinin atandigi yer
    private void setView(){
        //fonts
        language= getResources().getConfiguration().locale.toString();
        //button değerleri xml e göre geliyor bu kısım çince dil i için gerekiyor xc içinde değerleri 1 2 3 4 olarak kaydetmeyecez
        butrak1=findViewById(R.id.buttonRak1);//button değerleri xml e göre geliyor bu kısım çince dil i için gerekiyor
        // Keypad labels normally come from the layout resources; only Chinese locales overwrite
        // them below with plain digits. Entered values never depend on a label.
        butrak2=findViewById(R.id.buttonRak2);
        butrak3=findViewById(R.id.buttonRak3);
        butrak4=findViewById(R.id.buttonRak4);
        butrak5=findViewById(R.id.buttonRak5);
        butrak6=findViewById(R.id.buttonRak6);
        butrak7=findViewById(R.id.buttonRak7);
        butrak8=findViewById(R.id.buttonRak8);
        butrak9=findViewById(R.id.buttonRak9);
        // Any Chinese locale, with or without a region such as "zh_CN".
        if(language.startsWith("zh")){
            butrak1.setText("1");//button değerleri xml e göre geliyor bu kısım çince dil i için gerekiyor
            butrak2.setText("2");
            butrak3.setText("3");
            butrak4.setText("4");
            butrak5.setText("5");
            butrak6.setText("6");
            butrak7.setText("7");
            butrak8.setText("8");
            butrak9.setText("9");
        }
        // Root layout, measured in setBoard and re-constrained by the left and right buttons.
        constraintLayout=findViewById(R.id.constraintOyun);
        buttonCheckBoard = findViewById(R.id.buttonCheckBoard);
        // Private preferences that hold the best times read and written in hucreDoldur.
        sharedPreferencesScore = getSharedPreferences("GamesScore", MODE_PRIVATE);

        buttonLeft=findViewById(R.id.buttonleft);
        buttonRight=findViewById(R.id.buttonright);
        tableLayout2=findViewById(R.id.tableLayout2);
        textViewsure=findViewById(R.id.textviewSure);

        adContainerView =  findViewById(R.id.ad_view_container);

        // Font is loaded from the assets folder once and kept in a field.
        typeface = Typeface.createFromAsset(getAssets(), "fonts/FredokaOneRegular.ttf");

    }

    //oyun alanının boyutlandırıldığı yer
    private void setBoard(){

        // layout tamamlandıktan sonra boyutlar okunuyor
        constraintLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Runs after the first layout pass, so getWidth and getHeight are nonzero when they
            // are read.
            @Override
            public void onGlobalLayout() {
                // Removed at once so the board is built only once; otherwise every later layout
                // pass, including those caused by setFragmentView, would load another random
                // puzzle.
                constraintLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                // Burada görünürlükte ldığını gösteren constraıntlayout a erişiyoruz
                int constraintLayoutHeight=constraintLayout.getHeight();
                int constraintLayoutWidth=constraintLayout.getWidth();



                Intent gameIntent = getIntent();
                // Any value outside 0..5 falls through to the ultrahard sources in readGameBoards.
                difficulty = gameIntent.getIntExtra("difficulty", 0); // 0 sayısı default

                ArrayList<Board> boards = readGameBoards(difficulty);

                // Throws if neither puzzle source produced a board; see chooseRandomBoard.
                startBoard = chooseRandomBoard(boards);

                currentBoard = new Board();
                // currentBoard is filled from startBoard's cells through copyValues, and all later
                // edits go to currentBoard only.
                currentBoard.copyValues(startBoard.getGameCells());

                // Set group of interest in fragments by id
                int [] ids = {R.id.cellGroupFragment,
                        R.id.cellGroupFragment2,
                        R.id.cellGroupFragment3,
                        R.id.cellGroupFragment4,
                        R.id.cellGroupFragment5,
                        R.id.cellGroupFragment6,
                        R.id.cellGroupFragment7,
                        R.id.cellGroupFragment8,
                        R.id.cellGroupFragment9};

                // Set the values of each cell group
                for (int group = 1; group < 10; group++) {

                    // Cell group fragment of interest
                    CellGroupFragment cellGroup = (CellGroupFragment) getSupportFragmentManager().findFragmentById(ids[group-1]);
                    // Groups are numbered 1..9 while ids is indexed from 0, which matches the
                    // (group-1) arithmetic in isStartPiece and hucreDoldur.
                    cellGroup.setGroupId(group);
                    setFragmentView(cellGroup,constraintLayoutHeight,constraintLayoutWidth);


                    }

                CellGroupFragment cellGroup = null;
                for (int row = 0; row < 9; row++) {
                    for (int col = 0; col < 9; col++) {
                        // Cell group fragment of interest

                        // Group id
                        int id = (row/3)*3 + col/3;

                        // Maps board coordinates to a fragment and a cell. For example, row 4 and
                        // col 7 give id (4/3)*3 + 7/3 = 5, so the sixth fragment (group 6), and
                        // cellId (4%3)*3 + 7%3 = 4, the centre cell.
                        cellGroup = (CellGroupFragment) getSupportFragmentManager().findFragmentById(ids[id]);
                        // Cell id
                        int cellId = (row % 3) * 3 + col % 3;

                        int value = currentBoard.getValue(row, col);

                        // Zero means an empty cell, so only the givens are written into the
                        // fragments.
                        if (value != 0)
                            cellGroup.setValue(cellId, value);
                    }
                }
                // After the loops, cellGroup is the fragment found for row 8, col 8 (group 9), so
                // viewReset is called on that one fragment.
                cellGroup.viewReset();


            }
        });

    }

    /**
     * Gives each group 0.32 of half the root height and a third of its width. For example, a
     * 900x1600 layout gives height (1600/2)*0.32 = 256 and width 300.
     */
    private void setFragmentView(CellGroupFragment cellGroup,int constraintLayoutHeight,int constraintLayoutWidth){

        final ViewGroup.LayoutParams params2 = cellGroup.getView().getLayoutParams();
        params2.height = (int) (((constraintLayoutHeight/2)*0.32));
        params2.width = constraintLayoutWidth/3;
        cellGroup.getView().setLayoutParams(params2);


    }

    /**
     * Multiplies by the screen density and rounds; at density 2.0, 16 dp gives 32 px.
     */
    public int dpToPx(int dp) {
        return Math.round(dp * getApplicationContext().getResources().getDisplayMetrics().density);
    }

    /**
     * Inverse of dpToPx; at density 2.0, 33 px gives round(16.5) = 17 dp.
     */
    public int pxToDp(int px) {
        return Math.round(px / getApplicationContext().getResources().getDisplayMetrics().density);
    }

    /**
     * Only finds the container; the banner is created later, in loadBanner, once a connection is
     * reported.
     */
    private void setAd(){
        adContainerView = findViewById(R.id.ad_view_container);
    }

    /**
     * May run once per connected broadcast, so the previous AdView is destroyed and the container
     * emptied before the new one is added. A new GdprClass is built each time, and
     * showInterstitial later reads its interstitial; without any connected broadcast gdprClass
     * stays null.
     */
    private void loadBanner() {
        if (mAdView != null) mAdView.destroy();
        mAdView = new AdView(this);
        mAdView.setAdUnitId(getString(R.string.banner_ad_unit_id));

        // Replace ad container with new ad view.
        adContainerView.removeAllViews();
        adContainerView.addView(mAdView);

        gdprClass=new GdprClass(this,mAdView,adContainerView);
        gdprClass.initialize();
        gdprClass.selectedDifficulty=difficulty;

    }

    private void registerNetworkReceiver() {
        // register network receiver
        IntentFilter networkChangeFilter = new IntentFilter();
        // Connectivity change broadcasts are delivered to the receiver built below.
        networkChangeFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

        networkChangeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                NetworkInfo networkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
                // Reads the connection state from the network info carried by the broadcast.
                boolean isConnected = networkInfo.isConnected();

                if (isConnected) {
                    // load banner if network can be established
                    adContainerView.post(new Runnable() {
                        @Override
                        public void run() {
                            loadBanner();
                        }
                    });
                }
            }
        };

        // register network broadcast receiver
        registerReceiver(networkChangeReceiver, networkChangeFilter);
    }

    /**
     * activity names where to go next. When GdprClass has an interstitial, it is shown, and the
     * name and the clock text are handed to gdprClass. Otherwise navigation happens here:
     * "oyunbitti" opens OyunBitti with the time text and difficulty and finishes this screen,
     * "instructions" opens BilgilendirmeActivity on top, and any other value does nothing.
     */
    private void showInterstitial(String activity)
    {
        if(gdprClass==null){
            mInterstitialAd=null;
        }
        else {
            mInterstitialAd=gdprClass.mInterstitialAd;
            gdprClass.activity=activity;
            gdprClass.sure=textViewsure.getText().toString();
        }

        if (mInterstitialAd != null) {
            mInterstitialAd.show(this);

        } else {

            if (activity.equals("oyunbitti")) {
                Intent intent = new Intent(this, OyunBitti.class);
                intent.putExtra("time", textViewsure.getText().toString());
                intent.putExtra("difficulty", difficulty);
                startActivity(intent);
                finish();
            }
            else if(activity.equals("instructions"))
            {
                Intent intentInstructions=new Intent(this,BilgilendirmeActivity.class);
                startActivity(intentInstructions);
            }


        }
    }

    /**
     * Collects boards from two sources: the raw resource for the difficulty, then a private file
     * named "boards-" plus the same level name. Both use blocks of nine lines of nine
     * space-separated tokens, "-" for an empty cell, each block followed by one line that is
     * skipped. The private file also skips its first line. A missing private file only prints a
     * stack trace, leaving the bundled boards.
     */
    private ArrayList<Board> readGameBoards(int difficulty) {
        ArrayList<Board> boards = new ArrayList<>();

        // Setup the resource of interest
        int res = difficulty == 0 ? R.raw.beginner : difficulty == 1 ? R.raw.veryeasy : difficulty == 2 ? R.raw.easy : difficulty == 3 ? R.raw.normal : difficulty == 4 ? R.raw.hard : difficulty == 5 ? R.raw.veryhard : R.raw.ultrahard;

        // Open the puzzles file
        InputStream inputStream = getResources().openRawResource(res);
        // Reader over the bundled puzzles; it is closed only after a full read without an
        // IOException.
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));

        try {
            // Each line contains the 9 values of a board row
            String line = reader.readLine();
            // Each pass consumes ten lines, nine rows plus a separator, so a file of two boards is
            // 20 lines. A row with fewer than nine tokens or a token that is not a number throws
            // an exception that is not an IOException, and it is not caught here.
            while (line != null) {
                Board board = new Board();

                // Read the 9 rows of the board
                for (int row = 0; row < 9; row++) {
                    String[] values = line.split(" ");

                    for (int col = 0; col < 9; col++) {
                        // If empty cell set 0 value otherwise digit
                        if (values[col].equals("-"))
                            board.setValue(row, col, 0);
                        else
                            board.setValue(row, col, Integer.parseInt(values[col]));
                    }

                    // read the next line
                    line = reader.readLine();
                }

                // Add board to list of boards
                boards.add(board);

                // Skip the line following each board
                line = reader.readLine();
            }

            // Close the file
            reader.close();
        } catch (IOException e) {
            // A read error is logged and the boards read so far are kept.
            Log.e(TAG, e.getMessage());
        }


        // Setup the custom difficulty
        String file = difficulty == 0 ? "boards-" + "beginner" : difficulty == 1 ? "boards-" + "veryeasy" : difficulty == 2 ? "boards-" + "easy" : difficulty == 3 ? "boards-" + "normal" : difficulty == 4 ? "boards-" + "hard" : difficulty == 5 ? "boards-" + "veryhard" : "boards-" + "ultrahard";
        try
        {
            // openFileInput looks only in the app's private files directory.
            FileInputStream fis = openFileInput(file);
            InputStreamReader isr = new InputStreamReader(fis);
            // Create a BufferedReader for the puzzles
            BufferedReader inputReader = new BufferedReader(isr);
            // Skip the first line of the file
            String line = inputReader.readLine();
            // Read the first line of the first board
            line = inputReader.readLine();
            // Starts on the first board row, because the header line was skipped just above.
            while (line != null) {
                Board b = new Board();

                // Read the 9 lines containing the values
                for (int i = 0; i < 9; i++) {
                    String[] values = line.split(" ");
                    for (int v = 0; v < 9; v++)
                    {
                        // Empty elements are marked by - and stored as 0
                        if (values[v].equals("-"))
                        {
                            b.setValue(i, v, 0);
                        }
                        else {
                            b.setValue(i, v, Integer.parseInt(values[v]));
                        }
                    }
                    // Reaching the end of the file inside a block stops that block early; the
                    // board is still added with the rows read so far.
                    line = inputReader.readLine();
                    // null value (last line check)
                    if (line == null)
                        break;
                }
                // Add board to list of boards
                boards.add(b);

                // Skip the line following each board
                line = inputReader.readLine();
            }
            // Close the file
            inputReader.close();
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        // May be empty if both sources gave nothing; setBoard does not check for that.
        return boards;
    }




    /**
     * Math.random is below 1, so the index runs from 0 to size-1. With three boards, 0.7 gives
     * index 2. An empty list makes get(0) throw IndexOutOfBoundsException.
     */
    private Board chooseRandomBoard(ArrayList<Board> boards) {
        return boards.get((int) (Math.random() * boards.size()));
    }

    /**
     * Inverse of the mapping in setBoard. For example, group 6, cell 4 gives row (5/3)*3 + 4/3 = 4
     * and col (5%3)*3 + 4%3 = 7.
     */
    private boolean isStartPiece(int group, int cell) {
        // Convert group and cell id to global rows and columns

        int row = ((group-1)/3)*3 + cell/3;
        int col = ((group-1)%3)*3 + cell%3;

        return startBoard.getValue(row, col) != 0;
    }

    /**
     * Asks each fragment in turn and stops at the first group that reports an error.
     */
    private boolean checkAllGroups() {
        int [] ids = {R.id.cellGroupFragment,
                R.id.cellGroupFragment2,
                R.id.cellGroupFragment3,
                R.id.cellGroupFragment4,
                R.id.cellGroupFragment5,
                R.id.cellGroupFragment6,
                R.id.cellGroupFragment7,
                R.id.cellGroupFragment8,
                R.id.cellGroupFragment9};

        for (int i = 0; i < ids.length; i++) {
            // Cell group fragment of interest
            CellGroupFragment cellGroup = (CellGroupFragment) getSupportFragmentManager().findFragmentById(ids[i]);
            boolean isCorrect = cellGroup.checkGroupCorrect();
            if (!isCorrect)
                return false;
        }

        return true;
    }

    /**
     * Each digit handler stores its fixed number in the board but shows the button's own label in
     * the cell, so a localized label appears while the stored value stays 1..9.
     */
    public void onBtn1Clicked(View view) {
        buttonsesAndAnimate(view);
        Button button = (Button) view;
        hucreDoldur(false,1,button.getText().toString());
    }

    public void onBtn2Clicked(View view) {

        buttonsesAndAnimate(view);
        Button button = (Button) view;
        hucreDoldur(false,2,button.getText().toString());
    }

    public void onBtn3Clicked(View view) {

        buttonsesAndAnimate(view);
        Button button = (Button) view;
        hucreDoldur(false,3,button.getText().toString());
    }

    public void onBtn4Clicked(View view) {

        buttonsesAndAnimate(view);
        Button button = (Button) view;
        hucreDoldur(false,4,button.getText().toString());
    }

    public void onBtn5Clicked(View view) {

        buttonsesAndAnimate(view);
        Button button = (Button) view;
        hucreDoldur(false,5,button.getText().toString());
    }

    public void onBtn6Clicked(View view) {

        buttonsesAndAnimate(view);
        Button button = (Button) view;
        hucreDoldur(false,6,button.getText().toString());
    }

    public void onBtn7Clicked(View view) {

        buttonsesAndAnimate(view);
        Button button = (Button) view;
        hucreDoldur(false,7,button.getText().toString());
    }

    public void onBtn8Clicked(View view) {

        buttonsesAndAnimate(view);
        Button button = (Button) view;
        hucreDoldur(false,8,button.getText().toString());
    }

    public void onBtn9Clicked(View view) {

        buttonsesAndAnimate(view);
        Button button = (Button) view;
        hucreDoldur(false,9,button.getText().toString());
    }

    /**
     * Erase passes true with value 0, which hucreDoldur uses to clear both the cell text and the
     * board value.
     */
    public void onBtnRakGeriClicked(View view) {
        buttonsesAndAnimate(view);
        hucreDoldur(true,0,"");
    }

    /**
     * Moves the keypad table to the left edge and the check button to the right, then shows only
     * the opposite toggle, so exactly one of the two is visible.
     */
    public void onButtonLeft(View view) {
        buttonLeft.setVisibility(View.GONE);
        ConstraintLayout layout = (ConstraintLayout) findViewById(R.id.constraintOyun);
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(layout);


        constraintSet.setHorizontalBias(R.id.tableLayout2, 0f);
        constraintSet.setHorizontalBias(R.id.buttonCheckBoard, 1f);
        constraintSet.applyTo(layout);

        buttonRight.setVisibility(View.VISIBLE);

    }

    /**
     * Mirror of onButtonLeft: the keypad goes to the right edge and the check button to the left.
     */
    public void onButtonRight(View view) {

        buttonRight.setVisibility(View.GONE);

        ConstraintLayout layout = (ConstraintLayout) findViewById(R.id.constraintOyun);
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(layout);
        constraintSet.setHorizontalBias(R.id.tableLayout2, 1f);
        constraintSet.setHorizontalBias(R.id.buttonCheckBoard, 0f);
        constraintSet.applyTo(layout);
        buttonLeft.setVisibility(View.VISIBLE);

    }

    /**
     * The previous player is released before a new one is created, so repeated taps keep at most
     * one MediaPlayer alive.
     */
    private void buttonsesAndAnimate(View view){

        view.startAnimation(ra);
        ra.setDuration(50);

        if(ses!=null) {
            ses.release();
        }
        ses=MediaPlayer.create(getApplicationContext(), R.raw.click);
        ses.start();
    }

    /**
     * Paints the selected cell with the unsure background. hucreDoldur only writes when the
     * background is the select drawable, so a marked cell takes no digits until it is tapped
     * again.
     */
    public void onBtnRakMarkClicked(View view){
        buttonsesAndAnimate(view);
        if(clickedCell!=null){

            clickedCell.setBackground(getResources().getDrawable(R.drawable.table_border_cell_unsure));
            isUnsure=true;
        }
        else{
            Toast.makeText(this,R.string.cell_mark,Toast.LENGTH_SHORT).show();

        }

    }

    /**
     * Acts only when the selected cell still shows the select background, which
     * onFragmentInteraction never gives to a start piece; so givens and marked cells are left
     * unchanged.
     */
    private void hucreDoldur(Boolean geridoldur,int rakam,String deger){

        if (clickedCell != null) {

            if (clickedCell.getBackground().getConstantState().equals(getResources().getDrawable(R.drawable.table_border_cell_select).getConstantState())) {

                // Same group and cell to row and column mapping as isStartPiece.
                int row = ((clickedGroup- 1)/3)*3 + clickedCellId/3;
                int col = ((clickedGroup- 1)%3)*3 + clickedCellId%3;

                Button buttonCheck=findViewById(R.id.buttonCheckBoard);

                if (geridoldur) {
                    clickedCell.setText("");

                    // Groups 2, 4, 6 and 8 use the second border, so they alternate with 1, 3, 5,
                    // 7 and 9 like a checkerboard.
                    if(clickedGroup==2 || clickedGroup==4 || clickedGroup==6 || clickedGroup==8) {

                        clickedCell.setBackground(getResources().getDrawable(R.drawable.table_border_cell2));
                    }
                    else{

                        clickedCell.setBackground(getResources().getDrawable(R.drawable.table_border_cell));

                    }

                    // Clearing the selection means the next digit needs a fresh tap.
                    clickedCell=null;
                    currentBoard.setValue(row, col,0);
                    isUnsure=false;

                } else {

                    clickedCell.setText(deger);
                    clickedCell.setTextColor(Color.YELLOW);

                    currentBoard.setValue(row, col, rakam);
                    // Checks run only on the entry that fills the last empty cell; until then a
                    // digit is simply stored.
                    if (currentBoard.isBoardFull()) {

                        // Board is full - tell user what to do

                        animateMyView2(buttonCheck);
                        currentBoard.isBoardCorrect();

                        // Check that all square groups are free of errors
                        if (checkAllGroups() && currentBoard.isBoardCorrect()) {

                            // Boards are correct - game completed
                            sureSayacDurdur();
                            String sharedPreferencesVeriTxt;
                            String sharedPreferencesVeri;
                            if(difficulty==0){
                                sharedPreferencesVeriTxt="bestscorebegTxt";
                                sharedPreferencesVeri="bestscorebeg";

                            }else if(difficulty==1) {
                                sharedPreferencesVeriTxt="bestscoreveryeasyTxt";
                                sharedPreferencesVeri="bestscoreveryeasy";
                            }else if(difficulty==2) {
                                sharedPreferencesVeriTxt="bestscoreeasyTxt";
                                sharedPreferencesVeri="bestscoreeasy";
                            }
                            else if(difficulty==3) {
                                sharedPreferencesVeriTxt="bestscorenormalTxt";
                                sharedPreferencesVeri="bestscorenormal";
                            }
                            else if(difficulty==4) {
                                sharedPreferencesVeriTxt="bestscorenhardTxt";
                                sharedPreferencesVeri="bestscorehard";
                            }
                            else if(difficulty==5){
                                sharedPreferencesVeriTxt="bestscoreveryhardTxt";
                                sharedPreferencesVeri="bestscoreveryhard";
                            }
                            else {
                                sharedPreferencesVeriTxt="bestscoreultrahardTxt";
                                sharedPreferencesVeri="bestscoreultrahard";
                            }
                            // -1 marks that no time has been stored for this difficulty. A stored
                            // time is replaced only by a strictly smaller finalTime, together with
                            // its display text. For example, 70000 beats a stored 81000, while
                            // 81000 again does not.
                            long bestScoreTime=sharedPreferencesScore.getLong(sharedPreferencesVeri,-1L);
                            SharedPreferences.Editor editor = sharedPreferencesScore.edit();

                            if(bestScoreTime<0){
                                editor.putString(sharedPreferencesVeriTxt, textViewsure.getText().toString());
                                editor.putLong(sharedPreferencesVeri,finalTime);
                                // commit writes synchronously, so the score is stored before
                                // showInterstitial may finish this screen.
                                editor.commit();
                            }
                            else {
                                if (finalTime < bestScoreTime) {
                                    editor.putString(sharedPreferencesVeriTxt, textViewsure.getText().toString());
                                    editor.putLong(sharedPreferencesVeri,finalTime);
                                    editor.commit();
                                }
                            }

                            // The board is completed - show interstitial and notify user
                            showInterstitial("oyunbitti");


                        }
                        else {
                            // The board is full but a group or the board check failed; the player
                            // can keep editing cells.
                            Toast.makeText(this,getString(R.string.board_incorrect),Toast.LENGTH_SHORT).show();
                        }
                    }


                }


            }

        }
        else {
            // Shown when no cell has been selected yet, or after an erase has cleared the
            // selection.
            Toast.makeText(this,"Lütfen rakam girmek istediğiniz hücreye tıklayınız!",Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Plays the animation named by entry 11 of the animations string array, resolved at runtime as
     * an anim resource, then chains zoomout on the same view when it ends.
     */
    private void animateMyView2(final View v){

        String[] animations = getResources().getStringArray(R.array.animations);
        Animation anim = AnimationUtils.loadAnimation(this,getResources().getIdentifier(animations[11], "anim", getPackageName()));

        final Animation anim_zoomout = AnimationUtils.loadAnimation(this, R.anim.zoomout);

        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                v.startAnimation(anim_zoomout);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        v.startAnimation(anim);


    }

    public void onGoBackButtonClicked(View view) {
        alertGoster();

    }

    /**
     * Confirmation dialog: yes opens MainActivity and finishes this screen, and no or cancelling
     * keeps the game running.
     */
    private void alertGoster(){
        final AlertDialog.Builder alert = new AlertDialog.Builder(this);

        alert.setTitle(getString(R.string.attention));
        alert.setIcon(getResources().getDrawable(R.drawable.ic_warning_black_24dp));

        alert.setMessage(getString(R.string.oyunexitalert));
        alert.setCancelable(true);

        alert.setPositiveButton(getString(R.string.yes),
                new DialogInterface.OnClickListener() {
                    public void onClick(
                            DialogInterface dialog,
                            int whichButton) {
                        Intent intent=new Intent(OyunActivity.this,MainActivity.class);
                        startActivity(intent);
                        finish();

                    }
                });

        alert.setNegativeButton(getString(R.string.no),
                new DialogInterface.OnClickListener() {
                    public void onClick(
                            DialogInterface dialog,
                            int whichButton) {
                        dialog.cancel();
                    }
                });
        AlertDialog dialog = alert.create();
        dialog.show();
    }

    /**
     * Back goes through the same confirmation instead of closing the screen directly.
     */
    @Override
    public void onBackPressed() {

        alertGoster();
    }

    public void onShowInstructionsButtonClicked(View view) {
        showInterstitial("instructions");

    }

    /**
     * Records the tapped cell even when it is a given, but only non-given cells get the select
     * background that hucreDoldur requires. The previous cell is reset only when a different cell
     * is chosen, so tapping the same cell again keeps its current background.
     */
    @Override
    public void onFragmentInteraction(int group, int cell, View view)  {
        // Clicked on the fragment (group number, cell number, view of text view)
        clickedCell = (TextView) view;
        clickedGroup=group;
        clickedCellId=cell;
        Log.i(TAG, "Clicked group " + group + ", cell " + cell);


        // Only non-start piece cells can be coloured (and inserted into -- see button listeners)
        if (!isStartPiece(group, cell))
        {
            clickedCell.setBackground(getResources().getDrawable(R.drawable.table_border_cell_select));
        }
        else
        {
            Toast.makeText(this,getString(R.string.start_piece_error),Toast.LENGTH_SHORT).show();
        }

        // Reset border colour of the previous cell if user then selects another cell
        if (clickedCellonce != null && clickedCell != clickedCellonce) {

            // Restores the previous cell's plain checkerboard background unless it was just
            // marked.
            if(!isUnsure) {
                if ( clickedGroupOnce == 2 ||  clickedGroupOnce == 4 ||  clickedGroupOnce == 6 || clickedGroupOnce  == 8) {

                    clickedCellonce.setBackground(getResources().getDrawable(R.drawable.table_border_cell2));
                } else {

                    clickedCellonce.setBackground(getResources().getDrawable(R.drawable.table_border_cell));
                }
            }
            else
            {

                // The marked cell keeps its unsure background; only the flag is reset.
                isUnsure=false;
            }

        }

        // store current cell textview so that it can be reset next time a new cell is selected
        clickedCellonce = clickedCell;
        clickedGroupOnce=clickedGroup;
    }



    /**
     * The clock restarts on every resume, counting on from the time banked in timeSwap.
     */
    @Override
    protected void onResume() {
        super.onResume();
        sureCalistir();
        try{
            if(mAdView != null)
                mAdView.resume();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Pausing banks the elapsed time and releases the click sound, so time spent away from the
     * screen is not counted.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if(ses!=null) {
            ses.release();
        }

        sureSayacDurdur();
        if(mAdView != null)
            mAdView.pause();


    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    /**
     * Unregisters the receiver registered in onCreate, so no broadcast reaches this screen after
     * it is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(networkChangeReceiver);
        if(mAdView != null)
            mAdView.destroy();
    }
}
