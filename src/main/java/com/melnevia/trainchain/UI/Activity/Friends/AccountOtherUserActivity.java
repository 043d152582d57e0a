/*
 * Shows another user's profile: their newest training posts, their name and picture, and a button
 * that adds them to or removes them from the signed-in user's friends. Loading is a chain.
 * updateData asks Firebase for the last countItems posts under the person's "Training" node.
 * callingBackPosts replaces the shared items list and starts a one-time read of the whole database
 * through FriendAccountProvider. callingBack then appends the account entry, fills the header and
 * refreshes the adapter. Each load-more click or swipe refresh rebuilds the list with a new limit,
 * and the friend button's tag (1 add, 2 remove) decides what addUserToFriend writes.
 */
package com.melnevia.trainchain.UI.Activity.Friends;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.melnevia.trainchain.Interface.Clickers.OnPictureClickListener;
import com.melnevia.trainchain.Interface.Clickers.OnUniversalClick;
import com.melnevia.trainchain.Interface.ItemGrouper;
import com.melnevia.trainchain.Model.AccountFriend;
import com.melnevia.trainchain.Providers.Net.AccountsProviders.FriendAccountProvider;
import com.melnevia.trainchain.Providers.Net.CheckAchievement;
import com.melnevia.trainchain.Providers.Net.LoadPictures;
import com.melnevia.trainchain.Providers.Net.PostsProviders.PostsProvider;
import com.melnevia.trainchain.Providers.RemoveCacheData;
import com.melnevia.trainchain.R;
import com.melnevia.trainchain.Settings.SettingsConstants;
import com.melnevia.trainchain.Settings.FixAppBarLayoutBehavior;
import com.melnevia.trainchain.Settings.SingleTonUser;
import com.melnevia.trainchain.UI.Activity.PhotoPostActivity;
import com.melnevia.trainchain.UI.Adapters.Decorators.ItemDecoratorPost;
import com.melnevia.trainchain.UI.Adapters.RvAdapterPost;

import java.util.ArrayList;

public class AccountOtherUserActivity extends AppCompatActivity implements View.OnClickListener,
        OnUniversalClick, OnPictureClickListener, SwipeRefreshLayout.OnRefreshListener, FriendAccountProvider.Callback,
        PostsProvider.Callback {

    private AppBarLayout clickBack;
    private ImageView imageProfile;
    private ProgressBar progress_pic;
    private TextView nameTextView;
    /**
     * Id read from the "PersonId" extra; it keys the database and storage lookups, and the value
     * "0" makes updateData skip loading.
     */
    private String personId;
    private StorageReference mStorageRef;

    /**
     * Signed-in user taken from the shared singleton when the activity is constructed; its uid
     * names the caller's own Friends node and the other user's Followers entry.
     */
    private FirebaseUser user = SingleTonUser.getInstance().getUser();

    /**
     * addToFriends carries a tag, 1 while the person can be added and 2 while they can be removed,
     * which addUserToFriend reads to pick its branch.
     */
    private ImageButton addToFriends, getAchivementEqual;

    private RecyclerView rvFriend;
    private RvAdapterPost recyclerAdapterForPost;
    /**
     * Shared with the adapter by reference, so the list on screen changes by clearing and
     * refilling this list and then calling notifyDataSetChanged.
     */
    private ArrayList<ItemGrouper> items = new ArrayList<>();

    /**
     * Root reference held by the singleton; paths below it are built as user id, then section such
     * as Training, Friends or Followers.
     */
    private DatabaseReference myRef = SingleTonUser.getInstance().getMyRef();

    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Null until the account callback arrives, so the click handlers check it before use.
     */
    private AccountFriend friend;

    /**
     * Both providers are kept in fields only so onDestroy can detach the latest ones.
     */
    private FriendAccountProvider friendAccountProvider;
    private PostsProvider postsProvider;

    /**
     * Post limit for the next query; it grows by 10 per load and is reset to 0 on refresh, so the
     * first load asks for 10 posts and the next for 20.
     */
    private int countItems = 0;
    /**
     * Alias of the activity for anonymous listeners, where this names the listener instead.
     */
    private Context context = this;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_friend);

        addToFriends = findViewById(R.id.addToFriends);
        getAchivementEqual = findViewById(R.id.getAchivementEqual);
        clickBack = findViewById(R.id.clickBack);
        imageProfile = findViewById(R.id.imageProfile);
        nameTextView = findViewById(R.id.nameTextView);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);

        clickBack.setVisibility(View.VISIBLE);
        clickBack.setOnClickListener(this);
        imageProfile.setOnClickListener(this);
        addToFriends.setOnClickListener(this);
        getAchivementEqual.setOnClickListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);
        // Keeps the root reference's data synced in Firebase's local cache for as long as the app
        // runs.
        myRef.keepSynced(true);

        // Replaces the app bar's scrolling behavior with FixAppBarLayoutBehavior through its
        // CoordinatorLayout params.
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) findViewById(R.id.appbarfix).getLayoutParams();
        params.setBehavior(new FixAppBarLayoutBehavior());

        progress_pic = findViewById(R.id.progress_pic);

        Intent intent = getIntent();
        // Must be present, because updateData and onRefresh call methods on it without a null
        // check.
        personId = intent.getStringExtra("PersonId");
        mStorageRef = FirebaseStorage.getInstance().getReference();

        //////////////////////////////RECYCLER PART///////////////////////////

        rvFriend = findViewById(R.id.recyclerView);
        recyclerAdapterForPost = new RvAdapterPost(items, this);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
        // Reverse layout with stack-from-end places the last adapter position at the top and fills
        // from the bottom.
        mLinearLayoutManager.setReverseLayout(true);
        mLinearLayoutManager.setStackFromEnd(true);
        rvFriend.setHasFixedSize(true);

        recyclerAdapterForPost.setOnUniversalClick(this);
        recyclerAdapterForPost.setOnPictureClickListener(this);
        rvFriend.setLayoutManager(mLinearLayoutManager);
        // The decorator receives countItems while it is still 0; later increments do not reach it,
        // since an int is passed by value.
        rvFriend.addItemDecoration(new ItemDecoratorPost(countItems));
        rvFriend.setNestedScrollingEnabled(false);
        rvFriend.setAdapter(recyclerAdapterForPost);

        // Starts the load chain that ends in callingBackPosts and then callingBack.
        updateData();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.clickBack:
                finish();
                break;

            case R.id.imageProfile:
                // The picture opens only once something is shown; onRefresh and callingBack clear
                // the drawable before a new image loads.
                if (imageProfile.getDrawable() != null) {
                    Intent intentPicture = new Intent(this, PhotoPostActivity.class);
                    intentPicture.putExtra("PHOTO_PROFILE_INTENT ", personId);

                    View image = view.findViewById(R.id.imageProfile);
                    String imageTransitionName = getString(R.string.transition_name_circle);

                    // The tapped view is the shared element of the scene transition, matched by
                    // the circle transition name.
                    ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(this, new Pair<>(image, imageTransitionName));
                    ActivityCompat.startActivity(this, intentPicture, options.toBundle());
                }
                break;

            case R.id.addToFriends:
                addUserToFriend();
                break;

            case R.id.getAchivementEqual:
                // The friend account may not be loaded yet
                if (friend != null) {
                    Intent intentAchievement = new Intent(context, AchievementOtherUserActivity.class);
                    intentAchievement.putExtra("PersonId", friend.getPersonId());
                    startActivity(intentAchievement);
                }
                break;
        }
    }

    /**
     * Load more items on universal click
     */

    @Override
    public void onUniversalClickListener() {
        // Each click raises the limit by 10 and refetches every post up to it; callingBackPosts
        // clears items first, so earlier posts are reloaded rather than appended.
        updateData();
    }

    /**
     * Open the clicked post photo
     *
     * @param linkToPhoto - link to photo
     * @param view - view
     * @param position - position to click item
     */

    @Override
    public void setOnPictureClickListener(String linkToPhoto, View view, int position) {
        if (linkToPhoto != null && !linkToPhoto.isEmpty()) {
            Intent toPicture = new Intent(this, PhotoPostActivity.class);
            toPicture.putExtra("PHOTO_POST_INTENT", linkToPhoto);

            View image = view.findViewById(R.id.picture_training);
            String imageTransitionName = getString(R.string.transition_name_circle);

            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(this, new Pair<>(image, imageTransitionName));
            ActivityCompat.startActivity(this, toPicture, options.toBundle());
        }
    }

    /**
     * Updating data from Firebase
     */

    private void updateData() {
        // For personId "0" nothing is queried and the progress bar stays as it was.
        if (!personId.equals("0")) {
            countItems += 10;
            progress_pic.setVisibility(View.VISIBLE);
            // A fresh provider is made per load, replacing the previous one in the field.
            postsProvider = new PostsProvider(mStorageRef, SettingsConstants.POST_WITHOUT_BUTTON_MENU, personId);
            postsProvider.registerCallBack(this);
            // limitToLast keeps the newest countItems children of Training, for example the last
            // 20 after two loads.
            myRef.child(personId).child("Training").limitToLast(countItems).addListenerForSingleValueEvent(postsProvider);
        }
    }

    /**
     * Adding the user to or removing him from the Firebase friend list
     */

    private void addUserToFriend() {

        // The tag is set in callingBack together with friend, so once friend is non-null the tag
        // holds 1 or 2.
        if (friend != null) {
            // Tag 1 means not yet a friend, so this branch adds; any other tag removes.
            if (addToFriends.getTag().equals(1)) {
                // An empty id would point the writes at the Friends and Followers nodes
                // themselves, so nothing is written for it.
                if (!friend.getPersonId().equals("")) {

                    // The follower entry is written only after this friend entry's write
                    // succeeds. The toast and button flip wait for both; a failed write says so.
                    myRef.child(user.getUid()).child("Friends").child(friend.getPersonId())
                            .setValue(friend.getPersonId(), new DatabaseReference.CompletionListener() {
                                @Override
                                public void onComplete(@Nullable DatabaseError databaseError, @NonNull DatabaseReference databaseReference) {
                                    if (databaseError != null) {
                                        Toast.makeText(context, R.string.save_failed, Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    myRef.child(friend.getPersonId()).child("Followers").child(user.getUid())
                                            .setValue(user.getUid(), new DatabaseReference.CompletionListener() {
                                                @Override
                                                public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                                                    if (databaseError != null) {
                                                        Toast.makeText(context, R.string.save_failed, Toast.LENGTH_SHORT).show();
                                                        return;
                                                    }
                                                    Toast.makeText(context, R.string.add_to_friend_tost, Toast.LENGTH_SHORT).show();
                                                    addToFriends.setImageDrawable(getResources().getDrawable(R.drawable.ic_delete_friend));
                                                    addToFriends.setTag(2);

                                                    // After both writes succeed, reads the whole
                                                    // database once and runs CheckAchievement's
                                                    // firstFriend and firstFollow checks for the
                                                    // signed-in user on that snapshot.
                                                    myRef.addListenerForSingleValueEvent(new ValueEventListener() {
                                                        @Override
                                                        public void onDataChange(DataSnapshot dataSnapshot) {
                                                            CheckAchievement checkAchievement = new CheckAchievement(dataSnapshot, user.getUid(), context);
                                                            checkAchievement.firstFriend();
                                                            checkAchievement.firstFollow();
                                                        }
                                                        @Override
                                                        public void onCancelled(DatabaseError databaseError) {
                                                        }
                                                    });
                                                }
                                            });
                                }
                            });
                }
            } else {
                if (!friend.getPersonId().equals("")) {
                    // The friend entry is removed without waiting. Only the follower removal's
                    // success updates the toast and button; a failed removal says so.
                    myRef.child(user.getUid()).child("Friends").child(friend.getPersonId()).removeValue();
                    myRef.child(friend.getPersonId()).child("Followers").child(user.getUid()).removeValue(new DatabaseReference.CompletionListener() {
                        @Override
                        public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                            if (databaseError != null) {
                                Toast.makeText(context, R.string.save_failed, Toast.LENGTH_SHORT).show();
                                return;
                            }
                            Toast.makeText(context, R.string.delete_to_friend_tost, Toast.LENGTH_SHORT).show();
                            addToFriends.setImageDrawable(getResources().getDrawable(R.drawable.ic_person_add));
                            addToFriends.setTag(1);
                        }
                    });
                }
            }
        }

    }

    /**
     * SwipeRefreshLayout refresh data
     */

    @Override
    public void onRefresh() {
        // Clearing the picture also disables the profile-picture click until a new image is set.
        imageProfile.setImageDrawable(null);
        RemoveCacheData removeCacheData = new RemoveCacheData(this);
        // Asks RemoveCacheData to delete the stored picture for this person before reloading.
        removeCacheData.deleteOnePic(personId);
        // Reset to 0 so that updateData's increment brings the limit back to the first page of 10.
        countItems = 0;
        updateData();
    }

    /**
     * Add the data from FriendAccountProvider
     *
     * @param friend - account friend
     */

    @Override
    public void callingBack(AccountFriend friend, int result, String myQualAccount) {
        // A null account leaves the name, picture and button as they were, but the loading state
        // below still ends.
        if (friend != null) {
            this.friend = friend;

            // The account entry goes after this page of posts in the shared list.
            items.add(friend);
            imageProfile.setImageDrawable(null);

            if (imageProfile.getDrawable() == null) {
                LoadPictures loadPictures = new LoadPictures(mStorageRef, context, imageProfile);
                // Loads the person's picture from the "_User Pictures" storage folder into
                // imageProfile.
                loadPictures.addFullPicToPrifile("_User Pictures", personId);
            }

            nameTextView.setText(friend.getName());

            // The button's icon and tag follow the provider's friend status, so addUserToFriend's
            // branch matches what is shown.
            if (friend.getFriendOrNot() == SettingsConstants.THIS_PERSON_ALREADY_ADD) {
                addToFriends.setImageDrawable(getResources().getDrawable(R.drawable.ic_delete_friend));
                addToFriends.setTag(2);
            } else {
                addToFriends.setImageDrawable(getResources().getDrawable(R.drawable.ic_person_add));
                addToFriends.setTag(1);
            }
        }

        progress_pic.setVisibility(View.GONE);
        if (countItems == 11) {rvFriend.smoothScrollToPosition(items.size());}
        // A full page prepends a null entry; with a limit of 10, 10 posts plus the account entry
        // give 11 items, equal to countItems + 1, so index 0 becomes null.
        if (items.size() == countItems + 1) {items.add(0, null);}

        // Ends the pull-to-refresh spinner whether or not an account was returned.
        swipeRefreshLayout.setRefreshing(false);

        // myQualAccount must hold decimal integer text, or parseInt throws NumberFormatException.
        recyclerAdapterForPost.setMyEqual(Integer.parseInt(myQualAccount));
        recyclerAdapterForPost.notifyDataSetChanged();
    }

    /**
     * Add the data from PostsProvider
     *
     * @param postsArray - array of posts
     */

    @Override
    public void callingBackPosts(ArrayList<ItemGrouper> postsArray) {
        // On null the chain stops here, so the progress bar and refresh spinner remain as they
        // were.
        if (postsArray != null) {
            items.clear();
            items.addAll(postsArray);
            // The account is read only after the posts arrive, so callingBack appends it after
            // this page of posts.
            friendAccountProvider = new FriendAccountProvider(personId, user.getUid());
            friendAccountProvider.registerCallBack(this);
            // One-time read of the whole root; the provider turns the snapshot into an
            // AccountFriend.
            myRef.addListenerForSingleValueEvent(friendAccountProvider);
        }
    }

    /**
     * Remove the database listeners
     */

    @Override
    protected void onDestroy() {
        // Detaches the latest providers in case their one-time reads have not fired yet.
        if (postsProvider != null) {
            myRef.child(personId).child("Training").removeEventListener(postsProvider);
        }
        if (friendAccountProvider != null) {
            myRef.removeEventListener(friendAccountProvider);
        }
        super.onDestroy();
    }

}
