/*
 * Shows the stored notes in a list read from an encrypted SQLite source, and lets the user search,
 * sort, recolour and delete them, change the list text size, and back up, restore or mail the
 * database. onCreate wires everything in a fixed order: the data source vk and the settings
 * preferences must exist before listeleme builds the first OzelAdapterRecycler, which later
 * callbacks replace or read. The veriler list, the adapter's multiselect_list and the toolbar
 * checkbox are shared by the search listener, the colour and delete dialogs and onBackPressed.
 * File pickers and the mail chooser report back through onActivityResult, keyed by three request
 * codes. The database is closed on pause, stop and destroy and reopened on resume, and a
 * connectivity receiver reloads the banner ad when a network connects.
 */
package com.aldera.notessafe;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.aldera.notessafe.activities.MainActivity;
import com.aldera.notessafe.activities.SettingsActivity;
import com.aldera.notessafe.database.SqliteVeriKaynagi;
import com.thebluealliance.spectrum.SpectrumDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

import static com.aldera.notessafe.activities.DataActivity.tarihDate;

public class DataActivity extends AppCompatActivity {
    private TextView textViewSayi;
    private SharedPreferences sharedVeri;
    private RecyclerView recyclerViewData;
    private Button txtsizebut,txtsizebuteksi;
    /**
     * Rows currently handed to the adapter: the full list after listeleme, or the search result
     * after a query; sort() reorders this list in place.
     */
    private List<Veri> veriler;
    private SqliteVeriKaynagi vk;
    private RotateAnimation ra;
    private String geridonenveri;
    private Menu menu;
    private Toolbar toolbar;
    private SearchView searchView;
    private CheckBox checkBoxToolbar;
    private SharedPreferences settings;
    /**
     * Name of the preferences file that holds the encrypted list text size under the key
     * datatxtsize.
     */
    public static String dosyaadi= "deneme";
    private final String PREFS_NAME = "MyPrefsFile";
    private final String SHAREDPREF_DATE = "SharedPrefDate";
    /**
     * True only when the decrypted showads preference reads reklamgosterme; onCreateOptionsMenu
     * then hides the donation and buy-pro items.
     */
    private boolean reklam = false;
    private String showAds;
    public static Activity activity;
    private Context context = this;
    private OzelAdapterRecycler satir2Adapter;
    /**
     * Notes picked in multi-select mode; copied from the old adapter before it is replaced, so a
     * rebuild keeps the selection.
     */
    public List<Veri> multiSelectList = new ArrayList<>();
    /**
     * Multi-select flag carried across adapter rebuilds in the same way as multiSelectList.
     */
    private boolean isMultiselect = false;

    /**
     * After listeleme this is the same list object as veriler, not a copy, so sorting veriler
     * reorders it too; during a search it still holds the full list passed to the adapter.
     */
    private List<Veri> tumVeriler = new ArrayList<>();

    private InterstitialAd mInterstitialAd;
    private AdView mAdView;
    private FrameLayout adContainerView;
    private BroadcastReceiver networkChangeReceiver;
    private BackupRestore backupRestore;
    private GdprClass gdprClass;

    /**
     * Request codes that tell the backup target picker, the restore file picker and the mail
     * chooser apart in onActivityResult.
     */
    public static int REQUEST_CODE_FOR_DIR = 10003;
    public static int REQUEST_CODE_FOR_DIALOG = 10004;
    public static int REQUEST_CODE_FOR_MAIL = 10005;

    private AlertFingerprint alertFingerprint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data);
        setupActionBar();
        setScreenOrientation();
        tanimla();
        setAnimation();
        setAd();
        registerNetworkReceiver();
        // setRating must run before listeleme because it assigns settings, which sort() reads
        // while the first list is built; setDatabase must also come first so vk is open.
        setDatabase();
        setRating();
        // Builds the first adapter; the setSearchView, setScale and setCheckBoxToolbar steps only
        // register listeners, and those listeners use the adapter created here.
        listeleme();
        setSearchView();
        setScale();
        setCheckBoxToolbar();

    }

    private void setCheckBoxToolbar(){
        checkBoxToolbar.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Ticking the toolbar box selects every row.
                    if (isChecked) {
                        satir2Adapter.tumunuSec();
                    } else {
                        // On untick, the selection is cleared only when the adapter has not raised
                        // checkboxSelectRemove; that flag lets the adapter untick the box without
                        // wiping the selection, and it is reset after one use.
                        if (satir2Adapter.checkboxSelectRemove==false){
                            satir2Adapter.secimiKaldir();
                        }
                        satir2Adapter.checkboxSelectRemove = false;
                    }
            }
        });
    }


    private void setScreenOrientation() {
        // Inflates a spare copy of the layout only to read its root tag; a layout tagged xlarge is
        // allowed to follow the sensor and rotate.
        View view = getLayoutInflater().inflate(R.layout.activity_data, null);
        String tag = (String) view.getTag();
        if (tag.equals("xlarge")) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
    }

    private void tanimla() {
        SharedPreferences pref = getSharedPreferences("ads", MODE_PRIVATE);
        geridonenveri = pref.getString("adsref","yükleme basarisiz");
        // When nothing is stored, the default is the encrypted placeholder, so the decrypt below
        // still receives encrypted text.
        showAds = pref.getString("showads",Sifreleme.encrypt("yükleme basarisiz"));
        if (Sifreleme.decrypt(showAds).equals("reklamgosterme")){
            reklam = true;
        }

        activity = this;
        recyclerViewData = (RecyclerView) findViewById(R.id.recyclerViewData);
        recyclerViewData.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerViewData.setLayoutManager(layoutManager);
        recyclerViewData.setItemAnimator(new DefaultItemAnimator());
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerViewData.getContext(),
                DividerItemDecoration.VERTICAL);
        // The divider drawable is cast to GradientDrawable and given a size of 1 by 1, which makes
        // each vertical-list separator one pixel high.
        GradientDrawable gradientDrawable = (GradientDrawable) context.getResources().getDrawable(R.drawable.divider);
        gradientDrawable.setSize(1, 1);
        dividerItemDecoration.setDrawable(gradientDrawable);
        recyclerViewData.addItemDecoration(dividerItemDecoration);

        textViewSayi = (TextView) findViewById(R.id.textViewSayi);
        txtsizebut = (Button) findViewById(R.id.butbuyutecarti);

        txtsizebuteksi = (Button) findViewById(R.id.butbuyuteceksi);

        searchView = (SearchView) findViewById(R.id.searchView);
        sharedVeri = getSharedPreferences(dosyaadi, MODE_PRIVATE);


        checkBoxToolbar = findViewById(R.id.toolbarCheckbox);

        // BackupRestore serves the backup, restore and mail menu items and the results handled in
        // onActivityResult.
        backupRestore=new BackupRestore(context);

        checkBoxToolbar = findViewById(R.id.toolbarCheckbox);
    }

    private void setSearchView(){
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // State is copied from the current adapter before listelemeArama replaces it, so
                // selections survive typing.
                isMultiselect = satir2Adapter.isMultiSelect;
                if (satir2Adapter.multiselect_list != null) {
                    multiSelectList = satir2Adapter.multiselect_list;
                }
                // veriler must be set to the search result before listelemeArama runs, because
                // sort() there reorders veriler rather than its argument; here both are the same
                // list.
                veriler = vk.ListeleArama(newText);
                listelemeArama(veriler);
                return true;
            }
        });
    }

    private void setAnimation() {

        // Tilts a touched size button by 5 degrees around its own centre; the 50 ms duration is
        // set on each touch.
        ra = new RotateAnimation(0.0f, 5.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
    }

    private void setRating(){
        settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        SharedPreferences mSharedPreference = getSharedPreferences(SHAREDPREF_DATE, MODE_PRIVATE);
        SharedPreferences.Editor editor = mSharedPreference.edit();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");

        // On the first launch only, today's date in dd/MM/yyyy form is stored under dateVal in
        // SharedPrefDate, then my_first_time is set false so this block is skipped afterwards.
        if (settings.getBoolean("my_first_time", true)) {

            Log.d("Comments", "First time");
            String currentDateandTime = simpleDateFormat.format(Calendar.getInstance().getTime());
            editor.putString("dateVal", currentDateandTime);
            editor.commit();

            settings.edit().putBoolean("my_first_time", false).commit();
        }

        // Called on every launch, after the first-launch date has been written.
        AppRating.app_launched(this);
    }

    private void setAd() {
        // The completion callback is empty, so nothing here waits for initialisation to finish.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        adContainerView = findViewById(R.id.ad_view_container);
        // The interstitial only receives its unit id here; onOptionsItemSelected checks isLoaded
        // before showing it.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
    }

    private void setDatabase() {
        // SQLCipher native libraries must be loaded before the data source opens the database.
        SQLiteDatabase.loadLibs(getApplicationContext());
        vk = new SqliteVeriKaynagi(DataActivity.this);
        // ac() opens the database; onPause, onStop and onDestroy close it with kapat, and onResume
        // reopens it.
        vk.ac();

    }

    private void setupActionBar(){
        toolbar = findViewById(R.id.toolbar2);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("NS");
        // The up arrow is routed to onBackPressed through onSupportNavigateUp.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }



    private void setScale() {
        txtsizebut.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // ACTION_DOWN only plays the tilt; the size change happens on ACTION_UP.
                        txtsizebut.startAnimation(ra);
                        ra.setDuration(50);
                        break;
                    case MotionEvent.ACTION_UP:
                        Resources r = getResources();
                        String text_srt = sharedVeri.getString("datatxtsize", "yükleme basarisiz");
                        int text_size;
                        SharedPreferences.Editor editor = sharedVeri.edit();
                        // With no stored size, getString hands back the placeholder default and
                        // the size starts from 30; otherwise the stored text is decrypted and
                        // parsed. At 44 the press is ignored, so sizes stay within 10 to 44; for
                        // example a stored 30 becomes 31 and is saved encrypted.
                        if (text_srt==("yükleme basarisiz")){
                            text_size=30;
                        }else {text_size = Integer.parseInt(Sifreleme.decrypt(text_srt));}
                        if(text_size==44){break;}
                        text_size = text_size+1;
                        editor.putString("datatxtsize", Sifreleme.encrypt(Integer.toString(text_size)));
                        editor.commit();
                        satir2Adapter.notifyDataSetChanged();
                        break;
                    case MotionEvent.ACTION_MOVE:

                        break;
                    case MotionEvent.ACTION_CANCEL:
                        break;
                    default:
                        break;
                }
                // Returning false leaves the event unconsumed, so the button's normal touch
                // handling still runs.
                return false;
            }
        });

        txtsizebuteksi.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        txtsizebuteksi.startAnimation(ra);
                        ra.setDuration(50);
                        break;
                    case MotionEvent.ACTION_UP:
                        String text_srt = sharedVeri.getString("datatxtsize", "yükleme basarisiz");
                        int text_size;
                        SharedPreferences.Editor editor = sharedVeri.edit();
                        // Same steps as the enlarge button, but each release subtracts one and the
                        // lower bound 10 stops it, for example 30 becomes 29.
                        if (text_srt==("yükleme basarisiz")){
                            text_size=30;
                        }else {text_size = Integer.parseInt(Sifreleme.decrypt(text_srt));}
                        if (text_size==10){break;}
                        text_size = text_size-1;
                        editor.putString("datatxtsize", Sifreleme.encrypt(Integer.toString(text_size)));
                        editor.commit();
                        satir2Adapter.notifyDataSetChanged();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }



    @Override
    public boolean onContextItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case R.id.action_deleteCtx:
                break;
        }
        return super.onContextItemSelected(item);
    }

    /**
     * Opens a colour picker for the given notes, preselecting the first note's colour, so veriList
     * must hold at least one note. sonId is a one-element array so the listener can record the
     * last update result.
     */
    public void colorSelect(Context context, ArrayList<Veri> veriList){
        final int[] renk = new int[1];
        final int[] sonId = {0};
        // A missing colour and the stored value 16777215 both preselect 16777215.
        if (veriList.get(0).getRenk() != null && !veriList.get(0).getRenk().equals("16777215")){
            renk[0] = Integer.parseInt(veriList.get(0).getRenk());
        }else {
            renk[0] = 16777215;
        }
        SpectrumDialog.Builder spectrumDialog = new SpectrumDialog.Builder(context);
        spectrumDialog.setColors(R.array.demo_colors);
        spectrumDialog.setDismissOnColorSelected(true);
        spectrumDialog.setSelectedColor(renk[0]);
        spectrumDialog.setOutlineWidth(1);
        spectrumDialog.setTitle(R.string.renk);
        spectrumDialog.setOnColorSelectedListener(new SpectrumDialog.OnColorSelectedListener() {
            @Override
            public void onColorSelected(boolean positiveResult, @ColorInt int color) {
                if (positiveResult)
                {
                    // The picked colour is forced fully opaque before it is stored.
                    int alphaColor = ColorUtils
                            .setAlphaComponent(color,255);
                    //Beyaz seçilirse renk alfa eklenmeden 16777215 olarak kaydedilir.
                    if (color != 16777215) {
                        for (Veri veri : veriList) {
                            // Worked example: a picked 0x80FF0000 becomes 0xFFFF0000 after
                            // setAlphaComponent; masking with 0xFFFFFF gives 0xFF0000 and or-ing
                            // 0xFF000000 gives 0xFFFF0000, which as a signed int is stored as the
                            // text -65536.
                            veri.setRenk(String.valueOf((alphaColor & 0xFFFFFF) | 0xFF000000));
                            sonId[0] = vk.renkGuncelle(veri.getId(), veri.getRenk());
                        }
                        // Unticking the toolbar box runs the clear-selection path in
                        // setCheckBoxToolbar unless the adapter's flag blocks it.
                        checkBoxToolbar.setChecked(false);
                    }else{
                        for (Veri veri : veriList) {
                            veri.setRenk(String.valueOf(color));
                            sonId[0] = vk.renkGuncelle(veri.getId(), veri.getRenk());
                        }
                        checkBoxToolbar.setChecked(false);
                    }
                    // Only the result of the last renkGuncelle call decides: a non-negative value
                    // goes through onBackPressed, which in multi-select mode refreshes the
                    // toolbar; otherwise a toast asks to save again.
                    if (sonId[0] >= 0) {onBackPressed();}else{Toast.makeText(DataActivity.this,getString(R.string.againsave),Toast.LENGTH_LONG).show();}
                }
            }
        });
        spectrumDialog.build().show(getSupportFragmentManager(), "");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.datamenu, menu);
        MenuItem menuItem = menu.findItem(R.id.action_bagis);
        MenuItem buyMenuItem = menu.findItem(R.id.buypro);
        this.menu = menu;
        // The adapter receives the menu here; adapters built later get it from listeleme,
        // listelemeArama or onBackPressed when their own is null.
        satir2Adapter.menu = this.menu;
        // With ads turned off, the donation and buy-pro items are hidden.
        if (reklam==true){
            menuItem.setVisible(false);
            buyMenuItem.setVisible(false);
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Replaces the interstitial's listener; only onAdClosed does any work.
     */
    private void setAdListener(){
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            public void onAdFailedToLoad(LoadAdError adError) {
            }

            public void onAdOpened() {
            }

            public void onAdClicked() {
            }

            public void onAdLeftApplication() {
            }

            // Closing the interstitial starts NewDataActivity with myid set to bos and finishes
            // this screen, the same result as the path without an ad.
            public void onAdClosed() {
                Intent myintent = new Intent(context, NewDataActivity.class);
                myintent.putExtra("myid", "bos");
                context.startActivity(myintent);
                finish();
            }
        });
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.ekleme:
                // Without a loaded interstitial, NewDataActivity is started directly; with one,
                // the ad is shown and the listener set below starts NewDataActivity when it
                // closes.
                if ((mInterstitialAd) != null) {
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();

                    } else {
                        Intent anaintent = new Intent(this, NewDataActivity.class);
                        anaintent.putExtra("myid", "bos");
                        startActivity(anaintent);
                        finish();
                    }
                } else {
                    Intent anaintent = new Intent(this, NewDataActivity.class);
                    anaintent.putExtra("myid", "bos");
                    startActivity(anaintent);
                    finish();
                }
                setAdListener();
                return true;
            case R.id.newBackup:
                createFile();
                return true;
            case R.id.newRestore:
               openFile();
               return true;
            case R.id.backupmail:
                backupMail();
                return true;
            case R.id.buypro:
                // Opens the store page of the pro package, falling back to the web store address
                // when no app handles the market scheme.
                Uri uri = Uri.parse("market://details?id=" + "com.aldera.notessafepro");
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                        | Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                        | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + "com.aldera.notessafepro")));
                }
                return true;
            case R.id.ayarlar:
                startActivity(new Intent(this, SettingsActivity.class));
                finish();
                return true;
            case R.id.cikis:
                finish();
                return true;
            case R.id.action_colorCtx:
                // Recolours the notes picked in multi-select mode.
                colorSelect(context,satir2Adapter.multiselect_list);
                return true;
            case R.id.action_deleteCtx:
                deleteDialog(null).show();
                return true;
            case R.id.action_bagis:
                alertFingerprint = new AlertFingerprint(context);
                alertFingerprint.noAdsInfoDialog();
                return true;
            case R.id.action_sort:
                onCreateDialogSort(null).show();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void backupMail(){
        // The backup copy lives in BackupRestore's temp directory; its content URI uses the
        // package name plus .fileprovider as the FileProvider authority.
        File filelocation = new File(backupRestore.getTempDir(), "/NS_backup.db");
        Uri path = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".fileprovider", filelocation);
        backupRestore.mailBackup();

        if (path != null){
            Intent fileIntent = new Intent(Intent.ACTION_SEND);
            fileIntent.putExtra(Intent.EXTRA_STREAM, path);
            // Read access is granted on the URI so the receiving app can open the attached file.
            fileIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            fileIntent.setType("application/octet-stream");
            try {
                // The result returns as REQUEST_CODE_FOR_MAIL; a cancelled chooser deletes the
                // temp file in onActivityResult.
                startActivityForResult(Intent.createChooser(fileIntent, getString(R.string.backup)+": NS_backup.db"),REQUEST_CODE_FOR_MAIL);
            } catch (Exception e) {
                Toast.makeText(context,e.toString(),Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * Builds a confirmation dialog that deletes every selected note from the database and from
     * veriler; the Bundle argument is not read.
     */
    public Dialog deleteDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setIcon(R.drawable.ic_warning_black_24dp);
        builder.setTitle(R.string.attention);
        builder.setMessage(R.string.deleteData)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        for (Veri veri : satir2Adapter.multiselect_list) {
                            vk.sil(veri);
                            // Removal first goes by equals through indexOf; if that finds nothing,
                            // every entry with the same id is removed through the iterator so the
                            // list is not changed behind a running loop.
                            if(veriler.indexOf(veri) >= 0 ){
                                veriler.remove(veriler.indexOf(veri));
                            } else {
                             for(Iterator<Veri> i = veriler.iterator(); i.hasNext(); ) {
                                    Veri myveri = i.next();
                                    if(myveri.getId()==veri.getId()) {
                                        i.remove();
                                    }
                                }
                            }

                        }

                        // After deletion the selection is emptied, the row count and the
                        // selected-count label are refreshed, and onBackPressed runs, which in
                        // multi-select mode calls the adapter's toolbarRefresh.
                        satir2Adapter.multiselect_list.clear();
                        textViewSayi.setText(String.valueOf(satir2Adapter.getItemCount()));
                        checkBoxToolbar.setText(satir2Adapter.multiselect_list.size() +" " + getResources().getString(R.string.selected));
                        onBackPressed();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // User cancelled the dialog
                    }
                });
        return builder.create();
    }

    /**
     * Lists the sort choices; the tapped index picks the key stored under sort in settings: 0 AZ,
     * 1 ZA, 2 dateartan, 3 dateazalan, 4 renk. The key is committed before sort() reads it, then
     * the list is reordered in place and the adapter refreshed.
     */
    public Dialog onCreateDialogSort(Bundle savedInstanceState){

        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogCustomTheme);
        builder.setIcon(R.mipmap.ic_launcher);
        SharedPreferences.Editor myprefedit = settings.edit();
        builder.setTitle(R.string.sorttitle)
                .setItems(R.array.sort, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which){
                            case 0:
                                myprefedit.putString("sort","AZ");
                                myprefedit.commit();
                                sort();
                                satir2Adapter.notifyDataSetChanged();
                                break;
                            case 1:
                                myprefedit.putString("sort","ZA");
                                myprefedit.commit();
                                sort();
                                satir2Adapter.notifyDataSetChanged();
                                break;
                            case 2:
                                myprefedit.putString("sort","dateartan");
                                myprefedit.commit();
                                sort();
                                satir2Adapter.notifyDataSetChanged();
                                break;
                            case 3:
                                myprefedit.putString("sort","dateazalan");
                                myprefedit.commit();
                                sort();
                                satir2Adapter.notifyDataSetChanged();
                                break;
                            case 4:
                                myprefedit.putString("sort","renk");
                                myprefedit.commit();
                                sort();
                                satir2Adapter.notifyDataSetChanged();
                                break;
                        }
                    }
                });
        return builder.create();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);
        // Only a successful pick with data is processed; among cancelled results only the mail
        // chooser is handled.
        if (resultCode == Activity.RESULT_OK) {
            if (resultData!= null) {
                Uri uri;
                uri = resultData.getData();
                if (requestCode == REQUEST_CODE_FOR_DIR) {
                    if (uri != null) {
                        try {
                            int takeFlags = resultData.getFlags();
                            // Only the read and write grants from the returned flags are kept,
                            // since takePersistableUriPermission accepts just those.
                            takeFlags &= (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                            // Persisting the grant keeps access to the chosen location across
                            // restarts; its URI text is saved under uriTree in DirPermission, and
                            // then the backup is written there.
                            getContentResolver().takePersistableUriPermission(uri, takeFlags);
                            SharedPreferences sharedPreferences = getSharedPreferences("DirPermission",MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putString("uriTree", uri.toString());
                            editor.apply();
                            backupRestore.backupDatabase(uri);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A failure in granting, saving or backing up is shown through
                            // BackupRestore's snackbar.
                            backupRestore.showErrorSnackbarOnUiThread(e);
                        }
                    }
                } else if (requestCode == REQUEST_CODE_FOR_DIALOG) {
                    try {
                        // The chosen document is opened as a stream and passed to restoreDatabase
                        // together with its URI.
                        InputStream inputStream = getContentResolver().openInputStream(uri);
                        backupRestore.restoreDatabase(inputStream,uri);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        backupRestore.showErrorSnackbarOnUiThread(e);
                    }
                }
            }
        } else if (resultCode == RESULT_CANCELED){
           if (requestCode == REQUEST_CODE_FOR_MAIL){
               // A cancelled mail chooser deletes the file BackupRestore holds as newFileMail.
               backupRestore.newFileMail.delete();
           }
        }
    }

    private void createFile() {
        // Asks the system document picker for a new file, suggesting a name made of the current
        // time in day.month.year_hour.minute.second form plus .db; the chosen URI returns as
        // REQUEST_CODE_FOR_DIR.
        Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setType("application/octet-stream");
        SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy_HH.mm.ss");
        String currentDateandTime = sdf.format(new Date());
        intent.putExtra(Intent.EXTRA_TITLE, currentDateandTime+".db");
        startActivityForResult(intent, REQUEST_CODE_FOR_DIR);
    }

    private void openFile() {
        // Lets the user pick an existing octet-stream or zip document; the chosen URI returns as
        // REQUEST_CODE_FOR_DIALOG.
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setType("*/*");
        String[] mimeTypes = {"application/octet-stream", "application/x-zip"};
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        startActivityForResult(intent,REQUEST_CODE_FOR_DIALOG);
    }

    /**
     * Reloads all notes and builds a new adapter; before the old adapter is dropped, its
     * multi-select flag and selection are copied so the new one starts in the same state.
     */
    private void listeleme(){
        if (satir2Adapter != null){
            isMultiselect = satir2Adapter.isMultiSelect;
            if (satir2Adapter.multiselect_list != null) {
                multiSelectList = satir2Adapter.multiselect_list;
            }
        }

        veriler = vk.Listele();
        // tumVeriler becomes the same list object as veriler, so the sort below applies to both.
        tumVeriler = veriler;
        sort();
        satir2Adapter = new OzelAdapterRecycler(this,
                (ArrayList) veriler,
                (ArrayList<Veri>) multiSelectList,
                isMultiselect,
                (ArrayList<Veri>) tumVeriler);
        // A new adapter has no menu until one is given; on the first call menu is still null and
        // the adapter gets it later in onCreateOptionsMenu instead.
        if (satir2Adapter.menu == null) {
            if (menu != null){
                satir2Adapter.menu = menu;
            }
        }
        recyclerViewData.setAdapter(satir2Adapter);
        textViewSayi.setText(String.valueOf(satir2Adapter.getItemCount()));
    }

    /**
     * Shows a search result. sort() reorders veriler, not gelenlist, so the caller sets veriler to
     * the list first, as onQueryTextChange does; tumVeriler keeps the full list for the adapter.
     */
    public void listelemeArama(List<Veri> gelenlist){
        sort();
        satir2Adapter = new OzelAdapterRecycler(this,
                (ArrayList) gelenlist,
                (ArrayList<Veri>) multiSelectList,
                isMultiselect,
                (ArrayList<Veri>) tumVeriler);
        if (satir2Adapter.menu == null) {
            if (menu != null){
                satir2Adapter.menu = menu;
            }
        }
        recyclerViewData.setAdapter(satir2Adapter);
        textViewSayi.setText(String.valueOf(satir2Adapter.getItemCount()));

    }

    private void sort(){

        // The text null is the default when no choice was saved; a key not matched below leaves
        // the database order untouched.
        String treeSetSirala = settings.getString("sort","null");

        //A-Z sıralama
        if(treeSetSirala.equals("AZ")){
            // AZ uses Veri's own Comparable ordering, and ZA uses its reverse.
            Collections.sort(veriler);
            //Z-A sıralama
        }else if(treeSetSirala.equals("ZA")){
            Collections.sort(veriler, Collections.<Veri>reverseOrder());
            //son eklenen en altta
        }else if(treeSetSirala.equals("dateartan")){
            Collections.sort(veriler, new Comparator<Veri>() {
                @Override
                public int compare(Veri veri, Veri t1) {
                    // A null date is replaced on the item itself, so the placeholder stays on that
                    // entry after sorting. The stored date texts are compared as dates.
                    if (veri.getTarih()==null){veri.setTarih("01.01.1900 00:00:00");}
                    if (t1.getTarih()==null){t1.setTarih("01.01.1900 00:00:00");}
                    return tarihDate(veri.getTarih()).compareTo(tarihDate(t1.getTarih()));
                }
            });
            //son eklenen en üstte
        }else if(treeSetSirala.equals("dateazalan")){
            // Same null handling as the ascending case, with the arguments swapped so the newest
            // dates come first.
            Collections.sort(veriler, new Comparator<Veri>() {
                @Override
                public int compare(Veri veri, Veri t1) {
                    if (veri.getTarih()==null){veri.setTarih("01.01.1900 00:00:00");}
                    if (t1.getTarih()==null){t1.setTarih("01.01.1900 00:00:00");}
                    return tarihDate(t1.getTarih()).compareTo(tarihDate(veri.getTarih()));
                }
            });
            //renk olarak
        }else if(treeSetSirala.equals("renk")){
            Collections.sort(veriler, new Comparator<Veri>() {
                @Override
                public int compare(Veri veri, Veri t1) {
                    // A missing colour is written back as 16777215. Colours are compared as text
                    // in descending order, so for example 16777215 sorts before -65536, because
                    // the character 1 comes after the minus sign.
                    if (veri.getRenk()==null){veri.setRenk("16777215");}
                    if (t1.getRenk()==null){t1.setRenk("16777215");}
                    return t1.getRenk().compareTo(veri.getRenk());
                }
            });
        }

    }

    private void loadBanner() {
        // The previous banner is destroyed and the container emptied, so after each connection
        // event the container holds exactly one AdView.
        if (mAdView != null) mAdView.destroy();
        mAdView = new AdView(this);
        mAdView.setAdUnitId(getString(R.string.banner_ad_unit_id));
        adContainerView.removeAllViews();
        adContainerView.addView(mAdView);
        // GdprClass receives the new AdView and its container, and its initialize call handles the
        // banner from here.
        gdprClass = new GdprClass(this,mAdView,adContainerView);
        gdprClass.initialize();
    }

    private void registerNetworkReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

        networkChangeReceiver = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                // The network info extra of the connectivity broadcast tells whether the change is
                // a connection.
                NetworkInfo netInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
                if (netInfo.isConnected()) {
                    // Banner loading is posted to the container's view queue so it runs on the UI
                    // thread.
                    adContainerView.post(new Runnable() {
                        @Override
                        public void run() {
                            loadBanner();
                        }
                    });
                }
            }
        };
        // Registered once in onCreate and unregistered in onDestroy, so the receiver lives as long
        // as the activity.
        registerReceiver(networkChangeReceiver, intentFilter);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        // In multi-select mode Back only refreshes the toolbar through the adapter, handing it the
        // menu first if it lacks one; otherwise the activity returns to MainActivity and finishes.
        if (satir2Adapter.isMultiSelect){
            if (satir2Adapter.menu == null) {
                if (menu != null){
                    satir2Adapter.menu = menu;
                }
            }
            satir2Adapter.toolbarRefresh();
        }else {
            super.onBackPressed();
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
            try{
                // Reopens the database closed in onPause or onStop and resumes the banner; errors
                // are only printed.
                if(!vk.isDatabaseOpened()){vk.ac();}
                if (mAdView!=null){mAdView.resume();}
            }catch (Exception e){
                e.printStackTrace();
            }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closed on every pause; onStop and onDestroy check isDatabaseOpened first, so a database
        // already closed is not closed again.
        if (vk.isDatabaseOpened()){vk.kapat();}
        if(mAdView != null){mAdView.pause();}
}

    @Override
    protected void onStop() {
        if (vk.isDatabaseOpened()){vk.kapat();}
        super.onStop();
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        if (vk.isDatabaseOpened()){vk.kapat();}
        // Releases the receiver registered in registerNetworkReceiver.
        unregisterReceiver(networkChangeReceiver);

        if(mAdView != null){mAdView.destroy();}
}




}
