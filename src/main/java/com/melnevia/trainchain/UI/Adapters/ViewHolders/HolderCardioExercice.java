/*
 * Holds the name, time and delete views of one cardio exercise row, found once when the holder is
 * created.
 */
package com.melnevia.trainchain.UI.Adapters.ViewHolders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.melnevia.trainchain.R;

public class HolderCardioExercice extends RecyclerView.ViewHolder {

    private TextView nameForCardio;
    private TextView timeForCardio;
    private TextView deleteCardio;

    public HolderCardioExercice(View itemView) {
        super(itemView);

        nameForCardio = itemView.findViewById(R.id.nameForCardio);
        timeForCardio = itemView.findViewById(R.id.timeForCardio);
        deleteCardio = itemView.findViewById(R.id.deleteCardio);
    }

    public TextView getNameForCardio() {
        return nameForCardio;
    }

    public TextView getTimeForCardio() {
        return timeForCardio;
    }

    /**
     * Returned as a plain TextView, so any delete behaviour comes from a listener the caller sets
     * on it.
     */
    public TextView getDeleteCardio() {
        return deleteCardio;
    }
}
