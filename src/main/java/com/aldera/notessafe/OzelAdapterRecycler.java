/*
 * Binds a list of notes (Veri) to card views in a RecyclerView, showing each note's title, date,
 * optional picture, background colour and a text size read from shared preferences. A tap either
 * opens the note in NewDataActivity or, in multi-select mode, toggles it in multiselect_list. A
 * long press turns that mode on and swaps the toolbar menu groups. Selection is matched by note
 * id, and every change redraws all cards through notifyDataSetChanged. Both constructors read
 * toolbar views from DataActivity.activity, and the caller must assign menu before any long press
 * or toolbarRefresh.
 */
package com.aldera.notessafe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.aldera.notessafe.activities.DataActivity;
import com.aldera.notessafe.activities.NewDataActivity;

import java.util.ArrayList;
import java.util.Iterator;

public class OzelAdapterRecycler extends RecyclerView.Adapter<OzelAdapterRecycler.CardTasarimTutucu> {

    /**
     * mVeriListesi is the list the cards show and is indexed by adapter position; tumVeriler is
     * only read by tumunuSec, which copies it whole into the selection.
     */
    private ArrayList<Veri> mVeriListesi,tumVeriler,mDataFiltered;

    private Context context;

    /**
     * Holds the selected notes, compared by id and not by object. Long press (while mActionMode is
     * false), toolbarRefresh, tumunuSec and secimiKaldir each replace it with a new list, so a
     * reference the caller passed in stops tracking the selection after any of them.
     */
    public ArrayList<Veri> multiselect_list;

    /**
     * While true, taps toggle a note's selection instead of opening it.
     */
    public boolean isMultiSelect = false;

    private LayoutInflater mInflater;

    private CheckBox checkBox;

    private TextView toolbarTextView;

    private boolean mActionMode=false;

    /**
     * Set to true just before onBindViewHolder unchecks the toolbar checkbox itself; nothing in
     * this adapter sets it back to false.
     */
    public boolean checkboxSelectRemove=false;

    /**
     * Dereferenced without a null check in onLongClick and toolbarRefresh, so it must be set from
     * outside first.
     */
    public Menu menu;

    /**
     * When non-null, taps go through showInterstitial; the second constructor leaves it null, so
     * there taps open the note directly.
     */
    public GdprClass gdprClass;

    private SharedPreferences sharedVeri;
    /**
     * Name of the SharedPreferences file that onBindViewHolder reads the stored text size from.
     */
    private static String dosyaadi ="deneme";

    private InterstitialAd mInterstitialAd;


    public class CardTasarimTutucu extends RecyclerView.ViewHolder {
        //card_layout.xml dosyasındaki nesnelerin demirlemesini yapar
        private TextView textViewKonuRecyc,textViewtarihRecyc;
        private ImageView imageViewsimgeRecyc,imageViewTick,imageviewData;
        private CardView cardView;

        public CardTasarimTutucu(View view) {
            super(view);
            cardView = (CardView) view.findViewById(R.id.cardView);
            textViewKonuRecyc = (TextView) view.findViewById(R.id.textViewKonuRecyc);
            textViewtarihRecyc = (TextView) view.findViewById(R.id.textViewTarihRecyc);
            imageViewsimgeRecyc = (ImageView) view.findViewById(R.id.imageViewSimgeRecyc);
            imageviewData=(ImageView)view.findViewById(R.id.imageViewData);
        }
    }

    /**
     * DataActivity.activity must already be set and must contain the toolbar checkbox and text
     * view, because both are looked up here and later used without null checks.
     */
    public OzelAdapterRecycler(Context context, ArrayList<Veri> mVeriListesi, GdprClass gdprClass, ArrayList<Veri> multiselect_list, boolean isMultiSelect,ArrayList<Veri> tumVeriler){
        //Kurucu metot tanımlama
        this.context=context;
        this.mVeriListesi=mVeriListesi;
        this.gdprClass=gdprClass;
        this.multiselect_list=multiselect_list;
        this.isMultiSelect=isMultiSelect;
        this.tumVeriler=tumVeriler;
        this.mDataFiltered=mVeriListesi;

        checkBox=(CheckBox)DataActivity.activity.findViewById(R.id.toolbarCheckbox);
        toolbarTextView=(TextView)DataActivity.activity.findViewById(R.id.toolbartextview);
        mInflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    /**
     * Same as the first constructor but without a GdprClass.
     */
    public OzelAdapterRecycler(Context context, ArrayList<Veri> mVeriListesi, ArrayList<Veri> multiselect_list, boolean isMultiSelect,ArrayList<Veri> tumVeriler){
        //Kurucu metot tanımlama
        this.context=context;
        this.mVeriListesi=mVeriListesi;
        this.multiselect_list=multiselect_list;
        this.isMultiSelect=isMultiSelect;
        this.tumVeriler=tumVeriler;
        this.mDataFiltered=mVeriListesi;

        checkBox=(CheckBox)DataActivity.activity.findViewById(R.id.toolbarCheckbox);
        toolbarTextView=(TextView)DataActivity.activity.findViewById(R.id.toolbartextview);
        mInflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }


    @Override
    public CardTasarimTutucu onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        //En başta tasarımları bir kez oluşturur
        //card_layout dosyası
        View tasarim= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_layout,viewGroup,false);
        return new CardTasarimTutucu(tasarim);
    }

    @Override
    public void onBindViewHolder(@NonNull CardTasarimTutucu cardTasarimTutucu, final int position) {
        //Görünümlerle verileri eşleştirir
        //card_layout dosyasındaki nesnelere verileri aktarır
        final Veri mydata=mVeriListesi.get(position);
        // When the bytes are null or fail to decode, the bitmap is cleared and the view hidden.
        // This stops a recycled holder from keeping the previous note's picture.
        byte[] img=mydata.getImage();

        cardTasarimTutucu.textViewKonuRecyc.setText(mydata.getKonu());
        cardTasarimTutucu.textViewtarihRecyc.setText(mydata.getTarih());

        if (img!= null) {
            Bitmap bImage = BitmapFactory.decodeByteArray(img, 0, img.length);
            if (bImage != null) {
                cardTasarimTutucu.imageviewData.setImageBitmap(bImage);
                cardTasarimTutucu.imageviewData.setVisibility(View.VISIBLE);
            } else {
                cardTasarimTutucu.imageviewData.setImageBitmap(null);
                cardTasarimTutucu.imageviewData.setVisibility(View.GONE);
            }
        } else {
            cardTasarimTutucu.imageviewData.setImageBitmap(null);
            cardTasarimTutucu.imageviewData.setVisibility(View.GONE);
        }


        // The colour is stored as a decimal string. Null, blank and 0xffffff all give a plain
        // white card. Any other text must parse as an int, or Integer.valueOf throws
        // NumberFormatException.
        if(mydata.getRenk()==null){
            // Opaque white, the no-colour value 0xffffff with full alpha.
            cardTasarimTutucu.cardView.setBackgroundColor(Color.WHITE);
        }else if(mydata.getRenk().trim().equals("")){
            cardTasarimTutucu.cardView.setBackgroundColor(Color.WHITE);
        }else{
            if(Integer.valueOf(mydata.getRenk())!=0xffffff){
                // Forces full alpha and turns the colour into a lowercase hex name. For example,
                // "255" gives 0xff0000ff and the name "ff0000ff". getIdentifier below looks up a
                // colour resource by that name, so one must exist.
                String hexColorAlpha = Integer.toHexString(Integer.parseInt(mydata.getRenk()) & 0x00ffffff | 0xff000000);
                // layout_corner is set first, and the drawable type it produces decides which
                // branch runs below. Only the GradientDrawable branch uses the note's own colour;
                // the other two branches apply fixed accent colours.
                cardTasarimTutucu.cardView.setBackgroundResource(R.drawable.layout_corner);
                Drawable background = cardTasarimTutucu.cardView.getBackground();
                if (background instanceof ShapeDrawable) {
                    // cast to 'ShapeDrawable'
                    ShapeDrawable shapeDrawable = (ShapeDrawable) background;
                    shapeDrawable.getPaint().setColor(ContextCompat.getColor(context,R.color.accent_deep_purple));
                } else if (background instanceof GradientDrawable) {
                    // cast to 'GradientDrawable'
                    GradientDrawable gradientDrawable = (GradientDrawable) background;
                    // Mutating first keeps the colour change on this card's drawable only, without
                    // altering the state shared by other views using the same resource.
                    gradientDrawable.mutate();
                    if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.JELLY_BEAN){
                        int resID = context.getResources().getIdentifier(hexColorAlpha, "color", context.getPackageName());
                        // Draws a gradient from the raw stored int to the resource found by hex
                        // name. The first colour is not masked, so its alpha byte is whatever the
                        // stored number contains.
                        gradientDrawable.setColors(new int[]{Integer.valueOf(mydata.getRenk()),context.getResources().getColor(resID)});
                    }else{
                        // setColors needs API 16, so older devices get one solid colour instead.
                        gradientDrawable.setColor(Integer.valueOf(mydata.getRenk()));
                    }
                } else if (background instanceof ColorDrawable) {
                    ColorDrawable colorDrawable = (ColorDrawable) background;
                    colorDrawable.setColor(ContextCompat.getColor(context,R.color.accent_blue));
                }
            }else {
                cardTasarimTutucu.cardView.setBackgroundColor(Color.WHITE);
            }
        }

        //If you have drawable then you can directly pass the resource id to set the image
        cardTasarimTutucu.imageViewsimgeRecyc.setImageResource(R.drawable.notesicon);


        // The size is read and decrypted on every bind. If the key is absent, the default string
        // comes back and the card keeps its layout sizes.
        sharedVeri=context.getSharedPreferences(dosyaadi, Context.MODE_PRIVATE);
        String sharedVeriTxtsize=sharedVeri.getString("datatxtsize","yükleme basarisiz");
        if(sharedVeriTxtsize!="yükleme basarisiz"){
            int txtsize =Integer.parseInt(Sifreleme.decrypt(sharedVeriTxtsize));
            Resources r = context.getResources();
            cardTasarimTutucu.textViewKonuRecyc.setTextSize(txtsize);
            // The date uses half the title size with integer division, so 17 becomes 8.
            cardTasarimTutucu.textViewtarihRecyc.setTextSize(Integer.parseInt(Sifreleme.decrypt(sharedVeriTxtsize))/2);
            // The icon side is 1.5 times the size converted from dp to pixels. For example, 20 at
            // density 2.0 gives 40 px, and 40*3/2 = 60 px.
            cardTasarimTutucu.imageViewsimgeRecyc.getLayoutParams().height= ((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, txtsize, r.getDisplayMetrics()))*3/2;
            cardTasarimTutucu.imageViewsimgeRecyc.getLayoutParams().width= ((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, txtsize, r.getDisplayMetrics()))*3/2;
        }

        // position is captured at bind time, and both listeners use that value when they fire
        // later.
        cardTasarimTutucu.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(isMultiSelect)
                        multi_select(position);
                    else{
                        if(gdprClass!=null){
                            gdprClass.mydata=mydata;
                            showInterstitial(mydata);
                        }else{
                            // The note is passed as its id in string form under the extra "myid",
                            // and DataActivity is finished so it does not stay on the back stack.
                            Intent transitionIntent=new Intent(context,NewDataActivity.class);
                            transitionIntent.putExtra("myid",String.valueOf(mydata.getId()));
                            context.startActivity(transitionIntent);
                            DataActivity.activity.finish();
                        }

                    }
                }
        });

        cardTasarimTutucu.cardView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The first long press turns on multi-select. While mActionMode is false it
                    // also starts an empty selection, shows the context menu group, checkbox and
                    // text view, and clears the title. Each long press then toggles the pressed
                    // card.
                    if (!isMultiSelect) {
                        isMultiSelect=true;
                        if (!mActionMode) {
                            multiselect_list = new ArrayList<>();
                            menu.setGroupVisible(R.id.contextMenuGroup, true);
                            menu.setGroupVisible(R.id.defMenuGroup, false);
                            checkBox.setVisibility(View.VISIBLE);
                            toolbarTextView.setVisibility(View.VISIBLE);
                            ((AppCompatActivity) context).getSupportActionBar().setTitle("");
                        }
                    }
                    multi_select(position);
                    return true;
                }
        });

        // A card shows as selected when a selected note has the same id.
        if(contains(multiselect_list,mVeriListesi,position)){
            //set icon used when the note is selected.
            cardTasarimTutucu.imageViewsimgeRecyc.setImageResource(R.drawable.check_circle);
        }else{
            cardTasarimTutucu.imageViewsimgeRecyc.setImageResource(R.drawable.notesicon);
            // Any unselected card being bound unchecks the toolbar's checkbox. The flag is set
            // before setChecked so it is already true when the change takes effect.
            if(checkBox.isChecked())
            {
                checkboxSelectRemove=true;
                checkBox.setChecked(false);
            }
        }
    }




    @Override
    public int getItemCount() {
        //Kaç tane card olacağını belirtiyoruz
        //veri listesindeki öğelerin sayısına eşit olması için
        return mVeriListesi.size();
    }

    public void multi_select(int position){
        if(isMultiSelect) {
            // Toggles by id, so a note counts as selected even when it is a different object from
            // the one in the shown list.
            if (contains(multiselect_list, mVeriListesi, position)) {
                remove(multiselect_list,mVeriListesi,position);
            } else {
                multiselect_list.add(mVeriListesi.get(position));
            }
            if (multiselect_list.size() > 0) {
                checkBox.setText(""+multiselect_list.size() + " " + context.getResources().getString(R.string.selected));

            } else {
                checkBox.setText(""+multiselect_list.size() + " " + context.getResources().getString(R.string.selected));
            }
            // Redraws every card so the check icons and the checkbox state match the new
            // selection.
            refreshAdapter();
        }
    }

    public void refreshAdapter(){
        notifyDataSetChanged();
    }

    /**
     * Removes every entry whose id matches, so duplicate entries for one note all go.
     */
    private void remove(ArrayList<Veri> multiList,ArrayList<Veri> tumListe, int position){
        Iterator<Veri> it = multiList.iterator();
        while(it.hasNext()){
            if(it.next().getId() == tumListe.get(position).getId()){
                //seçilen card multiselect listede varsa
                it.remove();//seçili listten çıkar
            }
        }

    }

    /**
     * A linear scan. It runs once per bound card, so binding n cards against m selected notes
     * costs n·m comparisons.
     */
    private boolean contains(ArrayList<Veri> multiList,ArrayList<Veri> tumListe, int position){
        Iterator<Veri> it = multiList.iterator();
        while(it.hasNext()){
            if(it.next().getId() == tumListe.get(position).getId())
                return true;
        }
        return false;
    }

    /**
     * Leaves multi-select: restores the default menu group, hides the checkbox and text view, sets
     * the title to "NS", and empties the selection.
     */
    public void toolbarRefresh(){
        menu.setGroupVisible(R.id.contextMenuGroup,false);
        menu.setGroupVisible(R.id.defMenuGroup,true);
        checkBox.setVisibility(View.GONE);
        ((AppCompatActivity) context).getSupportActionBar().setTitle("NS");
        toolbarTextView.setVisibility(View.GONE);

        isMultiSelect=false;
        multiselect_list = new ArrayList<>();
        refreshAdapter();
    }

    public void tumunuSec(){
        // The copy comes from tumVeriler, not the shown list, so the count shown is the size of
        // tumVeriler.
        multiselect_list =  new ArrayList<>(tumVeriler);
        notifyDataSetChanged();
        checkBox.setText(""+multiselect_list.size() + " " + context.getResources().getString(R.string.selected));
    }

    public void secimiKaldir(){
        // The checkbox is unchecked before the selection is emptied and the cards are redrawn.
        checkBox.setChecked(false);
        multiselect_list=new ArrayList<>();
        notifyDataSetChanged();
        checkBox.setText(""+multiselect_list.size() + " "+ context.getResources().getString(R.string.selected));
    }

    /**
     * The ad is taken from gdprClass on every call. When one is loaded, this method only records
     * "newdata" in gdprClass and shows the ad; it starts no activity itself. Without an ad, it
     * opens the note the same way as the plain tap path.
     */
    private void showInterstitial(Veri dataVeri) {
        mInterstitialAd = gdprClass.mInterstitialAd;
        if (mInterstitialAd != null) {
            gdprClass.activity="newdata";
            mInterstitialAd.show((Activity) context);
        } else {
            Intent transitionIntent=new Intent(context,NewDataActivity.class);
            transitionIntent.putExtra("myid",String.valueOf(dataVeri.getId()));
            context.startActivity(transitionIntent);
            DataActivity.activity.finish();
        }
    }
}
