/*
 * Turns one person's entry into the short AccountFriend used in search lists, with name, city,
 * gym, qualification and id, read through BaseAccountDataProvider. It returns null when the id is
 * "_Training Programs", a key kept beside person ids in the same node, so callers must handle a
 * null result for that key.
 */
package com.melnevia.trainchain.Providers.Net.AccountsProviders.SearchAccountsProviders;

import com.google.firebase.database.DataSnapshot;
import com.melnevia.trainchain.Model.AccountFriend;
import com.melnevia.trainchain.Providers.Net.AccountsProviders.BaseAccountDataProvider;

import java.util.ArrayList;

public class BaseAccountSearchProvider {

    /**
     * Id whose entry is read from the snapshot passed later to getDataForSearch.
     */
    private String personId;

    public BaseAccountSearchProvider(String personId) {
        this.personId = personId;
    }

    public AccountFriend getDataForSearch(DataSnapshot dataSnapshot){
        BaseAccountDataProvider provider = new BaseAccountDataProvider(personId, dataSnapshot);
        AccountFriend data = new AccountFriend();
        data.setName(provider.loadName());
        ArrayList<String> cityAndGym = provider.loadCityAndGym();
        data.setCity(cityAndGym.get(0));
        data.setGym(cityAndGym.get(1));
        data.setQualificationAccount(provider.loadQualAccount());
        data.setPersonId(personId);
        data.setQualificationAccount(provider.loadQualAccount());
        if (data.getPersonId().equals("_Training Programs"))
            return null;
        else
            return data;}
}
