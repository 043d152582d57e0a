/*
 * Launch activity that sets no layout and immediately opens AuthorizationActivity.
 */
package com.melnevia.trainchain.Settings;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.melnevia.trainchain.UI.Activity.Auth.AuthorizationActivity;

public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = new Intent(this, AuthorizationActivity.class);
        startActivity(intent);
        // finish removes this screen, so Back from authorization does not return to it.
        finish();
    }
}
