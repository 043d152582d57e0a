/*
 * Shows the user's own training posts as a growing page and connects them to the training
 * constructor and upload flow. updateData raises countItems by 10 and reads that many last
 * children of <uid>/Training once through a PostsProvider; callingBackPosts replaces the list,
 * adds a null slot when the page came back full, and then asks SaveTraining whether the cached
 * training matches the loaded posts. A finished training from ConstructorFirstPartActivity is read
 * from static fields of the two constructor activities, flattened into string lists, cached and
 * sent to Firebase. cardView5 offers a manual upload when the cache and the posts differ.
 */
package com.melnevia.trainchain.UI.Fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.support.v4.util.Pair;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.melnevia.trainchain.Interface.Clickers.OnPictureClickListener;
import com.melnevia.trainchain.Interface.Clickers.OnUniversalClick;
import com.melnevia.trainchain.Interface.ItemGrouper;
import com.melnevia.trainchain.Providers.Net.PostsProviders.PostsProvider;
import com.melnevia.trainchain.Providers.SaveTraining;
import com.melnevia.trainchain.Providers.SupportBilder;
import com.melnevia.trainchain.R;
import com.melnevia.trainchain.Settings.SettingsConstants;
import com.melnevia.trainchain.Settings.SingleTonUser;
import com.melnevia.trainchain.UI.Activity.PhotoPostActivity;
import com.melnevia.trainchain.UI.Activity.Training.ConstructorFirstPartActivity;
import com.melnevia.trainchain.UI.Activity.Training.ConstructorTwoPartActivity;
import com.melnevia.trainchain.UI.Adapters.RvAdapterPost;

import java.util.ArrayList;

public class TraininigZoneFragment extends Fragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, OnUniversalClick, OnPictureClickListener, PostsProvider.Callback {
    /**
     * Query limit for the posts read: 10 after the first load, 20 after one more page, and reset
     * to 0 before a fresh load.
     */
    private int countItems = 0;
    private StorageReference mStorageRef;
    private RecyclerView rvZone;
    private ArrayList<ItemGrouper> items;
    private RvAdapterPost recyclerAdapterForPost;
    private ImageButton goTraininigButton, uploadTrain;
    private LinearLayout cardView5;
    private ImageView splash_no_data;
    private Intent intent;
    private ProgressBar progress_pic;
    private FirebaseUser user = SingleTonUser.getInstance().getUser();
    private DatabaseReference myRef = SingleTonUser.getInstance().getMyRef();
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private PostsProvider postsProvider;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_traininig_zone, container, false);
        goTraininigButton = view.findViewById(R.id.goTraininigButton);
        uploadTrain = view.findViewById(R.id.uploadTrain);
        mSwipeRefreshLayout = view.findViewById(R.id.swipe_container);
        rvZone = view.findViewById(R.id.rvZone);
        progress_pic = view.findViewById(R.id.progress_pic);
        cardView5 = view.findViewById(R.id.cardView5);
        splash_no_data = view.findViewById(R.id.splash_no_train);

        items = new ArrayList<>();
        mSwipeRefreshLayout.setOnRefreshListener(this);
        goTraininigButton.setOnClickListener(this);
        uploadTrain.setOnClickListener(this);
        mStorageRef = FirebaseStorage.getInstance().getReference();

        recyclerAdapterForPost = new RvAdapterPost(items, getContext());
        recyclerAdapterForPost.setOnUniversalClick(this);
        recyclerAdapterForPost.setOnPictureClickListener(this);
        myRef.keepSynced(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        // Reverse layout draws item 0 at the bottom, so the null slot that callingBackPosts may
        // put at index 0 appears below the posts.
        linearLayoutManager.setReverseLayout(true);
        linearLayoutManager.setStackFromEnd(true);

        rvZone.setAdapter(recyclerAdapterForPost);
        rvZone.setLayoutManager(linearLayoutManager);
        rvZone.setHasFixedSize(true);
        // Reset here as well because the field outlives the view, so a recreated view starts again
        // from a 10-item page.
        countItems = 0;
        updateData();
        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.goTraininigButton:
                intent = new Intent(getActivity(), ConstructorFirstPartActivity.class);
                // Request code 1 is the only code that onActivityResult acts on.
                startActivityForResult(intent, 1);
                break;
            case R.id.uploadTrain:
                // The upload card is hidden and the list is reloaded from a 10-item page at once
                // after sendTrainToFireBase returns.
                new SaveTraining(getContext(), progress_pic, mStorageRef).sendTrainToFireBase(myRef, user);
                cardView5.setVisibility(View.GONE);
                onRefresh();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    Bundle res = data.getExtras();
                    // Only a result of 1 saves anything; a missing extra defaults to 0 and is
                    // ignored.
                    int result = res.getInt("endThisTraining", 0);
                    if (result == 1) {
                        cardView5.setVisibility(View.GONE);
                        // Nothing is saved when both static collections are empty.
                        if (ConstructorFirstPartActivity.training.size() != 0 || ConstructorTwoPartActivity.nameTimeCardio.size() != 0) {
                            ArrayList<String> optionsDB = res.getStringArrayList("THREE_INTENT");
                            ArrayList<String> cardio = new ArrayList<>();
                            ArrayList<String> exercise = new ArrayList<>();

                            buildTrainToCollections(cardio, exercise);
                            SaveTraining saveTraining = new SaveTraining(getContext(), progress_pic, mStorageRef);
                            // The cache is cleared, then written with this training, then sent, in
                            // that order.
                            saveTraining.deleteCacheTrain();
                            saveTraining.setTrainToDB(exercise, cardio, optionsDB);
                            saveTraining.sendTrainToFireBase(myRef, user);
                            onRefresh();
                        }
                    }
                }
            }
        }
    }

    /**
     * Flattens the static constructor data into two string lists. cardio gets name then time for
     * each entry. exercise gets, for each exercise, its name and timer, then
     * COUNT_FOR_HARD_EXERCISE weights, then as many set counts. With 2 cardio entries and 1
     * exercise, cardio holds 4 strings and exercise holds 2 + 2 × COUNT_FOR_HARD_EXERCISE. Each
     * weight and count array must be at least COUNT_FOR_HARD_EXERCISE long, or the inner loops
     * throw.
     */
    private void buildTrainToCollections(ArrayList<String> cardio, ArrayList<String> exercise) {
        for (int i = 0; i < ConstructorTwoPartActivity.nameTimeCardio.size(); i++) {
            cardio.add(ConstructorTwoPartActivity.nameTimeCardio.get(i).getName());
            cardio.add(ConstructorTwoPartActivity.nameTimeCardio.get(i).getTime());
        }
        for (int i = 0; i < ConstructorFirstPartActivity.training.size(); i++) {
            exercise.add(ConstructorFirstPartActivity.training.getNameOneExercise(i));
            exercise.add(ConstructorFirstPartActivity.training.getTimerOneExercise(i));

            float[] weightCurrentSets = ConstructorFirstPartActivity.training.getFullWeightOneExercise(i);
            int[] countCurrentSets = ConstructorFirstPartActivity.training.getFullCountOneExercise(i);

            for (int s = 0; s < SettingsConstants.COUNT_FOR_HARD_EXERCISE; s++)
                exercise.add(String.valueOf(weightCurrentSets[s]));
            for (int s = 0; s < SettingsConstants.COUNT_FOR_HARD_EXERCISE; s++)
                exercise.add(String.valueOf(countCurrentSets[s]));
        }
    }


    /**
     * Shows the upload card, a toast and a help overlay when the cached training does not match
     * the loaded items. The visibility check keeps this from repeating on every reload while the
     * card is already shown.
     */
    public void synxTraining()  {
        SaveTraining saveTraining = new SaveTraining(getContext(), null, mStorageRef);
        if (!saveTraining.isEqualRealTraining(items) && cardView5.getVisibility() == View.GONE) {
            Toast.makeText(getContext(), getContext().getString(R.string.not_load_one_train), Toast.LENGTH_SHORT).show();
            cardView5.setVisibility(View.VISIBLE);
            cardView5.bringToFront();
            SupportBilder supportBilder = new SupportBilder(getActivity());
            // The help overlay is keyed by "SHOW_HELP_ADD_TRAIN_TO_CACHE" and anchored on the
            // card.
            supportBilder.buildHelp(cardView5, "SHOW_HELP_ADD_TRAIN_TO_CACHE", getString(R.string.help_builder_title_cache), getString(R.string.help_builder_text_cache));
        }
    }


    @Override
    public void onRefresh() {
        //для свайпа до обновления
        countItems = 0;
        // Starting from 0, updateData brings the limit back to 10.
        updateData();
    }

    @Override
    public void onUniversalClickListener() {
        // countItems is not reset here, so each call adds one more page, for example from 10 to
        // 20.
        updateData();
    }

    private void updateData() {
        countItems += 10;
        progress_pic.setVisibility(View.VISIBLE);
        // A new provider is made on each load, and the field keeps only the latest one for
        // onDestroy.
        postsProvider = new PostsProvider(mStorageRef, SettingsConstants.POST_WITH_BUTTON_MENU, user.getUid());
        postsProvider.registerCallBack(this);
        // limitToLast(countItems) returns the last countItems children of <uid>/Training in the
        // query's default key order, read once.
        myRef.child(user.getUid()).child("Training").limitToLast(countItems).addListenerForSingleValueEvent(postsProvider);
    }

    @Override
    public void setOnPictureClickListener(String photoPost, View viewTransion, int positon) {
        // A null or empty photo reference is ignored and nothing opens.
        if (photoPost != null && !photoPost.isEmpty()) {
            Intent intent = new Intent(getContext(), PhotoPostActivity.class);
            intent.putExtra("PHOTO_POST_INTENT", photoPost);
            ActivityOptionsCompat options = ActivityOptionsCompat.
                    makeSceneTransitionAnimation(getActivity(),
                            Pair.create(viewTransion.findViewById(R.id.picture_training), getString(R.string.transition_name_circle)));
            ActivityCompat.startActivity(getActivity(), intent, options.toBundle());
        }
    }

    @Override
    public void callingBackPosts(ArrayList<ItemGrouper> itemGroupers) {
        if (itemGroupers != null) {
            // An empty result shows the splash but leaves the old items in place, because the list
            // is cleared only in the non-empty branch.
            if (itemGroupers.size() == 0) {
                splash_no_data.setVisibility(View.VISIBLE);
            } else {
                splash_no_data.setVisibility(View.GONE);
                items.clear();
                items.addAll(itemGroupers);
                // A full page means more posts may exist, so a null item goes in at index 0. For
                // example, a limit of 10 with 10 posts returned gives 11 items, while 7 posts
                // returned adds no slot.
                if (items.size() == countItems)
                    items.add(0, null);
            }
            // The cache check runs only after a non-null result, so it compares against freshly
            // loaded items.
            synxTraining();
        }
        // The adapter is refreshed and both spinners stopped even when the result is null, so the
        // refresh gesture never stays stuck.
        recyclerAdapterForPost.notifyDataSetChanged();
        progress_pic.setVisibility(View.GONE);
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onDestroy() {
        // This detaches the latest posts listener before the fragment is destroyed, at the
        // location its query was read from.
        myRef.child(user.getUid()).child("Training").removeEventListener(postsProvider);
        super.onDestroy();
    }
}
