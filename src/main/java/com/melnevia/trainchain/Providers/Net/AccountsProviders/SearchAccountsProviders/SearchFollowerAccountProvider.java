/*
 * Builds search entries for the people listed under the viewer's Followers node and delivers them
 * in one callback call. It first gathers the follower ids, then looks each one up in the same
 * snapshot, which must therefore be the parent of all persons.
 */
package com.melnevia.trainchain.Providers.Net.AccountsProviders.SearchAccountsProviders;

import android.support.annotation.NonNull;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.melnevia.trainchain.Interface.ItemGrouper;
import com.melnevia.trainchain.Model.AccountFriend;

import java.util.ArrayList;

public class SearchFollowerAccountProvider implements ValueEventListener {

    private Callback callback;
    private String myId;

    public void registerCallBack(Callback callback){
        this.callback = callback;}

    public interface Callback {
        void callingBackFollowers(ArrayList<ItemGrouper> searchAccountsList);}

    public SearchFollowerAccountProvider(String myId) {
        this.myId = myId; }

    @Override
    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

        ArrayList<String> followers = new ArrayList<>();
        for (DataSnapshot data : dataSnapshot.child(myId).child("Followers").getChildren()){
            // The id is taken from each entry's value, not its key.
            followers.add(data.getValue().toString());}

        ArrayList<ItemGrouper> searchAccountsList = new ArrayList<>();
        for (int i = 0; i < followers.size(); i++){
            // Ids with no entry in the snapshot are skipped, so the list can be shorter than the
            // follower count; order follows the Followers children.
            if (dataSnapshot.child(followers.get(i)).exists()) {
                BaseAccountSearchProvider provider = new BaseAccountSearchProvider(followers.get(i));
                AccountFriend account = provider.getDataForSearch(dataSnapshot);
                searchAccountsList.add(account);
            }}

        // Called even when the viewer has no followers, with an empty list.
        callback.callingBackFollowers(searchAccountsList);}

    @Override
    public void onCancelled(@NonNull DatabaseError databaseError) { }
}
