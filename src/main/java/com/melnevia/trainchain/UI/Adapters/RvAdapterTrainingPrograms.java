package com.melnevia.trainchain.UI.Adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melnevia.trainchain.Interface.Clickers.OnLikeProgramClick;
import com.melnevia.trainchain.Interface.Clickers.OnTrainingProgramClickListener;
import com.melnevia.trainchain.Model.TrainPrograms;
import com.melnevia.trainchain.R;
import com.melnevia.trainchain.Settings.SettingsConstants;
import com.melnevia.trainchain.UI.Adapters.ViewHolders.HolderForTrainPrograms;

import java.util.ArrayList;

/**
 * All training programs. A tap on the row or on showFullProgram opens the program, the like button
 * toggles the user's like. The list is the caller's own, so it must be changed in place.
 */
public class RvAdapterTrainingPrograms extends RecyclerView.Adapter<HolderForTrainPrograms> {

    /**
     * The picture every program row shows and hands to the program screen, which loads it with
     * Picasso; Picasso refuses a resource id of 0.
     */
    static final int PROGRAM_PICTURE = R.drawable.program_back;

    private ArrayList<TrainPrograms> trainPrograms;
    private OnTrainingProgramClickListener onTrainingProgramClickListener;
    private OnLikeProgramClick onLikeProgramClick;

    public RvAdapterTrainingPrograms(ArrayList<TrainPrograms> trainPrograms) {
        this.trainPrograms = trainPrograms;
    }

    /**
     * Gets (program id, row view, picture resource id, title, position) on a tap.
     */
    public void setOnTrainingProgramClickListener(OnTrainingProgramClickListener onTrainingProgramClickListener) {
        this.onTrainingProgramClickListener = onTrainingProgramClickListener;
    }

    /**
     * Gets (program id, position) on a tap of the like button.
     */
    public void setOnLikeProgramClick(OnLikeProgramClick onLikeProgramClick) {
        this.onLikeProgramClick = onLikeProgramClick;
    }

    @NonNull
    @Override
    public HolderForTrainPrograms onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new HolderForTrainPrograms(LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.conteiner_train_program, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final HolderForTrainPrograms holder, int position) {
        TrainPrograms program = trainPrograms.get(holder.getAdapterPosition());
        bindProgram(holder, program, program.getMyLike() == SettingsConstants.LIKE_NOW_YES);

        View.OnClickListener openProgram = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The program is read again at tap time, so it is the one the row shows now.
                int now = holder.getAdapterPosition();
                if (onTrainingProgramClickListener != null && now != RecyclerView.NO_POSITION) {
                    TrainPrograms tapped = trainPrograms.get(now);
                    onTrainingProgramClickListener.setOnTrainingProgramClickListener(tapped.getId(),
                            holder.itemView, PROGRAM_PICTURE, tapped.getTitle(), now);
                }
            }
        };
        holder.itemView.setOnClickListener(openProgram);
        holder.getShowFullProgram().setOnClickListener(openProgram);

        holder.getLikeProgram().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int now = holder.getAdapterPosition();
                if (onLikeProgramClick != null && now != RecyclerView.NO_POSITION) {
                    onLikeProgramClick.setOnLikeProgramClick(trainPrograms.get(now).getId(), now);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return trainPrograms.size();
    }

    /**
     * Fills a program row. Shared with RvAdapterAccount, whose liked programs carry no like flag,
     * so the like state is passed in. Every view is set on each bind because holders are recycled.
     */
    static void bindProgram(HolderForTrainPrograms holder, TrainPrograms program, boolean liked) {
        Context context = holder.itemView.getContext();
        holder.getTitleProgram().setText(program.getTitle());
        // The card has no labels of its own, so each value comes with one, e.g. "Level: Beginner".
        holder.getDurationProgram().setText(context.getString(R.string.adapter_program_duration, program.getDuration()));
        holder.getGoalProgram().setText(context.getString(R.string.adapter_program_goal, program.getGoal()));
        holder.getLevelProgram().setText(context.getString(R.string.adapter_program_level, program.getLevel()));
        holder.getLevelProgram().setTextColor(context.getResources().getColor(levelColor(program.getLevel())));
        holder.getAuthorProgram().setText(context.getString(R.string.adapter_program_author, program.getAuthor()));
        holder.getDayInWeekProgram().setText(context.getString(R.string.adapter_program_days, program.getDayInWeek()));
        holder.getLikeCount().setText(program.getLike());
        // The same icons as the program screen: ic_add_to_favorite for a liked program.
        holder.getLikeProgram().setImageResource(liked ? R.drawable.ic_add_to_favorite : R.drawable.ic_remove_favorite_white);
        // The mark tells that the program can fill the training constructor.
        holder.getAddNameAutoProgram().setVisibility("-".equals(program.getAutoAdder()) ? View.GONE : View.VISIBLE);
        holder.getImageViewBack().setImageResource(PROGRAM_PICTURE);
    }

    /**
     * Green for an easy level, red for a hard one, the neutral level_midle otherwise. Levels are
     * free text in the database, so a number (1 to 3) or a word is recognised.
     */
    private static int levelColor(String level) {
        String text = level == null ? "" : level.trim().toLowerCase();
        if (text.startsWith("1") || text.contains("easy") || text.contains("beginner")) {
            return R.color.level_easy;
        }
        if (text.startsWith("3") || text.contains("hard") || text.contains("advanced")) {
            return R.color.icon_red;
        }
        return R.color.level_midle;
    }
}
