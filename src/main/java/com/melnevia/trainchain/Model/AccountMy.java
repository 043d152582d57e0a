package com.melnevia.trainchain.Model;

import com.melnevia.trainchain.Interface.ItemGrouper;
import com.melnevia.trainchain.Settings.SettingsConstants;

/**
 * Profile of the signed-in user as the account providers fill it. Every value is held as the text
 * read from the database; fields never set stay "".
 */
public class AccountMy implements ItemGrouper {

    private String name = "";
    private String city = "";
    private String gym = "";
    private String height = "";
    private String weight = "";
    private String countMyFriends = "";
    private String countMyFollowers = "";
    private String qualificationAccount = ""; // "2" - trainer, anything else - athlete
    private String myUrlAdress = "";

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getGym() {
        return gym;
    }

    public void setGym(String gym) {
        this.gym = gym;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getCountMyFriends() {
        return countMyFriends;
    }

    public void setCountMyFriends(String countMyFriends) {
        this.countMyFriends = countMyFriends;
    }

    public String getCountMyFollowers() {
        return countMyFollowers;
    }

    public void setCountMyFollowers(String countMyFollowers) {
        this.countMyFollowers = countMyFollowers;
    }

    public String getQualificationAccount() {
        return qualificationAccount;
    }

    public void setQualificationAccount(String qualificationAccount) {
        this.qualificationAccount = qualificationAccount;
    }

    public String getMyUrlAdress() {
        return myUrlAdress;
    }

    public void setMyUrlAdress(String myUrlAdress) {
        this.myUrlAdress = myUrlAdress;
    }

    /**
     * City and gym for the card, joined by a comma. An empty part is left out, so city "Minsk"
     * with no gym gives "Minsk", and both empty give "".
     */
    public String getCityGym() {
        return join(city, gym, ", ");
    }

    /**
     * Height and weight for the card, joined by a slash. Height 180 and weight 80 give "180 / 80".
     */
    public String getHeightWeight() {
        return join(height, weight, " / ");
    }

    private static String join(String first, String second, String separator) {
        boolean hasFirst = first != null && !first.isEmpty();
        boolean hasSecond = second != null && !second.isEmpty();
        if (hasFirst && hasSecond) {
            return first + separator + second;
        }
        return hasFirst ? first : (hasSecond ? second : "");
    }

    /**
     * An account card is not a post, so it never shows the post menu.
     */
    @Override
    public int ShowButtonMenu() {
        return SettingsConstants.POST_WITHOUT_BUTTON_MENU;
    }

    /**
     * The own profile carries no id here; callers use the signed-in user's uid instead.
     */
    @Override
    public String getId() {
        return null;
    }

    @Override
    public int getItemType() {
        return SettingsConstants.GROUPER_MY_ACCOUNT;
    }
}
