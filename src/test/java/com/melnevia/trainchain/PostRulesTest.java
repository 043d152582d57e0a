/*
 * Seeds trainings through training(), which writes each one under Training/<key> of me() in the
 * map shape that exercise() and simple() build. feed() then hands one read of that node straight
 * to PostsProvider.onDataChange and lays the collected items out in a RecyclerView with
 * RvAdapterPost. text() reads the views out of the laid-out holders. Seeding must come before
 * feed(), since the provider is given only that single read. The checks cover how a figure's text
 * size fits its width, how set and cardio lines are written, and the arrows and colours each
 * figure gets against the previous post.
 */
package com.melnevia.trainchain;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.storage.FirebaseStorage;
import com.melnevia.trainchain.Interface.ItemGrouper;
import com.melnevia.trainchain.Providers.Net.PostsProviders.PostsProvider;
import com.melnevia.trainchain.UI.Adapters.RvAdapterPost;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** How the feed turns sets into lines and colours each figure against the post before it. */
public class PostRulesTest extends AppTest {
    /**
     * One context both inflates the rows and resolves the expected colours, so the views and the
     * assertions read the same AppTheme resources.
     */
    private final ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);

    /**
     * Weight and Count become maps keyed "0" to "5" with string values, so both arrays need at
     * least six entries; a shorter array throws ArrayIndexOutOfBoundsException.
     */
    private static Map<String, Object> exercise(String name, String rest, float[] weights, int[] counts) {
        Map<String, Object> ex = new HashMap<>(), w = new HashMap<>(), c = new HashMap<>();
        for (int i = 0; i < 6; i++) {
            w.put(String.valueOf(i), String.valueOf(weights[i]));
            c.put(String.valueOf(i), String.valueOf(counts[i]));
        }
        ex.put("Name", name);
        ex.put("Rest", rest);
        ex.put("Weight", w);
        ex.put("Count", c);
        return ex;
    }

    /** A training under key with the figures kpw, tonnage, intensity, weight, time, and its exercises. */
    private void training(String key, String[] figures, Map<?, ?>[] hard, String[] cardio) {
        Map<String, Object> t = new HashMap<>(), h = new HashMap<>(), c = new HashMap<>();
        // The figures array must hold at least these five values in this order; "Intencity" is the
        // stored key as it stands.
        String[] keys = {"Kpw", "Tonnage", "Intencity", "myWeight", "TimeTrain"};
        for (int i = 0; i < keys.length; i++) t.put(keys[i], figures[i]);
        // Date and emotion are fixed values that no test here checks.
        t.put("Data", "01.02.2024");
        t.put("EmotionTrain", "2");
        for (int i = 0; i < hard.length; i++) h.put(String.valueOf(i), hard[i]);
        // cardio is a flat list of name, time pairs, so its length must be even:
        // {"Run","0:20","Bike","0:15"} becomes entry "0" (Run, 0:20) and entry "1" (Bike, 0:15),
        // and an odd length reads past the end.
        for (int i = 0; i < cardio.length; i += 2) {
            Map<String, Object> one = new HashMap<>();
            one.put("Name", cardio[i]);
            one.put("Time", cardio[i + 1]);
            c.put(String.valueOf(i / 2), one);
        }
        t.put("HardEx", h);
        t.put("CardioEx", c);
        me().child("Training").child(key).setValue(t);
    }

    /**
     * The first sets slots get weight 10 and count 10 and the rest stay 0, so callers rely on it
     * only for the exercise count; more than 6 sets throws.
     */
    private Map<?, ?> simple(int sets) {
        float[] w = new float[6];
        int[] c = new int[6];
        for (int i = 0; i < sets; i++) { w[i] = 10; c[i] = 10; }
        return exercise("Ex", "60", w, c);
    }

    /** The feed's items for the seeded trainings, as the training zone gets them, in a laid out list. */
    private RecyclerView feed(boolean fullPage) {
        final ArrayList<ItemGrouper> items = new ArrayList<>();
        PostsProvider provider = new PostsProvider(FirebaseStorage.getInstance().getReference(), 0, user.getUid());
        // The callback appends whatever list the provider reports into items, and the adapter
        // built below shows exactly that list.
        provider.registerCallBack(items::addAll);
        // Passes a single read of the Training node directly to onDataChange, so no listener is
        // registered and only trainings already written are seen.
        provider.onDataChange(read(me().child("Training")));
        // With fullPage a null item goes first, which moves every post down one position; the
        // colour test therefore reads post p at position p + 1.
        if (fullPage) items.add(0, null);
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(new RvAdapterPost(items, context));
        int exactly = View.MeasureSpec.EXACTLY;
        // A 1080 by 50000 pixel layout gives every row room, so each post gets a bound holder; a
        // row outside the laid-out area would have none, and text() would then throw
        // NullPointerException.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, exactly), View.MeasureSpec.makeMeasureSpec(50000, exactly));
        list.layout(0, 0, 1080, 50000);
        idle();
        return list;
    }

    @Test
    public void figuresShrinkWithoutRoomAndKeepTheirSizeWhenTheWidthIsOpen() {
        training("a", new String[]{"120", "10000.0", "45.5", "81.5", "1:0"}, new Map[]{simple(3)}, new String[0]);
        RecyclerView list = feed(false);
        TextView tonnage = text(list, 0, R.id.tonnageNow);
        float size = tonnage.getTextSize();
        // With an unspecified width the view may take all the width it needs, so the text size
        // must stay exactly as laid out.
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        tonnage.measure(unspecified, unspecified);
        assertEquals(size, tonnage.getTextSize(), 0);
        // An exact width of 0 leaves no room, so the size must drop below the laid-out size while
        // staying above 0.
        tonnage.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.EXACTLY), unspecified);
        assertTrue(tonnage.getTextSize() > 0 && tonnage.getTextSize() < size);
    }

    /**
     * Assumes the row at position is laid out; otherwise findViewHolderForAdapterPosition gives
     * null and the call throws.
     */
    private static TextView text(RecyclerView list, int position, int id) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void setLinesShowTheLeadingFilledSetsAndCardioLines() {
        // A set list runs from the first set up to, but not including, the first set whose weight
        // or count is 0. Squat stops before slot 3. Row stops before slot 2 even though slot 3
        // (50x8) is filled. Bench starts with a zero count and shows "no value". Curl shows all
        // six.
        training("a", new String[]{"1", "1", "1", "1", "1:0"}, new Map[]{
                exercise("Squat", "90", new float[]{100, 110, 120, 0, 0, 0}, new int[]{5, 3, 1, 0, 0, 0}),
                exercise("Bench", "60", new float[]{50, 60, 70, 0, 0, 0}, new int[]{0, 8, 6, 0, 0, 0}),
                exercise("Row", "45", new float[]{40, 45, 0, 50, 0, 0}, new int[]{12, 10, 5, 8, 0, 0}),
                exercise("Curl", "30", new float[]{15, 15, 15, 15, 15, 15}, new int[]{12, 12, 10, 10, 8, 8})}, new String[0]);
        training("b", new String[]{"1", "1", "1", "1", "1:0"}, new Map[]{
                exercise("Press", "120", new float[]{60, 0, 0, 0, 0, 0}, new int[]{10, 0, 0, 0, 0, 0}),
                exercise("Lunge", "60", new float[6], new int[6])}, new String[]{"Run", "0:20", "Bike", "0:15"});
        RecyclerView list = feed(false);

        assertEquals("1. Squat (90) \n    100x5  110x3  120x1\n2. Bench (60) \nno value\n3. Row (45) \n    40x12  45x10\n"
                        + "4. Curl (30) \n    15x12  15x12  15x10  15x10  15x8  15x8",
                text(list, 0, R.id.hardLiner).getText().toString());
        assertEquals("1. Press (120) \n    60x10\n2. Lunge (60) \nno value", text(list, 1, R.id.hardLiner).getText().toString());
        assertEquals("1. Run, 0:20. \n2. Bike, 0:15. ", text(list, 1, R.id.cardioLiner).getText().toString());
        // exCount shows the number of hard exercises alone when there is no cardio ("4"), and
        // "hard + cardio" when there is ("2 + 2").
        assertEquals("4", text(list, 0, R.id.exCount).getText().toString());
        assertEquals("2 + 2", text(list, 1, R.id.exCount).getText().toString());
    }

    @Test
    public void eachFigureIsGreenWithUpRedWithDownOrPlainAgainstThePostBefore() {
        // kpw, tonnage, intensity, body weight, time
        training("a", new String[]{"95", "9000.0", "45.5", "80", "1:0"}, new Map[]{simple(1), simple(1)}, new String[0]);
        // Post b is compared with a. 120 is above 95, so it goes up. 45.5 equals 45.5, so it stays
        // plain. 0:50 is below 1:0, so it goes down. Three exercises against two goes up.
        training("b", new String[]{"120", "10000.0", "45.5", "81.5", "0:50"}, new Map[]{simple(1), simple(1), simple(1)}, new String[0]);
        training("c", new String[]{"110", "8500.5", "9.5", "79", "1:5"}, new Map[]{simple(1)}, new String[]{"Run", "0:20"});
        training("d", new String[]{"110", "8500.5", "12", "79", "1:5"}, new Map[]{simple(1), simple(1)}, new String[0]);
        // In post c, "1 + 1" totals 2, which is down from 3. Post d's 2 equals that total, so its
        // count stays plain even though c's was split between hard and cardio.
        RecyclerView list = feed(true);

        int[] ids = {R.id.kpwNow, R.id.tonnageNow, R.id.intencityNow, R.id.myWeightFromProfile, R.id.timeForTrain, R.id.exCount};
        String[][] shown = {
                {"95", "9000.0", "45.5", "80", "1:0", "2"},                          // after the "more" row: not compared
                {"120 \u2191", "10000.0 \u2191", "45.5", "81.5 \u2191", "0:50 \u2193", "3 \u2191"},
                {"110 \u2193", "8500.5 \u2193", "9.5 \u2193", "79 \u2193", "1:5 \u2191", "1 + 1 \u2193"},
                {"110", "8500.5", "12 \u2191", "79", "1:5", "2"}};
        for (int p = 0; p < shown.length; p++) {
            for (int f = 0; f < ids.length; f++) {
                TextView view = text(list, p + 1, ids[f]);
                String s = shown[p][f];
                // The expected colour follows the arrow in the expected text: up is level_easy,
                // down is icon_red, and no arrow is level_midle.
                int colour = s.endsWith("\u2191") ? R.color.level_easy : s.endsWith("\u2193") ? R.color.icon_red : R.color.level_midle;
                assertEquals("post " + p + " figure " + f, s, view.getText().toString());
                assertEquals("post " + p + " colour " + f, context.getResources().getColor(colour), view.getCurrentTextColor());
            }
        }
    }
}
