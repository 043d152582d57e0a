/*
 * Shows the current user's achievements in a three-column grid, loaded once from the database and
 * reloadable by swiping down. onCreate and each refresh call checkAchievement, which shows the
 * spinner and attaches a new AchievementProvider to myRef as a single-value listener. The provider
 * reports back through callingBackAchievements, which refills the shared list, attaches the
 * adapter and hides both progress indicators. onDestroy detaches the last provider.
 */
package com.melnevia.trainchain.UI.Activity.MyAccount;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;
import com.melnevia.trainchain.Model.Achievements;
import com.melnevia.trainchain.Providers.Net.AchievementsProvider.AchievementProvider;
import com.melnevia.trainchain.R;
import com.melnevia.trainchain.Settings.SingleTonUser;
import com.melnevia.trainchain.UI.Adapters.RvAdapterAchievement;

import java.util.ArrayList;

public class AchievementActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener, AchievementProvider.Callback {
    private AchievementProvider achievementProvider;    // Event listener
    private SwipeRefreshLayout refreshLayout;           // Refresh layout
    private ProgressBar progress_pic;                   // Progress bar

    private RvAdapterAchievement recyclerAdapterForAchievement;    // Adapter recycler
    private RecyclerView achievement_recycler;                     // Recycler achievement
    private ArrayList<Achievements> achievements;                  // Array list achievement

    /**
     * Both values are read from the singleton when the activity is constructed, so it must hold
     * them before this screen opens.
     */
    private FirebaseUser user = SingleTonUser.getInstance().getUser();      // Current user
    private DatabaseReference myRef = SingleTonUser.getInstance().getMyRef();   // DatabaseReference on Firebase database


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activivty_friend_achievements);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        achievement_recycler = findViewById(R.id.recyclerView);
        // Keeps a local copy of this reference synced, so later single-value reads can be answered
        // from the local cache.
        myRef.keepSynced(true);
        refreshLayout = findViewById(R.id.swipe_container);
        refreshLayout.setOnRefreshListener(this);
        progress_pic = findViewById(R.id.progress_pic);

        achievements = new ArrayList<>();
        // The adapter holds this same list instance, so the clear and addAll in the callback are
        // what the grid shows.
        recyclerAdapterForAchievement = new RvAdapterAchievement(achievements);

        checkAchievement();

        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        achievement_recycler.setLayoutManager(layoutManager);
        achievement_recycler.setHasFixedSize(true);

    }

    /**
     * Show progress and load achievements of the current user
     * with a single value listener on the database
     */
    private void checkAchievement() {
        progress_pic.setVisibility(View.VISIBLE);

        // Each call replaces the field with a new provider, so onDestroy removes only the most
        // recent one.
        achievementProvider = new AchievementProvider(this, user.getUid());
        achievementProvider.registerCallBack(this);
        myRef.addListenerForSingleValueEvent(achievementProvider);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, not only the up arrow, closes the screen.
        finish();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRefresh() {
        checkAchievement();
    }


    @Override
    public void callingBackAchievements(ArrayList<Achievements> achievementsList) {
        // Clearing first means a null result leaves an empty grid rather than stale entries.
        achievements.clear();
        if (achievementsList != null) {
            achievements.addAll(achievementsList);
        }
        // The adapter is attached here, not in onCreate, so the grid stays empty until the first
        // result arrives.
        achievement_recycler.setAdapter(recyclerAdapterForAchievement);
        recyclerAdapterForAchievement.notifyDataSetChanged();
        progress_pic.setVisibility(View.GONE);
        // Stops the swipe spinner started by a refresh; on the first load it has no effect.
        refreshLayout.setRefreshing(false);

    }


    @Override
    protected void onDestroy() {
        myRef.removeEventListener(achievementProvider);
        super.onDestroy();
    }
}
