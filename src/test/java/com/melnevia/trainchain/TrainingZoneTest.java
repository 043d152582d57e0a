/*
 * Exercises the training zone fragment inside MainWorkSpace, against trainings pushed under the
 * user's node and picture files placed in the local storage directory. seed writes one training
 * and returns its push key, and store writes a blank PNG of a chosen size. zone rebuilds the
 * activity and keeps it in main, and feed lays the list out so its rows are bound before post
 * looks them up. The tests cover the paged feed and its comparisons, the cached training card and
 * its send, the post menu's delete and share, and opening pictures full size.
 */
package com.melnevia.trainchain;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.github.amlcurran.showcaseview.ShowcaseView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.DeniedReference;
import com.melnevia.trainchain.Providers.SaveTraining;
import com.melnevia.trainchain.Settings.SettingsConstants;
import com.melnevia.trainchain.Settings.SingleTonUser;
import com.melnevia.trainchain.UI.Activity.MainWorkSpace;
import com.melnevia.trainchain.UI.Activity.PhotoPostActivity;
import com.melnevia.trainchain.UI.Adapters.RvAdapterPost;
import com.melnevia.trainchain.UI.Adapters.ViewHolders.HolderForPost;
import com.melnevia.trainchain.UI.Fragments.TraininigZoneFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import static android.os.Looper.getMainLooper;
import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 2, 4, 5 and 6: the training zone feed, the cached training, the post menu, the full-size photo. */
public class TrainingZoneTest extends AppTest {
    /**
     * Set by every zone() call; color() and the intent and preference checks read from this latest
     * activity, so zone() must run first.
     */
    private MainWorkSpace main;

    /** One own training as the app stores it: a strength row (Squat 60x10 70x8) and/or a cardio row. */
    private String seed(int day, int kpw, double tonnage, boolean hard, boolean cardio) {
        Map<String, Object> t = new HashMap<>();
        // Locale.US with %02d keeps the day part two digits wide, e.g. day 3 gives "03", so the
        // dates compare as plain text in the assertions.
        t.put("Data", String.format(Locale.US, "%02d.03.2024", day));
        t.put("Kpw", kpw);
        t.put("Tonnage", tonnage);
        t.put("Intencity", 25.5);
        t.put("myWeight", 80);
        t.put("TimeTrain", "1:10");
        t.put("EmotionTrain", "3");
        if (hard) {
            Map<String, Object> ex = new HashMap<>();
            ex.put("Name", "Squat");
            ex.put("Rest", "01:30");
            ex.put("Weight", Arrays.asList(60, 70, 0, 0, 0, 0));
            ex.put("Count", Arrays.asList(10, 8, 0, 0, 0, 0));
            t.put("HardEx", Collections.singletonList(ex));
        }
        if (cardio) {
            Map<String, Object> c = new HashMap<>();
            c.put("Name", "Running");
            c.put("Time", "00:20");
            t.put("CardioEx", Collections.singletonList(c));
        }
        // Push keys grow with creation time, so a training seeded later sorts after earlier ones
        // when children are read in key order.
        DatabaseReference ref = me().child("Training").push();
        ref.setValue(t);
        return ref.getKey();
    }

    /**
     * The picture is written under storage/ in the firebase.dir directory, creating parent folders
     * as needed. Each picture gets its own size so that a later check of the drawable's intrinsic
     * width tells which file was loaded.
     */
    private File store(String path, int width, int height) throws Exception {
        File file = new File(System.getProperty("firebase.dir"), "storage/" + path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * A new MainWorkSpace is built on each call, so the cache card and the one-time hint are
     * decided afresh; the zone fragment is expected to be the one in the main container.
     */
    private TraininigZoneFragment zone() {
        main = Robolectric.buildActivity(MainWorkSpace.class).setup().get();
        idle();
        return (TraininigZoneFragment) main.getSupportFragmentManager().findFragmentById(R.id.containerForMainWorkSpace);
    }

    /** The feed at the screen's width, tall enough to hold every row. */
    private static RecyclerView feed(TraininigZoneFragment zone) {
        RecyclerView rv = zone.getView().findViewById(R.id.rvZone);
        int width = zone.getResources().getDisplayMetrics().widthPixels;
        rv.measure(makeMeasureSpec(width, EXACTLY), makeMeasureSpec(40000, EXACTLY));
        rv.layout(0, 0, width, 40000);
        return rv;
    }

    /**
     * Gives null for a position that is not laid out, which is why callers pass the list through
     * feed first.
     */
    private static HolderForPost post(RecyclerView rv, int position) {
        return (HolderForPost) rv.findViewHolderForAdapterPosition(position);
    }

    /**
     * Used to compare a figure's text colour with the colour resource the screen is expected to
     * apply.
     */
    private int color(int id) {
        return main.getResources().getColor(id);
    }

    private static String text(android.widget.TextView view) {
        return view.getText().toString();
    }

    /** Opens the post's menu and taps the item. */
    private static void choose(HolderForPost holder, int itemId) {
        holder.getMenu_post().performClick();
        // The menu shows as a popup whose content is a ListView of MenuItems. The wanted item is
        // found by id and clicked with its own view, position and id.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = (ListView) popup.getContentView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((android.view.MenuItem) list.getAdapter().getItem(i)).getItemId() == itemId) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
                return;
            }
        }
        // A missing item fails the test here instead of letting it pass without a click.
        throw new AssertionError("no menu item " + itemId);
    }

    /**
     * Counts ShowcaseView instances anywhere in the tree depth first, so a hint added twice would
     * count 2.
     */
    private static int showcases(View view) {
        int found = view instanceof ShowcaseView ? 1 : 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) found += showcases(((ViewGroup) view).getChildAt(i));
        }
        return found;
    }

    /**
     * Eleven trainings: eight plain strength days, day 9 with higher strength figures, day 10
     * cardio only and day 11 with both parts.
     */
    @Test
    public void feedShowsTheKindsNewestOnTopComparedPagedAndRefreshed() {
        for (int day = 1; day <= 8; day++) seed(day, 20, 1000, true, false);
        seed(9, 30, 2000, true, false);
        seed(10, 0, 0, false, true);
        seed(11, 40, 1500.5, true, true);
        TraininigZoneFragment zone = zone();
        RecyclerView rv = feed(zone);

        // the 10 newest and a "more" row (shown at the bottom: the layout is reversed)
        assertEquals(11, rv.getAdapter().getItemCount());
        assertTrue(rv.findViewHolderForAdapterPosition(0) instanceof RvAdapterPost.MoreItemss);
        // In the reversed layout the newest post has the highest position: 10 is day 11, 9 is day
        // 10 and 8 is day 9. The bottom/top checks confirm they stand in that order from the top
        // of the screen.
        HolderForPost mixed = post(rv, 10), cardio = post(rv, 9), strength = post(rv, 8);
        assertEquals("11.03.2024", text(mixed.getData_person_post()));
        assertTrue(mixed.itemView.getBottom() <= cardio.itemView.getTop());
        assertTrue(cardio.itemView.getBottom() <= strength.itemView.getTop());
        assertEquals("1. Squat (01:30) \n    60x10  70x8", text(mixed.getHardLiner()));
        assertEquals("1. Running, 00:20. ", text(mixed.getCardioLiner()));
        // The count text is cut at the arrow, so only "1 + 1", one strength and one cardio
        // exercise, is compared.
        assertEquals("1 + 1", text(mixed.getExCount()).split(" [\u2191\u2193]")[0]);
        // A post without a strength or cardio part has no view for it, so that getter gives null.
        assertNull(cardio.getHardLiner());
        assertEquals("1. Running, 00:20. ", text(cardio.getCardioLiner()));
        assertNull(strength.getCardioLiner());
        assertEquals("1. Squat (01:30) \n    60x10  70x8", text(strength.getHardLiner()));
        // each figure against the post below it
        assertEquals("40 \u2191", text(mixed.getKpwNow()));
        // Kpw 40 above a cardio post with 0 gives the up arrow and level_easy. Tonnage 0 above the
        // strength post's 2000 gives the down arrow and icon_red, and equal intensity 25.5 gives
        // level_midle.
        assertEquals(color(R.color.level_easy), mixed.getKpwNow().getCurrentTextColor());
        assertEquals("0 \u2193", text(cardio.getTonnageNow()));
        assertEquals(color(R.color.icon_red), cardio.getTonnageNow().getCurrentTextColor());
        assertEquals(color(R.color.level_midle), cardio.getIntencityNow().getCurrentTextColor());

        // "more" brings the rest: 11 posts, no more row
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        // The adapter changed, so the list is laid out again before rows are looked up.
        rv = feed(zone);
        assertEquals(11, rv.getAdapter().getItemCount());
        assertEquals("01.03.2024", text(post(rv, 0).getData_person_post()));

        // pull to refresh: back to 10 and the new training on top
        seed(12, 50, 3000, true, false);
        // With twelve trainings the refresh shows the newest 10 plus the "more" row again, day 12
        // at position 10.
        zone.onRefresh();
        idle();
        rv = feed(zone);
        assertEquals(11, rv.getAdapter().getItemCount());
        assertTrue(rv.findViewHolderForAdapterPosition(0) instanceof RvAdapterPost.MoreItemss);
        assertEquals("12.03.2024", text(post(rv, 10).getData_person_post()));
    }

    /**
     * A cached training shows the upload card above the list and a toast. After 350 ms exactly one
     * showcase hint appears, and "1" is saved under SHOW_HELP_ADD_TRAIN_TO_CACHE so a later visit
     * shows no hint.
     */
    @Test
    public void cachedTrainingShowsTheUploadCardWithAOneTimeHintAndItsButtonSendsIt() throws Exception {
        seed(1, 20, 1000, true, false);
        seed(2, 30, 1500, true, false);
        ArrayList<String> hard = new ArrayList<>(Arrays.asList("Bench", "01:00", "50.0", "55.0", "0.0", "0.0", "0.0", "0.0", "10", "8", "0", "0", "0", "0"));
        ArrayList<String> cardio = new ArrayList<>(Arrays.asList("Running", "00:20"));
        File picture = store("picked.png", 20, 10);
        // The ninth summary item is the URI of the picked file; a successful send is expected to
        // store it as _Training Pictures/ followed by the new training's key.
        ArrayList<String> summary = new ArrayList<>(Arrays.asList("03.03.2024", "18", "940.0", "52.22", "2", "81", "0:45", "4", Uri.fromFile(picture).toString()));
        new SaveTraining(RuntimeEnvironment.getApplication(), null, null).setTrainToDB(hard, cardio, summary);

        TraininigZoneFragment zone = zone();
        assertEquals(View.VISIBLE, zone.getView().findViewById(R.id.cardView5).getVisibility());
        assertEquals(main.getString(R.string.not_load_one_train), ShadowToast.getTextOfLatestToast());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(350));
        assertEquals(1, showcases(main.getWindow().getDecorView()));
        // the card stands above the list, not over the newest post
        View card = zone.getView().findViewById(R.id.cardView5);
        int[] cardAt = new int[2], listAt = new int[2];
        card.getLocationInWindow(cardAt);
        zone.getView().findViewById(R.id.rvZone).getLocationInWindow(listAt);
        // Positions are compared in window coordinates: the card must have height and must end at
        // or above the list's top.
        assertTrue(card.getHeight() > 0 && cardAt[1] + card.getHeight() <= listAt[1]);
        assertEquals("1", main.getPreferences(Activity.MODE_PRIVATE).getString("SHOW_HELP_ADD_TRAIN_TO_CACHE", ""));

        // a send the server refuses stays cached: no "sent" toast, no picture stored, the timer reports the cache
        SingleTonUser.getInstance().setMyRef(new DeniedReference(root));
        zone = zone();
        zone.getView().findViewById(R.id.uploadTrain).performClick();
        idle();
        assertFalse(ShadowToast.showedToast(main.getString(R.string.train_on_server_update)));
        assertFalse(new File(picture.getParentFile(), "_Training Pictures").exists());
        // After 6 s the latest toast must say the training stays cached, and the card stays
        // visible.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(main.getString(R.string.save_to_cach_train_zone), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, zone.getView().findViewById(R.id.cardView5).getVisibility());
        SingleTonUser.getInstance().setMyRef(root);

        // the next time the card comes without the hint
        zone = zone();
        assertEquals(View.VISIBLE, zone.getView().findViewById(R.id.cardView5).getVisibility());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(350));
        assertEquals(0, showcases(main.getWindow().getDecorView()));

        // With the real reference the send adds the third training, shows the "sent" toast, stores
        // the picture and hides the card.
        zone.getView().findViewById(R.id.uploadTrain).performClick();
        idle();
        DataSnapshot trainings = read(me().child("Training"));
        assertEquals(3, trainings.getChildrenCount());
        DataSnapshot sent = null;
        // Children come in key order, so the last one is the newest push: the sent training.
        for (DataSnapshot t : trainings.getChildren()) sent = t;
        String[][] expected = {{"Data", "03.03.2024"}, {"Kpw", "18"}, {"Tonnage", "940.0"}, {"EmotionTrain", "4"},
                {"HardEx/0/Name", "Bench"}, {"HardEx/0/Weight/1", "55.0"}, {"HardEx/0/Count/1", "8"}, {"CardioEx/0/Time", "00:20"}};
        // Paths such as HardEx/0/Weight/1 reach into the nested lists, and values are compared as
        // strings, e.g. weight "55.0" and count "8".
        for (String[] pair : expected) assertEquals(pair[0], pair[1], sent.child(pair[0]).getValue().toString());
        assertEquals(main.getString(R.string.train_on_server_update), ShadowToast.getTextOfLatestToast());
        assertTrue(new File(picture.getParentFile(), "_Training Pictures/" + sent.getKey()).isFile());
        RecyclerView rv = feed(zone);
        // Three posts give three rows and no "more" row, with the sent training on top at position
        // 2.
        assertEquals(3, rv.getAdapter().getItemCount());
        assertEquals("03.03.2024", text(post(rv, 2).getData_person_post()));
        assertEquals(View.GONE, zone.getView().findViewById(R.id.cardView5).getVisibility());
    }

    /**
     * Delete asks for confirmation. The negative button keeps the record; the positive one removes
     * it and its picture but leaves the other post and picture. Share starts a chooser around an
     * image ACTION_SEND served by the app's file provider.
     */
    @Test
    public void ownPostMenuDeletesAfterConfirmationAndSharesTheRow() throws Exception {
        String older = seed(1, 20, 1000, true, false);
        String newer = seed(2, 30, 1500, false, true);
        File olderPicture = store("_Training Pictures/" + older, 20, 10);
        File newerPicture = store("_Training Pictures/" + newer, 20, 10);
        TraininigZoneFragment zone = zone();
        RecyclerView rv = feed(zone);

        // With two posts in the reversed layout, position 1 is the newer one.
        choose(post(rv, 1), R.id.delete_post);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(read(me().child("Training").child(newer)).exists());

        choose(post(rv, 1), R.id.delete_post);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(read(me().child("Training").child(newer)).exists());
        assertFalse(newerPicture.exists());
        assertTrue(read(me().child("Training").child(older)).exists());
        assertTrue(olderPicture.exists());
        assertEquals(main.getString(R.string.train_delete_toast), ShadowToast.getTextOfLatestToast());
        rv = feed(zone);
        assertEquals(1, rv.getAdapter().getItemCount());

        choose(post(rv, 0), R.id.share_post);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        Uri shot = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", shot.getScheme());
        assertEquals("com.melnevia.trainchain.fileprovider", shot.getAuthority());
        // The shared image must exist as a non-empty file under photos in the activity's files
        // directory, named by the URI's last segment.
        assertTrue(new File(main.getFilesDir(), "photos/" + shot.getLastPathSegment()).length() > 0);

        // a delete confirmed just before scrolling away removes the post that was chosen
        for (int day = 3; day <= 9; day++) seed(day, 40, 2000, true, false);
        zone.onRefresh();
        idle();
        int width = main.getResources().getDisplayMetrics().widthPixels, height = main.getResources().getDisplayMetrics().heightPixels;
        rv.measure(makeMeasureSpec(width, EXACTLY), makeMeasureSpec(height, EXACTLY));
        // The list gets only the screen's height here, so scrolling recycles holders and rebinds
        // them to other posts.
        rv.layout(0, 0, width, height);
        choose(post(rv, 0), R.id.delete_post);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        while (confirm.isShowing()) shadowOf(getMainLooper()).runOneTask();
        rv.scrollBy(0, -100000);
        idle();
        // The post chosen before the scroll must be the one removed, leaving 7 trainings both in
        // the database and in the feed.
        assertFalse(read(me().child("Training").child(older)).exists());
        assertEquals(7, read(me().child("Training")).getChildrenCount());
        assertEquals(7, feed(zone).getAdapter().getItemCount());
    }

    /**
     * The pictures are 30x20 for the older post, 40x10 for the newer and 50x50 for the profile. An
     * intrinsic width of 40 proves the newer post's picture opened, and 50 proves the profile
     * picture did.
     */
    @Test
    public void postAndProfilePicturesOpenFullSize() throws Exception {
        String older = seed(1, 20, 1000, true, false);
        String newer = seed(2, 30, 1500, true, true);
        store("_Training Pictures/" + older, 30, 20);
        store("_Training Pictures/" + newer, 40, 10);
        store("_User Pictures/" + user.getUid(), 50, 50);
        TraininigZoneFragment zone = zone();
        RecyclerView rv = feed(zone);
        // The list is laid out again after the newer post's picture is loaded, before its view is
        // clicked.
        loaded(post(rv, 1).getPicture_training());
        rv = feed(zone);

        post(rv, 1).getPicture_training().performClick();
        Intent photo = shadowOf(main).getNextStartedActivity();
        assertEquals(PhotoPostActivity.class.getName(), photo.getComponent().getClassName());
        // The intent must carry the post's training key under PHOTO_POST_INTENT; the profile case
        // passes the user id under PHOTO_PROFILE_INTENT.
        assertEquals(newer, photo.getStringExtra("PHOTO_POST_INTENT"));
        PhotoPostActivity full = Robolectric.buildActivity(PhotoPostActivity.class, photo).setup().get();
        assertEquals(40, loaded((ImageView) full.findViewById(R.id.picture_training)).getDrawable().getIntrinsicWidth());

        Intent profile = new Intent(main, PhotoPostActivity.class).putExtra(SettingsConstants.PHOTO_PROFILE_INTENT, user.getUid());
        full = Robolectric.buildActivity(PhotoPostActivity.class, profile).setup().get();
        assertEquals(50, loaded((ImageView) full.findViewById(R.id.picture_training)).getDrawable().getIntrinsicWidth());
    }
}
