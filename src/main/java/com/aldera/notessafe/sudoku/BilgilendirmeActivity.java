/*
 * Shows a static information screen from its layout and closes when its back-button handler runs.
 */
package com.aldera.notessafe.sudoku;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.aldera.notessafe.R;

public class BilgilendirmeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bilgilendirme);
    }

    /**
     * finish() returns to whichever activity started this screen.
     */
    public void onGoBackButtonClicked(View view)
    {
        finish();
    }


}
