package com.melnevia.trainchain.UI.Adapters.ViewHolders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnevia.trainchain.R;

/**
 * Training post row, shared by the strength, cardio and mixed post layouts. A strength post has no
 * cardioLiner and a cardio post no hardLiner, so those getters return null for them.
 */
public class HolderForPost extends RecyclerView.ViewHolder {

    private TextView hardLiner;
    private TextView cardioLiner;
    private View menu_post;
    private TextView kpwNow;
    private TextView tonnageNow;
    private TextView intencityNow;
    private TextView timeForTrain;
    private TextView myWeightFromProfile;
    private TextView data_person_post;
    private ImageView picture_training;
    private TextView exCount;
    private ImageView emotionImage;

    public HolderForPost(View itemView) {
        super(itemView);
        hardLiner = itemView.findViewById(R.id.hardLiner);
        cardioLiner = itemView.findViewById(R.id.cardioLiner);

        // menu_post is kept as a plain View, so any view type may carry this id; the binder only
        // shows, hides and clicks it.
        menu_post = itemView.findViewById(R.id.menu_post);

        kpwNow = itemView.findViewById(R.id.kpwNow);
        tonnageNow = itemView.findViewById(R.id.tonnageNow);
        intencityNow = itemView.findViewById(R.id.intencityNow);
        timeForTrain = itemView.findViewById(R.id.timeForTrain);
        myWeightFromProfile = itemView.findViewById(R.id.myWeightFromProfile);
        data_person_post = itemView.findViewById(R.id.data_person_post);
        exCount = itemView.findViewById(R.id.exCount);

        // picture_training is also the shared element the screens look up for the photo
        // transition.
        picture_training = itemView.findViewById(R.id.picture_training);
        emotionImage = itemView.findViewById(R.id.emotionImage);
    }

    public TextView getHardLiner() {
        return hardLiner;
    }

    public TextView getCardioLiner() {
        return cardioLiner;
    }

    public View getMenu_post() {
        return menu_post;
    }

    public TextView getKpwNow() {
        return kpwNow;
    }

    public TextView getTonnageNow() {
        return tonnageNow;
    }

    public TextView getIntencityNow() {
        return intencityNow;
    }

    public TextView getTimeForTrain() {
        return timeForTrain;
    }

    public TextView getMyWeightFromProfile() {
        return myWeightFromProfile;
    }

    public TextView getData_person_post() {
        return data_person_post;
    }

    public ImageView getPicture_training() {
        return picture_training;
    }

    public TextView getExCount() {
        return exCount;
    }

    public ImageView getEmotionImage() {
        return emotionImage;
    }
}
