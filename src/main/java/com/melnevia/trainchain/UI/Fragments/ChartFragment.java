/*
 * Shows the user's total counters, achievement progress and a list of charts. onCreateView binds
 * the views, locks the seek bar against touch and registers ChartDataProvider on myRef; the
 * provider's reply in callingBackCharts fills the counters, the seek bar and chartsItems, the list
 * RvAdapterCharts was built with, and only then attaches the adapter. onDestroy detaches the
 * provider from myRef.
 */
package com.melnevia.trainchain.UI.Fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;
import com.melnevia.trainchain.Interface.ItemGrouper;
import com.melnevia.trainchain.Model.StatisticAchievement;
import com.melnevia.trainchain.Model.StatisticMainData;
import com.melnevia.trainchain.Providers.Net.ChartsProvider.ChartDataProvider;
import com.melnevia.trainchain.R;
import com.melnevia.trainchain.Settings.FixAppBarLayoutBehavior;
import com.melnevia.trainchain.Settings.SingleTonUser;
import com.melnevia.trainchain.UI.Adapters.RvAdapterCharts;

import java.util.ArrayList;

/**
 * Shows the user's totals, achievement progress and charts from a single database read.
 */
public class ChartFragment extends Fragment implements ChartDataProvider.Callback {

    private FirebaseUser user = SingleTonUser.getInstance().getUser();
    private DatabaseReference myRef = SingleTonUser.getInstance().getMyRef();
    private RecyclerView rvCharts;
    private ProgressBar progress_pic;
    private TextView kpwNow;
    private TextView tonnageNow;
    private TextView countNow;
    private TextView timeNow;
    private RvAdapterCharts rvAdapterCharts;
    /**
     * Passed to rvAdapterCharts by reference, so it is refilled in place instead of being
     * replaced.
     */
    private ArrayList<ItemGrouper> chartsItems = new ArrayList<>();
    private ChartDataProvider chartDataProvider;
    private SeekBar seekBar;
    private TextView achiewement_text;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_chart, container, false);

        rvCharts = mView.findViewById(R.id.rvTrainProg);
        progress_pic = mView.findViewById(R.id.progress_pic);
        kpwNow = mView.findViewById(R.id.kpwNow);
        tonnageNow = mView.findViewById(R.id.tonnageNow);
        countNow = mView.findViewById(R.id.countNow);
        timeNow = mView.findViewById(R.id.timeNow);
        seekBar = mView.findViewById(R.id.seekBar);
        achiewement_text = mView.findViewById(R.id.achiewement_text);

        // Returning true consumes every touch event, so the bar only displays progress and cannot
        // be dragged.
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //lock the seek
                return true;
            }
        });


        // Stays visible until callingBackCharts runs.
        progress_pic.setVisibility(View.VISIBLE);
        //preventing scrolling appBar
        AppBarLayout mAppBarLayout = mView.findViewById(R.id.appbarfix);
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams)mAppBarLayout.getLayoutParams();
        params.setBehavior(new FixAppBarLayoutBehavior());

        //set linearLayoutManager
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        rvCharts.setLayoutManager(layoutManager);
        rvCharts.setNestedScrollingEnabled(false);

        //create adapter
        rvAdapterCharts = new RvAdapterCharts(chartsItems);

        //request data
        chartDataProvider = new ChartDataProvider(user.getUid(), getContext());
        chartDataProvider.registerCallBack(this);
        // The reply comes back once to callingBackCharts.
        myRef.addListenerForSingleValueEvent(chartDataProvider);

        return mView;
    }

    @Override
    public void callingBackCharts(StatisticMainData statisticMainData, StatisticAchievement statisticAchievement, ArrayList<ItemGrouper> charts) {

        // Each part is checked on its own, so a null part leaves its views as they were.
        if (statisticMainData != null){
            kpwNow.setText(String.valueOf(statisticMainData.getFullKpw()));
            tonnageNow.setText(String.valueOf(statisticMainData.getFullTonnage()));
            countNow.setText(String.valueOf(statisticMainData.getCountTraining()));
            timeNow.setText(statisticMainData.getFullTime());
        }
        if (statisticAchievement != null){
            // Max is the achievement count and progress the succeeded ones; with 3 of 10 the bar
            // stands at 3 of 10 and the label ends in " (3/10)".
            seekBar.setMax(statisticAchievement.getCount());
            seekBar.setProgress(statisticAchievement.getIsSucc());
            String text = getContext().getResources().getString(R.string.friend_achievement) + " (" + statisticAchievement.getIsSucc() +"/"+ statisticAchievement.getCount()+")";

            achiewement_text.setText(text);
        }

        // A null chart list keeps the previous items.
        if (charts != null){
            chartsItems.clear();
            chartsItems.addAll(charts);
        }
        // The adapter is attached only here, once data has arrived, and notified again in case the
        // callback runs more than once.
        rvCharts.setAdapter(rvAdapterCharts);
        rvAdapterCharts.notifyDataSetChanged();
        progress_pic.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        // Removes the chart read's listener from myRef when the fragment is destroyed.
        myRef.removeEventListener(chartDataProvider);
        super.onDestroy();
    }
}
