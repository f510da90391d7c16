package com.aldera.notessafe;

import android.graphics.drawable.Drawable;

import androidx.lifecycle.ViewModel;

/**
 * Keeps the editor's picture across a configuration change, since it is not put in the Bundle.
 */
public class NewDataViewModel extends ViewModel {

    private Drawable image;

    public Drawable getImage() {
        return image;
    }

    public void setImage(Drawable image) {
        this.image = image;
    }
}
