/*
 * Runs the signed-in user's main screen: a navigation drawer whose header shows the user's
 * picture, name and account status, and one container that holds one section fragment at a time.
 * onCreate finds the views, takes the user and database reference from SingleTonUser, starts the
 * header load and shows the training zone. Drawer selections, back presses and moveToTrainProgram
 * each build their transaction in the shared fragmentTransaction field. Header data arrives later
 * through callingBack, and results from started activities are forwarded to every hosted fragment.
 */
package com.melnevia.trainchain.UI.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.util.Pair;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.melnevia.trainchain.Model.AccountMy;
import com.melnevia.trainchain.Providers.Net.AccountsProviders.MyAccountProvider;
import com.melnevia.trainchain.Providers.Net.LoadPictures;
import com.melnevia.trainchain.R;
import com.melnevia.trainchain.Settings.SettingsConstants;
import com.melnevia.trainchain.Settings.SingleTonUser;
import com.melnevia.trainchain.UI.Fragments.AccountDataFragment;
import com.melnevia.trainchain.UI.Fragments.ChartFragment;
import com.melnevia.trainchain.UI.Fragments.SettingsFragment;
import com.melnevia.trainchain.UI.Fragments.SupportFramgent;
import com.melnevia.trainchain.UI.Fragments.TrainProgramsFragment;
import com.melnevia.trainchain.UI.Fragments.TraininigZoneFragment;

import java.util.List;

// main screen with navigation drawer and fragment container
public class MainWorkSpace extends AppCompatActivity implements
        NavigationView.OnNavigationItemSelectedListener ,
        MyAccountProvider.Callback {

    private FirebaseUser user;
    private NavigationView navigationView;
    private Toolbar toolbar;
    private DrawerLayout drawer;
    private View headerNavigation;
    private ImageView photoMy;
    private TextView nameForNavigation;
    private EditText searchFriendText;
    private TextView myQualAccount;
    private DatabaseReference myRef;
    /**
     * Replaced on each updataDraweData call, so onDestroy removes only the most recent provider
     * from myRef.
     */
    private MyAccountProvider myAccountProvider;
    private StorageReference mStorageRef;
    /**
     * The one training zone instance kept for the whole screen; whether it is added decides if
     * back returns to it or leaves the screen, and onCreate may swap in a restored instance.
     */
    private TraininigZoneFragment traininigZone = new TraininigZoneFragment();
    /**
     * Each user begins a fresh transaction here before using it, so no state carries over between
     * calls.
     */
    private FragmentTransaction fragmentTransaction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_work_space);

        toolbar = findViewById(R.id.toolbar);
        navigationView = findViewById(R.id.nav_view);
        drawer = findViewById(R.id.drawer_layout);
        // The name, search field and status views sit in the navigation view's first header, not
        // in the activity layout, so they are looked up through it.
        headerNavigation = navigationView.getHeaderView(0);
        nameForNavigation = headerNavigation.findViewById(R.id.nameForNavigation);
        searchFriendText = headerNavigation.findViewById(R.id.searchFriendText);
        myQualAccount = headerNavigation.findViewById(R.id.myQualAccount);

        // Both values must be non-null by now, because updataDraweData calls user.getUid() and
        // reads myRef.
        user = SingleTonUser.getInstance().getUser();
        myRef = SingleTonUser.getInstance().getMyRef();
        mStorageRef = FirebaseStorage.getInstance().getReference();

        // photoMy has to be found before updataDraweData, which hands it to LoadPictures as the
        // target view.
        photoMy = headerNavigation.findViewById(R.id.photoMy);

        updataDraweData();

        // Sends the typed header text to SearchActivity in JUST_SEARCH mode; an empty field passes
        // an empty string, which there makes the search list the first accounts ordered by name.
        headerNavigation.findViewById(R.id.searchButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainWorkSpace.this,SearchActivity.class);
                intent.putExtra("SEARCH_DATA_INTENT_STRING",
                        searchFriendText.getText().toString());
                intent.putExtra("searchDataFriend",SettingsConstants.JUST_SEARCH);
                // The shared-element transition pairs the view with id searchFriendText, the same
                // id SearchActivity gives its own field, with the transition name from resources.
                ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation
                        (MainWorkSpace.this,
                                new Pair<>(
                        findViewById(R.id.searchFriendText),
                                getString(R.string.transition_name_circle)));
                ActivityCompat.startActivity(MainWorkSpace.this, intent , options.toBundle());

            }
        });

        setSupportActionBar(toolbar);
        // The toggle ties the drawer to the toolbar icon, and syncState sets the icon to match
        // whether the drawer is open now.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        navigationView.setNavigationItemSelectedListener(this);

        // The training zone is the first section shown. A recreated screen keeps the section it
        // showed, and a restored zone becomes the single instance.
        Fragment shown = getSupportFragmentManager().findFragmentById(R.id.containerForMainWorkSpace);
        if (shown instanceof TraininigZoneFragment) traininigZone = (TraininigZoneFragment) shown;
        if (shown == null) {
            fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.containerForMainWorkSpace, traininigZone);
            fragmentTransaction.commit();
        }

    }

    /**
     * Closes the drawer at once and posts the section swap on a Handler to run 350 ms later.
     * Returning true marks the tapped item as selected.
     */
    @Override
    public boolean onNavigationItemSelected(final MenuItem item) {

        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                // The fragmentTransaction field is shared with onBackPressed and
                // moveToTrainProgram, which overwrite it. An unmatched item id commits an empty
                // transaction. The user may have left the screen within the delay, so the commit
                // allows state loss; after destroy it is dropped.
                fragmentTransaction = getSupportFragmentManager().beginTransaction();
                switch (item.getItemId()){
                    case R.id.navigationTrainZone:
                        // When the kept training zone is already in the container nothing is
                        // replaced and the commit below is empty.
                        if (traininigZone.isAdded() == false){
                            fragmentTransaction.replace(R.id.containerForMainWorkSpace,traininigZone);
                        }
                        break;
                    case R.id.navigationAnaliz:
                        // This and each section below are created anew on every selection, so
                        // choosing one again builds a new fragment without its earlier state.
                        final ChartFragment chartFragment = new ChartFragment();
                        if(chartFragment.isAdded() == false) {
                            fragmentTransaction.replace(R.id.containerForMainWorkSpace,chartFragment);
                        }
                        break;
                    case R.id.navigationSaveProg:
                        final TrainProgramsFragment trainProgramsFragmente = new TrainProgramsFragment();
                        if(trainProgramsFragmente.isAdded() == false) {
                            fragmentTransaction.replace(R.id.containerForMainWorkSpace,trainProgramsFragmente);
                        }
                        break;
                    case R.id.navigationSetting:
                        final SettingsFragment settingsFragment = new SettingsFragment();
                        if(settingsFragment.isAdded() == false) {
                            fragmentTransaction.replace(R.id.containerForMainWorkSpace,settingsFragment);
                        }
                        break;
                    case R.id.navigationMyAccount:
                        final AccountDataFragment accountDataFragment = new AccountDataFragment();
                        if(accountDataFragment.isAdded() == false) {
                            fragmentTransaction.replace(R.id.containerForMainWorkSpace,accountDataFragment);
                        }
                        break;
                    case R.id.navigationSupport:
                        final SupportFramgent supportFramgent = new SupportFramgent();
                        if(supportFramgent.isAdded() == false) {
                            fragmentTransaction.replace(R.id.containerForMainWorkSpace,supportFramgent);
                        }
                        break;
                }
                fragmentTransaction.commitAllowingStateLoss();
            }
        }, 350);

        drawer.closeDrawer(GravityCompat.START);
        return true;
    }


    /**
     * Back first closes an open drawer; otherwise any section other than the training zone returns
     * to it, and only from the training zone does the screen finish with RESULT_OK.
     */
    @Override
    public void onBackPressed() {

        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);

        } else {
            fragmentTransaction = getSupportFragmentManager().beginTransaction();
            if (!traininigZone.isAdded()){
                fragmentTransaction.replace(R.id.containerForMainWorkSpace,traininigZone);
                fragmentTransaction.commit();
            }else {
                Intent intent = new Intent();
                setResult(RESULT_OK,intent);
                intent.putExtra("endAllActivity",123);
                finish();
                super.onBackPressed();
            }
        }

    }

    /**
     * Opens the programs section outside the drawer path. It uses commit, not
     * commitAllowingStateLoss, so it must be called before the activity saves its state or the
     * fragment manager throws IllegalStateException.
     */
    public void moveToTrainProgram(){
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        TrainProgramsFragment trainProgramsFragmente = new TrainProgramsFragment();
        if (trainProgramsFragmente.isAdded() == false){
            fragmentTransaction.replace(R.id.containerForMainWorkSpace,trainProgramsFragmente);
            fragmentTransaction.commit();
        }

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // pass the result on to the hosted fragments
        if (requestCode == AccountDataFragment.REQUEST_NEW_DATA){
            // A REQUEST_NEW_DATA result also reloads the drawer header, which registers a new
            // single-value listener and replaces myAccountProvider.
            updataDraweData();
            FragmentManager fragmentManager = getSupportFragmentManager();
            List<Fragment> fragmentList = fragmentManager.getFragments();
                // Every fragment the manager holds gets the result, so each must ignore request
                // codes that are not its own.
                for (Fragment fragment : fragmentList){
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
        }
        // Program update results are forwarded the same way, without reloading the header.
        if (requestCode == LookingTrainProgramActivity.REQUEST_UPDATE_TRAININGPROGRAM){
          FragmentManager   fragmentManager = getSupportFragmentManager();
          List<Fragment> fragmentList = fragmentManager.getFragments();
                for (Fragment fragment : fragmentList){
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
        }

    }

    /**
     * Starts two independent asynchronous loads: LoadPictures fills photoMy using the "_User
     * Pictures" argument and the user's uid, and a new MyAccountProvider reads myRef once and
     * reports through callingBack.
     */
    private void updataDraweData() {
        LoadPictures loadPictures = new LoadPictures(mStorageRef, this, photoMy);
        loadPictures.addFullPicToPrifile("_User Pictures", user.getUid());
        // add data name and qual account for drawer!!
        myAccountProvider = new MyAccountProvider(user.getUid(), this);
        myAccountProvider.registerCallBack(this);
        myRef.addListenerForSingleValueEvent(myAccountProvider);
    }
    @Override
    public void callingBack(AccountMy accountMy, int result) {
        // A null account leaves the header as it was; the result code is not used. A qualification
        // of "2" selects the trainer status text, and any other value, empty included, selects the
        // sport status; a null qualification would make equals throw.
        if (accountMy != null) {
            nameForNavigation.setText(accountMy.getName());

            if (accountMy.getQualificationAccount().equals("2")) {
                myQualAccount.setText(getResources().getString(R.string.status_trainer));

            } else {
                myQualAccount.setText(getResources().getString(R.string.status_sport));

            }
        }
    }
    @Override
    protected void onDestroy() {
        // Removing the listener keeps a read still pending at destroy from reaching callingBack.
        myRef.removeEventListener(myAccountProvider);
        super.onDestroy();
    }
}
