/*
 * Lists user accounts in a RecyclerView by reading the shared database reference once through one
 * of three provider listeners, picked by the "searchDataFriend" extra. onRefresh reads the mode,
 * adjusts the header views and starts the matching load. Each provider answers through its
 * callback, which refills the people list and notifies the adapter. The name search grows its
 * request by ten each time the adapter's onUniversalClick fires. Tapping a person opens their
 * account screen, and onDestroy detaches every provider that was created.
 */
package com.melnevia.trainchain.UI.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;
import com.melnevia.trainchain.Interface.Clickers.OnSearchClickListener;
import com.melnevia.trainchain.Interface.Clickers.OnUniversalClick;
import com.melnevia.trainchain.Interface.ItemGrouper;
import com.melnevia.trainchain.Providers.Net.AccountsProviders.SearchAccountsProviders.SearchAllAccountProvider;
import com.melnevia.trainchain.Providers.Net.AccountsProviders.SearchAccountsProviders.SearchFollowerAccountProvider;
import com.melnevia.trainchain.Providers.Net.AccountsProviders.SearchAccountsProviders.SearchFriendAccountProvider;
import com.melnevia.trainchain.R;
import com.melnevia.trainchain.Settings.SettingsConstants;
import com.melnevia.trainchain.Settings.SingleTonUser;
import com.melnevia.trainchain.UI.Activity.Friends.AccountOtherUserActivity;
import com.melnevia.trainchain.UI.Adapters.RvAdapterSearch;

import java.util.ArrayList;

//this activity has three modes
// 1)  for all user !!
// 2)  for all followers
// 3)  for all friends
public class SearchActivity extends AppCompatActivity
        implements OnUniversalClick,
        SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener,
        OnSearchClickListener,
        SearchAllAccountProvider.Callback,
        SearchFriendAccountProvider.Callback,
        SearchFollowerAccountProvider.Callback {

    private RecyclerView rvMyFriends;
    private RvAdapterSearch recyclerAdapterForSearchFriends;

    private Bundle bundle;

    private SwipeRefreshLayout refreshLayout;
    private ProgressBar progress_pic;

    /**
     * Number of accounts the name search asks for: onRefresh resets it to 0 and each query first
     * adds 10, so the first load asks for 10, the next for 20, then 30.
     */
    private int countItems = 0;
    /**
     * Callbacks clear and refill this list in place and then notify the adapter it was given to.
     */
    private ArrayList<ItemGrouper> people = new ArrayList<>();
    /**
     * Read when the activity object is built, so SingleTonUser must already hold these; myRef is
     * the node every query in this screen reads.
     */
    private FirebaseUser user = SingleTonUser.getInstance().getUser();
    private DatabaseReference myRef = SingleTonUser.getInstance().getMyRef();

    private EditText search_edit_text;
    private ImageView clickBack;
    private ImageButton search_button;

    private ImageView splash_no_data;
    private TextView titleSearch;

    private String searchData = "";
    private Context context = this;
    /**
     * Account whose friends or followers are listed, read from "SEARCH_ID_INTENT_STRING" in those
     * two modes.
     */
    private String idPers = "-1";

    private SearchFriendAccountProvider searchFriendAccountProvider;
    private SearchFollowerAccountProvider searchFollowerAccountProvider;
    private SearchAllAccountProvider searchAllAccountProvider;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        rvMyFriends = findViewById(R.id.recyclerView);
        clickBack = findViewById(R.id.clickBack);
        search_button = findViewById(R.id.search_button);
        splash_no_data = findViewById(R.id.splash_no_people);
        refreshLayout = findViewById(R.id.swipe_container);
        progress_pic = findViewById(R.id.progress_pic);
        search_edit_text = findViewById(R.id.searchFriendText);
        titleSearch = findViewById(R.id.titleSearch);

        search_button.setOnClickListener(this);
        clickBack.setOnClickListener(this);

        clickBack.setVisibility(View.VISIBLE);
        // keepSynced keeps a local copy of this node current, so the single reads below can be
        // answered from it.
        myRef.keepSynced(true);

        refreshLayout.setOnRefreshListener(this);

        recyclerAdapterForSearchFriends = new RvAdapterSearch(people);
        rvMyFriends.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvMyFriends.setHasFixedSize(true);
        rvMyFriends.setAdapter(recyclerAdapterForSearchFriends);
        recyclerAdapterForSearchFriends.setOnUniversalClick(this);
        recyclerAdapterForSearchFriends.setOnSearchClickListener(this);
        rvMyFriends.setItemViewCacheSize(10);


        // Kept in a field because onRefresh reads the mode from it again on every pull or search
        // press.
        bundle = getIntent().getExtras();

        if (bundle != null) {
            int searchIndex = bundle.getInt("searchDataFriend");
            // Text handed over from the drawer is put into the search field before the first load,
            // so addPeopleSearch filters by it; a null string leaves the field empty.
            if (searchIndex == SettingsConstants.JUST_SEARCH) {
                searchData = bundle.getString("SEARCH_DATA_INTENT_STRING");
                if (searchData != null) {
                    search_edit_text.setText(searchData);
                }
            }
            onRefresh();
        }else {
            // Without extras no load starts, so the progress spinner is hidden and the list stays
            // empty.
            progress_pic.setVisibility(View.GONE);
        }
    }


    @Override
    public void onRefresh() {
        // Starting from 0 makes a name search ask again for only the first 10 entries.
        countItems = 0;
        // Opened without extras there is no mode, so a pull to refresh loads nothing and ends.
        if (bundle == null) {
            refreshLayout.setRefreshing(false);
            return;
        }
        int searchIndex = bundle.getInt("searchDataFriend");
        // if index is 87  search FOLLOWERS
        if (searchIndex == SettingsConstants.MY_FOLLOWERS) {
            // Friends and followers modes hide the text search and show a fixed title, as their
            // list depends only on idPers.
            idPers = bundle.getString("SEARCH_ID_INTENT_STRING");
            titleSearch.setVisibility(View.VISIBLE);
            search_edit_text.setVisibility(View.GONE);
            search_button.setVisibility(View.GONE);
            titleSearch.setText(getString(R.string.followers_label));
            addPeopleFollows();
            // if index is 86 search FRIENDS
        } else if (searchIndex == SettingsConstants.MY_FRIEND) {
            idPers = bundle.getString("SEARCH_ID_INTENT_STRING");
            titleSearch.setVisibility(View.VISIBLE);
            search_edit_text.setVisibility(View.GONE);
            search_button.setVisibility(View.GONE);
            titleSearch.setText(getString(R.string.friends_label));
            addPeopleFriends();
         // if index is 88 search
         }else
            if (searchIndex == SettingsConstants.JUST_SEARCH) {
            titleSearch.setVisibility(View.GONE);
            search_edit_text.setVisibility(View.VISIBLE);
            search_button.setVisibility(View.VISIBLE);
            addPeopleSearch();
        }
    }

    /**
     * Each call, here and in the two load methods below, creates a new provider and overwrites its
     * field, so onDestroy can detach only the latest one of each kind.
     */
    private void addPeopleFriends() {
        progress_pic.setVisibility(View.VISIBLE);
        searchFriendAccountProvider =
                new SearchFriendAccountProvider(idPers);
        searchFriendAccountProvider.registerCallBack(this);
        myRef.addListenerForSingleValueEvent(searchFriendAccountProvider);
    }

    private void addPeopleFollows() {
        progress_pic.setVisibility(View.VISIBLE);
        searchFollowerAccountProvider =
                new SearchFollowerAccountProvider(idPers);
        searchFollowerAccountProvider.registerCallBack(this);
        myRef.addListenerForSingleValueEvent(searchFollowerAccountProvider);
    }

    /**
     * Also reached through onUniversalClickListener. It re-runs the whole query with a larger
     * limit instead of fetching only the next ten: an empty field takes the first countItems
     * children ordered by "Name", otherwise only children whose "Name" equals the typed text
     * exactly, up to countItems.
     */
    public void addPeopleSearch() {
        progress_pic.setVisibility(View.VISIBLE);
        countItems += 10;

        searchAllAccountProvider =
                new SearchAllAccountProvider();
        searchAllAccountProvider.registerCallBack(this);

        if (search_edit_text.getText().toString().equals(""))
            myRef.limitToFirst(countItems).orderByChild("Name").
                    addListenerForSingleValueEvent(searchAllAccountProvider);
        else
            myRef.orderByChild("Name")
                    .equalTo(search_edit_text.getText().toString())
                    .limitToFirst(countItems).
                    addListenerForSingleValueEvent(searchAllAccountProvider);

    }

    @Override
    public void onUniversalClickListener() {
        addPeopleSearch();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.clickBack) {
            onBackPressed();
        } else if (id == R.id.search_button) {
            onRefresh();
        }
    }

    @Override
    public void setOnSearchClickListener(String personId, View view, int position) {
        if (personId != null && !personId.isEmpty()) {
            Intent intent = new Intent(SearchActivity.this,
                    AccountOtherUserActivity.class);
            intent.putExtra("PersonId", personId);
            startActivity(intent);
        }
    }

    @Override
    public void callingBackAll(ArrayList<ItemGrouper> list) {
        // A null list changes nothing, including both spinners.
        if (list != null) {

            people.clear();
            people.addAll(list);

            //add loading placeholder
            if (people.size() == countItems - 1) {
                people.add(null);
            }
            // The toast is this mode's only empty signal; splash_no_data is used only by the
            // friend and follower callbacks.
            if (people.size() == 0) {
                Toast.makeText(context, R.string.no_data_toast_recycler,
                        Toast.LENGTH_SHORT).show();
            }
            recyclerAdapterForSearchFriends.notifyDataSetChanged();

            progress_pic.setVisibility(View.GONE);
            refreshLayout.setRefreshing(false);
        }
    }


    @Override
    public void callingBackFriends(ArrayList<ItemGrouper> list) {
        if (list != null) {

            // An empty result shows splash_no_data and stops both spinners without notifying the
            // adapter.
            if (list.size() == 0) {
                splash_no_data.setVisibility(View.VISIBLE);
                progress_pic.setVisibility(View.GONE);
                refreshLayout.setRefreshing(false);
            } else {
                splash_no_data.setVisibility(View.GONE);
                people.clear();
                people.addAll(list);
                recyclerAdapterForSearchFriends.notifyDataSetChanged();

                progress_pic.setVisibility(View.GONE);
                refreshLayout.setRefreshing(false);
            }
        }
    }

    @Override
    public void callingBackFollowers(ArrayList<ItemGrouper> list) {

        if (list != null) {

            if (list.size() == 0) {
                splash_no_data.setVisibility(View.VISIBLE);
            } else {
                splash_no_data.setVisibility(View.GONE);
                people.clear();
                people.addAll(list);
            }
        }
        // Unlike the friends callback, the adapter refresh and spinner reset run after the null
        // check, so they happen even for a null list.
        recyclerAdapterForSearchFriends.notifyDataSetChanged();
        progress_pic.setVisibility(View.GONE);
        refreshLayout.setRefreshing(false);
    }

    @Override
    protected void onDestroy() {

        // Any provider never created is still null and is skipped; removing the others keeps a
        // single read pending at destroy from calling back into this screen.
        if (searchFriendAccountProvider != null)
            myRef.removeEventListener(searchFriendAccountProvider);
        if (searchFollowerAccountProvider != null)
            myRef.removeEventListener(searchFollowerAccountProvider);
        if (searchAllAccountProvider != null)
            myRef.removeEventListener(searchAllAccountProvider);

        super.onDestroy();
    }
}
