/*
 * Holds the question and answer text views of one support row, looked up once so the adapter only
 * sets their text on each bind.
 */
package com.melnevia.trainchain.UI.Adapters.ViewHolders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.melnevia.trainchain.R;

public class HolerForSupport extends RecyclerView.ViewHolder {

    private TextView askText;
    private TextView answerText;

    public HolerForSupport(View itemView) {
        super(itemView);

        askText = itemView.findViewById(R.id.askText);
        answerText = itemView.findViewById(R.id.answerText);
    }

    public TextView getAskText() {
        return askText;
    }

    public TextView getAnswerText() {
        return answerText;
    }
}
