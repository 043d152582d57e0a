/*
 * Walks a training through the two constructor screens and checks what lands in the database and
 * in the zone feed. It then checks the first screen's exercise model against row recycling and
 * against filling from a liked program's text. Screens are linked by hand: each step builds the
 * next activity from the intent the previous one started. Each result is fed back with
 * receiveResult, so the chain main, first part, second part unwinds. Rows are reached through
 * findViewHolderForAdapterPosition, which only returns laid-out rows, so lists are measured and
 * laid out before a row is read.
 */
package com.melnevia.trainchain;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.melnevia.trainchain.UI.Activity.MainWorkSpace;
import com.melnevia.trainchain.UI.Activity.Training.ConstructorFirstPartActivity;
import com.melnevia.trainchain.UI.Activity.Training.ConstructorTwoPartActivity;
import com.melnevia.trainchain.UI.Adapters.ViewHolders.HolderForHardExercice;
import com.melnevia.trainchain.UI.Adapters.ViewHolders.HolderForPost;
import com.melnevia.trainchain.UI.Fragments.TraininigZoneFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Job 3: building a training through the constructor screens, by hand and from a liked program. */
public class ConstructorTest extends AppTest {

    /** The list laid out at the screen's width, tall enough for every row. */
    private static RecyclerView laidOut(RecyclerView rv) {
        int width = rv.getResources().getDisplayMetrics().widthPixels;
        // A 20000-pixel height gives every row a holder; at screen height, rows past the bottom
        // would come back null.
        rv.measure(makeMeasureSpec(width, EXACTLY), makeMeasureSpec(20000, EXACTLY));
        rv.layout(0, 0, width, 20000);
        return rv;
    }

    private static HolderForHardExercice row(Activity screen, int position) {
        // Lays the list out again on each call, so rows added since the last call have holders
        // too.
        return (HolderForHardExercice) laidOut((RecyclerView) screen.findViewById(R.id.rvHardExercise)).findViewHolderForAdapterPosition(position);
    }

    private static void sets(HolderForHardExercice row, String name, int[] counts, int[] weights) {
        row.getNameExercise().setText(name);
        // Fills all six set slots, so counts and weights each need at least six entries; zeros
        // mark unused sets.
        for (int i = 0; i < 6; i++) {
            row.getCount()[i].setText(String.valueOf(counts[i]));
            row.getWeight()[i].setText(String.valueOf(weights[i]));
        }
    }

    /** Sets the time on the TimePickerDialog just opened and confirms it. */
    private static void pickTime(int hour, int minute) {
        // The cast assumes the last dialog shown is the time picker opened by the click just
        // before.
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        // The positive button runs the picker's time-set listener, and idle() then lets its effect
        // reach the screen.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    @Test
    public void trainingBuiltThroughTheScreensReachesTheDatabaseAndTheZone() {
        // The body weight is stored first so the second part can show it, checked as 82 below.
        me().child("Account").child("Weight").setValue("82");
        MainWorkSpace main = Robolectric.buildActivity(MainWorkSpace.class).setup().get();
        idle();
        TraininigZoneFragment zone = (TraininigZoneFragment) main.getSupportFragmentManager().findFragmentById(R.id.containerForMainWorkSpace);
        zone.getView().findViewById(R.id.goTraininigButton).performClick();
        ShadowActivity.IntentForResult toFirst = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ConstructorFirstPartActivity.class.getName(), toFirst.intent.getComponent().getClassName());
        // Started from the zone fragment, so the support library packs the fragment's index into
        // the upper bits; the low 16 bits hold the request code 1.
        assertEquals(1, toFirst.requestCode & 0xffff);

        ConstructorFirstPartActivity first = Robolectric.buildActivity(ConstructorFirstPartActivity.class, toFirst.intent).setup().get();
        first.findViewById(R.id.addExerciseButton).performClick();
        first.findViewById(R.id.addExerciseButton).performClick();
        // Only the first exercise gets a rest time; the second keeps none, which shows as empty
        // brackets in the feed.
        row(first, 0).getTimerExerciseBtn().performClick();
        // One hour thirty minutes becomes the rest text 01:30.
        pickTime(1, 30);
        sets(row(first, 0), "Squat", new int[]{10, 8, 6, 0, 0, 0}, new int[]{60, 70, 80, 0, 0, 0});
        sets(row(first, 1), "Bench", new int[]{12, 10, 0, 0, 0, 0}, new int[]{40, 50, 0, 0, 0, 0});

        first.findViewById(R.id.nextButton).performClick();
        ShadowActivity.IntentForResult toTwo = shadowOf(first).getNextStartedActivityForResult();
        assertEquals(ConstructorTwoPartActivity.class.getName(), toTwo.intent.getComponent().getClassName());
        // Started straight from the activity, so the request code comes through unpacked.
        assertEquals(2, toTwo.requestCode);
        ConstructorTwoPartActivity two = Robolectric.buildActivity(ConstructorTwoPartActivity.class, toTwo.intent).setup().get();
        idle();
        assertEquals("82", text((TextView) two.findViewById(R.id.constructorWeight)));
        RecyclerView.ViewHolder running = laidOut((RecyclerView) two.findViewById(R.id.rvCardioImages)).findViewHolderForAdapterPosition(0);
        // The first cardio picture is Running; clicking it asks for a duration, and 0 h 25 min
        // shows as 00:25 in the chosen list.
        running.itemView.findViewById(R.id.imageardio).performClick();
        pickTime(0, 25);
        RecyclerView.ViewHolder chosen = laidOut((RecyclerView) two.findViewById(R.id.rvCardio)).findViewHolderForAdapterPosition(0);
        assertEquals("Running", text((TextView) chosen.itemView.findViewById(R.id.nameForCardio)));
        assertEquals("00:25", text((TextView) chosen.itemView.findViewById(R.id.timeForCardio)));
        two.findViewById(R.id.emotion4).performClick();
        // Finishing gives RESULT_OK with endThisTraining 1. The result is handed back up the chain
        // by hand, and the database is read only after the main screen has received it.
        two.findViewById(R.id.finishTrainingButton).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(two).getResultCode());
        Intent done = shadowOf(two).getResultIntent();
        assertEquals(1, done.getIntExtra("endThisTraining", 0));
        shadowOf(first).receiveResult(toTwo.intent, Activity.RESULT_OK, done);
        assertEquals(Activity.RESULT_OK, shadowOf(first).getResultCode());
        shadowOf(main).receiveResult(toFirst.intent, Activity.RESULT_OK, shadowOf(first).getResultIntent());
        idle();

        DataSnapshot trainings = read(me().child("Training"));
        assertEquals(1, trainings.getChildrenCount());
        DataSnapshot t = trainings.getChildren().iterator().next();
        // The date is today's in dd.MM.yyyy, so the expectation is built at run time.
        assertEquals(new SimpleDateFormat("dd.MM.yyyy", Locale.US).format(new Date()), t.child("Data").getValue());
        // Kpw 46 is the sum of all reps, 10+8+6+12+10. Tonnage 2620.0 is the sum of weight times
        // reps: 600+560+480 for Squat plus 480+500 for Bench. Weights come back with a decimal
        // point and counts without, and the unused sixth set is stored as zeros.
        String[][] expected = {{"Kpw", "46"}, {"Tonnage", "2620.0"}, {"myWeight", "82"}, {"EmotionTrain", "4"},
                {"HardEx/0/Name", "Squat"}, {"HardEx/0/Rest", "01:30"}, {"HardEx/0/Weight/2", "80.0"}, {"HardEx/0/Count/2", "6"},
                {"HardEx/0/Weight/5", "0.0"}, {"HardEx/0/Count/5", "0"}, {"HardEx/1/Name", "Bench"}, {"HardEx/1/Weight/1", "50.0"},
                {"HardEx/1/Count/1", "10"}, {"CardioEx/0/Name", "Running"}, {"CardioEx/0/Time", "00:25"}};
        // Each pair is a child path and its expected text; the path doubles as the failure
        // message.
        for (String[] pair : expected) assertEquals(pair[0], pair[1], t.child(pair[0]).getValue().toString());

        RecyclerView feed = laidOut((RecyclerView) zone.getView().findViewById(R.id.rvZone));
        assertEquals(1, feed.getAdapter().getItemCount());
        HolderForPost post = (HolderForPost) feed.findViewHolderForAdapterPosition(0);
        // Zero sets are left out of each line, and the second exercise's unset rest shows as ().
        assertEquals("1. Squat (01:30) \n    60x10  70x8  80x6\n2. Bench () \n    40x12  50x10", text(post.getHardLiner()));
        assertEquals("1. Running, 00:25. ", text(post.getCardioLiner()));
    }

    @Test
    public void rowsScrolledOutAndBackKeepTheirOwnSets() {
        ConstructorFirstPartActivity first = Robolectric.buildActivity(ConstructorFirstPartActivity.class).setup().get();
        for (int i = 0; i < 8; i++) first.findViewById(R.id.addExerciseButton).performClick();
        // Row i gets its own name, i+1 reps and 10*i+10 kg in the first set, so a row bound to the
        // wrong exercise would be caught.
        for (int i = 0; i < 8; i++) sets(row(first, i), "Ex" + i, new int[]{i + 1, 0, 0, 0, 0, 0}, new int[]{10 * i + 10, 0, 0, 0, 0, 0});

        // a screen-high list scrolled to the end and back binds recycled rows to other exercises
        RecyclerView rv = first.findViewById(R.id.rvHardExercise);
        int width = rv.getResources().getDisplayMetrics().widthPixels, height = rv.getResources().getDisplayMetrics().heightPixels;
        // Unlike laidOut, the list is only one screen high, so scrolling to the end and back
        // recycles row views and rebinds them to other positions.
        rv.measure(makeMeasureSpec(width, EXACTLY), makeMeasureSpec(height, EXACTLY));
        rv.layout(0, 0, width, height);
        rv.scrollBy(0, 100000);
        rv.scrollBy(0, -100000);
        for (int i = 0; i < 8; i++) {
            // Reads the static training model the rows write into, not the views, so it checks
            // what each exercise kept through the rebinding.
            assertEquals("Ex" + i, ConstructorFirstPartActivity.training.getNameOneExercise(i));
            assertEquals(i + 1, ConstructorFirstPartActivity.training.getFullCountOneExercise(i)[0]);
            assertEquals(10 * i + 10, ConstructorFirstPartActivity.training.getFullWeightOneExercise(i)[0], 0);
        }
    }

    @Test
    public void blockOfALikedProgramFillsTheExercises() throws Exception {
        for (String id : new String[]{"P1", "P2", "P3"}) {
            Map<String, Object> program = new HashMap<>();
            program.put("ProgramId", id);
            program.put("Title", "Program " + id);
            // All three programs carry programAutoAdder, but only P1 and P3 are liked below, and
            // the dialog lists just those two.
            program.put("programAutoAdder", "1");
            root.child("_Training Programs").child(id).setValue(program);
        }
        me().child("MyLike").child("P1").setValue("1");
        me().child("MyLike").child("P3").setValue("1");
        // The text goes in the folder set as firebase.dir in the shared setup. Blank lines split
        // it into four blocks: a title, Day 1, a notes line and Day 2.
        File text = new File(System.getProperty("firebase.dir"), "storage/_Training Programs/P3.txt");
        text.getParentFile().mkdirs();
        Files.write(text.toPath(), ("Strength plan\n\nDay 1\n1. Squat 10 8 6\n2. Bench press 12 10 8 8 6 6 4\n\nNotes: eat well\n\n"
                + "Day 2\n1. Deadlift 5 5 5 5 5 5 5\n").getBytes(StandardCharsets.UTF_8));

        ConstructorFirstPartActivity first = Robolectric.buildActivity(ConstructorFirstPartActivity.class).setup().get();
        first.findViewById(R.id.addFromProgramButton).performClick();
        idle();
        DialogFragment dialog = (DialogFragment) first.getFragmentManager().findFragmentByTag("TrainProgramBuilderDialog");
        RecyclerView list = laidOut((RecyclerView) dialog.getView().findViewById(R.id.recyclerView));
        // Two rows for the two liked programs, with P3 at position 1.
        assertEquals(2, list.getAdapter().getItemCount());
        RecyclerView.ViewHolder liked = list.findViewHolderForAdapterPosition(1);
        assertEquals("Program P3", text((TextView) liked.itemView.findViewById(R.id.textView)));
        liked.itemView.performClick();
        idle();
        list = laidOut(list);
        // Only the blocks with a numbered list are trainings.
        assertEquals(2, list.getAdapter().getItemCount());
        // Day 2 sits at position 1 after Day 1; the title and notes blocks are not listed.
        assertEquals("Day 2\n1. Deadlift 5 5 5 5 5 5 5", text((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.textView)).trim());
        // Clicking Day 1 closes the dialog and turns each numbered line into an exercise row.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.textView).performClick();
        idle();

        assertNull(first.getFragmentManager().findFragmentByTag("TrainProgramBuilderDialog"));
        assertEquals(2, ((RecyclerView) first.findViewById(R.id.rvHardExercise)).getAdapter().getItemCount());
        HolderForHardExercice squat = row(first, 0), bench = row(first, 1);
        assertEquals("Squat", text(squat.getNameExercise()));
        assertEquals("10", text(squat.getCount()[0]));
        // Squat lists three counts, so slots 3 to 5 stay 0.
        assertEquals("6", text(squat.getCount()[2]));
        assertEquals("0", text(squat.getCount()[3]));
        assertEquals("Bench press", text(bench.getNameExercise()));
        assertEquals("10", text(bench.getCount()[1]));
        // Bench press lists seven counts but a row has six slots; the sixth slot holds 6.
        assertEquals("6", text(bench.getCount()[5]));
    }
}
