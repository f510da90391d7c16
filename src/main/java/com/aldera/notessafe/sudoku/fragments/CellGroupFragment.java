/*
 * Shows one 3x3 group of a sudoku grid as nine TextViews and passes taps on them to the host
 * activity. onCreateView inflates one of two layouts, chosen by a static counter shared by all
 * instances. It then wires each cell's click to the listener, passing the group id from setGroupId
 * and the cell index from the view's tag. setValue writes a digit into a cell, and
 * checkGroupCorrect reads all nine cells to find repeats. Both use the view built in onCreateView,
 * so they must run after it.
 */
package com.aldera.notessafe.sudoku.fragments;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.aldera.notessafe.R;

import java.util.ArrayList;

public class CellGroupFragment extends Fragment {
    private OnFragmentInteractionListener mListener;
    private View view;
    /**
     * Shared by every instance and bumped once per onCreateView, so creation order picks the
     * layout. With nine groups the 2nd, 4th, 6th and 8th get fragment_cell_group2 and the others
     * get fragment_cell_group. viewReset puts it back to 1.
     */
    private static int createdCount = 1;
    private String language;
    private int groupId;



    public CellGroupFragment() {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Compared exactly with "ar" in setValue, so a locale string with a region part does not
        // match and plain digits are shown.
        this.language = getResources().getConfiguration().locale.toString();
        getArguments();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if(createdCount == 2 || createdCount == 4 || createdCount == 6 || createdCount ==8) {
            view = inflater.inflate(R.layout.fragment_cell_group2, container, false);
        } else {
            view = inflater.inflate(R.layout.fragment_cell_group, container, false);
        }
        // Incremented after the layout is chosen, so the first fragment sees 1 and the ninth sees
        // 9, both getting the default layout.
        createdCount++;
        int[] cellViewIds = {R.id.textView1, R.id.textView2, R.id.textView3, R.id.textView4, R.id.textView5, R.id.textView6, R.id.textView7, R.id.textView8, R.id.textView9};
        for (int i = 0; i < 9; i++) {
            int textViewId = cellViewIds[i];
            TextView txt = view.findViewById(textViewId);
            txt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view){
                    // The cell index is parsed from the tapped view's tag, so each cell's tag must
                    // hold an integer. groupId is whatever setGroupId stored last, or 0 if it was
                    // never called.
                    mListener.onFragmentInteraction(groupId, Integer.parseInt(view.getTag().toString()), view);
                }
            });
        }

        return view;
    }



    public void setGroupId(int id) {
        this.groupId = id;
    }

    public void setValue(int cellId, int value) {
        // This gets the id of each textview within the fragment.
        // These ids should be in order of when the view was created i.e. top left cell view would be 1 and the bottom right one would be 9.
        int[] cellViewIds = {R.id.textView1, R.id.textView2, R.id.textView3, R.id.textView4, R.id.textView5, R.id.textView6, R.id.textView7, R.id.textView8, R.id.textView9};

        // Here we set the value of the cell based on the cellId being passed in, because of the earlier assumption, this means that
        // cellId must be a value between 0 and 8.
        int textViewId = cellViewIds[cellId];
        TextView cell = view.findViewById(textViewId);
        Typeface myfont = Typeface.createFromAsset(this.getContext().getAssets(), "fonts/FredokaOneRegular.ttf");
        // Under "ar", values 1 to 9 each map to their own string resource. Any other value leaves
        // the old text in place, but the color below is still applied.
        if (language.equals("ar")) {
            if(value == 1){
                cell.setText(this.getResources().getString(R.string.bir));
            } else if (value == 2){
                cell.setText(this.getResources().getString(R.string.iki));
            } else if (value == 3){
                cell.setText(this.getResources().getString(R.string.uc));
            } else if (value == 4){
                cell.setText(this.getResources().getString(R.string.dort));
            } else if (value == 5){
                cell.setText(this.getResources().getString(R.string.bes));
            } else if (value == 6){
                cell.setText(this.getResources().getString(R.string.alti));
            } else if (value == 7){
                cell.setText(this.getResources().getString(R.string.yedi));
            } else if (value == 8){
                cell.setText(this.getResources().getString(R.string.sekiz));
            } else if (value == 9){
                cell.setText(this.getResources().getString(R.string.dokuz));
            }
        } else {
            // Outside "ar", any int, including 0, is shown as its decimal digits.
            cell.setText(String.valueOf(value));
        }
        cell.setTextColor(this.getResources().getColor(R.color.md_blue_100));
    }



    public boolean checkGroupCorrect() {
        // This is similar to the value setter except we are iterating over all cell ids instead of passing in only one.
        int[] cellViewIds = {R.id.textView1, R.id.textView2, R.id.textView3, R.id.textView4, R.id.textView5, R.id.textView6, R.id.textView7, R.id.textView8, R.id.textView9};
        ArrayList<Integer> groupValues = new ArrayList<>();

        for (int i = 0; i < 9; i++) {
            int textViewId = cellViewIds[i];
            TextView txt = view.findViewById(textViewId);
            // Every cell must hold integer text here; empty or non-numeric text throws
            // NumberFormatException, so call this only once all nine cells are filled with digits.
            int rValue = Integer.parseInt(txt.getText().toString());
            // Returns at the first repeat: cells 1 to 8 followed by a 3 return false when i is 8.
            if (groupValues.contains(rValue)) return false;
            groupValues.add(rValue);
        }

        return true;
    }

    public void viewReset() {
        // Restarts the layout alternation so the next set of created groups begins again at the
        // default layout.
        createdCount = 1;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must implement the listener, otherwise attaching fails with a
        // RuntimeException.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        /**
         * cellId is the index parsed from the tapped cell's tag, and view is the TextView that was
         * tapped.
         */
        void onFragmentInteraction(int groupId, int cellId, View view);
    }
}
