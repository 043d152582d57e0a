/*
 * Achievement entry for a friend comparison list. It reuses Achievements for name, description,
 * picture and first type, and reports itself to list code through ItemGrouper as a
 * friend-achievement item with the button menu.
 */
package com.melnevia.trainchain.Model;

import android.graphics.drawable.Drawable;

import com.melnevia.trainchain.Interface.ItemGrouper;
import com.melnevia.trainchain.Settings.SettingsConstants;

public class AchievementEqual extends Achievements implements ItemGrouper {

    private int typeForAchievement;//0-плохо, 1-норм, 2- хорошо
    private int typeFriend; //0-обычное сравнение для компакта 1- уже разобраное а профиле пользователя

    /**
     * Leaves typeFriend and typeForAchievement at their default of 0.
     */
    public AchievementEqual(String name, String desc, Drawable imgRes, int firstType){
        super(name,desc,imgRes, firstType);
    }
    public AchievementEqual(String name, String desc, Drawable imgRes, int firstType,
                            int typeFriend, int typeForAchievement){
        super(name,desc,imgRes, firstType);
        this.typeFriend = typeFriend;
        this.typeForAchievement = typeForAchievement;
    }

    public  int getTypeFriend() {
        return typeFriend;
    }

    @Override
    public int ShowButtonMenu() {
        return SettingsConstants.POST_WITH_BUTTON_MENU;
    }

    @Override
    public String getId() {
        // This item has no id, so callers of getId must handle null.
        return null;
    }

    @Override
    public int getItemType() {
        return SettingsConstants.GROUPER_FRIEND_ACHIEVEMENT;
    }
}
