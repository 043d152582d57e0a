/*
 * Holds the views of one training program card: title, duration, goal, level, author and
 * day-in-week texts, a like button with its count, a show-full-program text, a back image and an
 * add image. All eleven are looked up once when the holder is built, and the getters return them
 * so the adapter can fill content and attach listeners on each bind.
 */
package com.melnevia.trainchain.UI.Adapters.ViewHolders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnevia.trainchain.R;

public class HolderForTrainPrograms extends RecyclerView.ViewHolder {

    private TextView titleProgram;
    private TextView durationProgram;
    private TextView goalProgram;
    private TextView levelProgram;
    private TextView authorProgram;
    private TextView likeCount;
    /**
     * The like control is the only ImageButton here, so the layout must declare it with that class
     * or the cast in the constructor fails.
     */
    private ImageButton likeProgram;
    private TextView showFullProgram;
    private TextView dayInWeekProgram;
    private ImageView imageViewBack;
    private ImageView addNameAutoProgram;


    public HolderForTrainPrograms(View itemView) {
        super(itemView);

        titleProgram = itemView.findViewById(R.id.titleProgram);
        durationProgram = itemView.findViewById(R.id.durationProgram);
        goalProgram = itemView.findViewById(R.id.goalProgram);
        levelProgram = itemView.findViewById(R.id.levelProgram);
        authorProgram = itemView.findViewById(R.id.authorProgram);
        likeCount = itemView.findViewById(R.id.likeCount);
        likeProgram = itemView.findViewById(R.id.likeProgram);
        showFullProgram = itemView.findViewById(R.id.showFullProgram);
        dayInWeekProgram = itemView.findViewById(R.id.dayInWeekProgram);
        // imageViewBack uses the same id as in HolderForDialogTrainProgram, so both layouts name
        // their back image the same way.
        imageViewBack = itemView.findViewById(R.id.imageViewBack);
        addNameAutoProgram = itemView.findViewById(R.id.addNameAutoProgram);
    }

    public ImageView getAddNameAutoProgram() {
        return addNameAutoProgram;
    }

    public TextView getTitleProgram() {
        return titleProgram;
    }

    public TextView getDurationProgram() {
        return durationProgram;
    }

    public TextView getGoalProgram() {
        return goalProgram;
    }

    public TextView getLevelProgram() {
        return levelProgram;
    }

    public TextView getAuthorProgram() {
        return authorProgram;
    }

    public TextView getDayInWeekProgram() {
        return dayInWeekProgram;
    }

    public ImageButton getLikeProgram() {
        return likeProgram;
    }

    public TextView getLikeCount() {
        return likeCount;
    }

    public TextView getShowFullProgram() {
        return showFullProgram;
    }

    public ImageView getImageViewBack() {
        return imageViewBack;
    }
}
