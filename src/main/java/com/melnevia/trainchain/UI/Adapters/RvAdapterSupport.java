/*
 * Lists question-and-answer items whose answer text is shown only while the item's open flag is
 * set. Tapping a row flips that flag and the shown text, then asks the list to rebind. The flag is
 * stored in each AsksAndAnswers item, so a recycled row shows the right state when bound again.
 */
package com.melnevia.trainchain.UI.Adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melnevia.trainchain.Model.AsksAndAnswers;
import com.melnevia.trainchain.R;
import com.melnevia.trainchain.UI.Adapters.ViewHolders.HolerForSupport;

import java.util.ArrayList;

public class RvAdapterSupport extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Replaced by the caller's list; taps change the open flags of its items.
     */
    private ArrayList<AsksAndAnswers> asks_and_answers = new ArrayList<>();

    public RvAdapterSupport(ArrayList<AsksAndAnswers> asks_and_answers) {
        this.asks_and_answers = asks_and_answers;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HolerForSupport(LayoutInflater.from(parent.getContext()).inflate(R.layout.conteiner_asks_and_answers, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates HolerForSupport rows.
        final HolerForSupport holderAskAnswer = (HolerForSupport) holder;
        holderAskAnswer.getAskText().setText(asks_and_answers.get(holderAskAnswer.getAdapterPosition()).getAsk());
        if (asks_and_answers.get(holderAskAnswer.getAdapterPosition()).isOpen()) {
            holderAskAnswer.getAnswerText().setText(asks_and_answers.get(holderAskAnswer.getAdapterPosition()).getAnswer());
        } else {
            holderAskAnswer.getAnswerText().setText("");
        }

        holderAskAnswer.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at click time, not captured at bind, so it still matches
                // the item after earlier rows have moved.
                if (asks_and_answers.get(holderAskAnswer.getAdapterPosition()).isOpen()) {
                    holderAskAnswer.getAnswerText().setText("");
                    asks_and_answers.get(holderAskAnswer.getAdapterPosition()).setOpen(false);
                } else {
                    holderAskAnswer.getAnswerText().setText(asks_and_answers.get(holderAskAnswer.getAdapterPosition()).getAnswer());
                    asks_and_answers.get(holderAskAnswer.getAdapterPosition()).setOpen(true);
                }
                // Rebinding reads the flag just set, so the rebound row shows the same text set
                // directly above.
                notifyItemRangeChanged(holderAskAnswer.getAdapterPosition(), asks_and_answers.size());
                notifyItemChanged(holderAskAnswer.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return asks_and_answers.size();
    }


}
