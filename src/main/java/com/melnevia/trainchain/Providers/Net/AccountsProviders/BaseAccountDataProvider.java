/*
 * Reads one person's profile fields out of a snapshot whose children are keyed by person id,
 * returning each value as a string with a fixed fallback when its node is absent. Every loader
 * starts at child(personId), mostly under its Account child, and checks exists() before
 * getValue(), so a missing field yields a default rather than a null dereference. The count
 * loaders return how many child entries a node has, not their content. The object keeps only the
 * id and snapshot given to the constructor, so one instance can serve any number of calls.
 */
package com.melnevia.trainchain.Providers.Net.AccountsProviders;

import com.google.firebase.database.DataSnapshot;

import java.util.ArrayList;

public class BaseAccountDataProvider {

    private String personId;
    /**
     * Expected to be the parent node holding all persons, not the person's own node, because every
     * lookup begins with child(personId).
     */
    private DataSnapshot dataSnapshot;

    public BaseAccountDataProvider(String personId,
                                   DataSnapshot dataSnapshot) {
        this.personId = personId;
        this.dataSnapshot = dataSnapshot;}

    public String loadName(){
        return dataSnapshot.child(personId).child("Name").exists() ?
                dataSnapshot.child(personId).child("Name").getValue().toString() : "";
    }

    public String loadQualAccount() {
        // An absent qualification falls back to "1"; MyAccountProvider reads only "2" as trainer.
        return dataSnapshot.child(personId).child("Account").child("QualificationAccount").exists() ?
                dataSnapshot.child(personId).child("Account").child("QualificationAccount").getValue().toString() : "1";
    }

    public String loadTrainCount(){
        // Counts the children of Training, so three recorded entries give "3"; an absent node
        // gives "0".
        return dataSnapshot.child(personId).child("Training").exists() ?
                String.valueOf(dataSnapshot.child(personId).child("Training").getChildrenCount()) : "0";
    }

    /**
     * Always returns exactly two entries, city at index 0 and gym at index 1, each "" when
     * missing; callers read them by these positions.
     */
    public ArrayList<String> loadCityAndGym(){
        ArrayList<String> cityAndGym = new ArrayList<>();

        if (dataSnapshot.child(personId).child("Account").child("City").exists()){
            cityAndGym.add(0, dataSnapshot.child(personId).child("Account").child("City").getValue().toString());}
        else
            cityAndGym.add(0, "");

        if (dataSnapshot.child(personId).child("Account").child("Gym").exists()) {
            cityAndGym.add(1, dataSnapshot.child(personId).child("Account").child("Gym").getValue().toString()); }
        else
            cityAndGym.add(1, "");

        return cityAndGym;}

    /**
     * Same two-slot layout: height at index 0 and weight at index 1, each "0" when missing.
     */
    public ArrayList<String> loadHeightAndWeight(){
        ArrayList<String> heightAndWeight = new ArrayList<>();
        if (dataSnapshot.child(personId).child("Account").child("Height").exists()) {
            heightAndWeight.add(0, dataSnapshot.child(personId).child("Account").child("Height").getValue().toString());}
        else
            heightAndWeight.add(0, "0");

        if (dataSnapshot.child(personId).child("Account").child("Weight").exists()) {
            heightAndWeight.add(1, dataSnapshot.child(personId).child("Account").child("Weight").getValue().toString());}
        else
            heightAndWeight.add(1, "0");

        return heightAndWeight;}

    public String loadUrlAdress(){
        return dataSnapshot.child(personId).child("Account").child("UrlLinkAdress").exists() ?
                dataSnapshot.child(personId).child("Account").child("UrlLinkAdress").getValue().toString() : "";
    }

    public String loadQualificationAdress(){
        // Reads the same node as loadQualAccount but falls back to "-" instead of "1".
        return dataSnapshot.child(personId).child("Account").child("QualificationAccount").exists() ?
                dataSnapshot.child(personId).child("Account").child("QualificationAccount").getValue().toString() : "-";
    }

    public String loadCountMyFriends(){
        return dataSnapshot.child(personId).child("Friends").exists() ?
                String.valueOf(dataSnapshot.child(personId).child("Friends").getChildrenCount()) : "0";
    }

    public String loadCountMyFollowers(){
        return dataSnapshot.child(personId).child("Followers").exists() ?
                String.valueOf(dataSnapshot.child(personId).child("Followers").getChildrenCount()) : "0";
    }

}
