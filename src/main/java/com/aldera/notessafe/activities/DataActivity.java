/*
 * Shows the stored Veri records from a SqliteVeriKaynagi database in a RecyclerView through
 * OzelAdapterRecycler, and adds search, sorting, colouring, deletion, database backup and restore,
 * text size buttons and a sudoku entry point. onCreate runs the set-up helpers in a fixed order:
 * tanimla finds the views the later helpers use, setRating fills settings before setRecyclerLayout
 * reads it, and setDatabase opens the source before listeleme queries it. listeleme and
 * listelemeArama build a new adapter each time instead of updating the old one, so the selection
 * state (multiselect list, isMultiSelect flag, menu) is copied out of the old adapter and handed
 * to the new one. When a connectivity broadcast reports a connection, loadBanner creates the
 * banner and a GdprClass, and showInterstitial later uses that GdprClass to decide whether an ad
 * comes before opening a new entry or a game. The database is closed in onPause, onStop and
 * onDestroy and reopened in onResume.
 */
package com.aldera.notessafe.activities;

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
import android.content.res.Configuration;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.aldera.notessafe.AlertFingerprint;
import com.aldera.notessafe.AppRating;
import com.aldera.notessafe.BackupRestore;
import com.aldera.notessafe.GdprClass;
import com.aldera.notessafe.OzelAdapterRecycler;
import com.aldera.notessafe.R;
import com.aldera.notessafe.ShareFile;
import com.aldera.notessafe.Sifreleme;
import com.aldera.notessafe.Veri;
import com.aldera.notessafe.database.SqliteVeriKaynagi;
import com.aldera.notessafe.sudoku.OyunActivity;
import com.thebluealliance.spectrum.SpectrumDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * Most fields are filled by tanimla and the set* helpers during onCreate, and the handlers that
 * run later expect that set-up to have finished.
 */
public class DataActivity extends AppCompatActivity {

    Button txtsizebut, txtsizebuteksi;
    private Toolbar toolbar;
    private FloatingActionsMenu famData;
    private FloatingActionButton fabAdd, fabEksi, fabArti;
    private RecyclerView recyclerViewData;
    private OzelAdapterRecycler satir2Adapter;
    private Menu menu;
    private GdprClass gdprClass;
    /**
     * The list that sort() reorders: listeleme sets it to the full database list, the search
     * listener sets it to the search result, and deleteDialog removes deleted entries from it.
     */
    private List <Veri> veriler;
    /**
     * Set to the current instance in tanimla; setRating reads its preferences through this field,
     * so tanimla has to run first.
     */
    public static Activity activity;
    private TextView textViewSayi;
    /**
     * Name of the SharedPreferences file that holds the Sifreleme-encoded text size under the key
     * "datatxtsize".
     */
    public static String dosyaadi = "deneme";
    private SharedPreferences sharedVeri;
    private SharedPreferences settings;
    private SqliteVeriKaynagi vk;
    private String geridonenveri;
    /**
     * PREFS_NAME holds the first-run flag, the "dataView" mode and the "sort" key; SHAREDPREF_DATE
     * holds the first-launch date under "dateVal".
     */
    private final String PREFS_NAME = "MyPrefsFile", SHAREDPREF_DATE = "SharedPrefDate";
    private RotateAnimation ra;
    private MenuItem actionItem, buyProItem, menuItem;
    private SearchView searchView;
    /**
     * Becomes true only when the decoded "showads" preference equals "reklamgosterme". While true,
     * the action_bagis and buypro menu items are hidden.
     */
    private boolean reklam = false;
    private String showAds;
    private DividerItemDecoration itemDecoration;
    private Context context = this;
    private CheckBox checkBoxToolbar;
    private BackupRestore backupRestore;
    private AlertFingerprint alertFingerprint;
    /**
     * Request codes for the create-document picker, the open-document picker and the mail chooser,
     * told apart in onActivityResult.
     */
    public static int REQUEST_CODE_FOR_DIR = 10003;
    public static int REQUEST_CODE_FOR_DIALOG = 10004;
    public static int REQUEST_CODE_FOR_MAIL = 10005;
    /**
     * Copied from the adapter's multiselect_list before each rebuild and passed to the new
     * adapter, so a selection lasts through a search or a reload.
     */
    public List<Veri> multiSelectList = new ArrayList <Veri>();
    private boolean isMultiselect = false;
    /**
     * The full list from the last listeleme, passed to every adapter beside the list that is
     * actually shown.
     */
    private List <Veri> tumVeriler = new ArrayList <Veri>();
    /**
     * "grid" selects the two-column layout; any other value is treated as the single-column list.
     */
    private String dataView = "";
    private ShareFile shareFile;
    private boolean isFABOpen = false;

    private AdView mAdView;
    private InterstitialAd mInterstitialAd;
    private FrameLayout adContainerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data);
        // The order of these calls matters: later helpers use the views tanimla finds,
        // setRecyclerLayout reads settings from setRating, and listeleme needs the source opened
        // by setDatabase.
        setupActionBar();
        tanimla();
        setItemDivider();
        setAnimation();
        setScreenOrientation();
        setAd();
        // loadBanner writes gdprClass into satir2Adapter, which listeleme only creates further
        // down; onReceive posts loadBanner to the container's queue instead of calling it
        // directly.
        registerNetworkReceiver();
        setRating();
        setRecyclerLayout();
        setDatabase();
        listeleme();
        setSearchView();
        setScale();
        setCheckBoxToolbar();
        setFabButton();
    }

    /**
     * Expanding the menu slides the three buttons up by their own offsets; the collapse callback
     * is empty.
     */
    private void setFabButton() {
        famData.setOnFloatingActionsMenuUpdateListener(new FloatingActionsMenu.OnFloatingActionsMenuUpdateListener() {
            @Override
            public void onMenuExpanded() {
                showFABMenu();
            }

            @Override
            public void onMenuCollapsed() {
            }
        });
        fabAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes through showInterstitial with target "newdata", which either shows an ad or
                // opens NewDataActivity at once.
                showInterstitial("newdata",0);
            }
        });
    }

    /**
     * Each button is moved by a different dimension (55, 105, 155) so the three stack without
     * overlapping.
     */
    private void showFABMenu() {
        fabAdd.animate().translationY(-getResources().getDimension(R.dimen.standard_55));
        fabEksi.animate().translationY(-getResources().getDimension(R.dimen.standard_105));
        fabArti.animate().translationY(-getResources().getDimension(R.dimen.standard_155));
    }

    /**
     * Returns all three buttons to their resting position by setting each translation to zero.
     */
    private void closeFABMenu() {
        fabAdd.animate().translationY(0);
        fabArti.animate().translationY(0);
        fabEksi.animate().translationY(0);
    }

    /**
     * Checking the box selects every row. Unchecking clears the selection unless the adapter has
     * set checkboxSelectRemove, which lets the adapter untick the box without clearing; the flag
     * is used once and reset to false.
     */
    private void setCheckBoxToolbar() {
        checkBoxToolbar.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    satir2Adapter.tumunuSec();
                } else {
                    if (!satir2Adapter.checkboxSelectRemove)
                        satir2Adapter.secimiKaldir();
                    satir2Adapter.checkboxSelectRemove = false;
                }
            }
        });
    }

    /**
     * Only xlarge screens get SCREEN_ORIENTATION_SENSOR; on every other screen the orientation
     * declared for the activity stays as it is.
     */
    private void setScreenOrientation() {
        String layout_file_name;
        LayoutInflater inflater = getLayoutInflater();
        //representing the panel to be used for current orientation
        View child = inflater.inflate(R.layout.activity_data, null);
        //Tag to check simple and unique name of layout
        layout_file_name = (String) child.getTag();
        //Checking the device is tablet or not.
        boolean largeScreen = (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE;
        if (largeScreen) {
            //letting the sensor decide the orientation
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
    }

    private void tanimla() {
        SharedPreferences sharedPreferences = getSharedPreferences("ads", MODE_PRIVATE);
        geridonenveri = sharedPreferences.getString("adsref", "yükleme basarisiz");
        // The default is itself passed through Sifreleme.encrypt, so the decrypt call below always
        // receives an encoded value even when the key is missing.
        showAds = sharedPreferences.getString("showads", Sifreleme.encrypt("yükleme basarisiz"));
        if (Sifreleme.decrypt(showAds).equals("reklamgosterme"))
        {
            reklam = true;
        }
        activity = this;
        recyclerViewData = findViewById(R.id.recyclerViewData);
        // Lets the RecyclerView skip re-measuring itself when the adapter contents change.
        recyclerViewData.setHasFixedSize(true);
        textViewSayi = findViewById(R.id.textViewSayi);
        searchView = (SearchView) findViewById(R.id.searchView);
        sharedVeri = getSharedPreferences(dosyaadi, MODE_PRIVATE);
        checkBoxToolbar = findViewById(R.id.toolbarCheckbox);
        // Built here so that backupMail and onActivityResult can use it for backup, restore and
        // error snackbars.
        backupRestore = new BackupRestore(context);
        checkBoxToolbar = findViewById(R.id.toolbarCheckbox);
        famData = findViewById(R.id.famData);
        fabAdd = findViewById(R.id.fab_add);
        fabArti = findViewById(R.id.fab_arti);
        fabEksi = findViewById(R.id.fab_eksi);
    }

    private void setSearchView() {
        // Submitting returns false, which leaves the submit to SearchView's default handling; the
        // filtering happens on every text change instead.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // The selection state is saved before listelemeArama replaces the adapter, so
                // selected rows stay selected in the new result list.
                isMultiselect = satir2Adapter.isMultiSelect;
                if (satir2Adapter.multiselect_list != null)
                    multiSelectList = satir2Adapter.multiselect_list;
                // Queries the source with the full current text, including an empty string, and
                // stores the result in veriler so that sort() inside listelemeArama reorders it.
                veriler = vk.ListeleArama(newText);
                listelemeArama(veriler);
                return true;
            }
        });
    }

    private void setAnimation() {
        // A rotation from 0 to 5 degrees, pivoting on the centre of the view (0.5 of its width and
        // height).
        ra = new RotateAnimation(0, 5, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
    }

    private void setRating() {
        // settings is assigned here and read later by setRecyclerLayout, sort and
        // onCreateDialogSort, so this method has to run before them.
        settings = activity.getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        SharedPreferences sharedPref = activity.getSharedPreferences(SHAREDPREF_DATE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        // The stored first-launch date uses slashes (dd/MM/yyyy), unlike the dotted format that
        // tarihDate parses.
        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
        // On first launch only, this stores today's date, clears the flag and sets the default
        // view to "list". commit() writes synchronously, so the value is in place before
        // setRecyclerLayout reads it.
        if (settings.getBoolean("my_first_time", true)) {
            // the app is being launched for first time, do something
            Log.d("Comments", "First time");
            editor.putString("dateVal", df.format(Calendar.getInstance().getTime()));
            editor.commit();
            settings.edit().putBoolean("my_first_time", false).commit();
            settings.edit().putString("dataView", "list").commit();
        }
        // Called on every launch, not only the first.
        AppRating.app_launched(this);
    }

    private void setMenuGridIcon() {
        // Uses the same icon pairing as the dataView case in onOptionsItemSelected: the headline
        // icon in grid mode, the dashboard icon otherwise.
        if (dataView.equals("grid")) {
            menuItem.setIcon(R.drawable.ic_baseline_view_headline_24);
        } else {
            menuItem.setIcon(R.drawable.ic_baseline_dashboard_24);
        }
    }

    private void setRecyclerLayout() {
        // A missing key falls back to "list". Both modes use StaggeredGridLayoutManager, with 2
        // columns for grid and 1 for list.
        dataView = settings.getString("dataView", "list");
        if (dataView.equals("grid")) {
            recyclerViewData.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        } else {
            recyclerViewData.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
            // The divider is added only in list mode; setItemDivider has already built
            // itemDecoration by this point.
            itemDividerShow();
        }
    }

    private void setItemDivider() {
        recyclerViewData.setItemAnimator(new DefaultItemAnimator());
        itemDecoration = new DividerItemDecoration(recyclerViewData.getContext(), DividerItemDecoration.VERTICAL);
        // The cast requires R.drawable.divider to be a shape drawable. Setting its size to 1 by 1
        // makes the vertical DividerItemDecoration draw a line one pixel high.
        GradientDrawable divider = (GradientDrawable) context.getResources().getDrawable(R.drawable.divider);
        divider.setSize(1, 1);
        itemDecoration.setDrawable(divider);
    }

    private void itemDividerShow() {
        // Each call adds the same decoration once more; the dataView toggle keeps adding and
        // removing in pairs so there is never more than one.
        recyclerViewData.addItemDecoration(itemDecoration);
    }

    private void itemDividerRemove() {
        recyclerViewData.removeItemDecoration(itemDecoration);
    }

    private void setAd() {
        // Only looks up the container; the banner view is created and added later by loadBanner.
        adContainerView = findViewById(R.id.ad_view_container);
    }


    private void setDatabase() {
        // Loads the native SQLCipher libraries; this has to happen before any encrypted database
        // is opened.
        SQLiteDatabase.loadLibs(context);
        vk = new SqliteVeriKaynagi(context);
        // ac() is called on the new SqliteVeriKaynagi before listeleme reads from it.
        vk.ac();
    }

    private void setupActionBar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar2);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("NS");
        // The up arrow leads to onSupportNavigateUp, which behaves like the back button.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * The text size is stored as an Sifreleme-encoded decimal string, and 30 is used when none is
     * stored. Plus adds 1 and stops at 47; minus subtracts 1 and stops at 10. For example, a
     * stored 30 becomes 31 after plus, is encoded and committed, and notifyDataSetChanged then
     * redraws the rows.
     */
    private void setScale() {
        fabArti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getResources();
                String str = sharedVeri.getString("datatxtsize", "yükleme basarisiz");
                SharedPreferences.Editor sharedVeriedit = sharedVeri.edit();
                // When the key is absent, getString returns the very default string passed in, so
                // the comparison picks 30; otherwise the stored value is decoded and parsed.
                int intdeger = str == "yükleme basarisiz" ? 30 : Integer.parseInt(Sifreleme.decrypt(str));
                if (intdeger != 47) {
                    intdeger++;
                    sharedVeriedit.putString("datatxtsize", Sifreleme.encrypt(Integer.toString(intdeger)));
                    sharedVeriedit.commit();
                    satir2Adapter.notifyDataSetChanged();
                }
            }
        });
        fabEksi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String str = sharedVeri.getString("datatxtsize", "yükleme basarisiz");
                SharedPreferences.Editor sharedVeriedit = sharedVeri.edit();
                // Same read as the plus button; a stored 10 stops the decrement, so presses never
                // go below 10.
                int intdeger = str == "yükleme basarisiz" ? 30 : Integer.parseInt(Sifreleme.decrypt(str));
                if (intdeger != 10) {
                    intdeger--;
                    sharedVeriedit.putString("datatxtsize", Sifreleme.encrypt(Integer.toString(intdeger)));
                    sharedVeriedit.commit();
                    satir2Adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        item.getItemId();
        return super.onContextItemSelected(item);
    }

    /**
     * The initial colour comes from the first entry in the list, so the list must hold at least
     * one item. A null renk or "16777215" starts the picker at 0x00FFFFFF, the value that means no
     * colour.
     */
    public void colorSelect(Context context, ArrayList <Veri> veriList) {
        // A one-element array, because the anonymous listener cannot assign a local variable; it
        // ends up holding the result of the last renkGuncelle call.
        final int[] sonid = {0};
        int selectedColor = 0;
        if (veriList.get(0).getRenk() != null && !veriList.get(0).getRenk().equals("16777215")) {
            selectedColor = Integer.parseInt(veriList.get(0).getRenk());
        } else
            selectedColor = 0x00FFFFFF;
        SpectrumDialog.Builder builder = new SpectrumDialog.Builder(context);
        builder.setColors(R.array.demo_colors)
                .setDismissOnColorSelected(true)
                .setSelectedColor(selectedColor)
                .setOutlineWidth(1)
                .setTitle(R.string.renk)
                .setOnColorSelectedListener(new SpectrumDialog.OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(boolean positiveResult, @ColorInt int color) {
                        if (positiveResult) {
                            int alpha = ColorUtils.setAlphaComponent(color, 0xFF);   // fully opaque
                            if (color != 0x00FFFFFF) {
                                for (Veri v : veriList) {
                                    // Keeps the RGB bits and forces the alpha byte to FF, so the
                                    // stored int is negative. Picking red 0xFFFF0000, for example,
                                    // stores "-65536".
                                    v.setRenk(String.valueOf(alpha & 0x00ffffff | 0xFF000000));
                                    sonid[0] = vk.renkGuncelle(v.getId(), v.getRenk());
                                }
                                // Unticking the toolbar box also runs its listener, which clears
                                // the adapter selection unless checkboxSelectRemove is set.
                                checkBoxToolbar.setChecked(false);
                            } else {
                                for (Veri v : veriList) {
                                    // Choosing 0x00FFFFFF stores String.valueOf(color), which is
                                    // "16777215", the same string that colorSelect and sort treat
                                    // as no colour.
                                    v.setRenk(String.valueOf(color));
                                    sonid[0] = vk.renkGuncelle(v.getId(), v.getRenk());
                                }
                                checkBoxToolbar.setChecked(false);
                            }
                            // Only the last update's result is checked. On success, onBackPressed
                            // leaves multi-select mode through the adapter's toolbarRefresh
                            // instead of closing the screen.
                            if (sonid[0] >= 0) {  // Data updated, success.
                                onBackPressed();
                            } else {
                                Toast.makeText(DataActivity.this, getString(R.string.againsave), Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                });
        SpectrumDialog spectrumDialog = builder.build();
        spectrumDialog.show(getSupportFragmentManager(), "");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.datamenu, menu);
        actionItem = menu.findItem(R.id.action_bagis);
        buyProItem = menu.findItem(R.id.buypro);
        menuItem = menu.findItem(R.id.dataView);
        this.menu = menu;
        // The adapter gets the menu so it can change the toolbar items; satir2Adapter already
        // exists here because listeleme ran in onCreate.
        satir2Adapter.menu = menu;
        // When reklam is true, the two ad-related items are hidden right after inflation.
        if (reklam) {
            actionItem.setVisible(false);
            buyProItem.setVisible(false);
        }
        setMenuGridIcon();
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.action_bagis:
                alertFingerprint = new AlertFingerprint(context);
                alertFingerprint.noAdsInfoDialog();
                return true;
            case R.id.action_colorCtx:
                // Colours every selected entry; colorSelect reads element 0, so the selection
                // cannot be empty.
                colorSelect(context, satir2Adapter.multiselect_list);
                return true;
            case R.id.action_deleteCtx:
                // Asks for confirmation and then deletes the adapter's current selection.
                deleteDialog(null).show();
                return true;
            case R.id.share_pdf:
                // Building ShareFile is the whole action here. The instance is kept because
                // onActivityResult later reads its listFile to delete temporary files.
                shareFile = new ShareFile(context, vk, satir2Adapter);
                return true;
            case R.id.action_shareCtx:
                return true;
            case R.id.action_sort:
                onCreateDialogSort(null).show();
                return true;
            case R.id.ayarlar:
                // Opens settings and finishes this activity, so returning from settings does not
                // land back here.
                Intent intent = new Intent(this, SettingsActivity.class);
                startActivity(intent);
                finish();
                return true;
            case R.id.backupmail:
                backupMail();
                return true;
            case R.id.buypro:
                // Tries the store app's market: scheme first, and falls back to the web listing
                // when no app can handle it.
                Uri uri = Uri.parse("market://details?id=com.aldera.notessafepro");
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=com.aldera.notessafepro")));
                }
                return true;
            case R.id.cikis:
                finish();
                return true;
            case R.id.dataView:
                // Toggles between list and grid: it saves the new mode, swaps the layout manager,
                // adds or removes the divider and sets the adapter again so rows are laid out
                // under the new manager.
                if (dataView.equals("grid")) {
                    menuItem.setIcon(R.drawable.ic_baseline_dashboard_24);
                    recyclerViewData.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putString("dataView", "list");
                    editor.commit();
                    dataView = "list";
                    itemDividerShow();
                    recyclerViewData.setAdapter(satir2Adapter);
                } else {
                    menuItem.setIcon(R.drawable.ic_baseline_view_headline_24);
                    recyclerViewData.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putString("dataView", "grid");
                    editor.commit();
                    dataView = "grid";
                    itemDividerRemove();
                    recyclerViewData.setAdapter(satir2Adapter);
                }
                return true;
            case R.id.games:
                onCreateDialog(null).show();
                return true;
            case R.id.newBackup:
                // Backup and restore both go through the document picker; the result comes back in
                // onActivityResult as REQUEST_CODE_FOR_DIR or REQUEST_CODE_FOR_DIALOG.
                createFile();
                return true;
            case R.id.newRestore:
                openFile();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Not cancelable. Only the first entry of R.array.games does anything, and it opens the
     * difficulty dialog.
     */
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogCustomTheme);
        builder.setCancelable(false);
        builder.setTitle(R.string.memory_games)
                .setItems(R.array.games, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            // Sudoku
                            onCreateDialog2(null).show();
                        }
                    }
                });
        // Create the AlertDialog object and return it
        return builder.create();
    }

    /**
     * Indices 0 to 6 are passed to openGame unchanged as the difficulty; any other index is
     * ignored.
     */
    public Dialog onCreateDialog2(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogCustomTheme);
        builder.setCancelable(false);
        builder.setTitle(R.string.difficulty)
                .setItems(R.array.difficulty, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                openGame(0);
                                break;
                            case 1:
                                openGame(1);
                                break;
                            case 2:
                                openGame(2);
                                break;
                            case 3:
                                openGame(3);
                                break;
                            case 4:
                                openGame(4);
                                break;
                            case 5:
                                openGame(5);
                                break;
                            case 6:
                                openGame(6);
                                break;
                        }
                    }
                });
        // Create the AlertDialog object and return it
        return builder.create();
    }

    private void openGame(int selectedDifficulty) {
        showInterstitial("oyun",selectedDifficulty);
    }

    /**
     * The parameter activity hides the static field of the same name and is only a target tag
     * ("newdata" or "oyun"). gdprClass is null until a banner has been loaded, so without a
     * connection no ad is shown and the target opens at once.
     */
    private void showInterstitial(String activity,int selectedDifficulty) {
        if (gdprClass == null) {
            mInterstitialAd = null;
        } else {
            mInterstitialAd = gdprClass.mInterstitialAd;
            // Target and difficulty are stored on gdprClass before the ad is shown, so the values
            // are there when the ad flow reads them.
            gdprClass.activity=activity;
            gdprClass.selectedDifficulty=selectedDifficulty;
        }
        if (mInterstitialAd != null) {
            mInterstitialAd.show(this);
        } else if (activity.equals("newdata")){
            Intent intent = new Intent(DataActivity.this, NewDataActivity.class);
            // Passes "bos" under "myid" instead of a record id. This activity finishes after
            // starting the next one.
            intent.putExtra("myid", "bos");
            startActivity(intent);
            finish();
        } else if (activity.equals("oyun")) {
            Intent intent = new Intent(this, OyunActivity.class);
            intent.putExtra("difficulty", selectedDifficulty);
            startActivity(intent);
            finish();
        }
    }

    private void backupMail() {
        // The content URI is built before mailBackup runs; FileProvider only maps the path, with
        // authority package name + ".fileprovider", and does not need the file to exist yet.
        File newFile = new File(backupRestore.getTempDir(), "/NS_backup.db");
        Uri realUri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".fileprovider", newFile);
        backupRestore.mailBackup();
        if (realUri != null) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, realUri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setType("application/octet-stream");
            try {
                // Started for a result so that a cancelled chooser can delete
                // backupRestore.newFileMail in onActivityResult.
                startActivityForResult(Intent.createChooser(intent, getString(R.string.backup) + ": NS_backup.db"), REQUEST_CODE_FOR_MAIL);
            } catch (Exception e) {
                Toast.makeText(context, e.toString(), Toast.LENGTH_LONG).show();
            }
        }
    }

    public Dialog deleteDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setIcon(R.drawable.ic_warning_black_24dp);
        builder.setTitle(R.string.attention);
        builder.setMessage(R.string.deleteData)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Each selected entry is deleted from the source and then from veriler.
                        // Removal by equality is tried first; if the selected object is not in the
                        // list (it may come from an earlier adapter rebuild), the iterator removes
                        // entries whose getId() matches. For example, a selected entry with id 7
                        // that matches no list object still removes the list entry with id 7.
                        for (Veri veri : satir2Adapter.multiselect_list) {
                            vk.sil(veri);
                            if (veriler.indexOf(veri) >= 0)
                                veriler.remove(veriler.indexOf(veri));
                            else {
                                Iterator iter = veriler.iterator();
                                // Iterate on list using iterator
                                while (iter.hasNext()) {
                                    // Get the current element from iterator
                                    Veri data = (Veri) iter.next();
                                    // Check for equality
                                    if (data.getId() == veri.getId()) {
                                        // Remove the current element from iterator
                                        iter.remove();
                                    }
                                }
                            }
                        }
                        // After clearing, the checkbox label reads "0" followed by the selected
                        // string, and onBackPressed leaves multi-select mode.
                        satir2Adapter.multiselect_list.clear();
                        textViewSayi.setText(String.valueOf(satir2Adapter.getItemCount()));
                        checkBoxToolbar.setText(satir2Adapter.multiselect_list.size() + " " + getResources().getString(R.string.selected));
                        onBackPressed();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });
        // Create the AlertDialog object and return it
        return builder.create();
    }

    public Dialog onCreateDialogSort(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogCustomTheme);
        builder.setIcon(R.mipmap.ic_launcher);
        // One editor is created when the dialog is built and reused by whichever choice is made;
        // commit() writes synchronously before sort() reads the key back.
        final SharedPreferences.Editor myprefedit2 = settings.edit();
        builder.setTitle(R.string.sorttitle)
                .setItems(R.array.sort, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The index maps to a stored key: 0 AZ, 1 ZA, 2 dateartan (oldest first),
                        // 3 dateazalan (newest first), 4 renk. For example, picking index 3 stores
                        // "dateazalan" and re-sorts newest first.
                        switch (which) {
                            case 0://AZ
                                myprefedit2.putString("sort", "AZ");
                                myprefedit2.commit();
                                sort();
                                satir2Adapter.notifyDataSetChanged();
                                break;
                            case 1://ZA
                                myprefedit2.putString("sort", "ZA");
                                myprefedit2.commit();
                                sort();
                                satir2Adapter.notifyDataSetChanged();
                                break;
                            case 2://dateartan
                                myprefedit2.putString("sort", "dateartan");
                                myprefedit2.commit();
                                sort();
                                satir2Adapter.notifyDataSetChanged();
                                break;
                            case 3://dateazalan
                                myprefedit2.putString("sort", "dateazalan");
                                myprefedit2.commit();
                                sort();
                                satir2Adapter.notifyDataSetChanged();
                                break;
                            case 4://renk
                                myprefedit2.putString("sort", "renk");
                                myprefedit2.commit();
                                sort(); //sıralama
                                satir2Adapter.notifyDataSetChanged();
                                break;

                        }
                    }
                });
        // Create the AlertDialog object and return it
        return builder.create();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Successful results with data are handled first (backup target or restore source);
        // cancelled results only matter for the mail chooser. The share result is checked
        // separately below.
        if (resultCode == RESULT_OK) {
            if (data != null) {
                Uri uri = data.getData();
                if (requestCode == REQUEST_CODE_FOR_DIR) {

                    if (uri != null) {
                        try {
                            // Only the read and write bits the picker actually granted are kept
                            // and made persistable. The URI is saved under "uriTree" in
                            // DirPermission before the backup is written to it.
                            int takeFlags = data.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            getContentResolver().takePersistableUriPermission(uri, takeFlags);
                            SharedPreferences fileData = getSharedPreferences("DirPermission", MODE_PRIVATE);
                            SharedPreferences.Editor editor = fileData.edit();
                            editor.putString("uriTree", uri.toString());
                            editor.apply();

                            backupRestore.backupDatabase(uri);
                        } catch (Exception e) {
                            e.printStackTrace();
                            backupRestore.showErrorSnackbarOnUiThread(e);
                        }
                    }
                } else {
                    if (requestCode == REQUEST_CODE_FOR_DIALOG) {
                        try {
                            // The chosen document is opened as a stream and passed to
                            // restoreDatabase together with its URI; a FileNotFoundException is
                            // shown as a snackbar.
                            InputStream zipStream = getContentResolver().openInputStream(uri);
                            backupRestore.restoreDatabase(zipStream, uri);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                            backupRestore.showErrorSnackbarOnUiThread(e);
                        }
                    }
                }
            }
        } else {
            if (resultCode == RESULT_CANCELED) {
                if (requestCode == REQUEST_CODE_FOR_MAIL) {
                    // A cancelled mail chooser deletes the temporary backup file.
                    backupRestore.newFileMail.delete();
                }
            }
        }
        if (requestCode == ShareFile.REQUEST_CODE_FOR_FILESHARE)
            if (resultCode == RESULT_OK) {
                // After a successful share in multi-select mode, the menu is handed to the adapter
                // if it has none and the toolbar is refreshed.
                if (satir2Adapter.isMultiSelect) {
                    if (satir2Adapter.menu == null)
                        satir2Adapter.menu = menu;
                    satir2Adapter.toolbarRefresh();
                }
            }
        // The temporary files ShareFile listed are deleted whatever the result code was, as long
        // as the request was a file share.
        if (requestCode == ShareFile.REQUEST_CODE_FOR_FILESHARE && shareFile.listFile.size() > 0) {
            for (int i = 0; i < shareFile.listFile.size(); i++) {
                File file = shareFile.listFile.get(i);
                file.delete();
            }
        }
    }

    private void createFile() {
        Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setType("application/octet-stream");
        // The suggested name follows the pattern dd.MM.yyyy_HH.mm.ss with ".db" appended.
        String curDateTime = new SimpleDateFormat("dd.MM.yyyy_HH.mm.ss").format(new Date());
        String outputFileName = curDateTime + ".db";
        intent.putExtra(Intent.EXTRA_TITLE, outputFileName);
        startActivityForResult(intent, REQUEST_CODE_FOR_DIR);
    }


    private void openFile() {
        Intent openIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        openIntent.addCategory(Intent.CATEGORY_OPENABLE);
        openIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        openIntent.setType("*/*");
        String[] mimetypes = {"application/octet-stream", "application/x-zip"};
        openIntent.putExtra(Intent.EXTRA_MIME_TYPES, mimetypes);
        startActivityForResult(openIntent, REQUEST_CODE_FOR_DIALOG);
    }

    private void listeleme() {
        // On the first call from onCreate there is no adapter yet, so the activity's own empty
        // selection is passed on.
        if (satir2Adapter != null) {
            isMultiselect = satir2Adapter.isMultiSelect;
            if (satir2Adapter.multiselect_list != null)
                multiSelectList = satir2Adapter.multiselect_list;
        }
        veriler = vk.Listele();
        // tumVeriler is the same list object as veriler, so the sort() below reorders both.
        tumVeriler = veriler;
        sort();
        satir2Adapter = new OzelAdapterRecycler(context, (ArrayList <Veri>) veriler, gdprClass, (ArrayList <Veri>) multiSelectList, isMultiselect, (ArrayList <Veri>) tumVeriler);
        // During onCreate menu is still null, because onCreateOptionsMenu runs later and assigns
        // the menu itself.
        if (satir2Adapter.menu == null)
            if (menu != null)
                satir2Adapter.menu = menu;
        recyclerViewData.setAdapter(satir2Adapter);
        // The counter shows the adapter's item count, which here is the full list size.
        textViewSayi.setText(String.valueOf(satir2Adapter.getItemCount()));
    }

    public void listelemeArama(List <Veri> veriList) {
        // sort() works on the veriler field; the search listener stores the result there before
        // calling this method, so the list shown is the sorted one.
        sort();
        satir2Adapter = new OzelAdapterRecycler(this, (ArrayList <Veri>) veriList, gdprClass, (ArrayList <Veri>) multiSelectList, isMultiselect, (ArrayList <Veri>) tumVeriler);
        if (satir2Adapter.menu == null)
            if (menu != null)
                satir2Adapter.menu = menu;
        recyclerViewData.setAdapter(satir2Adapter);
        textViewSayi.setText(String.valueOf(satir2Adapter.getItemCount()));
    }

    private void sort() {
        // A missing key gives "null", which matches no branch, so the list stays in the order the
        // source returned.
        String sort = settings.getString("sort", "null");
        if (sort.equals("AZ")) {
            // AZ uses Veri's own compareTo, and ZA uses its reverse.
            Collections.sort(veriler); // sıralama
        } else if (sort.equals("ZA")) {
            Collections.sort(veriler, Collections.reverseOrder()); // sıralama
        } else if (sort.equals("dateartan")) { //eskiden yeniye
            Collections.sort(veriler, new Comparator <Veri>() {
                @Override
                public int compare(Veri o1, Veri o2) {
                    // A missing date is written into the item itself as "01.01.1900 00:00:00", and
                    // dates are compared as dates (tarihDate).
                    if (o1.getTarih() == null)
                        o1.setTarih("01.01.1900 00:00:00");
                    if (o2.getTarih() == null)
                        o2.setTarih("01.01.1900 00:00:00");
                    return (tarihDate(o1.getTarih()).compareTo(tarihDate(o2.getTarih())));
                }
            });
        } else if (sort.equals("dateazalan")) { //yeniden eskiye
            Collections.sort(veriler, new Comparator <Veri>() {
                @Override
                public int compare(Veri o1, Veri o2) {
                    if (o1.getTarih() == null)
                        o1.setTarih("01.01.1900 00:00:00");
                    if (o2.getTarih() == null)
                        o2.setTarih("01.01.1900 00:00:00");
                    return (tarihDate(o2.getTarih()).compareTo(tarihDate(o1.getTarih())));
                }
            });
        } else if (sort.equals("renk")) {
            // Colours are compared as strings in descending order, not as numbers. An uncoloured
            // entry ("16777215") therefore comes before "-65536", since '1' sorts after '-'.
            Collections.sort(veriler, new Comparator <Veri>() {
                @Override
                public int compare(Veri o1, Veri o2) {
                    // Like the date comparators, this writes the default value into entries that
                    // have none.
                    if (o1.getRenk() == null)
                        o1.setRenk("16777215");
                    if (o2.getRenk() == null)
                        o2.setRenk("16777215");
                    return (o2.getRenk().compareTo(o1.getRenk()));
                }
            });
        }

    }

    /**
     * Reads a stored date, dd.MM.yyyy HH:mm:ss as NewDataActivity writes it; an unreadable one
     * counts as 1970.
     */
    public static Date tarihDate(String tarih) {
        try {
            return new SimpleDateFormat("dd.MM.yyyy HH:mm:ss").parse(tarih);
        } catch (ParseException e) {
            // An unreadable date counts as 1970, so in oldest-first order an entry with no date
            // (set to 1900) still comes before one with an unreadable date.
            return new Date(0);
        }
    }

    /**
     * Runs on every connected broadcast, so the previous AdView is destroyed and the container
     * cleared before the new view is added. The new GdprClass replaces the old one for
     * showInterstitial and is also handed to the adapter.
     */
    private void loadBanner() {
        // Create a new ad view.
        if (mAdView != null) mAdView.destroy();
        mAdView = new AdView(this);
        mAdView.setAdUnitId(getString(R.string.banner_ad_unit_id));

        // Replace ad container with new ad view.
        adContainerView.removeAllViews();
        adContainerView.addView(mAdView);

        gdprClass = new GdprClass(this, mAdView, adContainerView);
        gdprClass.initialize();
        satir2Adapter.gdprClass = gdprClass;
    }

    /**
     * Registered in onCreate and unregistered in onDestroy, so it is active for the whole life of
     * the activity.
     */
    private void registerNetworkReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkChangeReceiver, filter);
    }

    private BroadcastReceiver networkChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) {
            // Load the banner once the network is connected
            NetworkInfo info = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
            boolean isConnected = info.isConnected();
            if (isConnected) {
                // loadBanner runs as a posted task on the container's message queue, not inside
                // onReceive.
                adContainerView.post(new Runnable() {
                    @Override
                    public void run() {
                        loadBanner();
                    }
                });
            }
        }
    };

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar up arrow behaves exactly like the back button.
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        // In multi-select mode, back only refreshes the toolbar through the adapter and hides the
        // ad-related items again when reklam is set. Otherwise it opens MainActivity and finishes
        // this screen.
        if (satir2Adapter.isMultiSelect) {
            if (satir2Adapter.menu == null)
                satir2Adapter.menu = menu;
            satir2Adapter.toolbarRefresh();
            if (reklam && actionItem != null && buyProItem != null) {
                actionItem.setVisible(false);
                buyProItem.setVisible(false);
            }
        } else {
            super.onBackPressed();
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // The database is closed in onPause, so it is reopened here whenever the activity
            // comes back.
            if (!vk.isDatabaseOpened())
                vk.ac();
            if (mAdView != null) {
                mAdView.resume();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Each close is guarded by isDatabaseOpened, so onPause, onStop and onDestroy can all run
        // in turn without closing twice.
        if (vk.isDatabaseOpened())
            vk.kapat();
        if (mAdView != null) {
            mAdView.pause();
        }
    }

    @Override
    protected void onStop() {
        if (vk.isDatabaseOpened())
            vk.kapat();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (vk.isDatabaseOpened())
            vk.kapat();
        // Pairs with registerNetworkReceiver in onCreate.
        unregisterReceiver(networkChangeReceiver);
        if (mAdView != null) {
            mAdView.destroy();
        }
    }

}
