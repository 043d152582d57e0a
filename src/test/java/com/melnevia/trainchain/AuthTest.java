/*
 * Drives the sign-in screen as a user would. The splash screen is started signed out so that it
 * launches the form for a result. The form's fields are filled and a button is clicked, and the
 * workspace it starts is built from that same intent. Results from the workspace are fed back into
 * the form with receiveResult, to check whether the form finishes or stays. Each test signs out
 * first, so the account from the shared setup has to sign in again by password.
 */
package com.melnevia.trainchain;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.melnevia.trainchain.Settings.SplashActivity;
import com.melnevia.trainchain.UI.Activity.Auth.AuthorizationActivity;
import com.melnevia.trainchain.UI.Activity.MainWorkSpace;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 1: sign in, register and leave, from the app's start. */
public class AuthTest extends AppTest {

    private AuthorizationActivity openForm() {
        // Signed out, the splash screen starts the form rather than the workspace, and the
        // assertion below pins that.
        FirebaseAuth.getInstance().signOut();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent intent = shadowOf(splash).getNextStartedActivityForResult().intent;
        assertEquals(AuthorizationActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(AuthorizationActivity.class, intent).setup().get();
    }

    /**
     * Returns the screen the button started for a result, or null when nothing was started; null
     * is how a refused sign-in or registration shows.
     */
    private ShadowActivity.IntentForResult submit(AuthorizationActivity auth, String email, String password, String name, int button) {
        ((EditText) auth.findViewById(R.id.authEmail)).setText(email);
        ((EditText) auth.findViewById(R.id.authPassword)).setText(password);
        ((EditText) auth.findViewById(R.id.authName)).setText(name);
        auth.findViewById(button).performClick();
        // Lets the auth calls and database writes queued on the main looper finish before looking
        // for a started screen.
        idle();
        return shadowOf(auth).getNextStartedActivityForResult();
    }

    private MainWorkSpace workSpace(ShadowActivity.IntentForResult started) {
        assertEquals(MainWorkSpace.class.getName(), started.intent.getComponent().getClassName());
        // Built from the started intent, so it sees whatever extras the form put there.
        MainWorkSpace main = Robolectric.buildActivity(MainWorkSpace.class, started.intent).setup().get();
        idle();
        return main;
    }

    @Test
    public void registerShowsTheDrawerAndBackFromTheZoneClosesTheApp() {
        AuthorizationActivity auth = openForm();
        ShadowActivity.IntentForResult started = submit(auth, "new@example.com", "pass12", "Anna", R.id.registerButton);
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        assertEquals("Anna", read(root.child(uid).child("Name")).getValue());

        MainWorkSpace main = workSpace(started);
        TextView name = main.findViewById(R.id.nameForNavigation);
        assertEquals("Anna", name.getText().toString());
        // A fresh account has no QualificationAccount, and the label shows the status_sport text.
        assertEquals(main.getString(R.string.status_sport), ((TextView) main.findViewById(R.id.myQualAccount)).getText().toString());

        main.onBackPressed();
        assertTrue(main.isFinishing());
        // Back from the training zone finishes the workspace with endAllActivity set to 123;
        // passed back to the form, that result makes the form finish too.
        assertEquals(123, shadowOf(main).getResultIntent().getIntExtra("endAllActivity", 0));
        shadowOf(auth).receiveResult(started.intent, shadowOf(main).getResultCode(), shadowOf(main).getResultIntent());
        assertTrue(auth.isFinishing());

        // The same email cannot register twice.
        AuthorizationActivity again = openForm();
        assertNull(submit(again, "new@example.com", "pass12", "Anna", R.id.registerButton));
        assertEquals(again.getString(R.string.auth_register_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wrongPasswordIsRefusedAndSignOutShowsTheFormAgain() {
        // QualificationAccount 2 is set before sign-in so the workspace label reads
        // status_trainer.
        me().child("Account").child("QualificationAccount").setValue("2");
        AuthorizationActivity auth = openForm();
        assertNull(submit(auth, "me@example.com", "wrong", "", R.id.signInButton));
        assertEquals(auth.getString(R.string.auth_sign_in_failed), ShadowToast.getTextOfLatestToast());

        MainWorkSpace main = workSpace(submit(auth, "me@example.com", "secret1", "", R.id.signInButton));
        assertEquals(main.getString(R.string.status_trainer), ((TextView) main.findViewById(R.id.myQualAccount)).getText().toString());

        // Settings' exit signs out and finishes with no result extra: the form shows again.
        FirebaseAuth.getInstance().signOut();
        // A cancelled result with no data, as the settings exit leaves it, keeps the form open
        // with the password field emptied.
        shadowOf(auth).receiveResult(new Intent(auth, MainWorkSpace.class), Activity.RESULT_CANCELED, null);
        assertFalse(auth.isFinishing());
        assertEquals("", ((EditText) auth.findViewById(R.id.authPassword)).getText().toString());
    }
}
