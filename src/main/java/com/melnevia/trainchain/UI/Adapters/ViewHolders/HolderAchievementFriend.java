/*
 * Holds the views of one achievement row that shows two sides, looking each one up once in the
 * constructor so an adapter can bind them through getters without searching again. The first four
 * ids match those used by HolderAchiewement; two more add a second image and question mark for a
 * friend.
 */
package com.melnevia.trainchain.UI.Adapters.ViewHolders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnevia.trainchain.R;

public class HolderAchievementFriend extends RecyclerView.ViewHolder {

    private ImageView imageAchevement;
    private ImageView questionAchivement;
    private TextView nameAchevement;
    private TextView descriptionAchevement;
    private ImageView questionAchivementFriend;
    private ImageView imageAchevementFriend;

    public HolderAchievementFriend(View itemView) {
        super(itemView);
        // findViewById searches only within this row, and an id absent from the inflated layout
        // leaves the field null, so the adapter must inflate a layout that has all six ids.
        imageAchevement = itemView.findViewById(R.id.imageAchevement);
        questionAchivement = itemView.findViewById(R.id.questionAchivement);
        nameAchevement = itemView.findViewById(R.id.nameAchevement);
        descriptionAchevement = itemView.findViewById(R.id.descriptionAchevement);

        questionAchivementFriend = itemView.findViewById(R.id.questionAchivementFriend);
        imageAchevementFriend = itemView.findViewById(R.id.imageAchevementFriend);
    }

    public ImageView getImageAchevement() {
        return imageAchevement;
    }

    public ImageView getImageAchevementFriend() {
        return imageAchevementFriend;
    }

    public ImageView getQuestionAchivementFriend() {
        return questionAchivementFriend;
    }


    public ImageView getQuestionAchivement() {
        return questionAchivement;
    }

    public TextView getNameAchevement() {
        return nameAchevement;
    }

    public TextView getDescriptionAchevement() {
        return descriptionAchevement;
    }
}
