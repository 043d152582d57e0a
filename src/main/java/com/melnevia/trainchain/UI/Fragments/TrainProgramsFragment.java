/*
 * Lists training programs loaded from Firebase and lets the user open one or like it. Each load
 * builds a new AllTrainProgramsProvider for the current uid and attaches it as a one-time listener
 * on the database root; callingBackAllTrainPrograms replaces the list contents and hides the
 * spinner. Loads start from onCreateView, from onResume and after every like callback, so the
 * whole list is re-read each time. A like builds a SendLikeProvider, also read once from the root,
 * and its callback triggers that reload.
 */
package com.melnevia.trainchain.UI.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.support.v4.util.Pair;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;
import com.melnevia.trainchain.Interface.Clickers.OnLikeProgramClick;
import com.melnevia.trainchain.Interface.Clickers.OnTrainingProgramClickListener;
import com.melnevia.trainchain.Model.TrainPrograms;
import com.melnevia.trainchain.Providers.Net.TrainProgramsProviders.AllTrainProgramsProvider;
import com.melnevia.trainchain.Providers.Net.TrainProgramsProviders.SendLikeProvider;
import com.melnevia.trainchain.R;
import com.melnevia.trainchain.Settings.SingleTonUser;
import com.melnevia.trainchain.UI.Activity.LookingTrainProgramActivity;
import com.melnevia.trainchain.UI.Adapters.RvAdapterTrainingPrograms;

import java.util.ArrayList;

public class TrainProgramsFragment extends Fragment implements OnTrainingProgramClickListener, OnLikeProgramClick, AllTrainProgramsProvider.Callback, SendLikeProvider.Callback {
    private RecyclerView rvTrainPrograms;
    private ProgressBar progress_pic;
    private RvAdapterTrainingPrograms rvAdapterTrainingPrograms;
    /**
     * One list instance is shared with the adapter and is refreshed only through clear and addAll,
     * so the adapter always holds the same list.
     */
    private ArrayList<TrainPrograms> trainPrograms;
    private FirebaseUser user = SingleTonUser.getInstance().getUser();
    private DatabaseReference myRef = SingleTonUser.getInstance().getMyRef();
    private AllTrainProgramsProvider allTrainProgramsProvider;
    private SendLikeProvider sendLikeProvider;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_train_programs, container, false);
        rvTrainPrograms = view.findViewById(R.id.rvTrainProg);
        progress_pic = view.findViewById(R.id.progress_pic);
        progress_pic.setVisibility(View.VISIBLE);

        trainPrograms = new ArrayList<>();
        // keepSynced(true) tells Firebase to keep the local copy of the root synced even while no
        // listener is attached.
        myRef.keepSynced(true);
        rvAdapterTrainingPrograms = new RvAdapterTrainingPrograms(trainPrograms);
        rvAdapterTrainingPrograms.setOnTrainingProgramClickListener(this);
        rvAdapterTrainingPrograms.setOnLikeProgramClick(this);
        rvTrainPrograms.setAdapter(rvAdapterTrainingPrograms);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setReverseLayout(true);
        linearLayoutManager.setStackFromEnd(true);
        rvTrainPrograms.setLayoutManager(linearLayoutManager);
        rvTrainPrograms.setHasFixedSize(true);

        // On first display both this call and the one in onResume run, so two reads start. Each
        // callback replaces the list rather than appending to it, so the second read only
        // refreshes it.
        addData();
        return view;
    }

    private void addData() {
        // A new provider is made on each call, and the field keeps only the latest one, which is
        // the one onDestroy detaches.
        allTrainProgramsProvider = new AllTrainProgramsProvider(user.getUid());
        allTrainProgramsProvider.registerCallBack(this);
        myRef.addListenerForSingleValueEvent(allTrainProgramsProvider);
    }

    @Override
    public void setOnTrainingProgramClickListener(String trainingProgramId, View view, int picType, String programTitle, int position) {
        // A null or empty id is ignored and nothing opens.
        if (trainingProgramId != null && !trainingProgramId.isEmpty()) {
            Intent intent = new Intent(getContext(), LookingTrainProgramActivity.class);
            intent.putExtra("ProgramId", trainingProgramId);
            intent.putExtra("PROGRAM_TYPE_PIC_INTENT", picType);
            intent.putExtra("PROGRAM_TITLE_INTENT", programTitle);
            // The clicked row's imageViewBack is paired with transition_name_circle for the
            // shared-element animation, so the target activity's view needs the same transition
            // name to animate into.
            ActivityOptionsCompat options = ActivityOptionsCompat.
                    makeSceneTransitionAnimation(getActivity(),
                            Pair.create(view.findViewById(R.id.imageViewBack), getString(R.string.transition_name_circle)));
            ActivityCompat.startActivity(getActivity(), intent, options.toBundle());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        addData();
    }


    @Override
    public void callingBackAllTrainPrograms(ArrayList<TrainPrograms> trainProgramsArrayList) {
        // A null result keeps the current items, but the spinner is hidden either way.
        if (trainProgramsArrayList != null) {
            trainPrograms.clear();
            trainPrograms.addAll(trainProgramsArrayList);
            rvAdapterTrainingPrograms.notifyDataSetChanged();
        }
        progress_pic.setVisibility(View.GONE);

    }

    @Override
    public void callingBackTrainProgramsLike(int position) {
        // The position is not used; the whole list is reloaded so the like shows up.
        addData();
    }

    @Override
    public void setOnLikeProgramClick(String idTrainProgram, int position) {
        // The provider gets the root, the uid and the program id, and reads the root once as a
        // single-value listener.
        sendLikeProvider = new SendLikeProvider(myRef, user.getUid(), idTrainProgram);
        sendLikeProvider.registerCallBack(this);
        myRef.addListenerForSingleValueEvent(sendLikeProvider);
    }

    @Override
    public void onDestroy() {
        // Detaches the latest list provider so that a read still pending at destruction does not
        // call back into this fragment.
        myRef.removeEventListener(allTrainProgramsProvider);
        super.onDestroy();
    }
}
