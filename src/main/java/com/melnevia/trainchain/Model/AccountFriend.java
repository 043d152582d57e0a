package com.melnevia.trainchain.Model;

import com.melnevia.trainchain.Settings.SettingsConstants;

/**
 * Another user's profile: the fields of AccountMy plus the person id, the training count and
 * whether the signed-in user follows this person. Search entries fill only name, city, gym,
 * qualification and id.
 */
public class AccountFriend extends AccountMy {

    private String personId = "";
    private String countTrain = "";
    private int friendOrNot; // 1 - already followed, 2 - not followed

    public String getPersonId() {
        return personId;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    public String getCountTrain() {
        return countTrain;
    }

    public void setCountTrain(String countTrain) {
        this.countTrain = countTrain;
    }

    public int getFriendOrNot() {
        return friendOrNot;
    }

    public void setFriendOrNot(int friendOrNot) {
        this.friendOrNot = friendOrNot;
    }

    @Override
    public String getId() {
        return personId;
    }

    @Override
    public int getItemType() {
        return SettingsConstants.GROUPER_FRIEND_ACCOUNT;
    }
}
