/*
 * Covers three things: the training-program list in MainWorkSpace, the single-program screen
 * LookingTrainProgramActivity, and SendLikeProvider on its own. seedProgram writes program nodes
 * under "_Training Programs". The tests then open the screens, click the like, row, share and
 * report controls, and check the database through read() and the started intents through
 * Robolectric shadows. The class is itself the SendLikeProvider.Callback, so values the provider
 * reports land in reported in call order. Seeding is followed by idle() before any screen or
 * provider is built on it.
 */
package com.melnevia.trainchain;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.storage.FirebaseStorage;
import com.melnevia.trainchain.Providers.Net.TrainProgramsProviders.SendLikeProvider;
import com.melnevia.trainchain.UI.Activity.LookingTrainProgramActivity;
import com.melnevia.trainchain.UI.Activity.MainWorkSpace;
import com.melnevia.trainchain.UI.Adapters.ViewHolders.HolderForTrainPrograms;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 12 and 13: the list of training programs and one program; SendLikeProvider's rules. */
public class ProgramsTest extends AppTest implements SendLikeProvider.Callback {
    /**
     * Holds the values passed to callingBackTrainProgramsLike in call order; the floor test
     * expects exactly one per provider run.
     */
    private final List<Integer> reported = new ArrayList<>();

    /**
     * Like is written as an int, but the database reads it back as a Long, which is why the
     * assertions compare against 4L, 3L and so on.
     */
    private void seedProgram(String id, String title, int like) {
        Map<String, Object> p = new HashMap<>();
        p.put("ProgramId", id);
        p.put("Title", title);
        p.put("Duration", "8 weeks");
        p.put("Goal", "Mass");
        p.put("Level", "Beginner");
        p.put("Author", "Coach");
        p.put("DayInWeek", "3");
        p.put("Like", like);
        p.put("PersonIdProgram", "coach");
        p.put("programAutoAdder", "-");
        root.child("_Training Programs").child(id).setValue(p);
    }

    /**
     * Measures and lays out again on each call, so rows are rebound after the adapter's data
     * changes; a position with no laid-out holder gives null.
     */
    private static HolderForTrainPrograms row(RecyclerView rv, int position) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 6000);
        return (HolderForTrainPrograms) rv.findViewHolderForAdapterPosition(position);
    }

    private DatabaseReference program(String id) {
        return root.child("_Training Programs").child(id);
    }

    @Test
    public void programsListedWithLikesAndLikeToggles() {
        seedProgram("p1", "Mass start", 3);
        seedProgram("p2", "Strong legs", 5);
        // Marks p2 as liked under MyLike before the screen opens, while p1 starts unliked.
        me().child("MyLike").child("p2").setValue("1");
        idle();

        MainWorkSpace main = Robolectric.buildActivity(MainWorkSpace.class).setup().get();
        idle();
        NavigationView nav = main.findViewById(R.id.nav_view);
        main.onNavigationItemSelected(nav.getMenu().findItem(R.id.navigationSaveProg));
        // Advances the main looper clock by 350 ms, so work the navigation posts with a delay up
        // to that long runs before the list is read.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(350));
        idle();

        RecyclerView rv = main.findViewById(R.id.rvTrainProg);
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals("Mass start", row(rv, 0).getTitleProgram().getText().toString());
        assertEquals("3", row(rv, 0).getLikeCount().getText().toString());
        assertEquals("Strong legs", row(rv, 1).getTitleProgram().getText().toString());
        assertEquals("5", row(rv, 1).getLikeCount().getText().toString());

        // A click on an unliked program raises its counter by one (3 to 4) and writes "1" under
        // MyLike/p1. A second click undoes both, removing the MyLike entry rather than writing
        // another value.
        row(rv, 0).getLikeProgram().performClick();
        idle();
        assertEquals(4L, read(program("p1").child("Like")).getValue());
        assertEquals("1", read(me().child("MyLike").child("p1")).getValue());
        assertEquals("4", row(rv, 0).getLikeCount().getText().toString());

        row(rv, 0).getLikeProgram().performClick();
        idle();
        assertEquals(3L, read(program("p1").child("Like")).getValue());
        assertFalse(read(me().child("MyLike").child("p1")).exists());
        assertEquals("3", row(rv, 0).getLikeCount().getText().toString());

        // A click on the row itself, not on its like control, opens the program screen with the
        // program's id as the ProgramId extra.
        row(rv, 1).itemView.performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(LookingTrainProgramActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("p2", open.getStringExtra("ProgramId"));
    }

    /**
     * Starts the screen with the id, picture and title extras and runs it through setup to the
     * resumed state, then lets pending work finish before returning.
     */
    private LookingTrainProgramActivity open(String id, String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LookingTrainProgramActivity.class);
        intent.putExtra("ProgramId", id);
        intent.putExtra("PROGRAM_TYPE_PIC_INTENT", R.drawable.program_back);
        intent.putExtra("PROGRAM_TITLE_INTENT", title);
        LookingTrainProgramActivity activity = Robolectric.buildActivity(LookingTrainProgramActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void programTextLikeShareAndReport() throws Exception {
        seedProgram("p1", "Mass start", 3);
        seedProgram("p2", "Strong legs", 5);
        idle();
        // p1's text sits in the app's external Documents folder under trainPrograms, while p2
        // exists only as an upload in storage, so the two screens take different paths to their
        // text.
        File cached = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "trainPrograms/p1.txt");
        cached.getParentFile().mkdirs();
        Files.write(cached.toPath(), "Day 1: squat\nDay 2: bench".getBytes("UTF-8"));
        File upload = folder.newFile("p2.txt");
        Files.write(upload.toPath(), "Week 1: lunges\nWeek 2: deadlift".getBytes("UTF-8"));
        FirebaseStorage.getInstance().getReference().child("_Training Programs").child("p2.txt").putFile(Uri.fromFile(upload));
        idle();

        LookingTrainProgramActivity fromCache = open("p1", "Mass start");
        assertEquals("Mass start", text(fromCache, R.id.titleProgram));
        // Each line of the file is shown followed by a newline, so the two-line text ends with
        // "\n".
        assertEquals("Day 1: squat\nDay 2: bench\n", text(fromCache, R.id.trainProgram));

        LookingTrainProgramActivity downloaded = open("p2", "Strong legs");
        assertEquals("Week 1: lunges\nWeek 2: deadlift\n", text(downloaded, R.id.trainProgram));

        // Like on this screen follows the same toggle: 5 goes to 6 and a MyLike entry appears,
        // then it drops back to 5 and the entry is removed.
        downloaded.findViewById(R.id.likeThisProgram).performClick();
        idle();
        assertEquals(6L, read(program("p2").child("Like")).getValue());
        assertTrue(read(me().child("MyLike").child("p2")).exists());
        downloaded.findViewById(R.id.likeThisProgram).performClick();
        idle();
        assertEquals(5L, read(program("p2").child("Like")).getValue());
        assertFalse(read(me().child("MyLike").child("p2")).exists());

        // Sharing sends the program's loaded text as the EXTRA_TEXT of an ACTION_SEND intent.
        downloaded.findViewById(R.id.repostTrain).performClick();
        Intent share = shadowOf(downloaded).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Week 2: deadlift"));

        // Reporting an error opens a chooser that wraps a mailto intent whose data URI contains
        // the program id.
        downloaded.findViewById(R.id.sendError).performClick();
        Intent chooser = shadowOf(downloaded).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto", mail.getData().getScheme());
        assertTrue(mail.getData().toString().contains("p2"));

        // A text that cannot load keeps the wait dialog up; closing the screen takes it down.
        Intent missing = new Intent(downloaded.getIntent()).putExtra("ProgramId", "p9");
        // p9 has neither a cached file nor an upload; the other extras are copied from the p2
        // screen.
        ActivityController<LookingTrainProgramActivity> closing = Robolectric.buildActivity(LookingTrainProgramActivity.class, missing).setup();
        idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The full pause, stop and destroy sequence dismisses the dialog, while getLatestDialog
        // still returns that same dialog to check.
        closing.pause().stop().destroy();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** SendLikeProvider: an unlike never takes the counter below 0; a program without a counter is left alone. */
    @Test
    public void likeProviderFloorAndMissingCounter() {
        // p1 is marked liked with a counter of 0, so its unlike would go below 0. p3 has a Title
        // but no Like field at all.
        seedProgram("p1", "Mass start", 0);
        me().child("MyLike").child("p1").setValue("1");
        root.child("_Training Programs").child("p3").child("Title").setValue("No counter");
        idle();
        for (String id : new String[]{"p1", "p3"}) {
            SendLikeProvider provider = new SendLikeProvider(root, user.getUid(), id);
            provider.registerCallBack(this);
            // The provider is itself the value listener and reads one snapshot of the whole
            // database from root; idle() lets its writes and callback finish before the next id.
            root.addListenerForSingleValueEvent(provider);
            idle();
        }
        // Both runs report 0. p1's counter stays at 0 while its MyLike entry is removed, and p3
        // gains neither a counter nor a MyLike entry.
        assertEquals(Arrays.asList(0, 0), reported);
        assertEquals(0L, read(program("p1").child("Like")).getValue());
        assertFalse(read(me().child("MyLike").child("p1")).exists());
        assertNull(read(program("p3").child("Like")).getValue());
        assertFalse(read(me().child("MyLike").child("p3")).exists());
    }

    /**
     * Records each reported value for the assertions in likeProviderFloorAndMissingCounter.
     */
    @Override
    public void callingBackTrainProgramsLike(int isTap) {
        reported.add(isTap);
    }
}
