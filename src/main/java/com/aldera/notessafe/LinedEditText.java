/*
 * An editable text field that draws a horizontal rule just below the baseline of each text line
 * and then draws the text on top.
 */
package com.aldera.notessafe;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class LinedEditText extends AppCompatEditText {
    private Paint mPaint;
    private Rect mRect;
    /**
     * Only the XML-inflation constructor exists. The paint and rectangle are created once and
     * reused on every draw.
     */
    public LinedEditText(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.mRect = new Rect();
        this.mPaint = new Paint();
        this.mPaint.setStyle(Paint.Style.STROKE);
        this.mPaint.setColor(0xE07B7C81);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        int lineCount = this.getLineCount();
        // Draw a line under each text line
        for(int line = 0; line < lineCount; line++)
        {
            // getLineBounds fills mRect with this line's bounds and returns its baseline.
            int baseline = getLineBounds(line, mRect);
            int y = baseline + 1;
            canvas.drawLine(mRect.left, y, mRect.right, y, mPaint);
        }
        // The text is drawn after the lines, so it sits above them.
        super.onDraw(canvas);
    }
}
