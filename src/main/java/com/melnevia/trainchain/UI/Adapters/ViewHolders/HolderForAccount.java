/*
 * Caches the text views of a user account header: profile link, city, height, a training count,
 * friend and follower counts, and two text views used as friend and follows buttons. The
 * constructor looks them up once in the item view, and the getters hand the same view instances to
 * the binding code on every call.
 */
package com.melnevia.trainchain.UI.Adapters.ViewHolders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.melnevia.trainchain.R;

public class HolderForAccount extends RecyclerView.ViewHolder {

    private TextView urlTextView;
    private TextView cityTextView;
    private TextView heightTextView;
    private TextView countTrainFriend;

    private TextView friendsCount;
    private TextView followersCount;

    /**
     * Both buttons are TextViews rather than Button widgets, so clicks work only through listeners
     * set by the caller.
     */
    private TextView buttonFriend;
    private TextView buttonFollows;

    public HolderForAccount(View itemView) {
        super(itemView);
        // The lookups can run in any order, since each depends only on itemView.
        urlTextView = itemView.findViewById(R.id.urlTextView);
        friendsCount = itemView.findViewById(R.id.friendsCount);
        followersCount = itemView.findViewById(R.id.followersCount);

        buttonFriend = itemView.findViewById(R.id.buttonFriend);
        buttonFollows = itemView.findViewById(R.id.buttonFollows);
        cityTextView = itemView.findViewById(R.id.cityTextView);
        heightTextView = itemView.findViewById(R.id.heightTextView);
        countTrainFriend = itemView.findViewById(R.id.countTrainFriend);
    }

    public TextView getFriendsCount() {
        return friendsCount;
    }

    public TextView getFollowersCount() {
        return followersCount;
    }

    public TextView getUrlTextView() {
        return urlTextView;
    }

    public TextView getCityTextView() {
        return cityTextView;
    }

    public TextView getHeightTextView() {
        return heightTextView;
    }

    public TextView getCountTrainFriend() {
        return countTrainFriend;
    }

    public TextView getButtonFriend() {
        return buttonFriend;
    }

    public TextView getButtonFollows() {
        return buttonFollows;
    }
}
