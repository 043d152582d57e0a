/*
 * Holds the editors of one strength exercise row: an autocomplete name field, a timer field, a
 * number image, a delete view and paired arrays of repetition and weight fields. Slot i of count
 * and slot i of weight belong to the same set, so binding code can walk both arrays with one
 * index.
 */
package com.melnevia.trainchain.UI.Adapters.ViewHolders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;

import com.melnevia.trainchain.R;
import com.melnevia.trainchain.Settings.SettingsConstants;

public class HolderForHardExercice extends RecyclerView.ViewHolder {

    private ImageView numberExercise = null;

    private EditText[] count = null;
    private EditText[] weight = null;

    private AutoCompleteTextView nameExercise = null;
    private EditText timerExerciseBtn = null;
    private View deleteEx = null;

    public HolderForHardExercice(View itemView) {
        super(itemView);

        // The array length comes from SettingsConstants.COUNT_FOR_HARD_EXERCISE, but the lookups
        // below fill indexes 0 to 5, so the constant must be at least 6; with a larger value the
        // extra slots stay null.
        count = new EditText[SettingsConstants.COUNT_FOR_HARD_EXERCISE];
        weight = new EditText[SettingsConstants.COUNT_FOR_HARD_EXERCISE];
        count[0] = itemView.findViewById(R.id.count1);
        count[1] = itemView.findViewById(R.id.count2);
        count[2] = itemView.findViewById(R.id.count3);
        count[3] = itemView.findViewById(R.id.count4);
        count[4] = itemView.findViewById(R.id.count5);
        count[5] = itemView.findViewById(R.id.count6);

        weight[0] = itemView.findViewById(R.id.weight1);
        weight[1] = itemView.findViewById(R.id.weight2);
        weight[2] = itemView.findViewById(R.id.weight3);
        weight[3] = itemView.findViewById(R.id.weight4);
        weight[4] = itemView.findViewById(R.id.weight5);
        weight[5] = itemView.findViewById(R.id.weight6);

        timerExerciseBtn = itemView.findViewById(R.id.timerExerciseBtn);
        numberExercise = itemView.findViewById(R.id.numberExercise);
        nameExercise = itemView.findViewById(R.id.nameExercise);

        deleteEx = itemView.findViewById(R.id.deleteEx);

    }

    public ImageView getNumberExercise() {
        return numberExercise;
    }

    /**
     * Returns the holder's own array, not a copy, so writes into it change what later calls see.
     */
    public EditText[] getCount() {
        return count;
    }

    public EditText[] getWeight() {
        return weight;
    }

    public AutoCompleteTextView getNameExercise() {
        return nameExercise;
    }

    public EditText getTimerExerciseBtn() {
        return timerExerciseBtn;
    }

    public View getDeleteEx() {
        return deleteEx;
    }
}
