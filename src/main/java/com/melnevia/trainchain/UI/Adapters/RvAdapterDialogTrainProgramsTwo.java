/*
 * Lists plain strings as tappable rows and reports the tapped string to an optional listener. All
 * rows share one layout, and each bind restyles the text and replaces its click handler.
 */
package com.melnevia.trainchain.UI.Adapters;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melnevia.trainchain.Interface.Clickers.OnDialogTrainProgramTwoClickListener;
import com.melnevia.trainchain.R;
import com.melnevia.trainchain.UI.Adapters.ViewHolders.HolderForDialogTrainProgram;

import java.util.ArrayList;

public class RvAdapterDialogTrainProgramsTwo extends RecyclerView.Adapter<HolderForDialogTrainProgram> {
    /**
     * Optional and set through the setter; it is checked for null at click time, so it can be
     * attached after the rows are bound.
     */
    private OnDialogTrainProgramTwoClickListener onDialogTrainProgramTwoClickListener;

    public void setOnDialogTrainProgramTwoClickListener(OnDialogTrainProgramTwoClickListener onDialogTrainProgramTwoClickListener) {
        this.onDialogTrainProgramTwoClickListener = onDialogTrainProgramTwoClickListener;
    }

    private ArrayList<String> items;

    public RvAdapterDialogTrainProgramsTwo(ArrayList<String> items) {
        this.items = items;
    }

    @NonNull
    @Override
    public HolderForDialogTrainProgram onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new HolderForDialogTrainProgram(LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.conteiner_dialog_program_train, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull HolderForDialogTrainProgram holder, int position) {
        holder.getTextView().setText(items.get(holder.getAdapterPosition()));
        holder.getTextView().setTextSize(12);
        holder.getTextView().setTextColor(Color.BLACK);
        // These padding values are in pixels, not dp, and apply to the whole row.
        holder.itemView.setPadding(4, 4, 4, 4);
        holder.getTextView().setGravity(Gravity.LEFT);
        holder.getTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The string is looked up at click time from the holder's current adapter
                // position, so it follows the row if items shift after binding.
                if (onDialogTrainProgramTwoClickListener != null) {
                    onDialogTrainProgramTwoClickListener.OnDialogTrainProgramTwo(items.get(holder.getAdapterPosition()));
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

}
