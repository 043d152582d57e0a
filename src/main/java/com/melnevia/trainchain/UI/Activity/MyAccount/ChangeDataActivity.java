package com.melnevia.trainchain.UI.Activity.MyAccount;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Patterns;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.Transaction;
import com.melnevia.trainchain.Model.AccountMy;
import com.melnevia.trainchain.Providers.Net.AccountsProviders.MyAccountProvider;
import com.melnevia.trainchain.R;
import com.melnevia.trainchain.Settings.SettingsConstants;
import com.melnevia.trainchain.Settings.SingleTonUser;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Edits the current user's name and account fields. Values are loaded once into the fields and
 * written back in one transaction on the user's node.
 */
public class ChangeDataActivity extends AppCompatActivity implements MyAccountProvider.Callback {
    private MyAccountProvider myAccountProvider; // Activity listener for current user

    private EditText newCity;           // Edit text to save new city
    private EditText newGym;            // Edit text to save new gym
    private EditText name;              // Edit text to save new name
    private EditText newWeight;         // Edit text to save new weight
    private EditText newHeight;         // Edit text to save new height
    private EditText newUrl;            // Edit text to save new Url
    private TextInputLayout urlBack;    // Layout to url editText
    private TextView urlTitle;          // TextView Link
    private ProgressBar progress_pic;   // Progress bar pic

    private FirebaseUser user = SingleTonUser.getInstance().getUser();      // Current user
    private DatabaseReference myRef = SingleTonUser.getInstance().getMyRef();   // DatabaseReference on Firebase database

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_data_account);       // Create current activity
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);       // Display Arrow Up

        newCity = findViewById(R.id.newCity);        // Edit text for new City
        newGym = findViewById(R.id.newGym);          // Edit text for new Gym
        newWeight = findViewById(R.id.newWeight);    // Edit text for new Weight
        newHeight = findViewById(R.id.newHeight);    // Edit text for new Height
        urlBack = findViewById(R.id.urlBack);   // Layout Url
        newUrl = findViewById(R.id.newUrl);          // Edit text url
        urlTitle = findViewById(R.id.textView6);     // Text view Link Adress
        name = findViewById(R.id.name);              // Edit text name
        progress_pic = findViewById(R.id.progress_pic);   // Progress bar picture
        progress_pic.setVisibility(View.VISIBLE);                       // Set visible progress bar

        myAccountProvider = new MyAccountProvider(user.getUid(), this);     // Initialized account provider
        myAccountProvider.registerCallBack(this);                           // Initialized interface
        // A single read; callingBack fills the fields once it arrives.
        myRef.addListenerForSingleValueEvent(myAccountProvider);            // Initialized listener
    }

    /**
     * Create and inflate an options menu
     *
     * @param menu is object of type menu and it need to handle this object and it reference
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {    // Create and inflate an options menu
        getMenuInflater().inflate(R.menu.okay_change_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The progress bar is shown for any item, the up arrow included.
        progress_pic.setVisibility(View.VISIBLE);          // Visible progress bar
        if (item.getItemId() == android.R.id.home) {      // Press arrow then close Activity
            finish();
        } else {
            if (newUrl.getText().toString().length() == 0) {
                newUrl.setText("");
            } else {
                if (newUrl.getText().toString().length() < 8) {
                    String uri = newUrl.getText().toString();
                    newUrl.setText("http://" + uri);
                } else if ((!String.valueOf(newUrl.getText()).substring(0, 7).contains("http://")) &
                        (!String.valueOf(newUrl.getText()).substring(0, 8).contains("https://"))) {
                    String uri = newUrl.getText().toString();
                    newUrl.setText("http://" + uri);
                }
            }

            // Captured into a final array so the transaction handler can read it. The order is
            // name, city, gym, weight, height, link, and the indexes below depend on it.
            final String[] allNewData = {String.valueOf(name.getText()), String.valueOf(newCity.getText()), String.valueOf(newGym.getText()),
                    String.valueOf(newWeight.getText()), String.valueOf(newHeight.getText()),
                    String.valueOf(newUrl.getText())};      // Arrays of Strings of all data

            // Only the name is required. Every other field may be saved empty.
            if (!allNewData[0].equals("")) {
                // Firebase may run doTransaction more than once if the node changes on the server.
                // Each run writes the same captured values, so a retry gives the same result.
                myRef.child(user.getUid()).runTransaction(new Transaction.Handler() {
                    @Override
                    public Transaction.Result doTransaction(MutableData mutableData) {
                        mutableData.child("Name").setValue(allNewData[0]);               // Set name
                        mutableData.child("Account").child("City").setValue(allNewData[1]);  // Set city
                        mutableData.child("Account").child("Gym").setValue(allNewData[2]);   // Set gym
                        mutableData.child("Account").child("Weight").setValue(allNewData[3]);    // Set weight
                        mutableData.child("Account").child("Height").setValue(allNewData[4]);    // Set height
                        // The link is written only when its field is shown, which callingBack does
                        // only for kind 2. Otherwise any stored link is left untouched.
                        if (urlBack.getVisibility() == View.VISIBLE) {      // If url layout is shown, then save url
                            mutableData.child("Account").child("UrlLinkAdress").setValue(allNewData[5]);    // Set url
                        }
                        return Transaction.success(mutableData);        // Get this mutable Data and return
                    }

                    @Override
                    public void onComplete(DatabaseError databaseError, boolean b, DataSnapshot dataSnapshot) {
                        progress_pic.setVisibility(View.GONE);          // Set progress not active
                        if (databaseError == null) {
                            finish();
                        } else {    // Not saved: the screen stays with the edits
                            Toast.makeText(ChangeDataActivity.this, R.string.save_failed, Toast.LENGTH_SHORT).show();
                        }
                    }
                });

            } else {
                Toast.makeText(this, R.string.too_little_name, Toast.LENGTH_SHORT).show();
                progress_pic.setVisibility(View.GONE);
            }

        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Checking url is valid or not
     *
     * @param inputtedUrl url to check
     * @return true if url is valid
     */
    private boolean isValid(String inputtedUrl) {
        boolean valid;
        try {
            new URL(inputtedUrl);
            if (URLUtil.isValidUrl(inputtedUrl) && Patterns.WEB_URL.matcher(inputtedUrl).matches()) {
                valid = true;
            } else {
                valid = false;
            }
        } catch (MalformedURLException e) {
            valid = false;
        }
        return valid;
    }

    @Override
    public void callingBack(AccountMy account, int kind) {
        this.newCity.setText(account.getCity());        // Get new city from interface
        this.newGym.setText(account.getGym());          // Get new gym from interface
        this.newWeight.setText(account.getWeight());    // Get new weight from interface
        this.newHeight.setText(account.getHeight());    // Get new height from interface
        this.name.setText(account.getName());           // Get new name from interface
        this.progress_pic.setVisibility(View.GONE);     // Set view gone progress bar
        if (kind == SettingsConstants.QUAL_TRAINER) {
            urlBack.setVisibility(View.VISIBLE);            // Set visible layout
            urlTitle.setVisibility(View.VISIBLE);           // Set visible text view
            newUrl.setText(account.getMyUrlAdress());       // Set url adress
        }

    }

    @Override
    protected void onDestroy() {
        myRef.removeEventListener(myAccountProvider);
        super.onDestroy();
    }

}
