/*
 * Lets the user pan and pinch-zoom the note picture while image editing is switched on. When
 * editing is off, onTouch leaves the event unconsumed, so normal touch handling applies. Each
 * gesture copies the shown matrix into savedMatrix. Every move then rebuilds matrix from that
 * snapshot plus the change since the gesture began, so changes do not pile up across events. The
 * result is applied with setImageMatrix after each handled event.
 */
package com.aldera.notessafe;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The note picture. While zoomImageStart is set (image edit mode), one finger pans and two
 * fingers zoom; the result is kept in the shared matrix and shown as the image matrix.
 */
public class ZoomImageView extends AppCompatImageView implements View.OnTouchListener {

    /**
     * Static, so every instance shares it and it keeps the last result after a view is gone.
     */
    public static Matrix matrix = new Matrix();
    public static boolean zoomImageStart = false;

    /**
     * The gesture's starting transform; each move applies one pan or scale to it.
     */
    private final Matrix savedMatrix = new Matrix();
    private final PointF start = new PointF();
    private final PointF mid = new PointF();
    /**
     * The finger spacing when the second finger went down, used as the base of the scale ratio.
     */
    private float oldDist = 1f;
    private boolean zoom = false;

    public ZoomImageView(Context context) {
        super(context);
        init();
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setScaleType(ScaleType.MATRIX);
        setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the touch for other handlers.
        if (!zoomImageStart) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Starts from what this picture shows (its stored or centred matrix).
                matrix.set(getImageMatrix());
                savedMatrix.set(matrix);
                start.set(event.getX(), event.getY());
                zoom = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                oldDist = distance(event);
                // Spacings of 10 px or less are ignored, since a tiny base would make huge ratios.
                // In that case zoom stays false and a move keeps panning.
                if (oldDist > 10f) {
                    savedMatrix.set(matrix);
                    // The midpoint of the two fingers is the pivot, so the picture grows around
                    // the pinch.
                    mid.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                    zoom = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // A move where zoom is set but only one pointer remains matches neither branch, so
                // the picture stays at the snapshot.
                matrix.set(savedMatrix);
                if (zoom && event.getPointerCount() > 1) {
                    float newDist = distance(event);
                    if (newDist > 10f) {
                        // For example, with oldDist 100 and newDist 150 the scale is 1.5;
                        // returning to 100 gives 1.0 again.
                        float scale = newDist / oldDist;
                        matrix.postScale(scale, scale, mid.x, mid.y);
                    }
                } else if (!zoom) {
                    matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                // Resetting the snapshot and start point means the next pan continues from the
                // current matrix instead of jumping back.
                zoom = false;
                savedMatrix.set(matrix);
                start.set(event.getX(), event.getY());
                break;
        }
        setImageMatrix(matrix);
        return true;
    }

    /**
     * Callers use this only with two or more pointers: pointer-down implies a second finger, and
     * move checks the pointer count.
     */
    private float distance(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }
}
