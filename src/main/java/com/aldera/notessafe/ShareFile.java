/*
 * Turns notes into PDF files in a NotesSafeFile folder under the app's external files directory
 * and hands them to other apps through a share chooser. A note's title, text, optional image and
 * optional link come from the caller, from the database by id, or from each note selected in the
 * list adapter. createPDF lays out one note and shares that single file. The third constructor
 * runs multiCreatePDF, which builds one PDF per selected note with createPDFMulti, collects the
 * written files in listFile and then shares them all at once. The fields konu, veri, url and
 * imageBitmap hold the current note and are read by every build, so they must be set before a PDF
 * is made.
 */
package com.aldera.notessafe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.documentfile.provider.DocumentFile;

import com.aldera.notessafe.database.SqliteVeriKaynagi;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ShareFile {

    private View view;
    private SqliteVeriKaynagi vk;
    private String myid;
    private String veri;
    private String konu;
    private String url;
    /**
     * Request code passed to startActivityForResult when the chooser opens, so the calling
     * activity can recognise the result.
     */
    public static int REQUEST_CODE_FOR_FILESHARE = 10006;
    private Context mContex;
    /**
     * Decoded image of the current note; null means the PDF has no picture. createPDF replaces it
     * with its 445 by 345 scaled copy.
     */
    private Bitmap imageBitmap = null;
    private byte[] byteImage = null;
    private OzelAdapterRecycler satir2Adapter;
    /**
     * The last PDF built, set before it is written; createPDF shares it only if it still exists
     * after the write.
     */
    public File file;
    /**
     * Files written by createPDFMulti, in note order, shared together by shareMulti.
     */
    public List<File> listFile = new ArrayList<>();

    /**
     * Takes the note's values directly. The image bytes, if any, are decoded once here, and a null
     * byte array leaves the PDF without a picture.
     */
    public ShareFile(Context ct, String konu, String v, byte[] by, String url) {
        //bağlam,başlık,veri,byte,url
        mContex = ct;
        this.konu = konu;
        this.veri = v;
        this.byteImage = by;
        this.url = url;
        if (byteImage != null) {
            imageBitmap = BitmapFactory.decodeByteArray(byteImage, 0, byteImage.length);
        } else {
            imageBitmap = null;
        }
    }

    /**
     * Loads the title, text and link of the note with the given id, opening the database before
     * the reads and closing it after. The id "bos" skips loading, and any other id must parse as
     * an integer. No image is read here, so imageBitmap stays null.
     */
    public ShareFile(Context ct, SqliteVeriKaynagi vk, String i, View v) {
        //bağlam,veritabanı,id,view
        mContex = ct;
        this.vk = vk;
        myid = i;
        view = v;

        if (!i.equals("bos")) {
            vk.ac();
            konu = vk.KonuOku(Integer.parseInt(i));
            veri = vk.Verioku(Integer.parseInt(i));
            url = vk.urlOku(Integer.parseInt(i));
            if (url == null) url = "";
            vk.kapat();
        }
    }

    /**
     * Does all the work at construction: builds a PDF for every note in the adapter's
     * multiselect_list and opens the share chooser for them.
     */
    public ShareFile(Context ct, SqliteVeriKaynagi vk, OzelAdapterRecycler mSatir2Adapter) {
        //seçili notların tamamı
        mContex = ct;
        this.vk = vk;
        satir2Adapter = mSatir2Adapter;
        multiCreatePDF();
    }

    /**
     * Keeps the database open across the whole loop and reads each note by its id, while the title
     * comes from the list item itself. The fields are overwritten for every note, because
     * createPDFMulti takes the first page's image and link from them.
     */
    private void multiCreatePDF(){
        vk.ac();
        for (int i = 0; i < satir2Adapter.multiselect_list.size(); i++) {
            konu = satir2Adapter.multiselect_list.get(i).konu;
            veri = vk.Verioku(satir2Adapter.multiselect_list.get(i).id);
            url = vk.urlOku(satir2Adapter.multiselect_list.get(i).id);
            // Notes from before the Url column have none.
            if (url == null) url = "";
            byte[] imageBytes = vk.imageOku(satir2Adapter.multiselect_list.get(i).id);
            if (imageBytes != null) {
                imageBitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
            } else {
                imageBitmap = null;
            }
            createPDFMulti(konu, veri, imageBitmap, url);
        }
        vk.kapat();
        // Sharing runs only after every note has been tried, and it uses only the files left in
        // listFile.
        shareMulti();
    }

    /**
     * Splits the text into pages, draws each on a 595 by 842 point page, saves the document and
     * shares it. Everything except the final check runs only on KitKat or later.
     */
    public void createPDF() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            PdfDocument document = new PdfDocument();
            int pageNumber = 1;
            boolean ilkSayfa = false;

            TextPaint paint = new TextPaint();
            // 545 by 792 is the page less a 25 point margin on each side: 595 − 2·25 and 842 −
            // 2·25.
            PageSplitter splitter = new PageSplitter(545, 792, 1, 0);
            //PDF sayfa genişlik,uzunlu, line spacing multipiler, line spacing extra
            splitter.append(veri);

            // The first page loses room above the text: 380 points with an image, which is the 370
            // plus 10 the canvas is moved down below it, and 10 with only a link.
            if (imageBitmap != null) {
                splitter.splitImgTxt(paint, 380);
            } else {
                if (!url.equals("")) {
                    splitter.splitImgTxt(paint, 10);
                } else {
                    splitter.split(paint);
                }
            }
            List<CharSequence> pages = splitter.getPages();

            // pageNumber runs 1, 2, 3 alongside i, so each page gets the next number.
            for (int i = 1; i <= pages.size(); i++) {
                //maksimun  A4 595 , 842
                PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(595, 842, pageNumber++).create();
                PdfDocument.Page page = document.startPage(pageInfo);

                Canvas canvas = page.getCanvas();
                StaticLayout staticLayout = new StaticLayout(pages.get(i - 1), paint, 545, Layout.Alignment.ALIGN_NORMAL, 1, 0, false);
                //satır aralıklarının çarpışını al ,satır aralıklarına ekli sayıyı al, son değerde şunun gibi  includepad

                canvas.save();
                // Moves the origin to the 25 point margin; save and restore undo this and the
                // first-page shifts before the next page.
                canvas.translate(25, 25);

                //sadece ilk sayfaya resim koy
                if (!ilkSayfa) {
                    if (imageBitmap != null) {
                        // Scaled to 445 wide and drawn at x 50, the image sits centred in the 545
                        // point text width with 50 points on either side; 345 high plus a 25 point
                        // gap gives the 370 shift.
                        imageBitmap = Bitmap.createScaledBitmap(imageBitmap, 445, 345, true);
                        canvas.drawBitmap(imageBitmap, 50, 0, null);
                        canvas.translate(0, 370);
                    }
                    if (!url.equals("")) {
                        //Link varsa ekle
                        Paint urlPaint = new Paint();
                        urlPaint.setUnderlineText(true);
                        urlPaint.setColor(mContex.getResources().getColor(R.color.accent_blue));
                        // The link's baseline sits at the current origin, so its text is drawn
                        // upward from it, and the 10 point shift below keeps the body text under
                        // it.
                        canvas.drawText(url, 0, 0, urlPaint);
                    }
                    canvas.translate(0, 10);
                    ilkSayfa = true;
                }

                staticLayout.draw(canvas);
                canvas.restore();

                document.finishPage(page);
            }

            // The time pattern uses only dots and an underscore, so it adds no path separator to
            // the name.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd.MM.yyyy_HH.mm.ss");
            String datetime = simpleDateFormat.format(new Date());
            // The file is named from the title plus the time to the second, for example
            // "Shop_05.03.2021_14.07.09.pdf". A "/" in the title becomes "_", so the file stays in
            // the folder.
            String pdfName = konu.replace(File.separator, "_") + "_" + datetime + ".pdf";
            file = new File(getTempDir(), pdfName);
            try (FileOutputStream out = new FileOutputStream(file)) {
                document.writeTo(out);
            } catch (Exception exception) {
                // A failed write is shown and its file removed, so nothing is shared.
                exception.printStackTrace();
                Toast.makeText(mContex, exception.toString(), Toast.LENGTH_LONG).show();
                file.delete();
            }
            // Closing releases the document's pages whether or not the write succeeded.
            document.close();
        }
        // Shares only a file that was written; a failed write deleted it above.
        if (file.exists()) share();
    }

    /**
     * Same layout as createPDF, but the title and text come from the parameters while the first
     * page's image and link are read from the imageBitmap and url fields. It writes the file and
     * records it in listFile without sharing it.
     */
    public void createPDFMulti(String myTitle, String myContent, Bitmap myImageBitmap, String myUrl) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            PdfDocument document = new PdfDocument();
            int pageNumber = 1;
            boolean ilkSayfa = false;

            TextPaint paint = new TextPaint();
            PageSplitter splitter = new PageSplitter(545, 792, 1, 0);
            //PDF sayfa genişlik,uzunlu, line spacing multipiler, line spacing extra
            splitter.append(myContent);

            if (myImageBitmap != null) {
                splitter.splitImgTxt(paint, 380);
            } else {
                if (!myUrl.equals("")) {
                    splitter.splitImgTxt(paint, 10);
                } else {
                    splitter.split(paint);
                }
            }
            List<CharSequence> pages = splitter.getPages();

            for (int i = 1; i <= pages.size(); i++) {
                //maksimun boyut genişlik,boy(a4)
                PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(595, 842, pageNumber++).create();
                PdfDocument.Page page = document.startPage(pageInfo);

                Canvas canvas = page.getCanvas();
                StaticLayout staticLayout = new StaticLayout(pages.get(i - 1), paint, 545, Layout.Alignment.ALIGN_NORMAL, 1, 0, false);
                //satır aralıklarının çarpışını al ,satır aralıklarına ekli sayıyı al, son değerde şunun gibi  includepad

                canvas.save();
                canvas.translate(25, 25);

                //sadece ilk sayfaya resim koy, bir boşluk koy
                if (!ilkSayfa) {
                    if (imageBitmap != null) {
                        imageBitmap = Bitmap.createScaledBitmap(imageBitmap, 445, 345, true);
                        canvas.drawBitmap(imageBitmap, 50, 0, null);
                        canvas.translate(0, 370);
                    }
                    if (!url.equals("")) {
                        //Link varsa ekle
                        Paint urlPaint = new Paint();
                        urlPaint.setUnderlineText(true);
                        urlPaint.setColor(mContex.getResources().getColor(R.color.accent_blue));
                        canvas.drawText(url, 0, 0, urlPaint);
                    }
                    canvas.translate(0, 10);
                    ilkSayfa = true;
                }

                staticLayout.draw(canvas);
                canvas.restore();

                document.finishPage(page);
            }

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd.MM.yyyy_HH.mm.ss");
            String datetime = simpleDateFormat.format(new Date());
            //dosya kayded
            String pdfName = myTitle.replace(File.separator, "_") + "_" + datetime + ".pdf";
            file = new File(getTempDir(), pdfName);
            // Each file is added to the list before it is written and taken out again when the
            // write fails, so only written files are shared.
            listFile.add(file);
            try (FileOutputStream out = new FileOutputStream(file)) {
                document.writeTo(out);
            } catch (Exception exception) {
                exception.printStackTrace();
                listFile.remove(file);
            }
            document.close();
        }
    }

    /**
     * Turns the file into a content Uri through the FileProvider whose authority is the package
     * name plus ".fileprovider", and sends it with read permission.
     */
    private void share() {
        Uri fileUri = FileProvider.getUriForFile(mContex, mContex.getApplicationContext().getPackageName() + ".fileprovider", file);
        if (fileUri != null) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, fileUri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setType("application/pdf");
            try {
                // Each app that can take this intent is granted read access to the Uri before the
                // chooser opens.
                List<ResolveInfo> resInfoList = mContex.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                for (ResolveInfo li : resInfoList) {
                    String packageNameS = li.activityInfo.packageName;
                    mContex.grantUriPermission(packageNameS, fileUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                ((Activity) mContex).startActivityForResult(Intent.createChooser(intent, "PDF"), REQUEST_CODE_FOR_FILESHARE);
            } catch (Exception e) {
                // Errors in this block, including a context that is not an Activity for the cast
                // above, show as a toast.
                Toast.makeText(mContex, e.toString(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Sends every file in listFile in one ACTION_SEND_MULTIPLE intent; with an empty list no
     * chooser opens.
     */
    private void shareMulti() {

        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setType("application/pdf");
        ArrayList<Uri> files = new ArrayList<>();
        if (listFile.size() > 0) {
            for (int i = 0; i < listFile.size(); i++) {
                Uri myUriFile = FileProvider.getUriForFile(mContex, mContex.getApplicationContext().getPackageName() + ".fileprovider", listFile.get(i));
                files.add(myUriFile);
                // The query is repeated for each file. Every matching app gets read access to each
                // file, as in share().
                List<ResolveInfo> resInfoList = mContex.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                for (ResolveInfo li : resInfoList) {
                    String packageName = li.activityInfo.packageName;
                    // files.get(i) is the Uri just added for listFile.get(i), since both lists
                    // grow together in this loop.
                    mContex.grantUriPermission(packageName, files.get(i), Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
            }
            // The whole list goes in as one EXTRA_STREAM array.
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
            try {
                ((Activity) mContex).startActivityForResult(Intent.createChooser(intent, "PDF"), REQUEST_CODE_FOR_FILESHARE);
            } catch (Exception e) {
                Toast.makeText(mContex, e.toString(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Returns the NotesSafeFile folder under the app's external files directory, asking
     * DocumentFile to create it on every call; the returned File points at that folder either way.
     */
    private File getTempDir() {
        //geçerli dizin al
        String filePath = mContex.getExternalFilesDir(null) + "/";
        //NotesSafeFile klasörünü oluştur ve döndür
        DocumentFile documentFile = DocumentFile.fromFile(new File(filePath));
        documentFile.createDirectory("NotesSafeFile");
        return new File(filePath, "NotesSafeFile");
    }
}
