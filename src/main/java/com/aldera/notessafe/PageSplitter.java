/*
 * Cuts a block of styled text into pages that each fit a pixel height. Text is collected with
 * append, then laid out once by a StaticLayout at pageWidth. The layout is cut at line boundaries,
 * so no page ends on a line that is only partly visible. Pages build up in one list across calls,
 * so each split call adds to what earlier calls produced.
 */
package com.aldera.notessafe;

import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextPaint;

import java.util.ArrayList;
import java.util.List;

public class PageSplitter {
    private final int pageWidth, pageHeight;
    private final float lineSpacingMultiplier, lineSpacingExtra;
    private final List<CharSequence> pages = new ArrayList<>();
    private  SpannableStringBuilder mSpannableStringBuilder;
    public PageSplitter(int width, int height, float spacingMultiplier, float spacingExtra) {
        this.mSpannableStringBuilder=new SpannableStringBuilder();
        this.pageWidth = width;
        this.pageHeight = height;
        this.lineSpacingMultiplier = spacingMultiplier;
        this.lineSpacingExtra = spacingExtra;
    }

    public void append(CharSequence text) {
        mSpannableStringBuilder.append(text);
    }

    public void split(TextPaint paint) {
        StaticLayout layout = new StaticLayout(mSpannableStringBuilder, paint, pageWidth,
                Layout.Alignment.ALIGN_NORMAL, lineSpacingMultiplier, lineSpacingExtra, false);
        for (int endLine, startLine = 0; startLine < layout.getLineCount(); startLine = endLine + 1) {
            int top = layout.getLineTop(startLine);
            endLine = layout.getLineForVertical(top + pageHeight);
            if (layout.getLineBottom(endLine) > top + pageHeight) {
                endLine--;
            }
            int start = layout.getLineStart(startLine);
            int end = layout.getLineEnd(endLine);
            pages.add(mSpannableStringBuilder.subSequence(start, end));
        }
    }

    public void splitImgTxt(TextPaint paint,int line_sum) {
        StaticLayout layout = new StaticLayout(mSpannableStringBuilder, paint, pageWidth,
                Layout.Alignment.ALIGN_NORMAL, lineSpacingMultiplier, lineSpacingExtra, false);
        // c counts pages. startLine is advanced at the end of the loop body because the limit
        // depends on c.
        for (int endLine, startLine = 0,c=1; startLine < layout.getLineCount(); c++) {
            int top = layout.getLineTop(startLine);
            int sinir = 0;

            // the first page is shorter by line_sum, the rest use the full page height
            if(c==1){
                // The first page's height limit is pageHeight minus line_sum, in the same pixel
                // units the layout uses.
                sinir = pageHeight - line_sum;
            }else{
                sinir = pageHeight;
            }

            endLine = layout.getLineForVertical(top + sinir);
            if (layout.getLineBottom(endLine) > (top + sinir)) {
                endLine--;
            }
            int start = layout.getLineStart(startLine);
            int end = layout.getLineEnd(endLine);
            pages.add(mSpannableStringBuilder.subSequence(start, end));
            startLine = endLine + 1;
        }
    }

    /**
     * Returns the list itself, which later split calls keep appending to.
     */
    public List<CharSequence> getPages() {
        return pages;
    }

}
