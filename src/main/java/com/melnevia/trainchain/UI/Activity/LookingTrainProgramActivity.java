/*
 * Shows one training program and lets the user like it, share its text or report an error about
 * it. onCreate reads the program id, title, picture and list position from the launching intent,
 * then starts two loads. OneTrainProgramProvider, attached once to myRef, returns the program
 * record whose like state sets the heart icon. TrainProgramsTxtProvider returns the program text,
 * which fills the text view and closes the progress dialog. A like tap reads through a
 * SendLikeProvider, and going back returns the position and last like state to the caller as the
 * activity result.
 */
package com.melnevia.trainchain.UI.Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;
import com.melnevia.trainchain.Model.TrainPrograms;
import com.melnevia.trainchain.Providers.Net.TrainProgramsProviders.OneTrainProgramProvider;
import com.melnevia.trainchain.Providers.Net.TrainProgramsProviders.SendLikeProvider;
import com.melnevia.trainchain.Providers.Net.TrainProgramsProviders.TrainProgramsTxtProvider;
import com.melnevia.trainchain.R;
import com.melnevia.trainchain.Settings.SettingsConstants;
import com.melnevia.trainchain.Settings.SingleTonUser;
import com.squareup.picasso.Picasso;

public class LookingTrainProgramActivity extends AppCompatActivity implements View.OnClickListener,
    OneTrainProgramProvider.Callback, SendLikeProvider.Callback, TrainProgramsTxtProvider.Callback{

    /**
     * Null until callingBackOneTrainProgram delivers the record; onBackPressed and the like
     * callback both check for that.
     */
    private  TrainPrograms traininigPrograms;
    private TrainProgramsTxtProvider trainProgramsTxtProvider;
    private ImageView imageViewBack;
    private ProgressDialog progressDialog;

    private ImageButton likeThisProgram;
    private ImageButton sendError;
    private ImageButton repostTrain;
    private TextView trainProgram,titleProgram;
    private OneTrainProgramProvider trainProvider;
    /**
     * user and myRef are read from SingleTonUser when the activity is constructed. user.getUid()
     * is called in onCreate and on a like tap, so a null user there throws.
     */
    private FirebaseUser user = SingleTonUser.getInstance().getUser();
    private DatabaseReference myRef = SingleTonUser.getInstance().getMyRef();
    private String programId = "";
    private  int position;
    public static final int REQUEST_UPDATE_TRAININGPROGRAM = 1558;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_training_program);

        trainProgram = findViewById(R.id.trainProgram);
        titleProgram = findViewById(R.id.titleProgram);
        imageViewBack = findViewById(R.id.imageViewBack);
        findViewById(R.id.clickBack).setOnClickListener(this);
        likeThisProgram = findViewById(R.id.likeThisProgram);
        sendError = findViewById(R.id.sendError);
        repostTrain = findViewById(R.id.repostTrain);
        likeThisProgram.setOnClickListener(this);
        sendError.setOnClickListener(this);
        repostTrain.setOnClickListener(this);

        Intent intent = getIntent();
        programId = intent.getStringExtra(SettingsConstants.PROGRAM_ID_INTENT);
        // The picture is a resource id, 0 when absent. A missing position becomes -1 and is still
        // sent back in the result.
        int photoInetnt = intent.getIntExtra(SettingsConstants.PROGRAM_TYPE_PIC_INTENT,0);
        position = intent.getIntExtra(SettingsConstants.PROGRAM_POSITION,-1);
        String titleStr = intent.getStringExtra(SettingsConstants.PROGRAM_TITLE_INTENT);


        // The title comes straight from the intent, so it shows before any load finishes.
        if (titleStr != null) {
            titleProgram.setText(titleStr);
        }

        Picasso.with(this)
                .load(photoInetnt)
                .into(imageViewBack);

        //Get One Train Programs PROVIDER
        trainProvider = new OneTrainProgramProvider(programId,user.getUid());
        trainProvider.registerCallBack(this);
        // A single-value listener reads once. trainProvider is kept in a field so onDestroy can
        // detach it if the read has not come back.
        myRef.addListenerForSingleValueEvent(trainProvider);

        // The dialog is dismissed in callingBackTrainProgramsTxt, so it stays up until the text
        // load reports back, or until the screen is destroyed.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.wait_fr));
        progressDialog.show();

        //Get train text
        trainProgramsTxtProvider = new TrainProgramsTxtProvider(this);
        trainProgramsTxtProvider.registerCallBack(this);
        trainProgramsTxtProvider.loadTxtProgram(programId);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id){
            case R.id.clickBack:
                onBackPressed();
                break;
            case R.id.likeThisProgram:
                //Add in Provider to my profile
                SendLikeProvider sendLikeProvider = new SendLikeProvider(myRef,user.getUid(),programId);
                sendLikeProvider.registerCallBack(this);
                myRef.addListenerForSingleValueEvent(sendLikeProvider);
                break;
            case R.id.repostTrain:
                repostTrain();
                break;
            case R.id.sendError:
                reportError();
                break;
        }
    }

    private void reportError(){
        Toast.makeText(this,R.string.wait_fr, Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        String subject = "Ошибка в программе:";
        String emailadres = "&to=support@trainapp.example";
        // The subject is the fixed prefix followed by the program id, so id abc gives the prefix
        // then abc. The body is empty, and the recipient follows as a to parameter.
        intent.setData(Uri.parse("mailto:?subject=" + subject + programId + "&body=" + "" + emailadres));
        startActivity(Intent.createChooser(intent, "send mail"));
    }

    private void repostTrain() {
        final Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        // Places the text view's current contents between a header line and the store link, so the
        // post carries the program only once the text load has filled the view.
        intent.putExtra(Intent.EXTRA_TEXT, "#TrainChain for Android\n"+trainProgram.getText().toString()+"\n" +
                "\n" +
                "(https://play.google.com/store/apps/details?id=com.melnevia.trainchain)");
        intent.setType("text/plain");
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        int like;
        // Until the program record arrives, the result reports not liked.
        if(traininigPrograms != null && traininigPrograms.getMyLike() == SettingsConstants.LIKE_NOW_YES){
            like = SettingsConstants.LIKE_NOW_YES;
        }else {
            like = SettingsConstants.LIKE_NOW_NO;
        }

        Intent intent = new Intent();
        intent.putExtra(SettingsConstants.PROGRAM_POSITION,position);
        intent.putExtra(SettingsConstants.ADD_LIKE,like);
        // The result is set before super.onBackPressed finishes the activity, because a result set
        // afterwards would not reach the caller.
        setResult(Activity.RESULT_OK,intent);

        super.onBackPressed();
    }

    @Override
    public void callingBackOneTrainProgram(TrainPrograms traininigPrograms) {
        this.traininigPrograms = traininigPrograms;
        // Liked shows the add-to-favorite icon and anything else the remove icon, the same mapping
        // callingBackTrainProgramsLike uses.
        if(this.traininigPrograms.getMyLike() == SettingsConstants.LIKE_NOW_YES){
            likeThisProgram.setImageDrawable(getResources().getDrawable(R.drawable.ic_add_to_favorite));
        }else {
            likeThisProgram.setImageDrawable(getResources().getDrawable(R.drawable.ic_remove_favorite_white));
        }
    }

    @Override
    public void callingBackTrainProgramsLike(int isLike) {
        // The icon and the stored like state are updated together, so onBackPressed returns the
        // state the user last saw. Before the program record has arrived only the icon changes;
        // the record, read later, carries the new like.
        if(isLike == SettingsConstants.LIKE_NOW_YES){
            likeThisProgram.setImageDrawable(getResources().getDrawable(R.drawable.ic_add_to_favorite));
            if (traininigPrograms != null) traininigPrograms.setMyLike(SettingsConstants.LIKE_NOW_YES);
        }else {
            likeThisProgram.setImageDrawable(getResources().getDrawable(R.drawable.ic_remove_favorite_white));
            if (traininigPrograms != null) traininigPrograms.setMyLike(SettingsConstants.LIKE_NOW_NO);
        }
    }

    @Override
    public void callingBackTrainProgramsTxt(StringBuilder trainProgramm) {
        // Dismissed before the null check, so a failed load reported as null still closes the
        // dialog and leaves the text view unchanged.
        progressDialog.dismiss();
        if (trainProgramm != null) {
            trainProgram.setText(trainProgramm);
        }
    }
    @Override
    protected void onDestroy() {
        // Detaches the program listener in case the single read is still pending, so its callback
        // does not reach a destroyed screen.
        myRef.removeEventListener(trainProvider);
        progressDialog.dismiss();
        super.onDestroy();
    }
}
