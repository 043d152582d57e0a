/*
 * Shows a comparison of achievements between the user and a friend, mixed with header rows.
 * getItemViewType sorts each ItemGrouper into an achievement row or a toolbar row, and
 * onCreateViewHolder inflates the matching layout into the same holder class. onBindViewHolder
 * fills only achievement rows, which it casts to AchievementEqual. Each achievement row carries
 * two states: getType styles the user's side and getTypeFriend styles the friend's side.
 */
package com.melnevia.trainchain.UI.Adapters;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melnevia.trainchain.Interface.ItemGrouper;
import com.melnevia.trainchain.Model.AchievementEqual;
import com.melnevia.trainchain.R;
import com.melnevia.trainchain.Settings.SettingsConstants;
import com.melnevia.trainchain.UI.Adapters.ViewHolders.HolderAchievementFriend;

import java.util.ArrayList;

public class RvAdapterAchievementFriend extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final int TOOL_BAR_FOR_ACHIEVEMENT_FRIEND = SettingsConstants.GROUPER_MOREE;
    private final int ACHIEVEMENT_FRIEND = SettingsConstants.GROUPER_FRIEND_ACHIEVEMENT;


    /**
     * The caller's list is stored by reference; it may contain null entries, which become toolbar
     * rows.
     */
    ArrayList<ItemGrouper> achievementEquals = new ArrayList<>();


    public RvAdapterAchievementFriend(ArrayList<ItemGrouper> achievementEquals) {
        this.achievementEquals = achievementEquals;
    }

    /**
     * Any null entry, and any item whose type is not the friend-achievement constant, counts as a
     * toolbar row. For example, a list of null, an achievement and another achievement yields
     * toolbar, achievement, achievement.
     */
    public int getItemViewType(int position) {
        if (achievementEquals.get(position) != null) {
            if (achievementEquals.get(position).getItemType() == ACHIEVEMENT_FRIEND) {
                return ACHIEVEMENT_FRIEND;
            } else {
                return TOOL_BAR_FOR_ACHIEVEMENT_FRIEND;
            }

        } else return TOOL_BAR_FOR_ACHIEVEMENT_FRIEND;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int typeLine) {

        // Both types use HolderAchievementFriend and only the layout differs, which lets
        // onBindViewHolder cast every holder to it.
        switch (typeLine) {

            case ACHIEVEMENT_FRIEND:
                return new HolderAchievementFriend(LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.conteiner_achievement_friends, viewGroup, false));

            case TOOL_BAR_FOR_ACHIEVEMENT_FRIEND:
                return new HolderAchievementFriend(LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.conteiner_achievement_toolbar, viewGroup, false));

        }
        return null;


    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int itemType = getItemViewType(holder.getAdapterPosition());
        HolderAchievementFriend holderAchievementFriend = (HolderAchievementFriend) holder;

        // Toolbar rows get no binding here; their content comes entirely from their layout.
        if (itemType == ACHIEVEMENT_FRIEND) {
            AchievementEqual achievementEqual = (AchievementEqual)
                    achievementEquals.get(holder.getAdapterPosition());

            // The same drawable goes to both image views; whether each side shows it is decided
            // below by that side's state.
            holderAchievementFriend.getImageAchevement()
                    .setImageDrawable(achievementEqual.getResources());
            holderAchievementFriend.getImageAchevementFriend()
                    .setImageDrawable(achievementEqual.getResources());
            holderAchievementFriend.getNameAchevement().setText(achievementEqual.getName());
            // The user's side: each branch sets every property the other touches, because recycled
            // rows keep the previous binding's look. Earned names are larger (20 against 15) and
            // yellow with a shadow.
            if (achievementEqual.getType() == SettingsConstants.ACHIEVEMENT_IS_DONE) {
                holderAchievementFriend.getImageAchevement().setVisibility(View.VISIBLE);
                holderAchievementFriend.getQuestionAchivement().setVisibility(View.GONE);
                holderAchievementFriend.getNameAchevement().setTextColor(Color.YELLOW);
                holderAchievementFriend.getNameAchevement().setTextSize(20);
                holderAchievementFriend.getNameAchevement().setEnabled(true);
                holderAchievementFriend.getNameAchevement().setShadowLayer(15f, 0, 0, Color.BLACK);
            } else {
                holderAchievementFriend.getNameAchevement().setEnabled(false);
                holderAchievementFriend.getNameAchevement().setTextSize(15);
                holderAchievementFriend.getImageAchevement().setVisibility(View.GONE);
                holderAchievementFriend.getQuestionAchivement().setVisibility(View.VISIBLE);
                holderAchievementFriend.getNameAchevement().setTextColor(holderAchievementFriend.itemView.getResources().getColor(R.color.text_hard_gray));

                holderAchievementFriend.getNameAchevement().setShadowLayer(0f, 0, 0, Color.BLACK);
            }

            // The friend's side only switches between the icon and the question mark; the shared
            // name is styled by the user's state above.
            if (achievementEqual.getTypeFriend() == SettingsConstants.ACHIEVEMENT_IS_DONE) {
                holderAchievementFriend.getImageAchevementFriend().setVisibility(View.VISIBLE);
                holderAchievementFriend.getQuestionAchivementFriend().setVisibility(View.GONE);
            } else {
                holderAchievementFriend.getImageAchevementFriend().setVisibility(View.GONE);
                holderAchievementFriend.getQuestionAchivementFriend().setVisibility(View.VISIBLE);

            }


        }

    }


    @Override
    public int getItemCount() {
        return achievementEquals.size();
    }


}
