/*
 * Drives the achievement and statistics screens through Robolectric, using data written under the
 * signed-in user's node, and reads the results from views, posted notifications and chart data.
 * The first two tests seed the database, call idle() so pending work runs, then open a drawer
 * section before asserting. The third skips the screens: it hands a root snapshot straight to
 * ChartDataProvider.onDataChange and keeps what its callback receives.
 */
package com.melnevia.trainchain;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.melnevia.trainchain.Interface.ItemGrouper;
import com.melnevia.trainchain.Model.StatisticAchievement;
import com.melnevia.trainchain.Model.StatisticMainData;
import com.melnevia.trainchain.Providers.Net.ChartsProvider.ChartDataProvider;
import com.melnevia.trainchain.UI.Activity.MainWorkSpace;
import com.melnevia.trainchain.UI.Activity.MyAccount.AchievementActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;

import static com.melnevia.trainchain.AccountTest.map;
import static com.melnevia.trainchain.AccountTest.row;
import static com.melnevia.trainchain.AccountTest.section;
import static com.melnevia.trainchain.AccountTest.shown;
import static com.melnevia.trainchain.AccountTest.text;
import static com.melnevia.trainchain.AccountTest.training;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 10 and 11: achievements and statistics; the rules of ChartDataProvider. */
public class StatisticsTest extends AppTest {

    /**
     * With QualificationAccount set to "2" and achievements 0 and 3 already earned, opening the
     * account section is expected to grant achievement 27. It should post notification 10, whose
     * last text line is that achievement's name, and list all 28 achievements with only 0, 3 and
     * 27 shown as earned.
     */
    @Test
    public void achievementsShowEarnedOnesAndATrainerIsGrantedOneWithANotification() {
        me().child("Account").setValue(map("QualificationAccount", "2"));
        me().child("Achievement").setValue(map("0", "1", "3", "1"));
        idle();
        MainWorkSpace main = section(R.id.navigationMyAccount);
        // The grant is checked in the database first, before any UI effect is asserted.
        assertEquals("1", read(me().child("Achievement/27")).getValue());
        String[] names = main.getResources().getStringArray(R.array.achievement_name);
        Notification posted = shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(10);
        assertEquals(main.getString(R.string.gey_achiewemet_titlee), posted.extras.getString(Notification.EXTRA_TITLE));
        CharSequence[] lines = posted.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES);
        // Only the last text line is compared, so earlier lines may hold anything as long as the
        // newly granted achievement comes last.
        assertEquals(names[27], lines[lines.length - 1].toString());

        shown(main).getView().findViewById(R.id.getMyAchivement).performClick();
        // The button must start AchievementActivity; the started intent is reused to build that
        // activity, so any extras it carries reach the screen under test.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(AchievementActivity.class.getName(), started.getComponent().getClassName());
        AchievementActivity achievements = Robolectric.buildActivity(AchievementActivity.class, started).setup().get();
        idle();
        RecyclerView rv = achievements.findViewById(R.id.recyclerView);
        assertEquals(28, rv.getAdapter().getItemCount());
        for (int i = 0; i < 28; i++) {
            RecyclerView.ViewHolder holder = row(rv, i);
            // Earned rows are the two seeded ones plus the newly granted 27; earned rows have the
            // name enabled, the image shown and the question view gone, and every other row the
            // reverse.
            boolean earned = i == 0 || i == 3 || i == 27;
            assertEquals(names[i], text(holder, R.id.nameAchevement));
            // The "row i" message names the failing position, which the bare booleans would not
            // show.
            assertEquals("row " + i, earned, holder.itemView.findViewById(R.id.nameAchevement).isEnabled());
            assertEquals(earned ? View.VISIBLE : View.GONE, holder.itemView.findViewById(R.id.imageAchevement).getVisibility());
            assertEquals(earned ? View.GONE : View.VISIBLE, holder.itemView.findViewById(R.id.questionAchivement).getVisibility());
        }
    }

    /**
     * Four trainings a–d are seeded, and the totals are their sums: 100+0+120+80 = 300 kpw,
     * 2000.5+0+3000+1500 = 6500.5 tonnage, and 0:50+1:20+0:30+0:45 = 205 minutes shown as "3:25".
     * Two earned achievements give seekbar progress 2 of a max of 28 and the label suffix
     * "(2/28)".
     */
    @Test
    public void statisticsShowTotalsProgressPieAndLineCharts() {
        me().child("Training").setValue(map(
                "a", training(100, 2000.5, 60, 80, "0:50", true, false),
                "b", training(0, 0, 30, 79, "1:20", false, true),
                "c", training(120, 3000, 70, 81, "0:30", true, true),
                "d", training(80, 1500, 50, 78, "0:45", true, false)));
        me().child("Achievement").setValue(map("1", "1", "2", "1"));
        idle();
        MainWorkSpace main = section(R.id.navigationAnaliz);
        View screen = shown(main).getView();
        assertEquals("300", ((TextView) screen.findViewById(R.id.kpwNow)).getText().toString());
        assertEquals("6500.5", ((TextView) screen.findViewById(R.id.tonnageNow)).getText().toString());
        assertEquals("3:25", ((TextView) screen.findViewById(R.id.timeNow)).getText().toString());
        assertEquals("4", ((TextView) screen.findViewById(R.id.countNow)).getText().toString());
        SeekBar progress = screen.findViewById(R.id.seekBar);
        assertEquals(28, progress.getMax());
        assertEquals(2, progress.getProgress());
        assertEquals(main.getString(R.string.friend_achievement) + " (2/28)",
                ((TextView) screen.findViewById(R.id.achiewement_text)).getText().toString());

        // Five rows are expected: the pie row at position 0, then one line chart per measure in
        // the order tonnage, kpw, intensity, train weight.
        RecyclerView rv = screen.findViewById(R.id.rvTrainProg);
        assertEquals(5, rv.getAdapter().getItemCount());
        RecyclerView.ViewHolder pie = row(rv, 0);
        // The pie counts 2, 1, 1 match the trainings by their two flags: a and d have only the
        // first flag set, b only the second, and c both.
        assertEquals("2", text(pie, R.id.hard_dat));
        assertEquals("1", text(pie, R.id.card_dat));
        assertEquals("1", text(pie, R.id.group_dat));
        int[] labels = {R.string.tonnage, R.string.kpw, R.string.intencity, R.string.train_weight};
        float[][] values = {{2000.5f, 0, 3000, 1500}, {100, 0, 120, 80}, {60, 30, 70, 50}, {80, 79, 81, 78}};
        for (int c = 0; c < 4; c++) {
            // The chart's data is read by reflection from its field named "data". Each data set
            // must hold the four points in the seeded order a, b, c, d; for intensity that is 60,
            // 30, 70, 50.
            LineData data = ReflectionHelpers.getField(row(rv, c + 1).itemView.findViewById(R.id.chart_line), "data");
            ILineDataSet set = data.getDataSets().get(0);
            assertEquals(main.getString(labels[c]), set.getLabel());
            assertEquals(4, set.getEntryCount());
            for (int i = 0; i < 4; i++) assertEquals(values[c][i], set.getEntryForIndex(i).getY(), 0.001);
        }
    }

    /**
     * Feeds the provider two snapshots of the whole database. With no trainings it must report
     * "00:00", zeros and a one-entry chart list. With three trainings it must report 10+20+31 = 61
     * kpw and 100.25+200.5+0 = 300.75 tonnage. Time is 90+45+50 = 185 minutes, written "3:5" with
     * unpadded minutes, and the chart list grows to five entries.
     */
    @Test
    public void chartTotalsAreZeroWithoutTrainingsAndTimeAddsAcrossTheHour() {
        // The callback stores its three arguments in an array because an anonymous class can only
        // capture effectively final locals; index 0 holds the main data, 1 the achievement count
        // and 2 the chart list.
        final Object[] got = new Object[3];
        ChartDataProvider provider = new ChartDataProvider(user.getUid(), RuntimeEnvironment.getApplication());
        provider.registerCallBack(new ChartDataProvider.Callback() {
            @Override
            public void callingBackCharts(StatisticMainData mainData, StatisticAchievement achievement, ArrayList<ItemGrouper> charts) {
                got[0] = mainData;
                got[1] = achievement;
                got[2] = charts;
            }
        });
        // got is read right after this call without idling, so the test relies on the callback
        // running inside onDataChange.
        provider.onDataChange(read(root));
        StatisticMainData none = (StatisticMainData) got[0];
        assertEquals(Arrays.asList("00:00", 0, 0f, 0), Arrays.asList(none.getFullTime(), none.getFullKpw(), none.getFullTonnage(), none.getCountTraining()));
        assertEquals(0, ((StatisticAchievement) got[1]).getCount());
        // Even with no trainings one chart entry is expected, against five once trainings exist.
        assertEquals(1, ((ArrayList<?>) got[2]).size());

        me().child("Training").setValue(map(
                "a", training(10, 100.25, 60, 80, "1:30", true, false),
                "b", training(20, 200.5, 60, 80, "0:45", true, false),
                "c", training(31, 0, 60, 80, "0:50", false, true)));
        idle();
        provider.onDataChange(read(root));
        StatisticMainData three = (StatisticMainData) got[0];
        assertEquals(Arrays.asList("3:5", 61, 300.75f, 3), Arrays.asList(three.getFullTime(), three.getFullKpw(), three.getFullTonnage(), three.getCountTraining()));
        assertEquals(5, ((ArrayList<?>) got[2]).size());
    }
}
