/*
 * Carries the summary of one training session as nine strings: date, kpw, tonnage, intensity,
 * count, weight, time, emotion and a picture URI. It can be built from single values or from a
 * list, and AddDataToArrayList writes the same nine values back in the same order, so the list
 * constructor and that method form a round trip. Two getters fill in defaults for missing values
 * and keep them in the field.
 */
package com.melnevia.trainchain.Model;

import java.util.ArrayList;

public class TrainingOtherData {

    private String timeTraining;
    private String dataTraining;
    private String kpwTraining;
    private String tonnageTraining;
    private String intencityTraining;
    private String countTraining;
    private String weightTraining;
    private String bitmapUri;
    private String emotion;



    /**
     * tonnage, intencity, count and time fill the matching *Training fields.
     */
    public TrainingOtherData( String dataTraining, String kpwTraining, String tonnage, String intencity,
                              String count, String weightTraining, String time, String emotion, String bitmapUri) {
        this.dataTraining = dataTraining;
        this.kpwTraining = kpwTraining;
        this.tonnageTraining = tonnage;
        this.intencityTraining = intencity;
        this.countTraining = count;
        this.weightTraining = weightTraining;
        this.timeTraining = time;
        this.emotion = emotion;
        this.bitmapUri = bitmapUri;
    }

    /**
     * Reads the fixed positions 0 to 8, the same layout AddDataToArrayList produces; a list with
     * fewer than nine elements throws IndexOutOfBoundsException.
     */
    public TrainingOtherData(ArrayList<String> arrayList)
    {
        this.dataTraining = arrayList.get(0);
        this.kpwTraining = arrayList.get(1);
        this.tonnageTraining = arrayList.get(2);
        this.intencityTraining = arrayList.get(3);
        this.countTraining = arrayList.get(4);
        this.weightTraining = arrayList.get(5);
        this.timeTraining = arrayList.get(6);
        this.emotion = arrayList.get(7);
        this.bitmapUri  =  arrayList.get(8);
    }

    public String getDataTraining() {
        return dataTraining;
    }

    public void setDataTraining(String dataTraining) {
        this.dataTraining = dataTraining;
    }

    public String getKpwTraining() {
        return kpwTraining;
    }

    public void setKpwTraining(String kpwTraining) {
        this.kpwTraining = kpwTraining;
    }

    public String getTonnageTraining() {
        return tonnageTraining;
    }

    public void setTonnageTraining(String tonnageTraining) {
        this.tonnageTraining = tonnageTraining;
    }

    public String getIntencityTraining() {
        return intencityTraining;
    }

    public void setIntencityTraining(String intencityTraining) {
        this.intencityTraining = intencityTraining;
    }

    public String getCountTraining() {
        return countTraining;
    }

    public void setCountTraining(String countTraining) {
        this.countTraining = countTraining;
    }

    public String getWeightTraining() {
        // A null or empty weight becomes "0" and is stored, so every later read, including
        // AddDataToArrayList, sees "0" too.
        if( weightTraining == null || weightTraining.isEmpty() || weightTraining.equals(""))
            weightTraining = "0";
        return weightTraining;
    }

    public void setWeightTraining(String weightTraining) {
        this.weightTraining = weightTraining;
    }

    public String getTimeTraining() {
        return timeTraining;
    }

    public void setTimeTraining(String timeTraining) {
        this.timeTraining = timeTraining;
    }

    public String getEmotion() {
        // A null or empty emotion becomes "2" and is stored the same way.
        if(emotion == null || emotion.isEmpty())
            emotion = "2";
        return emotion;
    }

    public void setEmotion(String emotion) {
        this.emotion = emotion;
    }

    public String getBitmapUri() {
        return bitmapUri;
    }

    public void setBitmapUri(String bitmapUri) {
        this.bitmapUri = bitmapUri;
    }

    /**
     * Goes through the getters rather than the fields, so the weight and emotion defaults are
     * applied to the list.
     */
    public ArrayList<String> AddDataToArrayList(){
        ArrayList<String> result = new ArrayList<>();
        // Indices match the list constructor: 0 date, 1 kpw, 2 tonnage, 3 intensity, 4 count, 5
        // weight, 6 time, 7 emotion, 8 picture URI.
        result.add(0,getDataTraining());
        result.add(1, getKpwTraining() );
        result.add(2, getTonnageTraining() );
        result.add(3, getIntencityTraining() );
        result.add(4, getCountTraining() );
        result.add(5, getWeightTraining() );
        result.add(6, getTimeTraining() );
        result.add(7, getEmotion() );
        result.add(8, getBitmapUri() );

        return result;
    }
}
