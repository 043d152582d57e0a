/*
 * Computes one person's statistics from a database snapshot: achievement progress, totals for kpw,
 * tonnage and training time, a breakdown of training kinds, and one line chart per tracked metric.
 * onDataChange reads per-training values through getOtherData and getOtherDataTime, sums them with
 * getFullData and summTime, and counts training kinds with getCirleData. The kpw and tonnage
 * totals are also handed to CheckAchievement on every data change. registerCallBack must be called
 * before the first data event.
 */
package com.melnevia.trainchain.Providers.Net.ChartsProvider;

import android.content.Context;
import android.support.annotation.NonNull;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.melnevia.trainchain.Interface.ItemGrouper;
import com.melnevia.trainchain.Model.StatisticAchievement;
import com.melnevia.trainchain.Model.StatisticChart;
import com.melnevia.trainchain.Model.StatisticCircleChart;
import com.melnevia.trainchain.Model.StatisticMainData;
import com.melnevia.trainchain.Providers.Net.CheckAchievement;
import com.melnevia.trainchain.R;
import com.melnevia.trainchain.Settings.SettingsConstants;

import java.util.ArrayList;

public class ChartDataProvider implements ValueEventListener {


    private String personId;
    private Context context;


    private Callback callback;

    public interface Callback {
        void callingBackCharts(StatisticMainData mainData, StatisticAchievement statisticAchievement, ArrayList<ItemGrouper> statisticChart);
    }

    public void registerCallBack(Callback callback) {
        this.callback = callback;

    }

    public ChartDataProvider(String personId, Context context) {
        this.personId = personId;
        this.context = context;


    }

    @Override
    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
        ArrayList<ItemGrouper> charts = new ArrayList<>();
        int achivement = 0;
        int achivementAll = 0;
        // With no Achievement node, both counts stay 0, so progress reads 0 of 0 rather than 0 of
        // the full count.
        boolean isPostsExists = dataSnapshot.child(personId).child("Achievement").exists();

        if (isPostsExists) {

            // This is the number of stored achievement keys, whichever indexes they have.
            achivement = (int) dataSnapshot.child(personId).child("Achievement").getChildrenCount();
            achivementAll = SettingsConstants.FULL_COUNT_ACHIEWEMENT;

        }
        // The lists start empty so that, without a Training node, the totals come out as 0 and the
        // time as "00:00".
        ArrayList<Float> tonnasge = new ArrayList<>();
        ArrayList<Float> kpw = new ArrayList<>();
        ArrayList<Float> intensity = new ArrayList<>();
        ArrayList<Float> weight = new ArrayList<>();
        ArrayList<String> timeTrain = new ArrayList<>();

        boolean isTrainingExists = dataSnapshot.child(personId).child("Training").exists();
        if (isTrainingExists) {

            // Each list holds one value per training in snapshot order, so position k refers to
            // the same training in every list. Every training must have each of these fields, and
            // each value must parse as a number. Otherwise getValue().toString() or parseFloat
            // throws.
            tonnasge = getOtherData(dataSnapshot.child(personId), "Tonnage");
            kpw = getOtherData(dataSnapshot.child(personId), "Kpw");
            intensity = getOtherData(dataSnapshot.child(personId), "Intencity");
            weight = getOtherData(dataSnapshot.child(personId), "myWeight");
            timeTrain = getOtherDataTime(dataSnapshot.child(personId));
        }

        // The kpw total is truncated to an int. The training count is the size of the tonnage
        // list, which is 0 when there are no trainings.
        StatisticMainData statisticMainData = new StatisticMainData((int) getFullData(kpw),  getFullData(tonnasge), summTime(timeTrain), tonnasge.size());
        StatisticAchievement statisticAchievement = new StatisticAchievement(achivement, achivementAll);
        // The circle chart is always first in the list, even with no trainings, in which case all
        // three of its counts are 0.
        charts.add(getCirleData(dataSnapshot.child(personId)));
        summTime(timeTrain);

        // Receives the same kpw and tonnage totals that are shown in the main data.
        CheckAchievement checkAchievement = new CheckAchievement(dataSnapshot, personId, context);
        checkAchievement.firstKpwFull((int) getFullData(kpw));
        checkAchievement.firstTonnageFull(getFullData(tonnasge));
        // The four line charts follow the circle chart, and only when trainings exist.
        if (isTrainingExists) {

            charts.add(new StatisticChart(tonnasge, context.getResources().getString(R.string.tonnage)));
            charts.add(new StatisticChart(kpw, context.getResources().getString(R.string.kpw)));
            charts.add(new StatisticChart(intensity, context.getResources().getString(R.string.intencity)));
            charts.add(new StatisticChart(weight, context.getResources().getString(R.string.train_weight)));

        }
        callback.callingBackCharts(statisticMainData, statisticAchievement, charts);

    }

    /**
     * Adds up "H:MM" strings as minutes, then formats the sum as hours:minutes. Each string needs
     * at least two colon-separated integer parts. Example: "1:30" and "0:45" give 90 + 45 = 135
     * minutes, which returns "2:15". The minute part is not zero-padded, so 65 minutes gives
     * "1:5". An empty list returns "00:00".
     */
    private static String summTime(ArrayList<String> time) {
        if (time.size() != 0) {
            int minutes = 0;

            for (String s : time) {
                String[] tims = s.split(":");
                minutes += Integer.parseInt(tims[0]) * 60 + Integer.parseInt(tims[1]);
            }
            int hour;
            int minute;
            hour = minutes / 60;
            minute = minutes % 60;
           return hour + ":" + minute;
        } else {
            return "00:00";
        }

    }
    /**
     * A plain float sum; an empty list gives 0.
     */
    private float getFullData(ArrayList<Float> data){
        float  sum = 0;
        for (int i = 0; i < data.size(); i++) {
            sum+= data.get(i);
        }

        return sum;
    }
    /**
     * Classifies each training by which exercise groups it contains: cardio only, HardEx only, or
     * both. A training with neither group is not counted. The constructor takes the counts in the
     * order hard, cardio, both.
     */
    public StatisticCircleChart getCirleData(DataSnapshot dataSnapshot) {


        int card = 0;
        int hard = 0;
        int allex = 0;
        for (DataSnapshot snapshot : dataSnapshot.child("Training").getChildren()) {
            if (!snapshot.child("HardEx").exists() && snapshot.child("CardioEx").exists()) {
                card++;
            } else if ((!snapshot.child("CardioEx").exists() && snapshot.child("HardEx").exists())) {
                hard++;
            } else if (snapshot.child("HardEx").exists() && snapshot.child("CardioEx").exists()) {
                allex++;
            }
        }
        return new StatisticCircleChart(hard, card, allex);
    }

    /**
     * Reads one named field from every child of Training and parses it as a float, keeping
     * snapshot order.
     */
    private ArrayList<Float> getOtherData(DataSnapshot dataSnapshot, String param) {
        ArrayList<Float> getStatisticData = new ArrayList<>();
        for (DataSnapshot snapshot : dataSnapshot.child("Training").getChildren()) {

            getStatisticData.add(Float.parseFloat(snapshot.child(param).getValue().toString()));

        }
        return getStatisticData;
    }
    /**
     * Collects each training's TimeTrain value as text so that summTime can total it.
     */
    private ArrayList<String> getOtherDataTime(DataSnapshot dataSnapshot) {
        ArrayList<String> getStatisticTime = new ArrayList<>();
                for (DataSnapshot snapshot : dataSnapshot.child("Training").getChildren()) {
                    getStatisticTime.add(snapshot.child("TimeTrain").getValue().toString());
                }
        return getStatisticTime;
    }


    @Override
    public void onCancelled(@NonNull DatabaseError databaseError) {

    }
}
