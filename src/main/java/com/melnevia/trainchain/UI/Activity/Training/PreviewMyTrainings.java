/*
 * Shows the signed-in user's training posts as a list that grows in pages of 10 and can be pulled
 * to refresh. onCreate wires the layout and a reversed RecyclerView whose adapter shares the items
 * list, then calls updateData. updateData widens the requested count by 10 and starts a one-shot
 * Firebase read of the user's Training node through a new PostsProvider. The provider reports back
 * through callingBackPosts, which refills items and notifies the adapter. Adapter clicks load 10
 * more, a refresh starts again from 10, and the back bar only finishes the activity.
 */
package com.melnevia.trainchain.UI.Activity.Training;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.melnevia.trainchain.Interface.Clickers.OnUniversalClick;
import com.melnevia.trainchain.Interface.ItemGrouper;
import com.melnevia.trainchain.Providers.Net.PostsProviders.PostsProvider;
import com.melnevia.trainchain.Providers.RemoveCacheData;
import com.melnevia.trainchain.R;
import com.melnevia.trainchain.Settings.SettingsConstants;
import com.melnevia.trainchain.Settings.SingleTonUser;
import com.melnevia.trainchain.UI.Adapters.RvAdapterPost;

import java.util.ArrayList;

public class PreviewMyTrainings extends AppCompatActivity implements OnUniversalClick, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, PostsProvider.Callback {
    private RecyclerView rvFriend;
    private RvAdapterPost recyclerAdapterForPost;
    /**
     * Passed by reference to the adapter in onCreate; callingBackPosts refills this same list in
     * place, so the adapter shows the new rows once it is notified.
     */
    private ArrayList<ItemGrouper> items = new ArrayList<>();
    private FirebaseUser user = SingleTonUser.getInstance().getUser();
    private DatabaseReference myRef = SingleTonUser.getInstance().getMyRef();
    private StorageReference mStorageRef;
    private ProgressBar progress_pic;
    private PostsProvider postsProvider;
    private SwipeRefreshLayout mSwipeRefreshLayout; //класс для обновления db
    private AppBarLayout clickBack;
    private ImageView splash_no_train;
    private String personId;
    /**
     * Number of most recent Training records to request; updateData raises it by 10 on each load
     * and onRefresh resets it to 0, so requests go 10, 20, 30 and so on.
     */
    private int countItems = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activivty_friend_achievements);
        clickBack =findViewById(R.id.clickBack);
        splash_no_train = findViewById(R.id.splash_no_train);
        clickBack.setVisibility(View.VISIBLE);
        clickBack.setOnClickListener(this);
        // Asks Firebase to keep this reference's data synced in its local cache, which the
        // repeated single-value reads below can use.
        myRef.keepSynced(true);
        mSwipeRefreshLayout = findViewById(R.id.swipe_container);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        progress_pic = findViewById(R.id.progress_pic);
        personId = getIntent().getStringExtra("PersonId");
        mStorageRef = FirebaseStorage.getInstance().getReference();
        rvFriend = findViewById(R.id.recyclerView);
        recyclerAdapterForPost = new RvAdapterPost(items, this,false);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        // With reverse layout, item 0 is drawn at the far end of the list and the highest index
        // comes first.
        mLayoutManager.setReverseLayout(true);
        mLayoutManager.setStackFromEnd(true);
        rvFriend.setHasFixedSize(true);
        recyclerAdapterForPost.setOnUniversalClick(this);
        rvFriend.setLayoutManager(mLayoutManager);
        rvFriend.setAdapter(recyclerAdapterForPost);

        updateData();

    }

    @Override
    public void onClick(View view) {
        finish();
    }

    //update posts
    private void updateData() {
        // The window is widened before querying: the first load asks for 10 and each further load
        // for 10 more, and the query re-reads all of them, not only the new ones.
        countItems = countItems + 10;
        progress_pic.setVisibility(View.VISIBLE);
        // A fresh provider is built for each request and kept in the field so onDestroy can detach
        // it.
        postsProvider = new PostsProvider(mStorageRef, SettingsConstants.POST_WITH_BUTTON_MENU, user.getUid());
        postsProvider.registerCallBack(this);
        // limitToLast returns the last countItems children of the user's Training node, and the
        // listener fires once with that snapshot.
        myRef.child(user.getUid()).child("Training").limitToLast(countItems).addListenerForSingleValueEvent(postsProvider);
    }

    //set listener to updatePictures in feed
    @Override
    public void onUniversalClickListener() {
        updateData();
    }

    //pull to refresh
    @Override
    public void onRefresh() {
        // Drops the cached picture for the person id from the launching intent, then restarts
        // paging from zero so updateData asks for 10 again.
        new RemoveCacheData(this).deleteOnePic(personId);
        countItems = 0;
        updateData();
    }

    //return all my posts
    @Override
    public void callingBackPosts(ArrayList<ItemGrouper> arrayList) {
        if (arrayList != null) {
            // An empty result shows the no-training image and stops both progress indicators.
            if (arrayList.size() == 0) {
                splash_no_train.setVisibility(View.VISIBLE);
                progress_pic.setVisibility(View.GONE);
                mSwipeRefreshLayout.setRefreshing(false);
            } else {
                splash_no_train.setVisibility(View.GONE);
                items.clear();
                items.addAll(arrayList);
                progress_pic.setVisibility(View.GONE);
                // A full page (exactly as many posts as requested) means more may exist, so a null
                // placeholder is put at index 0. For example, asking for 10 and getting 10 adds
                // it, and getting 7 doesn't. onUniversalClickListener, registered with the
                // adapter, then loads 10 more.
                if (items.size() == countItems) {
                    items.add(0, null);
                }
                mSwipeRefreshLayout.setRefreshing(false);
                recyclerAdapterForPost.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Detaches the provider from the same Training reference the reads used before the
        // activity is destroyed.
        myRef.child(user.getUid()).child("Training").removeEventListener(postsProvider);
        super.onDestroy();
    }
}
