/*
 * Covers the support and settings sections of the drawer. Support means the FAQ list opening
 * answers and a question sent by mail. Settings means clearing the cached training, signing out,
 * and deleting the account. openSection builds a fresh MainWorkSpace per section, cachedSummary
 * reads the local cache through SaveTraining, and confirm accepts the latest dialog.
 */
package com.melnevia.trainchain;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.melnevia.trainchain.Providers.SaveTraining;
import com.melnevia.trainchain.UI.Activity.MainWorkSpace;
import com.melnevia.trainchain.UI.Adapters.ViewHolders.HolerForSupport;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 18 and 19: the support (FAQ) and settings sections of the drawer. */
public class SupportSettingsTest extends AppTest {

    /**
     * Selects the drawer item by calling onNavigationItemSelected directly. It then moves the main
     * looper's clock 350 ms ahead, so tasks posted with up to that delay run before the section is
     * checked.
     */
    private static MainWorkSpace openSection(int itemId) {
        MainWorkSpace main = Robolectric.buildActivity(MainWorkSpace.class).setup().get();
        idle();
        NavigationView nav = main.findViewById(R.id.nav_view);
        main.onNavigationItemSelected(nav.getMenu().findItem(itemId));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(350));
        idle();
        return main;
    }

    @Test
    public void questionsOpenToAnswersAndQuestionGoesByMail() {
        MainWorkSpace main = openSection(R.id.navigationSupport);
        String[] questions = main.getResources().getStringArray(R.array.questions_faq);
        String[] answers = main.getResources().getStringArray(R.array.answers_faq);
        RecyclerView rv = main.findViewById(R.id.rvAsk);
        // The list is laid out 10000 px tall so that every FAQ row is bound;
        // findViewHolderForAdapterPosition gives null for a position that was never laid out.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 10000);
        assertEquals(questions.length, rv.getAdapter().getItemCount());
        HolerForSupport second = (HolerForSupport) rv.findViewHolderForAdapterPosition(1);
        assertEquals(questions[1], second.getAskText().getText().toString());
        // An answer starts empty and is filled only when its row is tapped.
        assertEquals("", second.getAnswerText().getText().toString());
        second.itemView.performClick();
        assertEquals(answers[1], second.getAnswerText().getText().toString());

        ((EditText) main.findViewById(R.id.editAsk)).setText("Can I export my trainings");
        main.findViewById(R.id.askBtn).performClick();
        // The send button starts a chooser, and the mail intent is the one inside it under
        // EXTRA_INTENT. Its mailto URI is decoded before the search because the question text sits
        // in it encoded.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto", mail.getData().getScheme());
        assertTrue(Uri.decode(mail.getData().toString()).contains("Can I export my trainings"));
    }

    /**
     * Reads the cache back into three lists and joins them as other, then hard, then cardio. The
     * size is the count of every cached item, and an empty result means the cache was cleared.
     */
    private static List<String> cachedSummary() {
        List<String> hard = new ArrayList<>(), cardio = new ArrayList<>(), other = new ArrayList<>();
        // Only the cache methods are used here, with null passed for the last two constructor
        // arguments.
        new SaveTraining(RuntimeEnvironment.getApplication(), null, null)
                .getTrainingFromDB((ArrayList<String>) hard, (ArrayList<String>) cardio, (ArrayList<String>) other);
        other.addAll(hard);
        other.addAll(cardio);
        return other;
    }

    /**
     * Presses the positive button of the newest AlertDialog and lets pending work run: one step of
     * the delete chain below.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void clearCacheExitAndDeleteAfterThreeConfirmations() throws Exception {
        // The cached training has 14 strength items, 2 cardio items and 9 summary items, so the
        // summary must hold 14+2+9 = 25.
        new SaveTraining(RuntimeEnvironment.getApplication(), null, null).setTrainToDB(
                new ArrayList<>(Arrays.asList("Squat", "90", "50", "50", "0", "0", "0", "0", "5", "5", "0", "0", "0", "0")),
                new ArrayList<>(Arrays.asList("Run", "20")),
                new ArrayList<>(Arrays.asList("01.03.2026", "10", "500", "50", "1", "80", "1:0", "2", "-1")));
        assertEquals(25, cachedSummary().size());

        MainWorkSpace main = openSection(R.id.navigationSetting);
        main.findViewById(R.id.removeCacheTrain).performClick();
        assertTrue(cachedSummary().isEmpty());
        // Exit is expected both to sign the user out and to finish the activity.
        main.findViewById(R.id.exitClick).performClick();
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertTrue(main.isFinishing());

        // Signs back in with the same credentials, then stores a profile picture, two training
        // pictures and two training records. The record keys match the training picture names, so
        // deletion has something to remove in both the database and storage.
        FirebaseAuth.getInstance().signInWithEmailAndPassword("me@example.com", "secret1");
        signInAs(FirebaseAuth.getInstance().getCurrentUser());
        File picture = folder.newFile("picture.jpg");
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        StorageReference storage = FirebaseStorage.getInstance().getReference();
        storage.child("_User Pictures").child(user.getUid()).putFile(Uri.fromFile(picture));
        storage.child("_Training Pictures").child("t1").putFile(Uri.fromFile(picture));
        storage.child("_Training Pictures").child("t2").putFile(Uri.fromFile(picture));
        me().child("Training").child("t1").child("Data").setValue("01.03.2026");
        me().child("Training").child("t2").child("Data").setValue("03.03.2026");
        idle();
        // Stored objects are files under the directory named by the firebase.dir system property,
        // so removal is checked by file existence.
        File stored = new File(System.getProperty("firebase.dir"), "storage");

        // Deletion needs three confirmations. After two, the user's node still exists and the
        // activity keeps running. Only the third removes the node, the profile picture and both
        // training pictures, signs out and finishes the activity.
        MainWorkSpace settings = openSection(R.id.navigationSetting);
        settings.findViewById(R.id.deleteClick).performClick();
        confirm();
        confirm();
        assertTrue(read(me()).exists());
        assertFalse(settings.isFinishing());
        confirm();
        assertFalse(read(me()).exists());
        assertFalse(new File(stored, "_User Pictures/" + user.getUid()).exists());
        assertFalse(new File(stored, "_Training Pictures/t1").exists());
        assertFalse(new File(stored, "_Training Pictures/t2").exists());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        // A failed sign-in with the old credentials shows the account itself was removed, not just
        // signed out.
        assertFalse(FirebaseAuth.getInstance().signInWithEmailAndPassword("me@example.com", "secret1").isSuccessful());
        assertTrue(settings.isFinishing());
    }
}
