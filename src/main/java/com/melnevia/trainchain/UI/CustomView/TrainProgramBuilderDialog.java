/*
 * Shows a two-step picker: first the user's train programs whose auto-adder value is not "-", then
 * the training blocks of the chosen program, and hands the picked block's text to the registered
 * callback. onCreateView inflates the views and calls programLoader, which starts a single-value
 * read through MyTrainProgramsProvider; its answer arrives in callingBackTrainProgram and fills
 * the RecyclerView. A tap on a program starts TrainProgramsTxtProvider, whose text comes back to
 * callingBackTrainProgramsTxt and is cut into blocks by getTrainings. The trainProgramsTxtProvider
 * field records which step is on screen, and the cancel button uses it to either close or go back.
 */
package com.melnevia.trainchain.UI.CustomView;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.firebase.database.DatabaseReference;
import com.melnevia.trainchain.Interface.CallbackInterface.CallBackDialogTrainProgram;
import com.melnevia.trainchain.Interface.Clickers.OnDialogTrainProgramTwoClickListener;
import com.melnevia.trainchain.Interface.Clickers.OnTrainingProgramClickListener;
import com.melnevia.trainchain.Interface.ItemGrouper;
import com.melnevia.trainchain.Model.TrainPrograms;
import com.melnevia.trainchain.Providers.Net.TrainProgramsProviders.MyTrainProgramsProvider;
import com.melnevia.trainchain.Providers.Net.TrainProgramsProviders.TrainProgramsTxtProvider;
import com.melnevia.trainchain.Providers.RemoveCacheData;
import com.melnevia.trainchain.R;
import com.melnevia.trainchain.Settings.SingleTonUser;
import com.melnevia.trainchain.UI.Adapters.RvAdapterDialogTrainProgram;
import com.melnevia.trainchain.UI.Adapters.RvAdapterDialogTrainProgramsTwo;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class TrainProgramBuilderDialog extends DialogFragment  implements View.OnClickListener, MyTrainProgramsProvider.Callback, OnTrainingProgramClickListener, TrainProgramsTxtProvider.Callback, OnDialogTrainProgramTwoClickListener {
    /** Dialog for choosing a training from one of the user's train programs
     */

    private DatabaseReference myRef = SingleTonUser.getInstance().getMyRef();
    private RecyclerView recyclerView;
    private Button cancel;
    /**
     * Null while the program list is shown and set as soon as a program is tapped, so onClick can
     * tell whether to close the dialog or return to the program list.
     */
    private TrainProgramsTxtProvider trainProgramsTxtProvider = null;
    private ProgressBar progress_pic;
    /**
     * Receives the chosen training text; if it is never set, picking a training neither reports
     * anything nor closes the dialog.
     */
    private CallBackDialogTrainProgram callBackDialogTrainProgram;
    private MyTrainProgramsProvider myTrainProgramsProvider = null;

    public TrainProgramBuilderDialog() {
    }

    public void setCallBackDialogTrainProgram(CallBackDialogTrainProgram callBackDialogTrainProgram) {
        this.callBackDialogTrainProgram = callBackDialogTrainProgram;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.dialog_train_programs, container, false);
        cancel = rootView.findViewById(R.id.cancel);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        progress_pic = rootView.findViewById(R.id.progress_pic);
        // Hidden until programLoader starts the first read.
        progress_pic.setVisibility(View.GONE);
        //dialog setting
        cancel.setOnClickListener(this);

        //clear cached programs once, then remember it in shared preferences
        final SharedPreferences sPref = getActivity().getPreferences(Activity.MODE_PRIVATE);
        // The flag defaults to false, so the first opening clears every cached program; once it is
        // stored as true the cache is left alone on later openings.
        boolean isUnlinkAutoAdder = sPref.getBoolean(getString(R.string.Update_with_autoAdder_shared_prefere), false);
        if (!isUnlinkAutoAdder) {
            RemoveCacheData removeCacheData = new RemoveCacheData(getActivity());
            removeCacheData.deleteAllPrograms();

            SharedPreferences.Editor ed = sPref.edit();
            ed.putBoolean(getString(R.string.Update_with_autoAdder_shared_prefere), true);
            ed.apply(); // commit changes
        }

        programLoader();
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // A null text provider means the program list is showing, so cancel closes the dialog;
        // otherwise the program listener is detached, both providers are dropped and the program
        // list is loaded again.
        if (trainProgramsTxtProvider == null) {
            dismiss();
        }else{
            myRef.removeEventListener(myTrainProgramsProvider);
            trainProgramsTxtProvider = null;
            myTrainProgramsProvider = null;
            programLoader();
        }
    }

    private void programLoader(){
        progress_pic.setVisibility(View.VISIBLE);
        myTrainProgramsProvider = new MyTrainProgramsProvider(SingleTonUser.getInstance().getUser().getUid());
        //CallBack setting
        myTrainProgramsProvider.registerCallBack(this);
        // One-time read: the provider reads the current data once and passes the result to
        // callingBackTrainProgram.
        myRef.addListenerForSingleValueEvent(myTrainProgramsProvider);
    }

    @Override
    public void setArguments(Bundle arguments) {
        super.setArguments(arguments);
    }

    @Override
    public void callingBackTrainProgram(ArrayList<ItemGrouper> list) {
        progress_pic.setVisibility(View.GONE);
        // Each item is cast to TrainPrograms. After a removal i steps back so the element that
        // slid into slot i is checked too; with [A "-", B "-", C] both A and B are removed and
        // only C stays.
        for (int i =0;list != null && i < list.size(); i++){
            if (((TrainPrograms) list.get(i)).getAutoAdder().equals("-")){
                list.remove(i);
                i--;
            }
        }
        if (list != null){
            // When every program was filtered out the user gets a toast and the dialog closes; a
            // null list leaves the view unchanged with the spinner hidden.
            if (list.size() == 0){
                //if list is empty show a message
                Toast.makeText(getActivity(), R.string.no_train_program_dialog, Toast.LENGTH_SHORT).show();
                //if empty - dialog has to go
                dismiss();
            }else {
                RvAdapterDialogTrainProgram rvAdapterDialogTrainProgram = new RvAdapterDialogTrainProgram(list);
                //setting onclick
                rvAdapterDialogTrainProgram.setOnTrainingProgramClickListener(this);
                //settings rv
                recyclerView.setHasFixedSize(true);
                recyclerView.setAdapter(rvAdapterDialogTrainProgram);
            }
        }
    }

    @Override
    public void setOnTrainingProgramClickListener(String programId, View v, int picture, String title, int adapterPosition) {
        //OnClick
        progress_pic.setVisibility(View.VISIBLE);
        //async request of data
        trainProgramsTxtProvider = new TrainProgramsTxtProvider(getActivity());
        trainProgramsTxtProvider.registerCallBack(this);
        // The provider field is set before the text arrives, so cancel already means back to the
        // program list while the text is loading.
        trainProgramsTxtProvider.loadTxtProgram(programId);
    }

    @Override
    public void callingBackTrainProgramsTxt(StringBuilder content) {
        progress_pic.setVisibility(View.GONE);
        if (content != null){
            // The same RecyclerView is reused, its program adapter replaced by one listing
            // training blocks; null content leaves the program list showing.
            ArrayList<String> titles = getTrainings(content);
            RvAdapterDialogTrainProgramsTwo rvAdapterDialogTrainProgramsTwo = new RvAdapterDialogTrainProgramsTwo(titles);
            rvAdapterDialogTrainProgramsTwo.setOnDialogTrainProgramTwoClickListener(this);
            recyclerView.setAdapter(rvAdapterDialogTrainProgramsTwo);
        }
    }

    //splits the program text into blocks and keeps those that contain a numbered list
    private ArrayList<String> getTrainings(StringBuilder content){
        ArrayList<String> list = new ArrayList<>();

        // Blocks are separated by a blank line ("\n\n") and kept only if they contain "1. "
        // somewhere; "Day A\n1. Squat\n\nRest day" splits into two blocks and only "Day A\n1.
        // Squat" is kept.
        String fullTxt = content.toString();
        Pattern trainingPattern = Pattern.compile("1\\. ");
        String[] days = fullTxt.split("\n\n");

        for (String day : days) {
            if (trainingPattern.matcher(day).find()){

                list.add(day);
            }
        }
        return list;
    }

    @Override
    public void OnDialogTrainProgramTwo(String details) {
        // Passes the whole block text on, and closes only when a callback is registered.
        if (callBackDialogTrainProgram != null){
            callBackDialogTrainProgram.OnCallBackDialogTrainProgram(details);
            dismiss();
        }
    }

    @Override
    public void onStop() {
        // Removes the program read's listener from myRef when the dialog stops.
        myRef.removeEventListener(myTrainProgramsProvider);
        super.onStop();
    }
}
