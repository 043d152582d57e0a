/*
 * Shows the profile of the user held by SingleTonUser: name and picture at the top and, in a list,
 * the train programs together with an account entry, plus buttons that open screens for changing
 * the picture or the data and for achievements. update runs two reads in a chain:
 * MyTrainProgramsProvider returns the programs to callingBackTrainProgram, which refills items and
 * only then starts MyAccountProvider, whose callingBack appends the account, reloads the picture
 * and refreshes the list. items is the list RvAdapterAccount was built with, so each change to it
 * is followed by a notify call. Liking a program through SendLikeProvider, or coming back from a
 * program screen with the like removed, takes that program out of the list.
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
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.melnevia.trainchain.Interface.Clickers.OnLikeProgramClick;
import com.melnevia.trainchain.Interface.Clickers.OnTrainingProgramClickListener;
import com.melnevia.trainchain.Interface.ItemGrouper;
import com.melnevia.trainchain.Model.AccountMy;
import com.melnevia.trainchain.Providers.Net.AccountsProviders.MyAccountProvider;
import com.melnevia.trainchain.Providers.Net.LoadPictures;
import com.melnevia.trainchain.Providers.Net.TrainProgramsProviders.MyTrainProgramsProvider;
import com.melnevia.trainchain.Providers.Net.TrainProgramsProviders.SendLikeProvider;
import com.melnevia.trainchain.Providers.RemoveCacheData;
import com.melnevia.trainchain.R;
import com.melnevia.trainchain.Settings.SettingsConstants;
import com.melnevia.trainchain.Settings.SingleTonUser;
import com.melnevia.trainchain.UI.Activity.LookingTrainProgramActivity;
import com.melnevia.trainchain.UI.Activity.MainWorkSpace;
import com.melnevia.trainchain.UI.Activity.MyAccount.AchievementActivity;
import com.melnevia.trainchain.UI.Activity.MyAccount.ChangeDataActivity;
import com.melnevia.trainchain.UI.Activity.MyAccount.ChangePictureActivity;
import com.melnevia.trainchain.UI.Activity.PhotoPostActivity;
import com.melnevia.trainchain.UI.Adapters.RvAdapterAccount;

import java.util.ArrayList;

/** Fragment responsible for showing user profile information
 */
public class AccountDataFragment extends Fragment implements RvAdapterAccount.OnIntentToPrograms, OnTrainingProgramClickListener, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, MyAccountProvider.Callback, MyTrainProgramsProvider.Callback, OnLikeProgramClick, SendLikeProvider.Callback {

    //views
    private View mView;
    private ImageButton getMyPic;
    private ImageButton getMyData;
    private ImageButton getMyAchivement;
    private ImageView imageProfile;
    private TextView nameTextView;
    private RvAdapterAccount rvAdapterAccount;
    private RecyclerView rvMyAcc;
    /**
     * Request code used by the picture and data-change screens; onActivityResult reloads
     * everything when it sees it.
     */
    public static final int REQUEST_NEW_DATA = 1551;

    private MyTrainProgramsProvider myTrainProgramsProvider;
    /**
     * These three are read from SingleTonUser when the fragment object is created and are not
     * refreshed later.
     */
    private DatabaseReference myRef = SingleTonUser.getInstance().getMyRef();
    private FirebaseUser user = SingleTonUser.getInstance().getUser();
    private StorageReference mStorageRef = FirebaseStorage.getInstance().getReference();

    private ProgressBar progress_pic;
    private MyAccountProvider myAccountProvider;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Handed to RvAdapterAccount by reference; programs go in first and the account entry is
     * appended after them.
     */
    private ArrayList<ItemGrouper> items = new ArrayList<>();

    //variables
    private int position = -1 ;

    public AccountDataFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_account_data, container, false);

        //custom components
        progress_pic = mView.findViewById(R.id.progress_pic);

        getMyPic = mView.findViewById(R.id.getMyPic);
        getMyData = mView.findViewById(R.id.getMyData);
        getMyAchivement = mView.findViewById(R.id.getMyAchivement);
        imageProfile = mView.findViewById(R.id.imageProfile);
        nameTextView = mView.findViewById(R.id.nameTextView);
        swipeRefreshLayout = mView.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);

        //ClickListiners
        getMyPic.setOnClickListener(this);
        getMyData.setOnClickListener(this);
        getMyAchivement.setOnClickListener(this);
        imageProfile.setOnClickListener(this);

        //rv setting
        rvMyAcc = mView.findViewById(R.id.rvMyAcc);
        rvAdapterAccount = new RvAdapterAccount(items);
        LinearLayoutManager layoutManagerTrain = new LinearLayoutManager(getContext());
        layoutManagerTrain.setReverseLayout(true);
        // Reverse layout shows the last entry of items, the account, first and the programs after
        // it in reverse order.
        layoutManagerTrain.setStackFromEnd(true);
        rvMyAcc.setLayoutManager(layoutManagerTrain);
        rvMyAcc.setNestedScrollingEnabled(false);
        rvMyAcc.setAdapter(rvAdapterAccount);
        // The adapter reports taps on programs, on likes and on its zero-program entry back to
        // this fragment.
        rvAdapterAccount.setOnZeroProgramClickListener(this);
        rvAdapterAccount.setOnTrainingProgramClickListener(this);
        rvAdapterAccount.setOnLikeProgramClick(this);

        //UPDATE data
        update();
        return  mView;
    }

    /**
     * Starts the read chain; the spinner stays visible until callingBack hides it, which happens
     * only after both reads have answered.
     */
    private void update(){
        //load train programs, then account data
        progress_pic.setVisibility(View.VISIBLE);
        myTrainProgramsProvider = new MyTrainProgramsProvider(user.getUid());
        myTrainProgramsProvider.registerCallBack(this);
        myRef.addListenerForSingleValueEvent(myTrainProgramsProvider);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads on any result code, including a cancelled screen.
        if (requestCode == REQUEST_NEW_DATA){
            update();
        }
        // the result of looking at a program
        if (requestCode == LookingTrainProgramActivity.REQUEST_UPDATE_TRAININGPROGRAM
                && resultCode == Activity.RESULT_OK && data != null) {

            Bundle bundle = data.getExtras();
            // A missing ADD_LIKE extra counts as still liked, so the program stays; only
            // LIKE_NOW_NO together with a PROGRAM_POSITION other than -1 removes it. That position
            // is the adapter position sent out in setOnTrainingProgramClickListener.
            int add_like = bundle.getInt("ADD_LIKE", SettingsConstants.LIKE_NOW_YES);

            if (add_like == SettingsConstants.LIKE_NOW_NO){

                int programPosition = bundle.getInt("PROGRAM_POSITION", -1);

                if (programPosition != -1){
                    items.remove(programPosition);
                    rvAdapterAccount.notifyItemRemoved(programPosition);
                }
            }

        }
    }

    @Override
    public void onIntentToPrograms() {
        ((MainWorkSpace) getActivity()).moveToTrainProgram();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setOnTrainingProgramClickListener(String idText, View v, int picture, String title, int adapterPosition) {
        // Null or empty ids open nothing. The adapter position goes into the intent as
        // PROGRAM_POSITION so onActivityResult can remove that item when the like is withdrawn.
        if (idText != null && !idText.isEmpty()){
            //OnClick
            Intent intent = new Intent(getContext(), LookingTrainProgramActivity.class);
            intent.putExtra("ProgramId", idText);
            intent.putExtra("PROGRAM_TYPE_PIC_INTENT", picture);
            intent.putExtra("PROGRAM_TITLE_INTENT", title);
            intent.putExtra("PROGRAM_POSITION", adapterPosition);

            ActivityOptionsCompat options = ActivityOptionsCompat.
                    makeSceneTransitionAnimation(getActivity(),

                            // Now we provide a list of Pair items which contain the view we can transitioning
                            // from, and the name of the view it is transitioning to, in the launched activity
                            new Pair<View, String>(v.findViewById(R.id.imageViewBack),
                                    getString(R.string.transition_name_circle)));

            // Now we can start the Activity, providing the activity options as a bundle
            ActivityCompat.startActivityForResult(getActivity(), intent, LookingTrainProgramActivity.REQUEST_UPDATE_TRAININGPROGRAM, options.toBundle());
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        ActivityOptionsCompat options;
        switch (v.getId()){
            case R.id.getMyPic:
                intent = new Intent(getContext(), ChangePictureActivity.class);
                options = ActivityOptionsCompat.
                        makeSceneTransitionAnimation(getActivity(),

                                // Now we provide a list of Pair items which contain the view we can transitioning
                                // from, and the name of the view it is transitioning to, in the launched activity
                                new Pair<View, String>(mView.findViewById(R.id.imageProfile),
                                        getString(R.string.transition_name_circle)));

                // Started with REQUEST_NEW_DATA, the code onActivityResult reloads on.
                ActivityCompat.startActivityForResult(getActivity(), intent, REQUEST_NEW_DATA, options.toBundle());
                break;

            case R.id.getMyData:
                Intent intentData = new Intent(getContext(), ChangeDataActivity.class);
                getActivity().startActivityForResult(intentData, REQUEST_NEW_DATA);

                break;
            case R.id.getMyAchivement:
                Intent intentAch = new Intent(getContext(), AchievementActivity.class);
                // Achievements are opened without a request code, so returning from them reloads
                // nothing.
                startActivity(intentAch);

                break;
            case R.id.imageProfile:
                // The photo screen opens only once a picture has been drawn; while imageProfile is
                // empty the tap does nothing.
                if (imageProfile.getDrawable() != null){
                    intent = new Intent(getContext(), PhotoPostActivity.class);
                    intent.putExtra("PHOTO_PROFILE_INTENT ", user.getUid());
                    options = ActivityOptionsCompat.
                            makeSceneTransitionAnimation(getActivity(),

                                    // Now we provide a list of Pair items which contain the view we can transitioning
                                    // from, and the name of the view it is transitioning to, in the launched activity
                                    new Pair<View, String>(v.findViewById(R.id.imageProfile),
                                            getString(R.string.transition_name_circle)));

                    ActivityCompat.startActivity(getActivity(), intent, options.toBundle());
                }
                break;

        }
    }

    @Override
    public void onRefresh() {
        //remove pic from cache
        RemoveCacheData removeCacheData = new RemoveCacheData(getContext());
        // Drops this user's cached picture so the reload fetches it again; the refresh spinner is
        // stopped later in callingBack.
        removeCacheData.deleteOnePic(user.getUid());
        update();
    }


    @Override
    public void callingBack(AccountMy accountMy, int result) {
        //add MY name and data to recycler view
        items.add(accountMy);

        // At this point items already holds the programs from callingBackTrainProgram, and the
        // account entry has just been appended after them.
        nameTextView.setText(accountMy.getName());
        //Loading Pic
        imageProfile.setImageDrawable(null);
        // The image was cleared just above, so the picture is fetched again on each account
        // callback, with progress_pic handed to LoadPictures.
        if (imageProfile.getDrawable() == null) {
            LoadPictures loadPictures = new LoadPictures(mStorageRef, getContext(), imageProfile, progress_pic);
            loadPictures.addFullPicToPrifile("_User Pictures", user.getUid());
        }
        // Keeps the data under myRef synced in the local Firebase cache from now on.
        myRef.keepSynced(true);
        progress_pic.setVisibility(View.GONE);

        // A single entry means no programs came back; a null is put in front, so items becomes
        // [null, account] and the adapter gets null as its first element.
        if (items.size() == 1){
            items.add(0, null);
        }
        rvAdapterAccount.notifyDataSetChanged();
        swipeRefreshLayout.setRefreshing(false);

    }

    @Override
    public void callingBackTrainProgram(ArrayList<ItemGrouper> trainPrograms) {
        //get all my train program
        items.clear();
        // items is emptied first so each update starts from scratch; a null program list leaves it
        // empty apart from the account entry added later.
        if (trainPrograms != null){
            items.addAll(trainPrograms);
        }

        // The account read starts only here, so account data is always processed after the
        // programs.
        myAccountProvider = new MyAccountProvider(user.getUid(), getContext());
        myAccountProvider.registerCallBack(this);
        myRef.addListenerForSingleValueEvent(myAccountProvider);

    }

    @Override
    public void callingBackTrainProgramsLike(int like) {

        // Removes the program at the position saved by the last like tap, whatever value like
        // holds; a second tap before this answer overwrites the saved position.
        if (position != -1){
            items.remove(position);
            rvAdapterAccount.notifyItemRemoved(position);
        }
    }

    @Override
    public void setOnLikeProgramClick(String idText, int adapterPosition) {
        // Only one pending position is kept, read back in callingBackTrainProgramsLike.
        position = adapterPosition;

        SendLikeProvider sendLikeProvider = new SendLikeProvider(myRef, user.getUid(), idText);
        sendLikeProvider.registerCallBack(this);
        myRef.addListenerForSingleValueEvent(sendLikeProvider);
    }

    @Override
    public void onDestroy() {
        // Detaches the program read and, if it was started, the account read when the fragment is
        // destroyed.
        myRef.removeEventListener(myTrainProgramsProvider);
        // The account read starts only once the programs have come back.
        if (myAccountProvider != null) myRef.removeEventListener(myAccountProvider);
        super.onDestroy();
    }
}
