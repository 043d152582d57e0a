/*
 * Renders a list of achievements, each row showing an icon, a name and a description, styled as
 * earned or not earned. Every row is inflated from one layout, and onBindViewHolder reads the
 * entry at the holder's adapter position and chooses the style from its type.
 */
package com.melnevia.trainchain.UI.Adapters;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melnevia.trainchain.Model.Achievements;
import com.melnevia.trainchain.R;
import com.melnevia.trainchain.Settings.SettingsConstants;
import com.melnevia.trainchain.UI.Adapters.ViewHolders.HolderAchiewement;

import java.util.ArrayList;

public class RvAdapterAchievement extends RecyclerView.Adapter<HolderAchiewement> {
    /**
     * Replaced by the constructor's list, which is stored by reference, so later changes to it
     * appear once the adapter is notified.
     */
    private ArrayList<Achievements> achievements = new ArrayList<>();


    public RvAdapterAchievement(ArrayList<Achievements> achievements) {
        this.achievements = achievements;
    }


    @Override
    public HolderAchiewement onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new HolderAchiewement(LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.conteiner_achievement, viewGroup, false));
    }

    @Override//из myHolder данные поместятся во вью соответствующие
    public void onBindViewHolder(final HolderAchiewement achievement, int position) {
        achievement.getImageAchevement().setImageDrawable(achievements.get(achievement.getAdapterPosition()).getResources());
        achievement.getNameAchevement().setText(achievements.get(achievement.getAdapterPosition()).getName());
        achievement.getDescriptionAchevement().setText(achievements.get(achievement.getAdapterPosition()).getDescription());
        // Both branches set the same properties (icon and question-mark visibility, name colour,
        // size and shadow, enabled state of both texts), because recycled rows keep whatever the
        // previous binding left. Dropping one from either branch would carry styling over between
        // rows.
        if (achievements.get(achievement.getAdapterPosition()).getType() == SettingsConstants.ACHIEVEMENT_IS_DONE) {
            achievement.getImageAchevement().setVisibility(View.VISIBLE);
            achievement.getQuestionAchivement().setVisibility(View.GONE);
            achievement.getNameAchevement().setTextColor(Color.YELLOW);
            achievement.getNameAchevement().setTextSize(15);
            achievement.getNameAchevement().setEnabled(true);
            achievement.getDescriptionAchevement().setEnabled(true);
            achievement.getNameAchevement().setShadowLayer(15f, 0, 0, Color.BLACK);
        } else {
            achievement.getNameAchevement().setEnabled(false);
            achievement.getNameAchevement().setTextSize(15);
            achievement.getDescriptionAchevement().setEnabled(false);
            achievement.getImageAchevement().setVisibility(View.GONE);
            achievement.getQuestionAchivement().setVisibility(View.VISIBLE);
            achievement.getNameAchevement().setTextColor(achievement.itemView.getResources().getColor(R.color.text_hard_gray));
            achievement.getNameAchevement().setShadowLayer(0f, 0, 0, Color.BLACK);
        }

    }

    @Override
    public int getItemCount() {
        return achievements.size();
    }

}
