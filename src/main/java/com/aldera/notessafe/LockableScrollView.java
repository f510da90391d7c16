/*
 * A ScrollView whose scrolling can be switched off for every instance at once through a static
 * flag. While the flag is false, the touch-down event is refused both when intercepting and when
 * handling touches. The view then neither takes the gesture from its children nor receives the
 * rest of the gesture.
 */
package com.aldera.notessafe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class LockableScrollView extends ScrollView {
    /**
     * Static and public, so one change locks or unlocks every instance in the process.
     */
    public static boolean mScrollable = true;
    private Context ctx;

    public LockableScrollView(Context context) {
        super(context);
    }

    public LockableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LockableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
// Android 5.0+ gerektirir:
    public LockableScrollView(Context context, AttributeSet attrs,
                         int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // getAction is compared directly, so only a plain ACTION_DOWN reaches the lock check;
        // every other action always goes to the ScrollView.
        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                if(mScrollable){
                    return super.onTouchEvent(ev);
                }else{
                    // Returns false here, which declines the gesture so the following move events
                    // are not delivered to this view.
                    return mScrollable;
                }
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                if(mScrollable){
                    return super.onInterceptTouchEvent(ev);
                }else{
                    // Returning false leaves the touch to the child views instead of starting a
                    // scroll.
                    return mScrollable;
                }
        }
        return super.onInterceptTouchEvent(ev);
    }
}
