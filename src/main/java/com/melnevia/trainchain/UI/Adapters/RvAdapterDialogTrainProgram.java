package com.melnevia.trainchain.UI.Adapters;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melnevia.trainchain.Interface.Clickers.OnTrainingProgramClickListener;
import com.melnevia.trainchain.Interface.ItemGrouper;
import com.melnevia.trainchain.Model.TrainPrograms;
import com.melnevia.trainchain.R;
import com.melnevia.trainchain.UI.Adapters.ViewHolders.HolderForDialogTrainProgram;

import java.util.ArrayList;

/**
 * First level of the program dialog: the titles of the user's liked programs. A tap passes the
 * program id, the name of its text file, to the listener.
 */
public class RvAdapterDialogTrainProgram extends RecyclerView.Adapter<HolderForDialogTrainProgram> {

    /**
     * Every item must be a TrainPrograms.
     */
    private ArrayList<ItemGrouper> items;
    private OnTrainingProgramClickListener onTrainingProgramClickListener;

    public RvAdapterDialogTrainProgram(ArrayList<ItemGrouper> items) {
        this.items = items;
    }

    /**
     * Gets (program id, row view, picture resource id, title, position) on a tap. Taps do nothing
     * until one is set.
     */
    public void setOnTrainingProgramClickListener(OnTrainingProgramClickListener onTrainingProgramClickListener) {
        this.onTrainingProgramClickListener = onTrainingProgramClickListener;
    }

    @NonNull
    @Override
    public HolderForDialogTrainProgram onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new HolderForDialogTrainProgram(LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.conteiner_dialog_program_train, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final HolderForDialogTrainProgram holder, int position) {
        holder.getTextView().setText(((TrainPrograms) items.get(holder.getAdapterPosition())).getTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int now = holder.getAdapterPosition();
                if (onTrainingProgramClickListener != null && now != RecyclerView.NO_POSITION) {
                    TrainPrograms tapped = (TrainPrograms) items.get(now);
                    onTrainingProgramClickListener.setOnTrainingProgramClickListener(tapped.getId(),
                            holder.itemView, RvAdapterTrainingPrograms.PROGRAM_PICTURE, tapped.getTitle(), now);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
