/*
 * Edits one note made of a subject and a body. The "myid" intent extra selects the note: a numeric
 * id loads an existing entry's subject, body and colour through vk, and "bos" starts a blank one.
 * The menu's edit item switches the fields between a read-only view and an editable view, and
 * isEnabled1 records which one is active. The plus and minus buttons step a text size kept
 * encrypted in SharedPreferences, a colour picker tints the background, status bar and action bar,
 * and a generator appends random passwords to the body. Saving calls vk.guncelle or vk.ekle and
 * returns to DataActivity, while leaving with changed text asks first; a connectivity broadcast
 * rebuilds the banner ad whenever it reports a connected network.
 */
package com.aldera.notessafe;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.KeyListener;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.graphics.ColorUtils;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.aldera.notessafe.database.SqliteVeriKaynagi;
import com.thebluealliance.spectrum.SpectrumDialog;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import net.sqlcipher.database.SQLiteDatabase;

public class NewDataActivity extends AppCompatActivity {

    private EditText mydata;
    private EditText mykonu;
    private ImageButton buttonSifrematik;
    private MenuInflater mymenu;
    private MenuItem editableMenuItem;
    private Context context = this;
    /**
     * Name of the SharedPreferences file that holds the encrypted "newtxtsize" value read in
     * onCreate and written by the size buttons.
     */
    public static String dosyaadi = "deneme";
    private SharedPreferences sharedVeri;
    private ArrayAdapter<Veri> Adaptor;
    private SqliteVeriKaynagi vk;
    /**
     * konu1 and veri1 keep the texts as first loaded and are the baseline onBackPressed compares
     * against; for a new entry they stay null.
     */
    private String konu1;
    private String veri1;
    /**
     * Colour as the decimal string of a signed int, e.g. "-65536" for opaque red; null and
     * "16777215" both stand for the default white background.
     */
    private String renk1;
    private RotateAnimation ra;
    private ConstraintLayout anaConst;
    private int inputTypeKonu;
    private KeyListener keyListenerKonu;
    private int inputTypeData;
    private KeyListener keyListenerData;
    /**
     * True means the read-only view: editTextEnabled(true) sets it and locks both fields, false
     * means the fields accept input.
     */
    private boolean isEnabled1 = false;
    /**
     * Watchers returned by setReadOnly while the fields are locked, kept so editTextEnabled(false)
     * can detach them again.
     */
    private TextWatcher tw = null;
    private TextWatcher tw2 = null;
    private final int mDoubleClickInterval = 400;//iki tıklama arasındaki süre 400ms atanıyor
    /**
     * Static, so one last-click time is shared by every instance of this activity.
     */
    private static long LAST_CLICK_TIME = 0;
    private String myid;
    private Button butarti;
    private Button buteksi;
    /**
     * Hex text of the opaque colour, used as the name of a color resource looked up for the
     * gradient's second colour.
     */
    private String renkana;
    /**
     * Starts equal to the "16777215" white marker, so a save without any colour choice stores
     * white.
     */
    private int colorInit = 0xffffff;
    private static final String KEY_TEXTDATA_VALUE = "textDataValue";
    private static final String KEY_TEXTKONU_VALUE = "textKonuValue";
    private static final String KEY_COLOR_VALUE = "textColorValue";

    //Admob reklam alanları
    private AdView mAdView;
    private GdprClass gdprClass;
    /**
     * Holds whatever AdView loadBanner most recently created.
     */
    private FrameLayout adContainerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_data);
        setupActionBar();
        // SQLCipher's native libraries have to be loaded before an encrypted database is used, so
        // this precedes building vk.
        SQLiteDatabase.loadLibs(this);
        vk = new SqliteVeriKaynagi(this);//Veritabanına bağlanılıyor
        Intent intent = getIntent();
        Bundle iletilenPaket = intent.getExtras();
        // The launching intent must carry a "myid" extra holding either a numeric entry id or
        // "bos"; getExtras returns null otherwise.
        final String id = iletilenPaket.getString("myid");
        mykonu = (EditText) findViewById(R.id.konutxt);
        mydata = (EditText) findViewById(R.id.veritxt);
        anaConst = (ConstraintLayout) findViewById(R.id.anaConst);
        buttonSifrematik = (ImageButton) findViewById(R.id.imageButtonSifrematik);
        // setAd assigns adContainerView, and it must run before registerNetworkReceiver below
        // because the receiver posts work onto that container.
        setAd();
        butarti = (Button) findViewById(R.id.buttonarti);
        buteksi = (Button) findViewById(R.id.buttoneksi);
        sharedVeri = getSharedPreferences(this.dosyaadi, MODE_PRIVATE);
        String bos = "yükleme basarisiz";
        // When the key is absent getString hands back the default object itself, so the identity
        // test against bos below separates "never stored" from a stored value.
        String boyut = sharedVeri.getString("newtxtsize", bos);//SharedPreferences kullanılarak daha önce seçilmiş olan boyut alınıyor
        // A 0 to 5 degree turn about the view's centre; this one instance is shared by the plus,
        // minus and password buttons.
        ra = new RotateAnimation(0, 5, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);//Dönme animasyonunun derecesi
        if (boyut != bos){
            // The body is drawn 5 units smaller than the subject; a stored 30 gives body 25 and
            // subject 30.
            mydata.setTextSize(Integer.parseInt(Sifreleme.decrypt(boyut)) - 5);//Kayıtlı olan boyuta göre düzenlemeler yapılıyor.
            mykonu.setTextSize(Integer.parseInt(Sifreleme.decrypt(boyut)));
        }
        registerNetworkReceiver();//Network değişikliklerini algılayan BroadCast çalıştırılıyor
        if (!id.equals("bos")){//ID boş değilse eldeki veri ilgili alanlara yazılıyor.
            // Only on a fresh start; after recreation onRestoreInstanceState fills the fields and
            // colour from the bundle instead.
            if (savedInstanceState==null){
                // Opened here because these reads run before onResume, which calls vk.ac() as
                // well.
                vk.ac();
                this.konu1 = vk.KonuOku(Integer.parseInt(id));
                this.veri1 = vk.Verioku(Integer.parseInt(id));
                renk1 = vk.renkOku(Integer.parseInt(id));
                setColor(renk1);
                mykonu.setText(konu1);
                mydata.setText(veri1);
                // isEnabled1 is still false, so this passes true and an existing entry opens in
                // the read-only view.
                editTextEnabled(!isEnabled1);
            }
        }else {//ID boş idi (yani yeni yazi eklemek isteniyordu) alametleri düzenle
            // Passing false leaves a new entry editable, with the default background.
            if (savedInstanceState==null){editTextEnabled(isEnabled1);
                anaConst.setBackgroundResource(R.drawable.background);}
        }

        //Boyut artır(+) butonu için dinleyici
        butarti.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning false at the end leaves the button's own touch handling in place after
                // this listener.
                switch (motionEvent.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        butarti.startAnimation(ra);//butona dokunulduğunda dönme animasyonu çalışıyor.
                        ra.setDuration(50);//Ne kadar dönme sırasında dönüş isteniyor.
                        break;
                    // The size changes on finger lift only; the press merely starts the rotation.
                    case MotionEvent.ACTION_UP:
                        Resources resource = getResources();
                        String bos = "yükleme basarisiz";
                        String boyut = sharedVeri.getString("newtxtsize", bos);
                        SharedPreferences.Editor editor = sharedVeri.edit();
                        int deger;
                        // No stored size counts as 30, so the first tap stores 31 and shows body
                        // 26, subject 31.
                        if (boyut == bos){
                            deger = 30;
                        }else {
                            deger= Integer.parseInt(Sifreleme.decrypt(boyut));
                        }int x;
                        // One step per tap until the stored value equals 47, the upper end of the
                        // range.
                        if (deger != 47){
                            x = deger+1;
                            editor.putString("newtxtsize",Sifreleme.encrypt(Integer.toString(x)));
                            // commit writes synchronously, so the next tap already reads the new
                            // value.
                            editor.commit();
                            mydata.setTextSize(x-5);
                            mykonu.setTextSize(x);
                        }break;
                } //switch sonu
                return false;
            } //onTouch sonu
        });//butarti onTouchListener sonu

        //Boyut küçült(-) için dinleyici
        buteksi.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        buteksi.startAnimation(ra);//butona dokunulduğunda dönme animasyonu çalışıyor.
                        ra.setDuration(50);//Ne kadar zamanda dönmesi isteniyor.
                        break;
                    case MotionEvent.ACTION_UP:
                        Resources resource = getResources();
                        String bos = "yükleme basarisiz";
                        String boyut = sharedVeri.getString("newtxtsize", bos);
                        SharedPreferences.Editor editor = sharedVeri.edit();
                        int deger;
                        if (boyut == bos){
                            deger = 30;
                        }else {
                            deger= Integer.parseInt(Sifreleme.decrypt(boyut));
                        }
                        int x;
                        // Mirrors the plus button: from the default 30 the size steps down until
                        // it equals 20, where the body shows at 15.
                        if (deger != 20){
                            x = deger-1;
                            editor.putString("newtxtsize",Sifreleme.encrypt(Integer.toString(x)));
                            editor.commit();
                            mydata.setTextSize(x-5);
                            mykonu.setTextSize(x);
                        }break;
                } //switch sonu
                return false;
            }//onTouch sonu
        });//buteksi onTouchListener sonu

        //Şifre üretme(SifreMatik) dinleyicisi
        buttonSifrematik.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                buttonSifrematik.startAnimation(ra);//Butonun dönme animasyonu çalışıyor
                ra.setDuration(50);
                // isEnabled1 false is the editable view, the only mode in which a password may be
                // appended to the body.
                if (isEnabled1 == false){//Düzenleme modundaysa
                    setSifrematik();//setSifrematik AlertDialog penceresi açılıyor
                }else{//okuma kipindeyse bu mesajı yayınla
                    Toast.makeText(context, R.string.writemode, Toast.LENGTH_SHORT).show();
                  }
            }//onClick sonu
        });

    }//onCreate sonu

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Text and colour survive recreation through these keys; renk1 may be null, which setColor
        // treats as white.
        outState.putCharSequence(KEY_TEXTDATA_VALUE,mydata.getText());
        outState.putCharSequence(KEY_TEXTKONU_VALUE,mykonu.getText());
        outState.putString(KEY_COLOR_VALUE, renk1);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Each read falls back to the field's current content when its key is missing.
        CharSequence data = savedInstanceState.getCharSequence(KEY_TEXTDATA_VALUE,mydata.getText());
        CharSequence konu = savedInstanceState.getCharSequence(KEY_TEXTKONU_VALUE, mykonu.getText());
        String color = savedInstanceState.getString(KEY_COLOR_VALUE, renk1);
        mydata.setText(data);
        mykonu.setText(konu);
        renk1 = color;
        setColor(color);
    }

    /**
     * Parses the stored colour string and forces full alpha for renkana, e.g. "16711680" gives
     * 0xffff0000 and renkana "ffff0000". Unless it is the white marker, a GradientDrawable
     * background gets the colour plus the resource named renkana, and on Lollipop or newer the
     * status bar and action bar take the colour; other background kinds keep their look. White
     * resets to R.drawable.background; a non-numeric string makes parseInt throw.
     */
    private void setColor(String color){
        if (color == null){
            color = "16777215";
        }
        int intColor = Integer.parseInt(color);
        int rgb = ColorUtils.setAlphaComponent(intColor,255);
        rgb = Integer.parseInt(color)&0x00ffffff|0xff000000;
        renkana = Integer.toHexString(rgb);
        if (color!=null && !color.equals("16777215")){
            Drawable background = anaConst.getBackground();
            if(background instanceof ShapeDrawable){
            }else if(background instanceof GradientDrawable){
                GradientDrawable shape = (GradientDrawable) background;
                // mutate keeps setColors from altering the drawable state shared with other views
                // built from the same resource.
                shape.mutate();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    // getIdentifier returns 0 when no color resource is named like renkana, so a
                    // matching resource has to exist for each colour that can reach this line.
                    shape.setColors(new int[]{Integer.parseInt(color),
                            getResources().getColor(getResources().getIdentifier(renkana, "color", getPackageName()))});
                }else {
                    anaConst.setBackgroundColor(Integer.parseInt(color));
                }
            }else if(background instanceof ColorDrawable){}
            // colorInit is the value the save action stores.
            colorInit = Integer.valueOf(color);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//Sistem çubuğu rengini de değiştir.
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
                window.setStatusBarColor(colorInit);
                getSupportActionBar().setBackgroundDrawable(new ColorDrawable
                        (colorInit));
            }
        }else {
            anaConst.setBackgroundResource(R.drawable.background);
        }
    }

    //Şifremetik butonuna basılınca yeni bir AlertDialog penceresi açılıyor ve şifre oluşturma paneli gönteriliyor.
    private void setSifrematik(){
        // Lengths offered in the spinner; the chosen one is both minimum and maximum, so the
        // password has exactly that many characters.
        String[] max = {"4","6","8","10"};
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View mainView = inflater.inflate(R.layout.custom_alert_sifrematik, null);
        // A one-element array lets the anonymous listener write the value, since captured locals
        // must be effectively final.
        final int[] maxChar = new int[1];
        final Button button = mainView.findViewById(R.id.buttonOkSifre);
        Spinner spinner2 = mainView.findViewById(R.id.spinner3);
        ArrayAdapter arrayAdapter = new ArrayAdapter(context, android.R.layout.simple_spinner_item, max);
        arrayAdapter.setDropDownViewResource
                (android.R.layout.simple_spinner_dropdown_item);
        spinner2.setAdapter(arrayAdapter);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(mainView);
        builder.setCancelable(true);
        final AlertDialog dialog = builder.create();

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                maxChar[0] = Integer.parseInt(spinner2.getSelectedItem().toString());
                RadioGroup radioName = mainView.findViewById(R.id.radioGroup2);
                // One radio button has to be checked, otherwise the lookup of id -1 yields null.
                RadioButton listele = mainView.findViewById(radioName.getCheckedRadioButtonId());
                CharSequence buyuklukdata = listele.getText();
                // Compares the button's label with "Numeric"; any other label takes the mixed
                // branch.
                if (buyuklukdata.equals("Numeric")) {
                    // Passing the full length as the digit quota with all other quotas zero leaves
                    // only digits once the quota covers every position, so every character is a
                    // digit.
                    mydata.setText(mydata.getText() + "\n" + GenerateRandomString(maxChar[0], maxChar[0], 0, 0, maxChar[0], 0));
                } else {
                    // Quotas of one per group guarantee at least one lowercase, uppercase, digit
                    // and symbol.
                    mydata.setText(mydata.getText() + "\n" + GenerateRandomString(maxChar[0], maxChar[0], 1, 1, 1, 1));
                }
                // The text is appended on a new line below the existing body before the dialog
                // closes.
                dialog.cancel();
            }//onClick sonu
        });//button onClickListener sonu
        dialog.show();
    }

    //        **     ucase 22 karakter
    //        **     lcase 22 karakter
    //        **     sayılar 10 karakter
    //        **     semboller 4 karakter olmak üzere toplam 58 karakterden oluşturulan şifre
    public static String GenerateRandomString(int minSize,int maxSize,int lcase, int ucase, int num, int special ){
        // punctuations counts quota still owed: while positions left exceed it any of the 58
        // characters may be drawn, otherwise only groups with quota left. Example with length 8
        // and quotas 1,1,1,1: if the first five picks are lowercase, only the first pays a debt,
        // leaving 3; at i=5 three positions remain, 3 < 3 fails, so the last three draws must
        // cover uppercase, digit and symbol, one each.
        String charsLCases = "abcdefgijkmnopqrstwxyz";
        String charsUCase = "ABCDEFGHJKLMNPQRSTWXYZ";
        String numbers = "1234567890";
        String specials = "*?!.";
        Map<String, Integer> charGroupsUsed = new HashMap<String, Integer>();
        charGroupsUsed.put("lcase", lcase);
        charGroupsUsed.put("ucase", ucase);
        charGroupsUsed.put("num", num);
        charGroupsUsed.put("special", special);
        // SecureRandom supplies cryptographically strong random numbers for both the length and
        // every character.
        Random rng = new SecureRandom();
        char[] result;
        // With equal sizes the length is fixed at minSize; otherwise nextInt picks uniformly from
        // minSize to maxSize inclusive.
        if(minSize < maxSize )
            result = new char[rng.nextInt((maxSize - minSize) + 1) + minSize];
        else
            result = new char[minSize];

        int punctuations = lcase + ucase + num + special;
        for (int i = 0; i < result.length; i++) {
            String validChars = "";
            if(punctuations < result.length - i) {
                validChars = charsLCases + charsUCase + numbers + specials;
            } else {
                // HashMap order is unspecified, but it only affects the order groups are joined,
                // not which groups are allowed.
                for (Map.Entry<String,Integer> charsGroupCount : charGroupsUsed.entrySet()) {
                    if(charsGroupCount.getValue() > 0) {
                        if("lcase".equals(charsGroupCount.getKey()))
                            validChars += charsLCases;
                        else if ("ucase".equals(charsGroupCount.getKey()))
                            validChars += charsUCase;
                        else if ("num".equals(charsGroupCount.getKey()))
                            validChars += numbers;
                        else if ("special".equals(charsGroupCount.getKey()))
                            validChars += specials;
                    }
                }
            }
            char nextChar = validChars.charAt(rng.nextInt(validChars.length()));
            result[i] = nextChar;
            // Each pick lowers its group's counter; once a counter is below zero the group was
            // already satisfied, so continue skips the punctuations decrement.
            if(charsLCases.indexOf(nextChar) > -1) {
                charGroupsUsed.put("lcase", charGroupsUsed.get("lcase") - 1);
                if(charGroupsUsed.get("lcase") < 0)
                    continue;
            } else if (charsUCase.indexOf(nextChar) > -1) {
                charGroupsUsed.put("ucase", charGroupsUsed.get("ucase") - 1);
                if(charGroupsUsed.get("ucase") < 0)
                    continue;
            } else if (numbers.indexOf(nextChar) > -1) {
                charGroupsUsed.put("num", charGroupsUsed.get("num") - 1);
                if(charGroupsUsed.get("num") < 0)
                    continue;
            } else if (specials.indexOf(nextChar) > -1) {
                charGroupsUsed.put("special", charGroupsUsed.get("special") - 1);
                if(charGroupsUsed.get("special") < 0)
                    continue;
            }
            // Reached only when the pick paid off owed quota.
            punctuations--;
        }
        return new String(result);
    }

    //Admob reklam ayarları yapılıyor..
    private void setAd() {
        // The completion listener is empty, so nothing here waits for initialization to finish.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        this.adContainerView = findViewById(R.id.ad_view_container);

    }
    private void loadBanner() {
        // The previous banner is destroyed before a new one replaces it, so repeated broadcasts
        // leave one AdView in the container.
        if (mAdView != null) mAdView.destroy();
        mAdView = new AdView(this);
        mAdView.setAdUnitId(getString(R.string.banner_ad_unit_id));
        adContainerView.removeAllViews();
        adContainerView.addView(mAdView);
        // The fresh AdView and its container are handed to GdprClass, and initialize() follows.
        gdprClass =new GdprClass(this, mAdView, adContainerView);
        gdprClass.initialize();
    }

    /**
     * Sets a selection action-mode callback on text; when isReadOnly is true the paste and cut
     * items are removed every time the menu is prepared, while copy stays. onCreateActionMode
     * returning true lets the menu appear, and onActionItemClicked returning false leaves item
     * handling to the default.
     */
    public void disablePasteCut(EditText text, final boolean isReadOnly) {

        text.setCustomSelectionActionModeCallback(new ActionMode.Callback() {

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {

                if (isReadOnly) {
                    menu.removeItem(android.R.id.paste);
                    menu.removeItem(android.R.id.cut);
                }
                return true;
            }

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return true;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {

            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {

                return false;
            }

        });

    }

    //Menüdeki palette simgesi incelendiğinde bir renk seçici penceresi çalışıyor. Renk seçimine göre background uygunlaştırılıyor
    public void colorSelect(Context context){
        // The picker opens on the saved colour, or on white when renk1 is null or the white
        // marker.
        int c;
        if (renk1!=null && !renk1.equals("16777215")){
            c = Integer.parseInt(renk1);//kayıtlı renk
        }else {
            c = 0xffffff;//beyaz
        }
        SpectrumDialog.Builder builder = new SpectrumDialog.Builder(context);
        builder.setColors(R.array.demo_colors)
                .setSelectedColor(c)// kayıtlı renk yoksa beyaz seçili geliyor.
                .setTitle(R.string.renk)
                .setOutlineWidth(1)
                .setOnColorSelectedListener(new SpectrumDialog.OnColorSelectedListener() {

                    @Override
                    public void onColorSelected(boolean positiveResult, @ColorInt int color) {
                        if (positiveResult) {
                            int newColor = ColorUtils.setAlphaComponent(color,255);
                            // Forces full alpha; picking red gives 0xffff0000, which is -65536,
                            // and renkana "ffff0000".
                            int argb = color & 0x00ffffff | 0xff000000;
                            newColor = argb;
                            // Opaque white is -1; it is mapped to 16777215, the white marker that
                            // setColor and colorSelect test for.
                            if (newColor == -1){
                                newColor = 16777215;
                            }
                            colorInit = newColor;
                            renkana = Integer.toHexString(argb);
                            if (newColor==16777215){
                                // White restores the default background and the theme's primary
                                // colours for the bars.
                                anaConst.setBackgroundResource(R.drawable.background);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//Sistem çubuğu rengini de değiştir.
                                    Window window = getWindow();
                                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                                    // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
                                    window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
                                    getSupportActionBar().setBackgroundDrawable(new ColorDrawable
                                            (getResources().getColor(R.color.colorPrimary)));
                                }
                            }else{
                                // Loading linecolor first means the colours below always go onto
                                // that gradient, whatever background was shown before.
                                anaConst.setBackgroundResource(R.drawable.linecolor);
                                Drawable background = anaConst.getBackground();
                                if(background instanceof ShapeDrawable){
                                }else if(background instanceof GradientDrawable){
                                    GradientDrawable shape = (GradientDrawable)background;
                                    shape.mutate();
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//Sistem çubuğu rengini de değiştir.
                                            Window window = getWindow();
                                            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                                            // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
                                            window.setStatusBarColor(newColor);
                                            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(newColor));
                                        }
                                        shape.setColors(new int[]{newColor,
                                                getResources().getColor(getResources().getIdentifier(renkana, "color", getPackageName()))});
                                    }else {
                                        anaConst.setBackgroundColor(newColor);
                                    }
                                }else if(background instanceof ColorDrawable){}
                                }
                            colorInit = newColor;
                            // renk1 holds the decimal form that setColor, colorSelect and
                            // onSaveInstanceState read back.
                            renk1 = String.valueOf(newColor);
                        }
                    }//onColorSelected sonu
                }).build().show(getSupportFragmentManager(),"");


    }

    //Okuma modunda ise kesme, yapıştırma gibi düzenleme özelliğini veren seçenekleri kapatıyor.
    public TextWatcher setReadOnly(final EditText edt, boolean value, TextWatcher watcher) {

        // Locks or unlocks edt and returns the watcher the caller has to keep. Locking hides the
        // cursor, the soft keyboard and paste or cut, and attaches a new watcher that puts back
        // the text captured at lock time after every change; unlocking detaches the given watcher
        // and returns it.
        edt.setCursorVisible(!value);
        disablePasteCut(edt, value);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            edt.setShowSoftInputOnFocus(!value);
        }

        // Captured now; any later edit is reverted to this value.
        final String text = edt.getText().toString();
        if (value) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(edt
                    .getWindowToken(), 0);

            TextWatcher watcher2 = new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int count, int after) {
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(edt
                            .getWindowToken(), 0);
                    // Detaching around setText stops the revert from firing the watcher again.
                    edt.removeTextChangedListener(this);
                    edt.setText(text);
                    edt.addTextChangedListener(this);
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(edt
                            .getWindowToken(), 0);

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(edt
                            .getWindowToken(), 0);
                }
            };

            edt.addTextChangedListener(watcher2);
            return watcher2;
        } else {
            edt.removeTextChangedListener(watcher);
            return watcher;
        }
    }

    //Klavye gösterme
    public void showKeyboard() {
        // toggleSoftInput flips the keyboard's current state, so a call while it is showing hides
        // it.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    //Klavye kapatma
    public void closeKeyboard() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
    }

    //true olduğunda okuma moduna geçecek ve edittextler düzenlenemeyecek. false olduğunda ise düzenlenebilecek
    private void editTextEnabled(boolean boolEnabled){
        // isEnabled1 follows the argument. The eye icon marks the editable view and the edit icon
        // the read-only view; before the menu exists the icon is skipped, which is why
        // onCreateOptionsMenu sets it again.
        if (boolEnabled != true) {//Görünüm okuma görünümünden düzenlemeye çevriliyor.
            setReadOnly(mydata, false, this.tw);
            setReadOnly(mykonu, false, this.tw2);
            isEnabled1 = false;
            if (mymenu!=null){
                editableMenuItem.setIcon(R.drawable.eye_icon);//menüdeki edit ikonu okuma modu olduğu için eye_icon adıyla resme çevriliyor
            }
        }else {//Görünüm düzenlemeden okuma görünümüne çevriliyor.
            tw = setReadOnly(mydata, true, null);
            tw2 = setReadOnly(mykonu, true, null);
            isEnabled1 = true;
            if (mymenu!=null){
                editableMenuItem.setIcon(R.drawable.edit);//Menüdeki edit ikonu düzenleme modu olduğu için edit adıyla resme çevriliyor
            }

        }
    }

    //Çift tıklamanın ne zaman algılanacağını belirliyor.
    private void doubleClick() {
        // Two calls within 400 ms toggle the view mode; a slower call only records the time. After
        // a toggle the time is not updated, so a third quick call toggles again.
        long clickTime = System.currentTimeMillis();
        long lastClick = System.currentTimeMillis();

        if (clickTime - LAST_CLICK_TIME <= mDoubleClickInterval){
            if (isEnabled1==false){
                editTextEnabled(true);
            }else {editTextEnabled(false);}
        }else {LAST_CLICK_TIME = System.currentTimeMillis();}
    }

    //Menüdeki edit(düzenleme) resmi tıklandığında düzenlemegörünümüne geçecek
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is built after onCreate has chosen the mode, so the editable view's eye icon is
        // applied here; the read-only view keeps the menu resource's own icon.
        mymenu = getMenuInflater();
        mymenu.inflate(R.menu.savemenu, menu);
        editableMenuItem = menu.findItem(R.id.edit);
        if (isEnabled1 == false && mymenu!=null){
            editableMenuItem.setIcon(R.drawable.eye_icon);
        }
        return super.onCreateOptionsMenu(menu);
    }

    //Menü üzerindeki seçeneklere dinleyici atandı.Renk seçeneği seçme, değişiklikleri kaydet, düzenleme seçeneklerini barındırıyor.
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        switch (item.getItemId()) {

            case R.id.kayit:
                Intent intent = getIntent();
                Bundle iletilenPaket = intent.getExtras();
                // Read again from the intent, so update versus insert matches how the activity was
                // opened.
                String id = iletilenPaket.getString("myid");
                if (!id.equals("bos")){
                    // Timestamp as day.month.year followed by 24-hour time with seconds.
                    String tarih = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss").format(new Date());
                    Veri gelenVeri = new Veri(mykonu.getText().toString(),
                            mydata.getText().toString(), tarih, String.valueOf(colorInit), null, null, null, Integer.parseInt(id));
                    int sonuc = vk.guncelle
                            (gelenVeri.getId(),
                                    gelenVeri.getKonu(),
                                    gelenVeri.getKayit(),
                                    gelenVeri.getTarih(), gelenVeri.getRenk(), null, null, null);

                    // A negative result is treated as failure: a toast asks for another save and
                    // the activity stays open.
                    if (sonuc >= 0 ) {
                        Toast.makeText(this, getString(R.string.upd), Toast.LENGTH_LONG).show();
                        Intent intent1 = new Intent(NewDataActivity.this,DataActivity.class);
                        startActivity(intent1);
                        finish();
                    }else {
                        Toast.makeText(this, getString(R.string.againsave), Toast.LENGTH_LONG).show();
                    }
                }else {
                    String tarih = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss").format(new Date());
                    Veri gelenVeri = new Veri(mykonu.getText().toString(),
                            mydata.getText().toString(), tarih, String.valueOf(colorInit), null, null, null);
                    // A non-negative result of ekle is taken as the new entry's id.
                    int sonuc = vk.ekle(gelenVeri.getKonu(), gelenVeri.getKayit(), gelenVeri.getTarih(), gelenVeri.getRenk(), null, null, null);
                    if (sonuc >= 0 ){
                        gelenVeri.setId(sonuc);
                        Toast.makeText(this, getString(R.string.svddata), Toast.LENGTH_LONG).show();
                        Intent intent1 = new Intent(NewDataActivity.this,DataActivity.class);
                        startActivity(intent1);
                        finish();
                    }else {
                        Toast.makeText(this, getString(R.string.againsave), Toast.LENGTH_LONG).show();
                    }
                }
                return true;

            case R.id.edit:
                // The edit item flips between the two views, the same toggle doubleClick performs.
                if (isEnabled1==false){
                    editTextEnabled(true);
                }else {
                    editTextEnabled(false);
                }
                return true;

            case R.id.color:
                colorSelect(context);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }

    }

    /**
     * Set up the {@link ActionBar}.
     */
    private void setupActionBar() {
        // Show the Up button in the action bar.
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    //Geri dön ok tıklandığında yeniyi kaydet diye başka bir işlem yapmadan mı yoksa değişiklikler kaydedilecek mi diye soruyor burada.
    private void alertGoster(){
        // Shown when leaving with changed text: yes goes back to DataActivity and drops the edits,
        // no only closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.attention));
        Drawable warning = getResources().getDrawable(R.drawable.ic_warning_black_24dp);
        builder.setIcon(warning);
        builder.setMessage(getString(R.string.newDataAlert));
        builder.setCancelable(true);
        //Evet seçilirse kaydetmeden ana ekrana dön.
        builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Intent intent1 = new Intent(NewDataActivity.this, DataActivity.class);
                startActivity(intent1);
                finish();
            } //onClick sonu
        });
        builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();

            }//onClick sonu
        });
        AlertDialog alert11 = builder.create();
        alert11.show();
    }//alertgoster sonu

    @Override
    public boolean onSupportNavigateUp() {
        // The Up arrow shares the back-button logic, including the unsaved-text check.
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {

        // Only the two texts are compared, so a colour change alone leaves without asking; for a
        // new entry konu1 and veri1 are null, equals is false and the dialog always appears.
        if (mykonu.getText().toString().equals(konu1) && mydata.getText().toString().equals(veri1)){
            Intent intent1 = new Intent(NewDataActivity.this,DataActivity.class);
            startActivity(intent1);
            finish();
        }else {
            alertGoster();
        }
    }//onbackpreesed sonu

    //NetworkChange i dinlemek için kullanılıyor. Şuan için reklam gösterme için kullanılıyor.
    private BroadcastReceiver networkChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            NetworkInfo info = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
            // On a connected network loadBanner is queued on the container's UI thread, rebuilding
            // the banner for each such broadcast.
            if (info.isConnected()) {
                adContainerView.post(new Runnable() {
                    @Override
                    public void run() {
                        loadBanner();
                    }
                });

            }
        }//onReceive sonu


    };

    private void registerNetworkReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered once in onCreate and paired with unregisterReceiver in onDestroy.
        registerReceiver(networkChangeReceiver, filter);
    }

    //Veri tabanı bağlantısını açıyor, reklamı devam ettiriyor
    @Override
    protected void onResume() {
        super.onResume();
        // Reopened on every resume because onPause closes it.
        vk.ac();
        if (mAdView!=null){mAdView.resume();}
    }

    //Veri tabanı bağlantısını kesiyor, reklamı duraklatıyor
    @Override
    protected void onPause() {
        super.onPause();
        vk.kapat();
        if (mAdView!=null){mAdView.pause();}
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    //Network BroadCast dinleyicisi kaldırılıyor ve reklam temizleniyor
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the single registration in onCreate; unregisterReceiver throws
        // IllegalArgumentException for a receiver not registered.
        unregisterReceiver(networkChangeReceiver);
        if (mAdView!=null){mAdView.destroy();}
    }

}//NewDatacativity sİNİFİ SONU
