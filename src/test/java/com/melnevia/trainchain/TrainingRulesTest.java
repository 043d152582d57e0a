/*
 * Checks the training model and its cache. First, TrainingHard's totals and its six-slot set
 * lists. Then SaveTraining writes a cached training to the local store, sends it to the database
 * and compares the cache with a feed of posts. The static ConstructorFirstPartActivity.training is
 * shared state that the send is expected to empty.
 */
package com.melnevia.trainchain;

import android.app.Application;
import android.widget.ProgressBar;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.storage.FirebaseStorage;
import com.melnevia.trainchain.Interface.ItemGrouper;
import com.melnevia.trainchain.Providers.Net.PostsProviders.BaseGroupProvider;
import com.melnevia.trainchain.Providers.SaveTraining;
import com.melnevia.trainchain.Providers.TrainingHard;
import com.melnevia.trainchain.UI.Activity.Training.ConstructorFirstPartActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The training's totals, its cache and send, and the split of a program into trainings. */
public class TrainingRulesTest extends AppTest {

    /**
     * Counts are kept in exactly six slots: {10, 8} is padded with zeros and seven fives are cut
     * to six. Kpw is therefore 10+8+30 = 48, and tonnage stays 0 while no weights are set.
     */
    @Test
    public void totalsSumAllSetsOfAllExercisesAndSetsArePaddedToSix() {
        TrainingHard training = new TrainingHard();
        training.addExercise("Squat", new int[]{10, 8});
        training.addExercise("Pull up", new int[]{5, 5, 5, 5, 5, 5, 5});
        training.addNullExercise();
        assertArrayEquals(new int[]{10, 8, 0, 0, 0, 0}, training.getFullCountOneExercise(0));
        assertArrayEquals(new int[]{5, 5, 5, 5, 5, 5}, training.getFullCountOneExercise(1));
        assertEquals(48, training.getFullKpw());
        assertEquals(0f, training.getFullTonnage(), 0);

        // setExercise replaces exercises 0 and 2 in place, so size stays 3. Kpw becomes 18+30+30 =
        // 78, and tonnage 100x10 + 110x8 + 20x12 + 20x10 + 20x8 = 2480.
        training.setExercise(0, "Squat", new float[]{100, 110, 0, 0, 0, 0}, new int[]{10, 8, 0, 0, 0, 0}, "90");
        training.setExercise(2, "Dips", new float[]{20, 20, 20, 0, 0, 0}, new int[]{12, 10, 8, 0, 0, 0}, "60");
        assertEquals(3, training.size());
        assertEquals(78, training.getFullKpw());
        assertEquals(2480f, training.getFullTonnage(), 0);

        // Clearing brings size and both totals back to zero.
        training.clearfullExercise();
        assertEquals(0, training.size());
        assertEquals(0, training.getFullKpw());
        assertEquals(0f, training.getFullTonnage(), 0);
    }

    @Test
    public void cachedTrainingReachesTheDatabaseAndIsComparedWithTheNewestPost() {
        Application app = RuntimeEnvironment.getApplication();
        SaveTraining save = new SaveTraining(app, new ProgressBar(app), FirebaseStorage.getInstance().getReference());
        // An empty cache counts as equal to an empty feed; once a training is cached, an empty
        // feed no longer matches.
        assertTrue("empty cache", save.isEqualRealTraining(new ArrayList<ItemGrouper>()));

        // Each strength exercise takes 14 items: name, rest, six weights and six counts. That is
        // why the checks below read weights at 14 * e + 2 and counts at 14 * e + 8; cardio takes
        // name and time pairs.
        ArrayList<String> hard = new ArrayList<>(Arrays.asList(
                "Squat", "90", "100.0", "110.0", "0.0", "0.0", "0.0", "0.0", "10", "8", "0", "0", "0", "0",
                "Dips", "60", "20.0", "20.0", "20.0", "0.0", "0.0", "0.0", "12", "10", "8", "0", "0", "0"));
        ArrayList<String> cardio = new ArrayList<>(Arrays.asList("Run", "0:20", "Bike", "0:15"));
        // The first eight summary items map in order onto the keys checked below; the ninth is not
        // checked.
        ArrayList<String> other = new ArrayList<>(Arrays.asList(
                "05.03.2024", "78", "2480.0", "31.79", "4", "80.5", "1:5", "3", "-1"));
        save.setTrainToDB(hard, cardio, other);
        assertFalse("cache with an empty feed", save.isEqualRealTraining(new ArrayList<ItemGrouper>()));

        // An exercise left in the constructor's static training must be gone once the send
        // finishes.
        ConstructorFirstPartActivity.training.addExercise("left over", new int[]{1});
        save.sendTrainToFireBase(root, user);
        idle();
        assertEquals("constructor cleared after the send", 0, ConstructorFirstPartActivity.training.size());

        DataSnapshot trainings = read(me().child("Training"));
        // The database held no trainings before, so exactly one child means the send wrote one
        // record.
        assertEquals(1, trainings.getChildrenCount());
        DataSnapshot sent = trainings.getChildren().iterator().next();
        String[] keys = {"Data", "Kpw", "Tonnage", "Intencity", "CountAllExercise", "myWeight", "TimeTrain", "EmotionTrain"};
        for (int i = 0; i < keys.length; i++) {
            assertEquals(keys[i], other.get(i), String.valueOf(sent.child(keys[i]).getValue()));
        }
        for (int e = 0; e < 2; e++) {
            DataSnapshot ex = sent.child("HardEx").child(String.valueOf(e));
            assertEquals(hard.get(14 * e), ex.child("Name").getValue());
            assertEquals(hard.get(14 * e + 1), ex.child("Rest").getValue());
            for (int s = 0; s < 6; s++) {
                assertEquals(hard.get(14 * e + 2 + s), String.valueOf(ex.child("Weight").child(String.valueOf(s)).getValue()));
                assertEquals(hard.get(14 * e + 8 + s), String.valueOf(ex.child("Count").child(String.valueOf(s)).getValue()));
            }
            assertEquals(cardio.get(2 * e), sent.child("CardioEx").child(String.valueOf(e)).child("Name").getValue());
            assertEquals(cardio.get(2 * e + 1), sent.child("CardioEx").child(String.valueOf(e)).child("Time").getValue());
        }
        assertEquals(2, sent.child("HardEx").getChildrenCount());
        assertEquals(2, sent.child("CardioEx").getChildrenCount());

        // a post that differs only in the emotion, then the feed with the sent one newest or not
        Map<String, Object> copy = new HashMap<>((Map<String, Object>) sent.getValue());
        copy.put("EmotionTrain", "1");
        me().child("Training").child("other").setValue(copy);
        trainings = read(me().child("Training"));
        ItemGrouper sentPost = new BaseGroupProvider(trainings, sent.getKey(), 0);
        ItemGrouper otherPost = new BaseGroupProvider(trainings, "other", 0);
        // The expected result follows the last post in the list: true when the sent post is last,
        // false when the changed copy is last.
        assertTrue(save.isEqualRealTraining(new ArrayList<>(Arrays.asList(otherPost, sentPost))));
        assertFalse(save.isEqualRealTraining(new ArrayList<>(Arrays.asList(sentPost, otherPost))));
    }
}
