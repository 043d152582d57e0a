/*
 * Holds the views of a friend's account header: the same views as HolderForAccount plus a progress
 * bar and a qualification text, all found once in the constructor. The fields have package access,
 * so other classes in this package can read them directly as well as through the getters.
 */
package com.melnevia.trainchain.UI.Adapters.ViewHolders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melnevia.trainchain.R;

public class HolderForAccountFriend extends RecyclerView.ViewHolder {

    ProgressBar progress_pic;
    TextView textQualAcc;
    TextView urlTextView;
    TextView cityTextView;
    TextView heightTextView;
    TextView countTrainFriend;
    TextView friendsCount;
    TextView followersCount;
    TextView buttonFriend;
    TextView buttonFollows;

    public HolderForAccountFriend(View itemView) {
        super(itemView);
        // findViewById searches itemView and its descendants and returns the first view with the
        // given id.
        cityTextView = itemView.findViewById(R.id.cityTextView);
        heightTextView = itemView.findViewById(R.id.heightTextView);
        countTrainFriend = itemView.findViewById(R.id.countTrainFriend);

        // The progress bar and qualification text are the ids that set this layout apart from the
        // one HolderForAccount reads, and a missing id leaves its field null.
        progress_pic = itemView.findViewById(R.id.progress_pic);
        urlTextView = itemView.findViewById(R.id.urlTextView);
        textQualAcc = itemView.findViewById(R.id.textQualAcc);

        friendsCount = itemView.findViewById(R.id.friendsCount);
        followersCount = itemView.findViewById(R.id.followersCount);
        buttonFriend = itemView.findViewById(R.id.buttonFriend);
        buttonFollows = itemView.findViewById(R.id.buttonFollows);
    }

    public TextView getCityTextView() {
        return cityTextView;
    }

    public TextView getUrlTextView() {
        return urlTextView;
    }

    public TextView getHeightTextView() {
        return heightTextView;
    }

    public TextView getCountTrainFriend() {
        return countTrainFriend;
    }

    public TextView getTextQualAcc() {
        return textQualAcc;
    }

    public ProgressBar getProgress_pic() {
        return progress_pic;
    }

    public TextView getFriendsCount() {
        return friendsCount;
    }

    public TextView getFollowersCount() {
        return followersCount;
    }

    public TextView getButtonFriend() {
        return buttonFriend;
    }

    public TextView getButtonFollows() {
        return buttonFollows;
    }
}
