/*
 * Runs single CheckAchievement methods against a fresh snapshot of the whole root and lists the
 * keys they write under the user's Achievement node. earned clears that node before each call, so
 * each result holds only the keys that call granted, joined in snapshot order. Count rules are
 * driven by filling Friends, Followers, Training or the root with children; value rules get the
 * number directly; the time-of-day rules move the JVM's default time zone, which restoreZone puts
 * back after each test.
 */
package com.melnevia.trainchain;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.melnevia.trainchain.Providers.Net.CheckAchievement;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalTime;
import java.time.ZoneOffset;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;

/** CheckAchievement's bounds and tiers, read back from <uid>/Achievement as the app writes them. */
public class AchievementRulesTest extends AppTest {
    /**
     * The zone at construction, restored after each test because atHour changes the default for
     * the whole JVM.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /** The achievement keys granted by one check on a fresh read of the whole tree. */
    private String earned(Consumer<CheckAchievement> check) {
        // Cleared first, so keys from an earlier call never count toward this one.
        me().child("Achievement").removeValue();
        // The whole root is read because firstTen counts the accounts directly under it.
        check.accept(new CheckAchievement(read(root), user.getUid(), RuntimeEnvironment.getApplication()));
        idle();
        StringBuilder keys = new StringBuilder();
        for (DataSnapshot a : read(me().child("Achievement")).getChildren()) {
            // Firebase orders keys that are integers numerically, so the list matches the
            // ascending order that tiers builds.
            keys.append(keys.length() == 0 ? "" : ",").append(a.getKey());
        }
        return keys.toString();
    }

    /**
     * From inclusive, to exclusive: tiers(3, 5) is "3,4" and tiers(k, k) is "".
     */
    private static String tiers(int from, int to) {
        StringBuilder keys = new StringBuilder();
        for (int i = from; i < to; i++) keys.append(keys.length() == 0 ? "" : ",").append(i);
        return keys.toString();
    }

    private static void fill(DatabaseReference node, int n) {
        Map<String, Object> children = new HashMap<>();
        for (int i = 0; i < n; i++) children.put("id" + i, "id" + i);
        node.setValue(children);
    }

    @Test
    public void countTiersGrantAtTheirThresholdAndChainTheLowerOnes() {
        // Friends grants keys 3 to 5 at 1, 5 and 10 friends; Followers grants 6 to 8; Training
        // grants 9 to 11.
        String[] nodes = {"Friends", "Followers", "Training"};
        int[] firstKey = {3, 6, 9};
        int[][] bounds = {{1, 5, 10}, {1, 50, 100}, {10, 50, 100}};
        for (int f = 0; f < 3; f++) {
            Consumer<CheckAchievement> check = f == 0 ? CheckAchievement::firstFriend
                    : f == 1 ? CheckAchievement::firstFollow : CheckAchievement::tenTrain;
            // One below a bound grants only the lower tiers, and reaching it adds that tier, e.g.
            // 4 friends give "3" and 5 give "3,4".
            for (int k = 0; k < 3; k++) {
                int b = bounds[f][k];
                fill(me().child(nodes[f]), b - 1);
                assertEquals(nodes[f] + " " + (b - 1), tiers(firstKey[f], firstKey[f] + k), earned(check));
                fill(me().child(nodes[f]), b);
                assertEquals(nodes[f] + " " + b, tiers(firstKey[f], firstKey[f] + k + 1), earned(check));
            }
        }
        // early users: fewer than 11 / 51 / 101 accounts under the root
        int users = 1;
        for (int b : new int[]{11, 51, 101}) {
            int k = b == 11 ? 0 : b == 51 ? 1 : 2;
            for (; users < b - 1; users++) root.child("u" + users).child("Name").setValue("u");
            assertEquals((b - 1) + " users", tiers(k, 3), earned(CheckAchievement::firstTen));
            root.child("u" + users++).child("Name").setValue("u");
            assertEquals(b + " users", tiers(k + 1, 3), earned(CheckAchievement::firstTen));
        }
    }

    @Test
    public void valueTiersNeedMoreThanTheirBound() {
        // Here the bound itself is not enough: firstKpw at 150 grants nothing, while 151 grants
        // "21".
        int[] firstKey = {15, 18, 21, 24};
        int[][] bounds = {{7000, 12000, 18000}, {250000, 750000, 1000000}, {150, 250, 400}, {2500, 7500, 10000}};
        List<BiConsumer<CheckAchievement, Integer>> calls = Arrays.asList(
                (c, v) -> c.firstTonnage(v), (c, v) -> c.firstTonnageFull(v),
                CheckAchievement::firstKpw, CheckAchievement::firstKpwFull);
        for (int f = 0; f < 4; f++) {
            for (int k = 0; k < 3; k++) {
                // Copies the loop values into effectively final locals, which the lambdas need.
                final int f2 = f, b = bounds[f][k];
                assertEquals("at " + b, tiers(firstKey[f], firstKey[f] + k), earned(c -> calls.get(f2).accept(c, b)));
                assertEquals("at " + (b + 1), tiers(firstKey[f], firstKey[f] + k + 1), earned(c -> calls.get(f2).accept(c, b + 1)));
            }
        }
    }

    @Test
    public void hourWindowsAndTrainerStatus() throws Exception {
        // Key 12 is granted at hours 7 and 10 but not at 6 or 11; key 13 at 19 and 22 but not at
        // 18 or 23.
        int[] hours = {6, 7, 10, 11, 18, 19, 22, 23};
        String[] morning = {"", "12", "12", "", "", "", "", ""};
        String[] evening = {"", "", "", "", "", "13", "13", ""};
        for (int i = 0; i < hours.length; i++) {
            atHour(hours[i]);
            assertEquals("morning at " + hours[i], morning[i], earned(CheckAchievement::morningTrain));
            assertEquals("evening at " + hours[i], evening[i], earned(CheckAchievement::eveningTrain));
        }

        // A qualification of 2 grants key 27 whether it is stored as text or as a number; 1, or no
        // value at all, grants nothing.
        Object[] qualifications = {"2", 2, "1", null};
        String[] trainer = {"27", "27", "", ""};
        for (int i = 0; i < qualifications.length; i++) {
            me().child("Account").child("QualificationAccount").setValue(qualifications[i]);
            assertEquals("qualification " + qualifications[i], trainer[i], earned(CheckAchievement::trainer));
        }
        // already granted: left as it is
        me().child("Account").child("QualificationAccount").setValue("2");
        me().child("Achievement").child("27").setValue("kept");
        // Called directly rather than through earned, which would clear the stored "kept" value
        // first.
        new CheckAchievement(read(root), user.getUid(), RuntimeEnvironment.getApplication()).trainer();
        idle();
        assertEquals("kept", read(me().child("Achievement").child("27")).getValue());
    }

    /** Moves the default time zone so that the device's hour is now the given one. */
    private static void atHour(int hour) throws InterruptedException {
        // Waits out the last five seconds of a UTC hour, so the hour used for the offset is still
        // current when the check runs.
        while (LocalTime.now(ZoneOffset.UTC).getMinute() == 59 && LocalTime.now(ZoneOffset.UTC).getSecond() > 55) {
            Thread.sleep(1000);
        }
        // Brought into 0 to 23, then into -11 to 12: for hour 6 at 20 UTC, (6 - 20) % 24 is -14,
        // so the offset is 10 and the zone GMT+10.
        int offset = ((hour - LocalTime.now(ZoneOffset.UTC).getHour()) % 24 + 24) % 24;
        if (offset > 12) offset -= 24;
        TimeZone.setDefault(TimeZone.getTimeZone("GMT" + (offset < 0 ? "-" : "+") + Math.abs(offset) + ":00"));
    }

    @Test
    public void greatMonthLooksAtTheEarliestOfTheLastTenTrainings() {
        Calendar now = Calendar.getInstance();
        String thisMonth = String.format("15.%02d.%d", now.get(Calendar.MONTH) + 1, now.get(Calendar.YEAR));
        // The number of the next month in the same year; in December this is January, which still
        // differs from this month.
        String otherMonth = String.format("15.%02d.%d", (now.get(Calendar.MONTH) + 1) % 12 + 1, now.get(Calendar.YEAR));
        // Training keys t01 to t09 are all dated this month, one short of ten.
        for (int i = 1; i < 10; i++) me().child("Training").child("t0" + i).child("Data").setValue(thisMonth);
        assertEquals("9 trainings", "", earned(CheckAchievement::greatMonth));

        // t00 sorts first; with ten trainings, the earliest of them is in another month.
        me().child("Training").child("t00").child("Data").setValue(otherMonth);
        assertEquals("10, the earliest of another month", "", earned(CheckAchievement::greatMonth));

        // With t10 added, the last ten trainings by key are t01 to t10, all from this month.
        me().child("Training").child("t10").child("Data").setValue(thisMonth);
        assertEquals("11, the last 10 of this month", "14", earned(CheckAchievement::greatMonth));
    }
}
