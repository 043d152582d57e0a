/*
 * Builds search entries for the people listed under the viewer's Friends node and delivers them in
 * one callback call. It first gathers the friend ids, then looks each one up in the same snapshot,
 * which must therefore be the parent of all persons.
 */
package com.melnevia.trainchain.Providers.Net.AccountsProviders.SearchAccountsProviders;

import android.support.annotation.NonNull;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.melnevia.trainchain.Interface.ItemGrouper;
import com.melnevia.trainchain.Model.AccountFriend;

import java.util.ArrayList;

public class SearchFriendAccountProvider implements ValueEventListener {

    private Callback callback;
    private String myId;

    public interface Callback {
        void callingBackFriends(ArrayList<ItemGrouper> searchAccountsList);}

    public void registerCallBack(Callback callback){
        this.callback = callback;}

    public SearchFriendAccountProvider(String myId) {
        this.myId = myId; }


    @Override
    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

        ArrayList<String> friends = new ArrayList<>();
        for (DataSnapshot data : dataSnapshot.child(myId).child("Friends").getChildren()){
            // The id is taken from each entry's value, whereas FriendAccountProvider matches
            // friends by key.
            friends.add(data.getValue().toString());}

        ArrayList<ItemGrouper> searchAccountsList = new ArrayList<>();
        for (int i = 0; i < friends.size(); i++){
            // Ids with no entry in the snapshot are skipped, so the list can be shorter than the
            // friend count; order follows the Friends children.
            if (dataSnapshot.child(friends.get(i)).exists()) {
                BaseAccountSearchProvider provider = new BaseAccountSearchProvider(friends.get(i));
                AccountFriend account = provider.getDataForSearch(dataSnapshot);
                searchAccountsList.add(account);}}

        // Called even when the viewer has no friends, with an empty list.
        callback.callingBackFriends(searchAccountsList);}

    @Override
    public void onCancelled(@NonNull DatabaseError databaseError) { }
}
