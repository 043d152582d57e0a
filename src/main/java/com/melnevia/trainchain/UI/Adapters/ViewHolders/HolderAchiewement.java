/*
 * Caches the image, question mark, name and description views of an achievement row so a
 * RecyclerView adapter can fill them on each bind without searching the view tree again.
 */
package com.melnevia.trainchain.UI.Adapters.ViewHolders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnevia.trainchain.R;

public class HolderAchiewement extends RecyclerView.ViewHolder {

    private ImageView imageAchevement;
    private ImageView questionAchivement;
    private TextView nameAchevement;
    private TextView descriptionAchevement;

    public HolderAchiewement(View itemView) {
        super(itemView);
        // The generic findViewById casts each result to the field's type, so if the layout's view
        // with this id has another class, building the holder throws ClassCastException.
        imageAchevement = itemView.findViewById(R.id.imageAchevement);
        questionAchivement = itemView.findViewById(R.id.questionAchivement);
        nameAchevement = itemView.findViewById(R.id.nameAchevement);
        descriptionAchevement = itemView.findViewById(R.id.descriptionAchevement);
    }

    public ImageView getImageAchevement() {
        return imageAchevement;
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
