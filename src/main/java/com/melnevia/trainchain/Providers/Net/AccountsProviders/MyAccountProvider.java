/*
 * Loads the signed-in person's own profile when a snapshot of the persons node arrives and reports
 * it with a qualification code. onDataChange first builds an AccountMy through
 * BaseAccountDataProvider, then derives the code, then runs the achievement check on the same
 * snapshot, and only after that hands both values to the callback. The Context is kept only to
 * pass to CheckAchievement. registerCallBack must come before the listener can fire, because the
 * callback is used without a null check.
 */
package com.melnevia.trainchain.Providers.Net.AccountsProviders;

import android.content.Context;
import android.support.annotation.NonNull;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.melnevia.trainchain.Model.AccountMy;
import com.melnevia.trainchain.Providers.Net.CheckAchievement;
import com.melnevia.trainchain.Settings.SettingsConstants;

import java.util.ArrayList;

public class MyAccountProvider implements ValueEventListener {

    private Callback callback;
    private String personId;
    private Context context;

    public interface Callback{
        void callingBack(AccountMy myAccount, int result);}

    public MyAccountProvider(String personId, Context context) {
        this.personId = personId;
        this.context = context;}

    public void registerCallBack(Callback callback){
        this.callback = callback;}

    @Override
    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

        AccountMy myAccount = getMyAllData(dataSnapshot);
        int qualificationResult = checkUpdateQualificationAccount(dataSnapshot);

        // Runs before the callback, so whatever it does with the snapshot is done by the time the
        // caller hears back.
        CheckAchievement achievement = new CheckAchievement(dataSnapshot, personId, context);
        achievement.trainer();

        callback.callingBack(myAccount, qualificationResult);}

    @Override
    public void onCancelled(@NonNull DatabaseError databaseError) { }

    /**
     * Unlike the friend view, this leaves out the training count, person id and friend status.
     */
    public AccountMy getMyAllData(DataSnapshot dataSnapshot){
        BaseAccountDataProvider provider = new BaseAccountDataProvider(personId, dataSnapshot);
        AccountMy my = new AccountMy();
        my.setName(provider.loadName());
        ArrayList<String> cityAndGym = provider.loadCityAndGym();
        my.setCity(cityAndGym.get(0));
        my.setGym(cityAndGym.get(1));
        ArrayList<String> heightAndWeight = provider.loadHeightAndWeight();
        my.setHeight(heightAndWeight.get(0));
        my.setWeight(heightAndWeight.get(1));
        my.setCountMyFollowers(provider.loadCountMyFollowers());
        my.setCountMyFriends(provider.loadCountMyFriends());
        my.setQualificationAccount(provider.loadQualAccount());
        my.setMyUrlAdress(provider.loadUrlAdress());
        return my;}

    /**
     * Returns SettingsConstants.QUAL_TRAINER only when the stored qualification is exactly "2";
     * "1", any other text or an absent node give 1.
     */
    private int checkUpdateQualificationAccount(DataSnapshot dataSnapshot){
        int getResult = 1;
        if (dataSnapshot.child(personId).child("Account").child("QualificationAccount").exists()
                && dataSnapshot.child(personId).child("Account").child("QualificationAccount")
                .getValue().toString().equals("2"))
            getResult = SettingsConstants.QUAL_TRAINER;
        return getResult;}
}
