/*
 * Collects a search entry for every child of the snapshot except "_Training Programs" and delivers
 * the list to the callback in one call. Each child key is treated as a person id and read from the
 * same root snapshot.
 */
package com.melnevia.trainchain.Providers.Net.AccountsProviders.SearchAccountsProviders;

import android.support.annotation.NonNull;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.melnevia.trainchain.Interface.ItemGrouper;
import com.melnevia.trainchain.Model.AccountFriend;

import java.util.ArrayList;

public class SearchAllAccountProvider implements ValueEventListener {

    private Callback callback;

    public void registerCallBack(Callback callback){
        this.callback = callback;}

    public interface Callback {
        void callingBackAll(ArrayList<ItemGrouper> searchAccountsList);}

    @Override
    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
        ArrayList<ItemGrouper> searchAccountsList = new ArrayList<>();
        for (DataSnapshot data : dataSnapshot.getChildren()){
            // Skipping this key here means getDataForSearch never reaches its null branch, so no
            // null is added to the list.
            if (!data.getKey().equals("_Training Programs")){
                BaseAccountSearchProvider provider = new BaseAccountSearchProvider(data.getKey());
                AccountFriend account = provider.getDataForSearch(dataSnapshot);
                searchAccountsList.add(account);
            }}
        // An empty snapshot still calls back, with an empty list.
        callback.callingBackAll(searchAccountsList);}

    @Override
    public void onCancelled(@NonNull DatabaseError databaseError) { }
}
