/*
 * Builds another person's profile, together with whether the viewer already lists them as a
 * friend, once the database delivers a snapshot of the whole persons node. onDataChange scans the
 * viewer's Friends keys, fills an AccountFriend for personId through BaseAccountDataProvider,
 * reads the viewer's own qualification through a second provider on the same snapshot, and passes
 * all three to the callback. registerCallBack must be called before the listener can fire, since
 * onDataChange uses the callback without a null check.
 */
package com.melnevia.trainchain.Providers.Net.AccountsProviders;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.melnevia.trainchain.Model.AccountFriend;
import com.melnevia.trainchain.Settings.SettingsConstants;

import java.util.ArrayList;

public class FriendAccountProvider implements ValueEventListener {

    /**
     * Receives the result of each snapshot; set through registerCallBack.
     */
    private Callback callback;
    private String personId;
    private String myId;

    public interface Callback{
        void callingBack(AccountFriend myAccountFriend,
                         int result, String myQualAccount);}

    public void registerCallBack(Callback callback){
        this.callback = callback;}

    public FriendAccountProvider(String personId, String myId) {
        this.personId = personId;
        this.myId = myId;}


    @Override
    public void onDataChange( DataSnapshot dataSnapshot) {

        int result = SettingsConstants.THIS_PERSON_IS_NOT_ADD;

        // Entries are matched by key, so the status becomes THIS_PERSON_ALREADY_ADD when any key
        // under the viewer's Friends equals personId; an absent Friends node leaves
        // THIS_PERSON_IS_NOT_ADD.
        for (DataSnapshot data : dataSnapshot.child(myId).child("Friends").getChildren()){
            if (data.getKey().equals(personId))
                result = SettingsConstants.THIS_PERSON_ALREADY_ADD;}

        AccountFriend friend = getFriendAllData(dataSnapshot, result);
        // Uses myId rather than personId, so this is the viewer's qualification, "1" when unset.
        String myQualAccount = loadMyEqual(dataSnapshot, myId);

        callback.callingBack(friend, result, myQualAccount);}


    /**
     * A cancelled read ends without calling the callback.
     */
    @Override
    public void onCancelled(DatabaseError databaseError) { }

    /**
     * Copies each loader's result into the AccountFriend, splitting the two-slot lists by index;
     * friendOrNot is stored as passed in.
     */
    public AccountFriend getFriendAllData(DataSnapshot dataSnapshot, int friendOrNot){
        BaseAccountDataProvider provider = new BaseAccountDataProvider(personId, dataSnapshot);
        AccountFriend friend = new AccountFriend();
        friend.setFriendOrNot(friendOrNot);
        friend.setName(provider.loadName());
        ArrayList<String> cityAndGym = provider.loadCityAndGym();
        friend.setCity(cityAndGym.get(0));
        friend.setGym(cityAndGym.get(1));
        ArrayList<String> heightAndWeight = provider.loadHeightAndWeight();
        friend.setHeight(heightAndWeight.get(0));
        friend.setWeight(heightAndWeight.get(1));
        friend.setCountMyFollowers(provider.loadCountMyFollowers());
        friend.setCountMyFriends(provider.loadCountMyFriends());
        friend.setQualificationAccount(provider.loadQualAccount());
        friend.setMyUrlAdress(provider.loadUrlAdress());
        friend.setCountTrain(provider.loadTrainCount());
        friend.setFriendOrNot(friendOrNot);
        friend.setPersonId(personId);
        friend.setQualificationAccount(provider.loadQualAccount());
        return friend;
    }

    private String loadMyEqual(DataSnapshot dataSnapshot, String myId){
        BaseAccountDataProvider provider = new BaseAccountDataProvider(myId, dataSnapshot);
        return provider.loadQualAccount();
    }

}
