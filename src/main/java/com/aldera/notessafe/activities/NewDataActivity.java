/*
 * Shows one note for viewing or editing and writes it back through SqliteVeriKaynagi. The intent's
 * "myid" extra is either "bos" or a record id, and for an id the title, text, color, image, image
 * matrix, URL and date are loaded at start. The fields switch between read-only and editable
 * through editTextEnabled, and the image switches into a pan-and-zoom mode through
 * editImageEnabled. isEnabled1 and isImageEditEnabled hold the current mode, and static flags on
 * LockableScrollView and ZoomImageView carry it to those views. A bottom sheet offers text size,
 * color, image, URL and random-string insertion; kaydet saves and returns to DataActivity, while
 * back compares against the loaded snapshot and asks before discarding. Text and modes survive
 * recreation through the saved instance state, and the image through NewDataViewModel.
 */
package com.aldera.notessafe.activities;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.KeyListener;
import android.util.Patterns;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.lifecycle.ViewModelProvider;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.google.android.gms.ads.AdView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.aldera.notessafe.GdprClass;
import com.aldera.notessafe.LockableScrollView;
import com.aldera.notessafe.NewDataViewModel;
import com.aldera.notessafe.R;
import com.aldera.notessafe.ShareFile;
import com.aldera.notessafe.Sifreleme;
import com.aldera.notessafe.Veri;
import com.aldera.notessafe.ZoomImageView;
import com.aldera.notessafe.database.SqliteVeriKaynagi;
import com.thebluealliance.spectrum.SpectrumDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * Implements the popup menu listener so the share button's popup routes its item clicks to
 * onMenuItemClick.
 */
public class NewDataActivity extends AppCompatActivity implements PopupMenu.OnMenuItemClickListener {

    /**
     * vk.ac() runs in onCreate and onResume and vk.kapat() in onPause, so reads and writes through
     * it happen while the activity is being created or is resumed.
     */
    private SqliteVeriKaynagi vk;
    private EditText mykonu;
    private EditText mydata;
    // Record id of the data, or "bos" for a new note
    private String myid;
    private ImageView imageNote;
    private ImageView imageEdit;

    private ZoomImageView zoomImageView;
    private Bitmap bitmapNew;
    private ConstraintLayout anaConst;
    private FloatingActionButton fabEdit;
    private FloatingActionButton fabKaydet;
    private FloatingActionButton fabShare;
    /**
     * Hex string of the current color with its alpha byte forced to ff; it is used as the name of
     * a color resource that supplies the gradient's second color.
     */
    private String renkana;
    /**
     * Color written by kaydet. 16777215 is 0x00FFFFFF, the value treated as plain white, so a note
     * never given a color saves that.
     */
    private int colorInit = 16777215;
    private SharedPreferences sharedVeri;
    /**
     * Title, text and color as loaded from the database, or empty for a new note; onBackPressed
     * compares the current fields against them to decide whether to ask before leaving.
     */
    private String konu1 = "";
    private String veri1 = "";
    private String renk1 = "";
    /**
     * Color at load time, kept apart from renk1, which follows each confirmed color pick, so
     * onBackPressed can tell whether the color changed.
     */
    private String defaultColor = "";
    private LinearLayout layoutWebUrl;
    private TextView textWebUrl;
    /**
     * True while the image is in pan-and-zoom mode, where both text fields are disabled and
     * scrolling is locked.
     */
    private boolean isImageEditEnabled = false;
    private Context context = this;
    private FloatingActionsMenu fam;
    private final static String KEY_TEXTDATA_VALUE ="textDataValue";
    private final static String KEY_TEXTKONU_VALUE ="textKonuValue";
    private final static String KEY_COLOR_VALUE ="textColorValue";
    private final static String KEY_WEBURL_VALUE ="textWebUrlValue";
    /**
     * SharedPreferences file that holds the text size under the key "newtxtsize", stored through
     * Sifreleme.encrypt.
     */
    public static String dosyaadi = "deneme";
    /**
     * True when the title and body are read-only (viewing); false while they can be edited. Only
     * editTextEnabled and onRestoreInstanceState assign it.
     */
    private boolean isEnabled1 = false;
    private MenuInflater mymenu;
    private LockableScrollView lockableScrollView;
    private KeyListener keyListenerData;
    private KeyListener keyListenerKonu;
    private int inputTypeData;
    private int inputTypeKonu;
    /**
     * Read-only watchers returned by setReadOnly for the body and the title, kept so the same
     * instances can be removed when editing resumes.
     */
    private TextWatcher tw = null;
    private TextWatcher tw2= null;
    /**
     * Window in milliseconds within which doubleClick treats a second call as a double click.
     */
    private final int mDoubleClickInterval = 400;
    /**
     * Static, so the last click time is shared by every instance of this activity.
     */
    private static long LAST_CLICK_TIME;
    private ArrayAdapter<Veri> Adaptor;
    private static final int REQUEST_CODE_STORAGE_PERMISSION = 1;
    private static final int REQUEST_CODE_SELECT_IMAGE = 2;
    private AlertDialog dialogAddUrl;
    /**
     * Joins the nine image-matrix floats into one database string; convertStringToArray splits on
     * the same text.
     */
    private static String strSeparator = "__,__";
    private Bitmap imageBitmap;
    /**
     * JPEG bytes written with the note. They are filled when a note is loaded, when an image is
     * picked, or by kaydet from the shown drawable, and cleared when the image is removed.
     */
    private byte[] bytesImage;
    private ShareFile shareFile;
    private MenuItem editableMenuItem;
    private NewDataViewModel newDataViewModel;

    /**
     * Small rotation from 0 to 5 degrees about the button's center, played as press feedback on
     * the text size buttons.
     */
    private RotateAnimation ra;

    private AdView mAdView;
    private FrameLayout adContainerView;
    private GdprClass gdprClass;


    @Override
    protected  void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_data);
        // SQLCipher's native libraries must be loaded before any of its databases is opened, so
        // this precedes creating and using vk.
        SQLiteDatabase.loadLibs(context);
        //Initialize SqlLite database
        vk = new SqliteVeriKaynagi(this);
        // Get the "Record Id" of the data
        Bundle extras = getIntent().getExtras();

        // Any value other than "bos" is passed to Integer.parseInt below, so it must be a numeric
        // record id.
        myid = extras.getString("myid");
        mykonu = (EditText) findViewById(R.id.konutxt);
        mydata = (EditText) findViewById(R.id.veritxt);

        anaConst = findViewById(R.id.anaConst);
        fabEdit = findViewById(R.id.fab_edit);
        fabKaydet = findViewById(R.id.fab_save);
        fabShare = findViewById(R.id.fab_share);
        fam = findViewById(R.id.fam);
        imageNote = findViewById(R.id.imageNote);
        imageEdit = findViewById(R.id.imageEditImage);
        lockableScrollView=new LockableScrollView(this);
        zoomImageView = new ZoomImageView(context);
        textWebUrl = findViewById(R.id.textWebUrl);
        layoutWebUrl = findViewById(R.id.layoutWebUrl);



        TextView tarih = findViewById(R.id.textDateTime);


        // The ViewModel outlives a configuration change. onDestroy stores the shown drawable in
        // it, so a recreated screen gets the image back here even though the instance state holds
        // no image.
        newDataViewModel = new ViewModelProvider(this).get(NewDataViewModel.class);
        if(newDataViewModel.getImage() != null) {
            this.imageNote.setImageDrawable(newDataViewModel.getImage());
            this.imageNote.setVisibility(View.VISIBLE);
            imageEdit.setVisibility(View.VISIBLE);
        }
        setAd();

        sharedVeri=getSharedPreferences(dosyaadi,MODE_PRIVATE);
        // When the key is absent, the default literal comes back and the layout's own text sizes
        // stay in place.
        String ilk = sharedVeri.getString("newtxtsize", "yükleme basarisiz");

        ra = new RotateAnimation(0,5,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);

        if(ilk!="yükleme basarisiz")
        {
            // The title uses the stored size s, the body s-5 and the URL s-6; with s = 30 that
            // gives 30, 25 and 24.
            mydata.setTextSize(Integer.parseInt(Sifreleme.decrypt(ilk))-5);
            mykonu.setTextSize(Integer.parseInt(Sifreleme.decrypt(ilk)));
            textWebUrl.setTextSize(Integer.parseInt(Sifreleme.decrypt(ilk))-6);
        }

        // register network on off receiver
        registerNetworkReceiver();



        // if Record Id is not "bos" (empty) that means this is an update else, is new data
        if(!myid.equals("bos")) {

            // Update Data

            // If this is a new activity get data from database
            if(savedInstanceState==null)
            {
                // Open database
                vk.ac();
                //read data from database
                konu1=vk.KonuOku(Integer.parseInt(myid));
                veri1=vk.Verioku(Integer.parseInt(myid));
                renk1=vk.renkOku(Integer.parseInt(myid));
                // A missing URL or color becomes "", so url.trim() below and the equals checks in
                // onBackPressed get a string, and setColor falls back to white.
                url = vk.urlOku(Integer.parseInt(myid));
                if(url==null) url = "";
                if(renk1==null) renk1="";
                // Fill in data
                tarih.setText(vk.tarihOku(Integer.parseInt(myid)));
                // The saved image matrix is nine floats in one string; applying it shows the image
                // at the pan and zoom it was saved with.
                sMatrix = vk.matrixOku(Integer.parseInt(myid));
                if(sMatrix!=null)
                    matrix.setValues(convertStringToArray(sMatrix));
                // Keeping the raw bytes means an unchanged image is written back as is.
                // imageBitmap is the decoded copy that onBackPressed compares by reference.
                this.bytesImage = vk.imageOku(Integer.parseInt(myid));
                if(bytesImage!=null)
                    imageBitmap = BitmapFactory.decodeByteArray(bytesImage,0,bytesImage.length);
                // Set Background of Layout
                setColor(renk1);
                defaultColor = renk1;

                if(imageBitmap!=null) {
                    imageNote.setImageBitmap(imageBitmap);
                    imageNote.setImageMatrix(matrix);
                    imageNote.setVisibility(View.VISIBLE);
                    imageEdit.setVisibility(View.VISIBLE);
                }
                else
                {
                    imageNote.setVisibility(View.GONE);
                    imageNote.setImageBitmap(null);
                    imageNote.setImageDrawable(null);
                }
                // Fill in the text fields
                mykonu.setText(konu1);
                // The text must be in the fields before editTextEnabled(true) runs, because the
                // read-only watcher snapshots the text at that moment and restores it on any
                // change. An existing note opens read-only because isEnabled1 starts false.
                mydata.setText(veri1);
                // Only a non-blank URL shows the link row; otherwise the row keeps its layout
                // visibility.
                if(!url.trim().equals(""))
                {
                    textWebUrl.setText(url);
                    layoutWebUrl.setVisibility(View.VISIBLE);

                }


                // Editing Enabled or Disabled
                editTextEnabled(!isEnabled1);
            }
        }
        else {

            // NEW DATA ACTIVITY
            if(savedInstanceState==null)
            {
                // A new note opens editable: isEnabled1 is false, so both fields are left
                // writable.
                editTextEnabled(isEnabled1);
                anaConst.setBackgroundResource(R.drawable.background);
            }
        }
        initMiscellaneous();

        // Events:

        fabEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The edit button flips between read-only and editable, and leaving read-only also
                // ends image edit mode.
                if(!isEnabled1) {
                    // Enable Editing
                    editTextEnabled(true);
                }
                else {
                    // Disable Editing
                    editTextEnabled(false);
                    editImageEnabled(true);
                }
            }
        });

        fabShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Popup item clicks go to onMenuItemClick, where the pdf entry builds the document
                // to share.
                PopupMenu popup = new PopupMenu(NewDataActivity.this, v);
                popup.setOnMenuItemClickListener(NewDataActivity.this);
                popup.inflate(R.menu.popup);
                popup.show();



            }

        });

        fabKaydet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                kaydet();
            }
        });



        imageEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passing the current flag toggles image mode: false enters pan-and-zoom and true
                // leaves it. Text that is still editable is then switched to read-only.
                editImageEnabled(isImageEditEnabled);
                if(!isEnabled1) {
                    editTextEnabled(true);
                }
            }
        });

        findViewById(R.id.imageRemoveImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing both the drawable and bytesImage makes kaydet store no image. The
                // remove and center controls are hidden and the text fields re-enabled, since
                // image mode had disabled them.
                imageNote.setImageBitmap(null);
                imageNote.setImageDrawable(null);
                bytesImage = null;
                imageNote.setVisibility(View.GONE);
                imageEdit.setImageDrawable(getResources().getDrawable(R.drawable.edit));
                findViewById(R.id.imageCenterImage).setVisibility(View.GONE);
                findViewById(R.id.imageRemoveImage).setVisibility(View.GONE);
                imageEdit.setVisibility(View.GONE);
                mydata.setEnabled(true);
                mykonu.setEnabled(true);

            }
        });

        findViewById(R.id.imageRemoveWebUrl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text is enough to drop the URL, because kaydet saves whatever
                // textWebUrl holds.
                textWebUrl.setText(null);
                layoutWebUrl.setVisibility(View.GONE);
            }
        });

        findViewById(R.id.imageCenterImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Maps the image's own size onto the view with ScaleToFit.CENTER. A 2000 by 1000
                // image in a 1000 by 1000 view is scaled by 0.5 to 1000 by 500 and shifted down
                // 250 pixels.
                RectF drawableRect = new RectF(0,0, imageNote.getDrawable().getIntrinsicWidth(), imageNote.getDrawable().getIntrinsicHeight());
                RectF viewRect = new RectF(0, 0, imageNote.getWidth(), imageNote.getHeight());
                matrix.setRectToRect(drawableRect, viewRect, Matrix.ScaleToFit.CENTER);
                imageNote.setImageMatrix(matrix);
                imageNote.invalidate();
                imageNote.refreshDrawableState();
                // ZoomImageView.matrix is static; copying the centered matrix into it lets later
                // zoom gestures start from this position.
                ZoomImageView.matrix.set(matrix);
            }
        });

        setFamButton();
    }

    /**
     * On expanding, the share icon is redrawn in amber from a fresh copy of the drawable;
     * newDrawable and mutate keep the tint off other users of the same resource.
     */
    private void setFamButton()
    {
        fam.setOnFloatingActionsMenuUpdateListener(new FloatingActionsMenu.OnFloatingActionsMenuUpdateListener() {
            @Override
            public void onMenuExpanded() {
                Drawable icon =getResources().getDrawable(R.drawable.ic_baseline_share_24).getConstantState().newDrawable();
                icon.mutate().setColorFilter(getResources().getColor(R.color.accent_amber), PorterDuff.Mode.MULTIPLY);
                fabShare.setIconDrawable(icon);
            }

            @Override
            public void onMenuCollapsed() {

            }
        });
    }

    /**
     * Parameter false enters image edit mode and true leaves it. Entering shows the remove and
     * center controls, locks scrolling, starts zoom handling through the static flags and disables
     * both text fields; leaving reverses these.
     */
    private void editImageEnabled(boolean isEnabled) {
        if(!isEnabled)
        {
            isImageEditEnabled = true;
            imageEdit.setImageDrawable(getResources().getDrawable(R.drawable.eye_icon));
            findViewById(R.id.imageRemoveImage).setVisibility(View.VISIBLE);
            findViewById(R.id.imageCenterImage).setVisibility(View.VISIBLE);
            // These flags are static, so they stay set after this activity ends; kaydet,
            // alertGoster and onBackPressed reset them before finishing.
            LockableScrollView.mScrollable=false;
            ZoomImageView.zoomImageStart=true;
            mydata.setEnabled(false);
            mykonu.setEnabled(false);
            findViewById(R.id.imageRemoveWebUrl).setVisibility(View.GONE);
        }
        else
        {
            isImageEditEnabled = false;
            imageEdit.setImageDrawable(getResources().getDrawable(R.drawable.edit));
            findViewById(R.id.imageRemoveImage).setVisibility(View.GONE);
            findViewById(R.id.imageCenterImage).setVisibility(View.GONE);
            LockableScrollView.mScrollable=true;
            ZoomImageView.zoomImageStart=false;
            mydata.setEnabled(true);
            mykonu.setEnabled(true);
        }
    }

    private LinearLayout buttonSifrematik;

    /**
     * Wires the bottom sheet. Its header toggles between expanded and collapsed, and each option
     * checks the current mode before acting, showing the writemode toast when the mode does not
     * allow it.
     */
    private void initMiscellaneous(){
        final LinearLayout layoutMicellaneous = (LinearLayout) findViewById(R.id.layoutMicellaneous);
        final BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(layoutMicellaneous);
        Button buttonEksi=layoutMicellaneous.findViewById(R.id.neweksibut);
        Button buttonArti = layoutMicellaneous.findViewById(R.id.newartibut);
        buttonSifrematik = layoutMicellaneous.findViewById(R.id.imageSifrematik);


        layoutMicellaneous.findViewById(R.id.textMiscellaneous).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(bottomSheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                } else {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }
        });

        layoutMicellaneous.findViewById(R.id.imageSifrematik).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                // Inserting a string changes the body text, so it runs only while the fields are
                // editable; in read-only mode the watcher would undo it.
                if(!isEnabled1)
                {
                    setSifrematik();
                }
                else
                {
                    Toast.makeText(context,R.string.writemode,Toast.LENGTH_SHORT).show();
                }


            }
        });



        // Size changes happen on ACTION_UP and read the stored size fresh each time. Returning
        // false leaves the event to the button's normal handling.
        buttonArti.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction())
                {
                    case MotionEvent.ACTION_DOWN:
                        //artırmadown
                        buttonArti.startAnimation(ra);
                        ra.setDuration(50);
                        break;
                    case MotionEvent.ACTION_UP:
                        //artırmaup

                        Resources listele=getResources();
                        String ilk = sharedVeri.getString("newtxtsize", "yükleme basarisiz");
                        SharedPreferences.Editor duzenleyici = sharedVeri.edit();
                        // With no stored size the count starts at 30. The check stops growth at
                        // 47: from 46 one press stores 47 and sets the body to 42, the title to 47
                        // and the URL to 41, and further presses change nothing.
                        int artir=ilk=="yükleme basarisiz" ? 30 : Integer.parseInt(Sifreleme.decrypt(ilk));
                        if(artir!=47)
                        {
                            artir++;
                            // The size is stored as text through Sifreleme.encrypt, the same form
                            // that onCreate decodes.
                            duzenleyici.putString("newtxtsize",Sifreleme.encrypt(Integer.toString(artir)));
                            duzenleyici.commit();
                            mydata.setTextSize(artir-5);
                            mykonu.setTextSize(artir);
                            textWebUrl.setTextSize(artir-6);

                        }

                        break;

                }
                return false;
            }
        });

        buttonEksi.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction())
                {
                    case MotionEvent.ACTION_DOWN:
                        //eksiltmedown
                        buttonEksi.startAnimation(ra);
                        ra.setDuration(50);
                        break;
                    case MotionEvent.ACTION_UP:
                        //eksiltmeup
                        Resources listele=getResources();
                        String ilk = sharedVeri.getString("newtxtsize", "yükleme basarisiz");
                        SharedPreferences.Editor duzenleyici = sharedVeri.edit();
                        // The lower bound is 20: from 21 a press stores 20 (body 15, title 20, URL
                        // 14), and at 20 nothing changes.
                        int eksilt=ilk=="yükleme basarisiz" ? 30 : Integer.parseInt(Sifreleme.decrypt(ilk));
                        if(eksilt!=20)
                        {
                            eksilt--;
                            duzenleyici.putString("newtxtsize",Sifreleme.encrypt(Integer.toString(eksilt)));
                            duzenleyici.commit();
                            mydata.setTextSize(eksilt-5);
                            mykonu.setTextSize(eksilt);
                            textWebUrl.setTextSize(eksilt-6);

                        }
                        break;
                }
                return false;
            }
        });


        layoutMicellaneous.findViewById(R.id.layoutNoteColor).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                colorSelect(context);
            }
        });
        layoutMicellaneous.findViewById(R.id.layoutAddImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Adding an image is refused only in read-only text mode outside image edit mode;
                // it is allowed while editing text or while already in image mode.
                if(isEnabled1 && !isImageEditEnabled)
                {
                    Toast.makeText(context,R.string.writemode,Toast.LENGTH_SHORT).show();
                }
                else {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    // From Android 10 on, the picker opens without asking for storage permission.
                    // Older versions request READ_EXTERNAL_STORAGE first, and
                    // onRequestPermissionsResult continues to selectImage when it is granted.
                    if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.Q) {
                        selectImage();
                    }
                    else
                    {
                        if(ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(NewDataActivity.this,new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_CODE_STORAGE_PERMISSION);

                        }
                        else
                        {
                            selectImage();
                        }
                    }

                }
            }
        });

        layoutMicellaneous.findViewById(R.id.layoutAddUrl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

                if(!isEnabled1)
                {
                    showAddUrlDialog();
                }
                else
                {
                    Toast.makeText(context,R.string.writemode,Toast.LENGTH_SHORT).show();
                }


            }
        });

    }

    /**
     * Opens the gallery picker only if some app can handle the intent; otherwise nothing happens.
     * The result arrives in onActivityResult under REQUEST_CODE_SELECT_IMAGE.
     */
    private void selectImage() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        if(intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(intent,REQUEST_CODE_SELECT_IMAGE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(requestCode == REQUEST_CODE_STORAGE_PERMISSION) {
            // An empty grantResults array, as from an interrupted request, counts as denied.
            if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                selectImage();
            } else {
                Toast.makeText(getApplicationContext(), "Camera Permission Denied", Toast.LENGTH_SHORT).show();
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Returning from sharing the PDF: remove the temporary file
        // shareFile is null when the screen was recreated meanwhile.
        if(requestCode == ShareFile.REQUEST_CODE_FOR_FILESHARE && shareFile != null){
            shareFile.file.delete();
        }


        // A cancelled pick or one without a URI leaves the current image. A picked image replaces
        // it, and compressImage sets bytesImage to its JPEG bytes so kaydet will store it; any
        // exception shows its message as a toast.
        if(requestCode == REQUEST_CODE_SELECT_IMAGE && resultCode == RESULT_OK) {
            if(data != null) {
                Uri selectedImageUri = data.getData();
                if(selectedImageUri != null) {
                    try{
                        InputStream inputStream = getContentResolver().openInputStream(selectedImageUri);
                        bitmapNew = compressImage(inputStream,selectedImageUri);
                        imageNote.setImageBitmap(bitmapNew);
                        imageNote.setVisibility(View.VISIBLE);
                        imageEdit.setVisibility(View.VISIBLE);

                    } catch (Exception exception) {
                        exception.printStackTrace();
                        Toast.makeText(this,exception.getMessage(),Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }
    /**
     * Makes two passes over the same URI: the first reads only the dimensions and the second
     * decodes with a sample size. The target box is 1024 wide by 1280 tall, keeping the aspect
     * ratio. For a 4000 by 3000 photo the ratio 1.33 exceeds 0.8, so the target becomes 1024 by
     * 768, calculateInSampleSize gives 4, and the decoded bitmap is about 1000 by 750.
     */
    private Bitmap compressImage(InputStream inputStream, Uri uri) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds=true;
        // With inJustDecodeBounds set, decoding fills outWidth and outHeight without allocating
        // pixels.
        BitmapFactory.decodeStream(inputStream, null, options);
        int imageHeight = options.outHeight;
        int imageWidth = options.outWidth;
        float imageScaleHeight = 1280.0f;
        float imageScaleWidth = 1024.0f;
        float imageScale =  (float)imageWidth/(float)imageHeight;
        if(imageHeight > imageScaleHeight || imageWidth > imageScaleWidth) {
            // A ratio below 0.8 (taller than the box) fits the height, so 3000 wide by 4000 tall
            // becomes 960 by 1280. A ratio above 0.8 fits the width, and exactly 0.8 uses the box
            // itself.
            if(imageScale < 0.8f)
            {
                imageWidth = (int) (imageScaleHeight/imageHeight*imageWidth);
                imageHeight = (int) imageScaleHeight;
            } else if (imageScale > 0.8f) {
                imageHeight = (int) (imageScaleWidth/imageWidth*imageHeight);
                imageWidth = (int) imageScaleWidth;
            } else {
                imageHeight = (int) imageScaleHeight;
                imageWidth = (int) imageScaleWidth;
            }

        }
        options.inSampleSize = calculateInSampleSize(options, imageWidth, imageHeight);
        options.inJustDecodeBounds = false;
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inTempStorage = new byte[16*1024];
        Bitmap bitmap = null;
        try {
            // The first decode consumed the stream, so it is closed and the URI is opened again
            // for the real decode.
            inputStream.close();
            inputStream = getContentResolver().openInputStream(uri);
            bitmap = BitmapFactory.decodeStream(inputStream, null, options);
            inputStream.close();

        } catch (OutOfMemoryError outOfMemoryError) {
            outOfMemoryError.printStackTrace();
        } catch (IOException ioException) {
            ioException.printStackTrace();
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The bitmap is re-encoded as JPEG at quality 100, and those bytes, not the file's
        // original ones, become bytesImage.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        this.bytesImage = baos.toByteArray();


        return bitmap;
    }

    /**
     * Starts from the smaller of the rounded height and width ratios, then raises the sample size
     * until the decoded pixel count is at most twice the requested area. With 4000 by 3000 against
     * 1024 by 768 both ratios round to 4, and 12,000,000 / 16 = 750,000 is below the cap of
     * 1,572,864, so 4 is returned.
     */
    public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight ;
        final int width = options.outWidth;

        // 1 means decoding at full size; it stays 1 when the image already fits the requested box
        // and the pixel cap.
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            // Calculate ratios of height and width to requested height and width
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);

            // Choose the smallest ratio as inSampleSize value, this will guarantee
            // a final image with both dimensions larger than or equal to the
            // requested height and width.
            inSampleSize = heightRatio<widthRatio ? heightRatio :widthRatio;
        }

        // This offers some additional logic in case the image has a strange
        // aspect ratio. For example, a panorama may have a much larger
        // width than height. In these cases the total pixels might still
        // end up being too large to fit into the memory allocation limit.

        final float totalPixels = width * height;
        final float totalReqPixelsCap = reqWidth * reqHeight * 2;
        while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
            inSampleSize++;
        }


        return inSampleSize;

    }

    /**
     * The dialog is built once and reused, so inputUrl keeps its last text between openings. Blank
     * input and text not matching Patterns.WEB_URL each get their own toast and leave the dialog
     * open.
     */
    private void showAddUrlDialog(){
        if(dialogAddUrl == null){
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View view = LayoutInflater.from(this).inflate(R.layout.layout_add_url,(ViewGroup)findViewById(R.id.layoutAddUrlContainer));
            builder.setView(view);
            dialogAddUrl = builder.create();
            if(dialogAddUrl.getWindow() != null){
                // The transparent window background lets the inflated layout's own shape show.
                dialogAddUrl.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            final EditText inputUrl = view.findViewById(R.id.inputURL);
            inputUrl.requestFocus();
            view.findViewById(R.id.textAdd).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(inputUrl.getText().toString().trim().isEmpty()){
                        Toast.makeText(NewDataActivity.this,R.string.enter_url,Toast.LENGTH_SHORT).show();
                    }
                    else if(!Patterns.WEB_URL.matcher(inputUrl.getText().toString()).matches()){
                        Toast.makeText(NewDataActivity.this,R.string.enter_valid_url,Toast.LENGTH_SHORT).show();
                    }
                    else {
                        // The accepted URL is lowercased with Locale.ROOT so the result does not
                        // depend on the device language; "Site.ORG/A" is stored as "site.org/a".
                        textWebUrl.setText(inputUrl.getText().toString().toLowerCase(Locale.ROOT));
                        layoutWebUrl.setVisibility(View.VISIBLE);
                        findViewById(R.id.imageRemoveWebUrl).setVisibility(View.VISIBLE);
                        dialogAddUrl.dismiss();
                    }
                }
            });
            view.findViewById(R.id.textCancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogAddUrl.dismiss();
                }
            });
        }
        dialogAddUrl.show();
    }

    // Save instance states

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Text, URL, color and mode flags are saved. The image is not; it comes back through the
        // ViewModel.
        outState.putCharSequence(KEY_TEXTDATA_VALUE,mydata.getText());
        outState.putCharSequence(KEY_TEXTKONU_VALUE,mykonu.getText());
        outState.putCharSequence(KEY_WEBURL_VALUE,textWebUrl.getText());
        outState.putString(KEY_COLOR_VALUE,renk1);
        // The mode flags let onRestoreInstanceState reapply read-only or image mode, since
        // onCreate skips that step on recreation.
        outState.putBoolean("KEY_EDIT_VALUE",isEnabled1);
        outState.putBoolean("KEY_EDIT_IMAGE",isImageEditEnabled);



    }
    /**
     * Runs after onCreate, which on recreation loads nothing from the database and sets no mode,
     * so the fields, color and mode all come from the bundle here. Text is set before the mode is
     * reapplied, so a read-only watcher snapshots the restored text.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mydata.setText(savedInstanceState.getCharSequence(KEY_TEXTDATA_VALUE,mydata.getText()));
        mykonu.setText(savedInstanceState.getCharSequence(KEY_TEXTKONU_VALUE,mykonu.getText()));
        textWebUrl.setText(savedInstanceState.getCharSequence(KEY_WEBURL_VALUE,textWebUrl.getText()));
        renk1=savedInstanceState.getString(KEY_COLOR_VALUE,renk1);
        isEnabled1=savedInstanceState.getBoolean("KEY_EDIT_VALUE");
        isImageEditEnabled=savedInstanceState.getBoolean("KEY_EDIT_IMAGE");
        if(!textWebUrl.getText().toString().equals(""))
        {
            layoutWebUrl.setVisibility(View.VISIBLE);
        }
        else layoutWebUrl.setVisibility(View.GONE);
        setColor(renk1);
        // Image mode takes precedence: it is re-entered with the text fields disabled and no
        // read-only watcher; otherwise the saved text mode is applied.
        if(isImageEditEnabled)
        {
            editImageEnabled(false);
        }
        else {
            editTextEnabled(isEnabled1);
        }
    }

    private String url = "";
    private Matrix matrix = new Matrix();
    private String sMatrix;
    /**
     * Takes the color as a decimal int string, as kaydet stores it. The white value 16777215
     * restores the default background drawable. Any other value is written into the background
     * only when that background is a GradientDrawable, as the first of two gradient colors, and
     * from Lollipop on it also colors the status bar.
     */
    private void setColor(String currentColor)
    {
        // No stored color means the default white
        if(currentColor==null || currentColor.equals(""))
        {
            currentColor = "16777215";
        }
        // Set the required alpha to 255
        int alpha = 255;
        // calculate desired new color with new alpha value
        ColorUtils.setAlphaComponent(Integer.parseInt(currentColor),alpha);
        //get hex value of desired color
        this.renkana = Integer.toHexString(Integer.parseInt(currentColor) & 0x00ffffff | (alpha * 0x1000000));

        // If desired color is white, use the default background.
        if(currentColor.equals("16777215"))
        {
            anaConst.setBackgroundResource(R.drawable.background);

        }
        else
        {

            // else get the object drawable
            Drawable y = anaConst.getBackground();
            if(y instanceof ShapeDrawable)
            {

            }
            else if(y instanceof GradientDrawable)
            {
                GradientDrawable lg = (GradientDrawable) y;
                // mutate gives this view its own drawable state, so the color change does not
                // reach other views that use the same drawable resource.
                lg.mutate();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    // The second gradient color is the color resource whose name equals renkana,
                    // found through getIdentifier in this package.
                    lg.setColors(new int[]{Integer.parseInt(currentColor),getResources().getColor(getResources().getIdentifier(this.renkana,"color",this.getPackageName()))});


                } else {
                    anaConst.setBackgroundColor(Integer.parseInt(currentColor));
                }
            }
            else if(y instanceof ColorDrawable)
            {

            }

            // colorInit is what kaydet saves, so a loaded color is written back unchanged if the
            // user picks no other.
            colorInit = Integer.valueOf(currentColor);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(colorInit);
            }
        }



    }

    /**
     * Lets the user choose a length of 4, 6, 8 or 10 and a type, then appends a generated string
     * on a new line at the end of the body. The radio button whose text is "Numeric" yields digits
     * only; any other choice yields mixed characters with at least one lowercase letter, uppercase
     * letter, digit and special character.
     */
    private void setSifrematik()
    {
        String [] spinnerArray = new String[4];
        spinnerArray[0] = "4";
        spinnerArray[1] = "6";
        spinnerArray[2] = "8";
        spinnerArray[3] = "10";
        final int[] numberMax = new int[1];
        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View dialogView = li.inflate(R.layout.custom_alert_sifrematik,null);
        Button buttonOk = dialogView.findViewById(R.id.buttonOkSifre);
        Spinner spinnerMaxCharacter = dialogView.findViewById(R.id.spinner3);
        ArrayAdapter<String> adapterMaxCharacter = new ArrayAdapter<>(context,android.R.layout.simple_spinner_item,spinnerArray);
        adapterMaxCharacter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerMaxCharacter.setAdapter(adapterMaxCharacter);
        final AlertDialog.Builder builderSifrematik = new AlertDialog.Builder(this);
        builderSifrematik.setView(dialogView);
        builderSifrematik.setCancelable(true);
        final AlertDialog dialog = builderSifrematik.create();
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                numberMax[0] = Integer.parseInt(spinnerMaxCharacter.getSelectedItem().toString());
                final RadioGroup radioGroupSifrematik = dialogView.findViewById(R.id.radioGroup2);
                RadioButton radioButtonSifrematik = dialogView.findViewById(radioGroupSifrematik.getCheckedRadioButtonId());
                if(radioButtonSifrematik.getText().equals("Numeric"))
                {
                    mydata.setText(mydata.getText() + "\n" + GenerateRandomString(numberMax[0], numberMax[0], 0,0, numberMax[0], 0));

                }
                else
                {
                    mydata.setText(mydata.getText()  + "\n" + GenerateRandomString(numberMax[0], numberMax[0], 1,1, 1, 1));

                }
                dialog.cancel();


            }
        });


        dialog.show();

    }

    /**
     * Builds a string of length pLength, or of a random length from pLength to pMaxLength when
     * pMaxLength is larger, drawing from SecureRandom. The four p counts are minimums per
     * character class. While more positions remain than minimums still owed, any class may be
     * drawn; once they are equal, only classes still owed are offered. The Numeric call (n, n, 0,
     * 0, n, 0) owes n digits over n positions, so every position is a digit.
     */
    public static String GenerateRandomString(int pLength, int pMaxLength, int pLower, int pUpper, int pNumber, int pSpecial)
    {
        final String LowerCase = "abcdefgijkmnopqrstwxyz";
        final String UpperCase = "ABCDEFGHJKLMNPQRSTWXYZ";
        final String Digits = "1234567890";
        final String Special = "*?!.";
        Map<String, Integer> chars = new HashMap<String, Integer>();
        chars.put("lcase", pLower);
        chars.put("ucase", pUpper);
        chars.put("num", pNumber);
        chars.put("special", pSpecial);

        Random random = new SecureRandom();


        char[] charArray;

        if(pLength<pMaxLength)
            charArray = new char[random.nextInt(pMaxLength-pLength + 1) + pLength];
        else
            charArray = new char[pLength];
        // charLeft counts the minimum characters still owed across all classes.
        int charLeft = pLower + pUpper + pNumber + pSpecial;

        for(int i = 0; i < charArray.length; i++)
        {
            String selectableChars = "";

            // Example with length 8 and one of each class owed: at i = 0, 4 < 8, so any character
            // is allowed. If that draws a lowercase letter, charLeft drops to 3, and the
            // restriction begins where the owed count reaches the number of remaining positions.
            if(charLeft < charArray.length - i)
            {
                selectableChars = LowerCase + UpperCase + Digits + Special;
            }
            else
            {
                selectableChars = "";
                for (Map.Entry<String, Integer> entry: chars.entrySet())
                {
                    if (entry.getValue() > 0)
                    {
                        if ("lcase".equals(entry.getKey())) selectableChars+=LowerCase;
                        else if ("ucase".equals(entry.getKey())) selectableChars+=UpperCase;
                        else if ("num".equals(entry.getKey())) selectableChars+=Digits;
                        else if ("special".equals(entry.getKey())) selectableChars+=Special;
                    }
                }
            }
            char selected = selectableChars.charAt(random.nextInt(selectableChars.length()));

            charArray[i] = selected;

            // A class's count goes negative once its minimum is already met; continue then skips
            // the charLeft decrement, so only owed characters reduce it.
            if (LowerCase.indexOf(selected) > -1)
            {
                chars.put("lcase", chars.get("lcase") - 1);
                if (chars.get("lcase")<0) continue;
            }
            else if (UpperCase.indexOf(selected)>-1)
            {
                chars.put("ucase", chars.get("ucase") - 1);

                if (chars.get("ucase")<0) continue;
            }
            else if (Digits.indexOf(selected)>-1)
            {
                chars.put("num", chars.get("num") - 1);


                if (chars.get("num")<0) continue;
            }
            else if (Special.indexOf(selected)>-1)
            {
                chars.put("special", chars.get("special") - 1);
                if(chars.get("special")<0) continue;
            }
            else continue;
            charLeft-=1;

        }
        return new String(charArray);
    }

    /**
     * Only finds the container; loadBanner creates the banner later, when connectivity is
     * reported.
     */
    private void setAd()
    {
        adContainerView = findViewById(R.id.ad_view_container);
    }

    /**
     * Destroys any previous AdView and empties the container first, so repeated connectivity
     * broadcasts replace the banner instead of stacking banners. GdprClass receives the new view
     * and the container, and its initialize call follows.
     */
    private void loadBanner()
    {
        if (mAdView != null) mAdView.destroy();
        mAdView = new AdView(this);
        mAdView.setAdUnitId(getString(R.string.banner_ad_unit_id));
        adContainerView.removeAllViews();
        adContainerView.addView(mAdView);
        gdprClass=new GdprClass(this,mAdView,adContainerView);
        gdprClass.initialize();
    }


    /**
     * Returning true from onCreateActionMode keeps the selection toolbar. In read-only mode, paste
     * and cut are removed each time the toolbar is prepared, so copy and select stay available.
     */
    public void disablePasteCut(EditText editText, final boolean readOnlyEnable){
        editText.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                if(readOnlyEnable){
                    menu.removeItem(android.R.id.paste);
                    menu.removeItem(android.R.id.cut);
                }
                return true;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {

            }
        });
    }

    /**
     * Opens the palette dialog with the current color preselected, where an empty color or white
     * maps to 16777215. On a confirmed pick the color gets full alpha, and opaque white is stored
     * like "no color", showing the default background and the colorPrimaryDark status bar. Other
     * colors load the linecolor drawable and set it as a two-color gradient.
     */
    public void colorSelect(Context context) {
        int selectedColor;
        if (renk1.equals("")||renk1.equals("16777215"))
        {
            selectedColor = 16777215;
        }
        else
        {
            selectedColor = Integer.parseInt(renk1);
        }
        new SpectrumDialog.Builder(context)
                .setColors(R.array.demo_colors)
                .setSelectedColor(selectedColor)
                .setTitle(R.string.renk)
                .setOutlineWidth(1)
                .setOnColorSelectedListener(new SpectrumDialog.OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(boolean positiveResult, @ColorInt int color) {
                        if (positiveResult) {
                            int alpha = 255;
                            ColorUtils.setAlphaComponent(color, alpha);
                            color = color & 0x00ffffff | (alpha * 0x1000000);
                            NewDataActivity.this.renkana = Integer.toHexString(color);
                            // -1 is 0xFFFFFFFF, opaque white, so after the alpha is forced every
                            // white pick compares equal here.
                            if(color == -1) color = 16777215;
                            if (color == 16777215) {
                                anaConst.setBackgroundResource(R.drawable.background);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    Window window = getWindow();
                                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                                    window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));

                                }
                            } else {
                                anaConst.setBackgroundResource(R.drawable.linecolor);
                                // else get the object drawable
                                Drawable y = anaConst.getBackground();
                                if(y instanceof ShapeDrawable)
                                {

                                }
                                else if(y instanceof GradientDrawable)
                                {
                                    GradientDrawable lg = (GradientDrawable) y;
                                    lg.mutate();
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                                            Window window = getWindow();
                                            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                                            window.setStatusBarColor(color);
                                        }
                                        lg.setColors(new int[]{color,getResources().getColor(getResources().getIdentifier(renkana,"color",getPackageName()))});


                                    } else {
                                        anaConst.setBackgroundColor(color);
                                    }
                                }
                                else if(y instanceof ColorDrawable)
                                {

                                }

                            }
                            // colorInit, which kaydet saves, and renk1, which the saved state and
                            // the back check use, are both updated only for a confirmed pick.
                            colorInit = color;
                            renk1 = String.valueOf(color);
                        }
                    }
                }).build().show(getSupportFragmentManager(), "");



    }

    /**
     * With enable true, it hides the cursor, the soft keyboard and paste/cut, and adds a watcher
     * that restores the text held at this moment whenever the text changes; that watcher is
     * returned for later removal. With enable false, it removes the given watcher and returns it.
     */
    public TextWatcher setReadOnly(final EditText edt, boolean enable, final TextWatcher watcher) {
        edt.setCursorVisible(!enable);
        disablePasteCut(edt,enable);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            edt.setShowSoftInputOnFocus(!enable);
        }
        // The snapshot is taken now, so the text must already be in the field, or the watcher will
        // restore the older value.
        final String text = edt.getText().toString();
        if (enable) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(edt.getWindowToken(), 0);
            TextWatcher tw = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(edt.getWindowToken(), 0);
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(edt.getWindowToken(), 0);

                    // The watcher removes itself around setText, because setText would otherwise
                    // call it again without end.
                    edt.removeTextChangedListener(this);
                    edt.setText(text);
                    edt.addTextChangedListener(this);

                }

                @Override
                public void afterTextChanged(Editable s) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(edt.getWindowToken(), 0);
                }
            };
            edt.addTextChangedListener(tw);
            return tw;
        } else {

            edt.removeTextChangedListener(watcher);
            return watcher;
        }
    }



    /**
     * toggleSoftInput flips the current keyboard state, so the result of this and closeKeyboard
     * depends on whether the keyboard is showing when called.
     */
    public void showKeyboard()
    {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,0);
    }

    public void closeKeyboard()
    {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

        imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY,0);
    }

    /**
     * true makes the title and body read-only, sets isEnabled1 and shows the edit icon. false
     * removes the stored watchers, makes the fields writable, shows the URL remove control only
     * when a URL is present, and shows the eye icon.
     */
    private void editTextEnabled(boolean enable) {
        // If the edit text is disabled(Editing mode)
        if(enable)
        {
            tw = setReadOnly(mydata,true,null);
            tw2 = setReadOnly(mykonu,true,null);
            findViewById(R.id.imageRemoveWebUrl).setVisibility(View.GONE);

            isEnabled1 = true;
            fabEdit.setIcon(R.drawable.edit);

        }
        // If the edit text is enabled
        else
        {

            tw = setReadOnly(mydata,false,tw);
            tw2 = setReadOnly(mykonu,false,tw2);
            // A present image is made visible; with no image, the remove control is hidden.
            if(imageNote.getDrawable()!=null)
                imageNote.setVisibility(View.VISIBLE);
            else
                findViewById(R.id.imageRemoveImage).setVisibility(View.GONE);
            if(textWebUrl.getText().toString().trim().equals(""))
            {
                findViewById(R.id.imageRemoveWebUrl).setVisibility(View.GONE);
            }
            else
            {
                findViewById(R.id.imageRemoveWebUrl).setVisibility(View.VISIBLE);

            }



            isEnabled1=false;
            fabEdit.setIcon(R.drawable.eye_icon);
        }



    }

    /**
     * A second call within 400 ms of the recorded time toggles read-only mode, while a slower call
     * only records its time. The recorded time is left unchanged after a toggle.
     */
    private void doubleClick(){
        long clickTime = System.currentTimeMillis();
        if(clickTime - LAST_CLICK_TIME <= mDoubleClickInterval) {

            if(!isEnabled1) {
                // Enable Editing
                editTextEnabled(true);
            }
            else {
                // Disable Editing
                editTextEnabled(false);
            }


        }
        else {
            LAST_CLICK_TIME = clickTime;
        }
    }


    // Save data with reading the text in edit texts (Save and cancel buttons rituals)
    private void kaydet() {

        // A blank title blocks saving with a toast; the body, image and URL may be empty.
        if(mykonu.getText().toString().trim().equals(""))
        {
            Toast.makeText(this,R.string.data_column,Toast.LENGTH_LONG).show();

        }
        else
        {
            // Get Id of data

            Bundle extras = getIntent().getExtras();
            String veriid = extras.getString("myid");

            float[] values = new float[9];
            // The current on-screen matrix is saved, so pan, zoom and centering from this session
            // are kept.
            imageNote.getImageMatrix().getValues(values);
            // bytesImage is empty while a drawable shows after recreation, because the bytes are
            // not in the saved state and the image came back through the ViewModel. The shown
            // bitmap is then encoded as JPEG at quality 100.
            if(imageNote.getDrawable() != null && bytesImage == null) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                Bitmap bitmap = ((BitmapDrawable) imageNote.getDrawable()).getBitmap();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                this.bytesImage = baos.toByteArray();
            }
            // If the data is not new
            if(!veriid.equals("bos"))
            {
                // The date is formatted again at each save, so an update replaces the stored date.
                String tarih = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss").format(new Date());

                String matrixStr = convertArrayToString(values);

                Veri update_veri =new Veri(mykonu.getText().toString(),mydata.getText().toString(),tarih,String.valueOf(colorInit),bytesImage, textWebUrl.getText().toString(),matrixStr,Integer.parseInt(veriid));

                // A result of 0 or more counts as success; the static scroll and zoom flags are
                // then reset before returning to DataActivity.
                if (vk.guncelle(update_veri.getId(), update_veri.getKonu(), update_veri.getKayit(), update_veri.getTarih(), update_veri.getRenk(),update_veri.getImage(), update_veri.getURL(), update_veri.getMatrix()) >= 0) {
                    LockableScrollView.mScrollable = true;
                    ZoomImageView.zoomImageStart=false;
                    Toast.makeText(this, getString(R.string.upd), Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(this, DataActivity.class);
                    startActivity(intent);
                    this.finish();
                } else {
                    Toast.makeText(this, getString(R.string.againsave), Toast.LENGTH_LONG).show();
                }

            }
            // If the data is new
            else
            {
                // Get the date and make it string to data table in database
                String tarih = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss").format(new Date());

                String matrixStr = convertArrayToString(values);

                Veri yeni_veri =new Veri(mykonu.getText().toString(),mydata.getText().toString(),tarih,String.valueOf(colorInit), this.bytesImage, textWebUrl.getText().toString(),matrixStr);

                // ekle returns the new record's id; a negative value keeps the screen open with
                // the againsave toast.
                int id_veri=vk.ekle(yeni_veri.getKonu(),yeni_veri.getKayit(), yeni_veri.getTarih(), yeni_veri.getRenk(), yeni_veri.getImage(), yeni_veri.getURL(), yeni_veri.getMatrix());
                if (id_veri >= 0) {

                    LockableScrollView.mScrollable = true;
                    ZoomImageView.zoomImageStart=false;

                    yeni_veri.setId(id_veri);

                    Toast.makeText(this, getString(R.string.svddata), Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(this, DataActivity.class);
                    startActivity(intent);
                    this.finish();
                }
                else {
                    Toast.makeText(this, getString(R.string.againsave), Toast.LENGTH_LONG).show();
                }


            }
        }



    }

    /**
     * Joins the floats with "__,__": the identity matrix gives
     * "1.0__,__0.0__,__0.0__,__0.0__,__1.0__,__0.0__,__0.0__,__0.0__,__1.0".
     */
    private String convertArrayToString(float[] values) {
        String str = "";
        for (int i = 0;i<values.length; i++) {
            str = str+values[i];
            // Do not append the separator after the last element
            if(i<values.length-1){
                str = str+strSeparator;
            }
        }
        return str;
    }

    /**
     * Reverses convertArrayToString into a nine-element array, and with fewer than nine parts the
     * rest stay 0. split treats the separator as a regex, which has no special characters here.
     */
    private float[] convertStringToArray(String str) {
        String[] arr = str.split(strSeparator);
        float[] values = new float[9];
        for(int i = 0; i <arr.length; i++) {

            // Note that Float.parseFloat(String) can throw NumberFormatException
            values[i] = Float.parseFloat(arr[i]);
        }
        return values;
    }

    /**
     * Confirms leaving with unsaved changes. Yes resets the static scroll and zoom flags and
     * returns to DataActivity without saving; no only closes the dialog.
     */
    private void alertGoster()
    {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.attention));
        builder.setIcon(getResources().getDrawable(R.drawable.ic_warning_black_24dp));
        builder.setMessage(getString(R.string.newDataAlert));


        builder.setCancelable(true);
        builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                Intent intent = new Intent(NewDataActivity.this, DataActivity.class);
                startActivity(intent);
                LockableScrollView.mScrollable = true;
                ZoomImageView.zoomImageStart=false;
                NewDataActivity.this.finish();
            }
        });
        builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                dialog.cancel();
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();

    }


    private void setupActionBar() {
    }

    // Controlling back button for save or not?
    @Override
    public boolean onSupportNavigateUp() {

        // Up navigation goes through the same unsaved-change check as back.
        onBackPressed();
        return true;

    }
    @Override
    public void onBackPressed() {
        // An unchanged loaded image is the same Bitmap object as imageBitmap, since setImageBitmap
        // wraps it, while a newly picked or removed image is a different object or null; the
        // comparison is by reference.
        Bitmap bitmap = imageNote.getDrawable() == null ? null : ((BitmapDrawable) imageNote.getDrawable()).getBitmap();
        // For a new note the snapshot is all empty strings and no image, so any typed title, body
        // or URL, or any chosen color, triggers the prompt.
        if(mykonu.getText().toString().equals(konu1) && mydata.getText().toString().equals(veri1) && bitmap == this.imageBitmap && renk1.equals(defaultColor) && textWebUrl.getText().toString().equals(url))
        {
            Intent intent = new Intent(this, DataActivity.class);
            startActivity(intent);
            LockableScrollView.mScrollable = true;
            ZoomImageView.zoomImageStart=false;
            this.finish();
            //eğer içindekiler değişmemişse
        }

        else {

            alertGoster();
            //eğer değiştirilmişse alert gösteriyoruz
        }

    }


    // Initializing network receivers for loading banner if network is on

    private void registerNetworkReceiver(){
        // CONNECTIVITY_ACTION broadcasts reach this receiver from onCreate until onDestroy
        // unregisters it.
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkChangeReceiver, filter);
    }

    private BroadcastReceiver networkChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Each broadcast that reports a connected network posts loadBanner to the ad
            // container's UI queue.
            NetworkInfo info = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
            if(info.isConnected()){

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
    protected void onResume() {
        super.onResume();
        // vk.ac() here pairs with vk.kapat() in onPause, so each return to the foreground calls it
        // again.
        vk.ac();
        if (mAdView != null) {
            mAdView.resume();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        vk.kapat();
        if (mAdView != null) {
            mAdView.pause();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Storing the drawable before the activity goes lets a recreated instance show it again in
        // onCreate.
        newDataViewModel.setImage(imageNote.getDrawable());
        unregisterReceiver(networkChangeReceiver);
        if (mAdView != null) {
            mAdView.destroy();
        }

    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int id = item.getItemId();
        switch (id)
        {
            case R.id.pdf:
                // The PDF is built from the current title, body, image bytes and URL. Its file is
                // deleted in onActivityResult when ShareFile.REQUEST_CODE_FOR_FILESHARE comes
                // back.
                shareFile = new ShareFile(this,mykonu.getText().toString(),mydata.getText().toString(),bytesImage, textWebUrl.getText().toString());
                shareFile.createPDF();
                return true;

        }
        return false;
    }
}
