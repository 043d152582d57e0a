/*
 * Lists achievements for the user whose id arrives in the "PersonId" extra, as built by
 * FriendAchievementProvider from both the signed-in user's id and that id. checkAchievement starts
 * a one-time read of the whole database through the provider. callingBackAchievementsFriend
 * refills the shared list, attaches the adapter and hides the progress and refresh indicators. A
 * swipe refresh repeats the same read, and onDestroy detaches the latest provider.
 */
package com.melnevia.trainchain.UI.Activity.Friends;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;
import com.melnevia.trainchain.Interface.ItemGrouper;
import com.melnevia.trainchain.Providers.Net.AchievementsProvider.FriendAchievementProvider;
import com.melnevia.trainchain.R;
import com.melnevia.trainchain.Settings.SingleTonUser;
import com.melnevia.trainchain.UI.Adapters.RvAdapterAchievementFriend;

import java.util.ArrayList;

public class AchievementOtherUserActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener, FriendAchievementProvider.Callback {

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView achievement_recycler_friend;
    private ProgressBar progress_pic;

    private RvAdapterAchievementFriend recyclerAdapterForAchievementFriendEqual;
    /**
     * Shared with the adapter by reference; the callback refills this same list rather than
     * replacing it.
     */
    private ArrayList<ItemGrouper> achievements;
    private FirebaseUser user = SingleTonUser.getInstance().getUser();
    private DatabaseReference myRef = SingleTonUser.getInstance().getMyRef();

    private String personId;
    private FriendAchievementProvider achievementProvider;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activivty_friend_achievements);
        achievement_recycler_friend = findViewById(R.id.recyclerView);
        // Shows the up arrow; onOptionsItemSelected handles its click.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        myRef.keepSynced(true);

        refreshLayout = findViewById(R.id.swipe_container);
        refreshLayout.setOnRefreshListener(this);
        progress_pic = findViewById(R.id.progress_pic);
        progress_pic.setVisibility(View.VISIBLE);

        achievements = new ArrayList<>();
        // The adapter is created here but attached only in the callback, so the list shows nothing
        // until the first read returns.
        recyclerAdapterForAchievementFriendEqual = new RvAdapterAchievementFriend(achievements);

        Intent intent = getIntent();
        personId = intent.getStringExtra("PersonId");

        // Starts the first read before the layout manager is set; the callback comes later, so the
        // layout manager is in place when the adapter is attached.
        checkAchievement();

        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
        mLinearLayoutManager.setReverseLayout(true);
        mLinearLayoutManager.setStackFromEnd(true);
        achievement_recycler_friend.setLayoutManager(mLinearLayoutManager);
        achievement_recycler_friend.setHasFixedSize(true);
    }

    /**
     * Load friend achievements
     */

    private void checkAchievement() {
        progress_pic.setVisibility(View.VISIBLE);
        // A new provider per read; the field keeps the latest one so onDestroy can detach it.
        achievementProvider = new FriendAchievementProvider(user.getUid(), personId, this);
        achievementProvider.registerCallBack(this);
        myRef.addListenerForSingleValueEvent(achievementProvider);
    }

    /**
     * Any menu item, including up, closes the screen
     *
     * @param item - menu item
     */

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Finishes for every item, not only up, before the default handling runs.
        finish();
        return super.onOptionsItemSelected(item);
    }

    /**
     * SwipeRefreshLayout refresh data
     */

    @Override
    public void onRefresh() {
        checkAchievement();
    }

    /**
     * Add the data from FriendAchievementProvider
     *
     * @param equalAchievements - list of achievements
     */

    @Override
    public void callingBackAchievementsFriend(ArrayList<ItemGrouper> equalAchievements) {
        achievements.clear();
        // A null result leaves only the trailing null entry added below.
        if (equalAchievements != null) {
            achievements.addAll(equalAchievements);
        }
        // A null entry is always appended, so the list holds at least one item; for example, 3
        // achievements give 4 items.
        achievements.add(null);
        // The adapter is attached again on every callback, after which notifyDataSetChanged
        // redraws it.
        achievement_recycler_friend.setAdapter(recyclerAdapterForAchievementFriendEqual);
        recyclerAdapterForAchievementFriendEqual.notifyDataSetChanged();
        progress_pic.setVisibility(View.GONE);
        refreshLayout.setRefreshing(false);
    }

    /**
     * Remove the database listener
     */

    @Override
    protected void onDestroy() {
        // achievementProvider is set by checkAchievement during onCreate, so it is non-null here
        // once onCreate has run.
        myRef.removeEventListener(achievementProvider);
        super.onDestroy();
    }
}
