package com.melnevia.trainchain.UI.Activity.Auth;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.melnevia.trainchain.Providers.Net.CheckAchievement;
import com.melnevia.trainchain.R;
import com.melnevia.trainchain.Settings.SettingsConstants;
import com.melnevia.trainchain.Settings.SingleTonUser;
import com.melnevia.trainchain.UI.Activity.MainWorkSpace;

/**
 * Sign-in and registration form. A user who is already signed in goes straight on. After a
 * successful sign-in it fills SingleTonUser, checks the early-user achievements on one read of
 * the root and starts MainWorkSpace for a result. MainWorkSpace returning "endAllActivity" = 123
 * closes this screen too, and so the app; any other return shows the form again.
 */
public class AuthorizationActivity extends AppCompatActivity implements View.OnClickListener {

    private static final int REQUEST_WORK_SPACE = 1000;
    private static final int END_ALL_ACTIVITY = 123;

    private EditText authEmail, authPassword, authName;
    private Button signInButton, registerButton;
    private ProgressBar authProgress;
    private FirebaseAuth mAuth;
    private DatabaseReference myRef;
    /**
     * Guards against starting MainWorkSpace twice for one sign-in.
     */
    private boolean workSpaceStarted = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authorization);

        authEmail = findViewById(R.id.authEmail);
        authPassword = findViewById(R.id.authPassword);
        authName = findViewById(R.id.authName);
        signInButton = findViewById(R.id.signInButton);
        registerButton = findViewById(R.id.registerButton);
        authProgress = findViewById(R.id.authProgress);
        signInButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);

        mAuth = FirebaseAuth.getInstance();
        myRef = FirebaseDatabase.getInstance().getReference();

        // Only on a fresh start: after a recreation MainWorkSpace is already above this screen.
        if (savedInstanceState == null && mAuth.getCurrentUser() != null) {
            goOn(mAuth.getCurrentUser());
        }
    }

    @Override
    public void onClick(View view) {
        String email = authEmail.getText().toString().trim();
        String password = authPassword.getText().toString();
        switch (view.getId()) {
            case R.id.signInButton:
                if (email.isEmpty() || password.isEmpty()) {
                    Toast.makeText(this, R.string.auth_empty_fields, Toast.LENGTH_SHORT).show();
                    return;
                }
                setWaiting(true);
                mAuth.signInWithEmailAndPassword(email, password)
                        .addOnSuccessListener(new OnSuccessListener<AuthResult>() {
                            @Override
                            public void onSuccess(AuthResult authResult) {
                                goOn(authResult.getUser());
                            }
                        })
                        .addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(@NonNull Exception e) {
                                refused(R.string.auth_sign_in_failed);
                            }
                        });
                break;
            case R.id.registerButton:
                final String name = authName.getText().toString().trim();
                if (email.isEmpty() || password.isEmpty() || name.isEmpty()) {
                    Toast.makeText(this, R.string.auth_empty_fields_register, Toast.LENGTH_SHORT).show();
                    return;
                }
                setWaiting(true);
                mAuth.createUserWithEmailAndPassword(email, password)
                        .addOnSuccessListener(new OnSuccessListener<AuthResult>() {
                            @Override
                            public void onSuccess(AuthResult authResult) {
                                FirebaseUser user = authResult.getUser();
                                // A new account starts with its name only; the rest is filled
                                // in ChangeDataActivity.
                                myRef.child(user.getUid()).child(SettingsConstants.NAME).setValue(name);
                                goOn(user);
                            }
                        })
                        .addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(@NonNull Exception e) {
                                refused(R.string.auth_register_failed);
                            }
                        });
                break;
        }
    }

    /**
     * Fills SingleTonUser, which every later screen reads, then runs the early-user achievements
     * on one read of the root and starts MainWorkSpace.
     */
    private void goOn(final FirebaseUser user) {
        setWaiting(true);
        workSpaceStarted = false;
        SingleTonUser.getInstance().setmAuth(mAuth);
        SingleTonUser.getInstance().setUser(user);
        SingleTonUser.getInstance().setMyRef(myRef);

        myRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // The root's children are the users, so their count tells an early user.
                new CheckAchievement(dataSnapshot, user.getUid(), AuthorizationActivity.this).firstTen();
                startWorkSpace();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                startWorkSpace();
            }
        });
    }

    private void startWorkSpace() {
        if (workSpaceStarted || isFinishing()) return;
        workSpaceStarted = true;
        startActivityForResult(new Intent(this, MainWorkSpace.class), REQUEST_WORK_SPACE);
    }

    private void refused(int message) {
        setWaiting(false);
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    private void setWaiting(boolean waiting) {
        authProgress.setVisibility(waiting ? View.VISIBLE : View.GONE);
        signInButton.setEnabled(!waiting);
        registerButton.setEnabled(!waiting);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_WORK_SPACE) {
            // Back from the training zone: the whole app closes.
            if (data != null && data.getIntExtra(SettingsConstants.END_ACTIVITY_EXIT_INTENT, 0) == END_ALL_ACTIVITY) {
                finish();
                return;
            }
            // Signed out or account deleted: the form again, without the old password.
            authPassword.setText("");
            setWaiting(false);
        }
    }
}
