/*
 * Stand-in for the platform's native android.graphics.pdf.PdfDocument under Robolectric (test scope only).
 *
 * Robolectric has no native part for PdfDocument: the constructor gets a 0 handle and startPage throws
 * "document is closed!". This shadow gives the document a non-zero dummy handle (so the real Java checks,
 * getPages() and close() run unchanged), hands out a Bitmap-backed Canvas per page (with @GraphicsMode(NATIVE)
 * text and bitmaps really get drawn), and writeTo() writes a real PDF through Apache PDFBox: one PDF page per
 * finished page, of the page's size in points, with the page's drawing as a lossless image at 1 pixel per point
 * (so the text in the PDF is pixels, not selectable text).
 *
 * Activate with @Config(shadows = ShadowPdfDocument.class), or for every test with
 * "shadows=com.aldera.notessafe.shadows.ShadowPdfDocument" in robolectric.properties.
 */
package com.aldera.notessafe.shadows;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.pdf.PdfDocument;
import android.graphics.pdf.PdfDocument.Page;
import android.graphics.pdf.PdfDocument.PageInfo;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.graphics.image.LosslessFactory;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@Implements(PdfDocument.class)
public class ShadowPdfDocument {

    @RealObject private PdfDocument realDocument;

    private final List<PageInfo> finishedInfos = new ArrayList<>();
    private final List<Bitmap> finishedBitmaps = new ArrayList<>();
    private PageInfo currentInfo;
    private Bitmap currentBitmap;

    /** A non-zero "native" handle: the real constructor stores it, so the document counts as open. */
    @Implementation
    protected long nativeCreateDocument() {
        return 1;
    }

    /** Like the platform: the canvas covers the content rect (by default the whole page). */
    @Implementation
    protected Page startPage(PageInfo pageInfo) {
        ReflectionHelpers.callInstanceMethod(realDocument, "throwIfClosed");
        ReflectionHelpers.callInstanceMethod(realDocument, "throwIfCurrentPageNotFinished");
        if (pageInfo == null) {
            throw new IllegalArgumentException("page cannot be null");
        }
        Rect content = pageInfo.getContentRect();
        currentInfo = pageInfo;
        currentBitmap = Bitmap.createBitmap(content.width(), content.height(), Bitmap.Config.ARGB_8888);
        Page page = ReflectionHelpers.callConstructor(Page.class,
                ClassParameter.from(Canvas.class, new Canvas(currentBitmap)),
                ClassParameter.from(PageInfo.class, pageInfo));
        ReflectionHelpers.setField(realDocument, "mCurrentPage", page);
        return page;
    }

    /** Called by the real finishPage() after its checks; the page's drawing is kept. */
    @Implementation
    protected void nativeFinishPage(long nativeDocument) {
        finishedInfos.add(currentInfo);
        finishedBitmaps.add(currentBitmap);
        currentInfo = null;
        currentBitmap = null;
    }

    /** Called by the real writeTo() after its checks. */
    @Implementation
    protected void nativeWriteTo(long nativeDocument, OutputStream out, byte[] chunk) throws IOException {
        try (PDDocument pdf = new PDDocument()) {
            for (int i = 0; i < finishedInfos.size(); i++) {
                PageInfo info = finishedInfos.get(i);
                Bitmap bitmap = finishedBitmaps.get(i);
                Rect content = info.getContentRect();
                PDPage pdfPage = new PDPage(new PDRectangle(info.getPageWidth(), info.getPageHeight()));
                pdf.addPage(pdfPage);
                PDImageXObject image = LosslessFactory.createFromImage(pdf, toBufferedImage(bitmap));
                try (PDPageContentStream stream = new PDPageContentStream(pdf, pdfPage)) {
                    // PDF y runs upwards from the bottom edge.
                    stream.drawImage(image, content.left, info.getPageHeight() - content.bottom,
                            content.width(), content.height());
                }
            }
            pdf.save(out);
        }
    }

    /** Called by the real close() / finalize(); the real code then zeroes the handle. */
    @Implementation
    protected void nativeClose(long nativeDocument) {
        finishedInfos.clear();
        finishedBitmaps.clear();
    }

    private static BufferedImage toBufferedImage(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        image.setRGB(0, 0, w, h, pixels, 0, w);
        return image;
    }
}
