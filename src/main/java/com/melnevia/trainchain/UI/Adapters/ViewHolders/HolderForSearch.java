/*
 * Caches the name, city, profile image and qualification views of one search result row, found
 * once so that each bind only sets content.
 */
package com.melnevia.trainchain.UI.Adapters.ViewHolders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.github.siyamed.shapeimageview.RoundedImageView;
import com.melnevia.trainchain.R;

public class HolderForSearch extends RecyclerView.ViewHolder {

    private TextView friendName;
    private TextView friendCity;
    private RoundedImageView imageProfile;
    private TextView qualificationTypeAccount;

    public HolderForSearch(View itemView) {
        super(itemView);

        friendCity = itemView.findViewById(R.id.friendCity);
        friendName = itemView.findViewById(R.id.friendName);
        // RoundedImageView comes from the shapeimageview library, so the layout must declare this
        // id with that class or the generic cast throws ClassCastException.
        imageProfile = itemView.findViewById(R.id.imageProfile);
        qualificationTypeAccount = itemView.findViewById(R.id.qualificationTypeAccount);
    }


    public TextView getFriendName() {
        return friendName;
    }

    public TextView getFriendCity() {
        return friendCity;
    }

    public RoundedImageView getImageProfile() {
        return imageProfile;
    }

    public TextView getQualificationTypeAccount() {
        return qualificationTypeAccount;
    }
}
