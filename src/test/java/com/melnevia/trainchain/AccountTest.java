/*
 * Exercises the account section of MainWorkSpace under Robolectric: each test seeds the signed-in
 * user's tree through me() and the shared root, calls idle(), opens the section, then checks both
 * the views and the database through read(). The static helpers pick a drawer section, fetch the
 * fragment on show, lay out a RecyclerView so its rows exist, and read text out of views. The
 * field main is set by openAccount, and later steps use it to catch the activities the section
 * starts and to hand results back. The picture test also registers a content provider for the
 * "media" authority, plus resolver streams, so the camera photo, the uploaded file and its shrunk
 * size can be compared.
 */
package com.melnevia.trainchain;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.database.DeniedReference;
import com.melnevia.trainchain.Settings.SingleTonUser;
import com.melnevia.trainchain.UI.Activity.LookingTrainProgramActivity;
import com.melnevia.trainchain.UI.Activity.MainWorkSpace;
import com.melnevia.trainchain.UI.Activity.MyAccount.ChangeDataActivity;
import com.melnevia.trainchain.UI.Activity.MyAccount.ChangePictureActivity;
import com.melnevia.trainchain.UI.Activity.Training.PreviewMyTrainings;
import com.melnevia.trainchain.UI.Fragments.AccountDataFragment;
import com.melnevia.trainchain.UI.Fragments.TrainProgramsFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 7, 8 and 9: my account, changing my data and my picture. */
public class AccountTest extends AppTest {

    /**
     * Arguments alternate key then value, e.g. map("City", "Minsk", "Gym", "Iron") gives
     * {City=Minsk, Gym=Iron}; a repeated key keeps its last value, and an odd count throws
     * ArrayIndexOutOfBoundsException on the last key.
     */
    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /**
     * Set by openAccount; the checks for started activities and delivered results go through this
     * instance, so a test must open the account before it uses it.
     */
    private MainWorkSpace main;

    /** MainWorkSpace with a section picked in its drawer. */
    static MainWorkSpace section(int item) {
        // setup() drives the activity through create, start and resume; idle() then runs the work
        // that startup left pending.
        MainWorkSpace main = Robolectric.buildActivity(MainWorkSpace.class).setup().get();
        idle();
        // The menu item is handed straight to onNavigationItemSelected, so no drawer has to be
        // opened or clicked.
        main.onNavigationItemSelected(main.<NavigationView>findViewById(R.id.nav_view).getMenu().findItem(item));
        // Moving the main looper's clock on by 350 ms lets any task posted with a delay up to that
        // long run before the fragment is looked up.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(350));
        idle();
        return main;
    }

    /**
     * The fragment now in containerForMainWorkSpace, or null while none is attached.
     */
    static Fragment shown(MainWorkSpace main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.containerForMainWorkSpace);
    }

    private AccountDataFragment openAccount() {
        main = section(R.id.navigationMyAccount);
        return (AccountDataFragment) shown(main);
    }

    /**
     * A RecyclerView that is not in a window has no size and binds no rows; an exact 1080 by 20000
     * measure and layout binds every row of these short lists. A position that is still not laid
     * out gives null.
     */
    static RecyclerView.ViewHolder row(RecyclerView rv, int position) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        return rv.findViewHolderForAdapterPosition(position);
    }

    static String text(RecyclerView.ViewHolder holder, int id) {
        return text(holder.itemView, id);
    }

    /**
     * Casts whatever has the id to TextView; an id missing from the view throws
     * NullPointerException.
     */
    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** A training as the constructor sends it; a strength part, a cardio part, or both. */
    static Map<String, Object> training(int kpw, double tonnage, int intensity, int weight, String time, boolean hard, boolean cardio) {
        // Only the data each check needs: the strength part is one exercise with six Weight and
        // Count slots, of which the first two are used; the cardio part is one 20-minute run.
        Map<String, Object> t = map("Data", "01.03.2024", "Kpw", kpw, "Tonnage", tonnage, "Intencity", intensity,
                "CountAllExercise", 1, "myWeight", weight, "TimeTrain", time, "EmotionTrain", "1");
        if (hard) t.put("HardEx", Collections.singletonList(map("Name", "Squat", "Rest", "90",
                "Weight", Arrays.asList(60, 70, 0, 0, 0, 0), "Count", Arrays.asList(10, 8, 0, 0, 0, 0))));
        if (cardio) t.put("CardioEx", Collections.singletonList(map("Name", "Run", "Time", "20")));
        return t;
    }

    @Test
    public void accountShowsCardLikedProgramsAndTrainings() {
        // Two friends and one follower, so the card must show the counts 2 and 1.
        me().child("Account").setValue(map("City", "Minsk", "Gym", "Iron", "Weight", "80", "Height", "180"));
        me().child("Friends").setValue(map("f1", "f1", "f2", "f2"));
        me().child("Followers").setValue(map("f3", "f3"));
        me().child("MyLike").setValue(map("p1", "1", "p2", "1"));
        me().child("Training").setValue(map("a", training(18, 1160, 64, 80, "0:50", true, false), "b", training(0, 0, 30, 80, "0:20", false, true)));
        // p3 has likes but no MyLike mark, so only p1 and p2 may be listed; each Like is stored as
        // a number.
        for (String[] p : new String[][]{{"p1", "Strong", "3"}, {"p2", "Fast", "1"}, {"p3", "Other", "5"}}) {
            root.child("_Training Programs").child(p[0]).setValue(map("ProgramId", p[0], "Title", p[1], "Like", Integer.valueOf(p[2])));
        }
        idle();

        AccountDataFragment account = openAccount();
        RecyclerView rv = account.getView().findViewById(R.id.rvMyAcc);
        assertEquals("Me", text(account.getView(), R.id.nameTextView));
        // Three rows: the two liked programs, then the account card at position 2.
        assertEquals(3, rv.getAdapter().getItemCount());
        RecyclerView.ViewHolder card = row(rv, 2);
        assertEquals("Minsk, Iron", text(card, R.id.cityTextView));
        // Height comes before weight on the card.
        assertEquals("180 / 80", text(card, R.id.heightTextView));
        assertEquals("2", text(card, R.id.friendsCount));
        assertEquals("1", text(card, R.id.followersCount));
        assertEquals("Strong", text(row(rv, 0), R.id.titleProgram));
        assertEquals("Fast", text(row(rv, 1), R.id.titleProgram));

        // Tapping a program opens it.
        row(rv, 0).itemView.performClick();
        // A program tap starts LookingTrainProgramActivity for a result, with the program's key in
        // the "ProgramId" extra.
        IntentForResult opened = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(LookingTrainProgramActivity.class.getName(), opened.intent.getComponent().getClassName());
        assertEquals("p1", opened.intent.getStringExtra("ProgramId"));

        // Unliking removes the row, the MyLike mark and one like.
        row(rv, 1).itemView.findViewById(R.id.likeProgram).performClick();
        idle();
        assertFalse(read(me().child("MyLike").child("p2")).exists());
        // p2 had one like, so unliking leaves 0, which comes back from the database as a Long.
        assertEquals(0L, read(root.child("_Training Programs/p2/Like")).getValue());
        // The unliked row leaves the list, so the card moves up to position 1.
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals("Strong", text(row(rv, 0), R.id.titleProgram));

        // The trainings counter lists my trainings.
        row(rv, 1).itemView.findViewById(R.id.countTrainFriend).performClick();
        Intent trainings = shadowOf(main).getNextStartedActivity();
        assertEquals(PreviewMyTrainings.class.getName(), trainings.getComponent().getClassName());
        // The preview is built from the started intent, so it gets the same extras and lists both
        // trainings a and b.
        PreviewMyTrainings preview = Robolectric.buildActivity(PreviewMyTrainings.class, trainings).setup().get();
        idle();
        assertEquals(2, ((RecyclerView) preview.findViewById(R.id.recyclerView)).getAdapter().getItemCount());

        // With nothing liked, a refresh shows the row leading to all programs, and the new name.
        row(rv, 0).itemView.findViewById(R.id.likeProgram).performClick();
        me().child("Name").setValue("Neo");
        idle();
        account.onRefresh();
        idle();
        assertEquals("Neo", text(account.getView(), R.id.nameTextView));
        // Two rows again: the placeholder row and the card.
        assertEquals(2, rv.getAdapter().getItemCount());
        RecyclerView.ViewHolder zero = row(rv, 0);
        assertEquals(main.getString(R.string.adapter_no_liked_programs), text(zero, R.id.titleProgram));
        // A tap on the placeholder switches the section to TrainProgramsFragment.
        zero.itemView.performClick();
        idle();
        assertTrue(shown(main) instanceof TrainProgramsFragment);

        // Leaving the section before its programs have come back closes it cleanly.
        ActivityController<MainWorkSpace> screen = Robolectric.buildActivity(MainWorkSpace.class).setup();
        idle();
        screen.get().onNavigationItemSelected(screen.get().<NavigationView>findViewById(R.id.nav_view).getMenu().findItem(R.id.navigationMyAccount));
        while (!(shown(screen.get()) instanceof AccountDataFragment)) shadowOf(getMainLooper()).runOneTask();
        screen.pause().stop().destroy();
        idle();
        assertTrue(screen.get().isDestroyed());
    }

    @Test
    public void changeDataSavesFieldsAndLinkButRefusesAnEmptyName() {
        // QualificationAccount and UrlLinkAdress are seeded so that the edit screen has a saved
        // link to show.
        me().child("Account").setValue(map("City", "Minsk", "Gym", "Iron", "Weight", "80", "Height", "180",
                "QualificationAccount", "2", "UrlLinkAdress", "http://old.example"));
        idle();
        AccountDataFragment account = openAccount();
        // getMyData starts ChangeDataActivity for a result; the screen is then built from that
        // same intent.
        account.getView().findViewById(R.id.getMyData).performClick();
        IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ChangeDataActivity.class.getName(), started.intent.getComponent().getClassName());
        ChangeDataActivity change = Robolectric.buildActivity(ChangeDataActivity.class, started.intent).setup().get();
        idle();
        assertEquals("Minsk", text(change.getWindow().getDecorView(), R.id.newCity));
        assertEquals("http://old.example", text(change.getWindow().getDecorView(), R.id.newUrl));

        ((EditText) change.findViewById(R.id.name)).setText("");
        shadowOf(change).clickMenuItem(R.id.okay_change);
        idle();
        assertEquals(change.getString(R.string.too_little_name), ShadowToast.getTextOfLatestToast());
        assertEquals("Me", read(me().child("Name")).getValue());
        assertFalse(change.isFinishing());

        // A save the server refuses keeps the screen and the edits, and says so.
        SingleTonUser.getInstance().setMyRef(new DeniedReference(root));
        ChangeDataActivity refused = Robolectric.buildActivity(ChangeDataActivity.class, started.intent).setup().get();
        idle();
        ((EditText) refused.findViewById(R.id.name)).setText("Bob");
        shadowOf(refused).clickMenuItem(R.id.okay_change);
        idle();
        assertFalse(refused.isFinishing());
        assertEquals(refused.getString(R.string.save_failed), ShadowToast.getTextOfLatestToast());
        assertEquals("Bob", text(refused.getWindow().getDecorView(), R.id.name));
        assertEquals("Me", read(me().child("Name")).getValue());
        // Back on the real root, so the next save goes through.
        SingleTonUser.getInstance().setMyRef(root);

        // Each pair is the typed text and its key under Account; the name is kept at Name rather
        // than under Account, so its key is null and the check after the save starts at index 1.
        String[][] typed = {{"Bob", null}, {"Kyiv", "City"}, {"Zal", "Gym"}, {"75", "Weight"}, {"182", "Height"}};
        int[] ids = {R.id.name, R.id.newCity, R.id.newGym, R.id.newWeight, R.id.newHeight};
        for (int i = 0; i < ids.length; i++) ((EditText) change.findViewById(ids[i])).setText(typed[i][0]);
        ((EditText) change.findViewById(R.id.newUrl)).setText("coach.example.com");
        shadowOf(change).clickMenuItem(R.id.okay_change);
        idle();
        assertTrue(change.isFinishing());
        assertEquals("Bob", read(me().child("Name")).getValue());
        for (int i = 1; i < ids.length; i++) assertEquals(typed[i][0], read(me().child("Account").child(typed[i][1])).getValue());
        assertEquals("http://coach.example.com", read(me().child("Account/UrlLinkAdress")).getValue());

        // Back on the account screen the card shows the new data.
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        idle();
        assertEquals("Bob", text(account.getView(), R.id.nameTextView));
        RecyclerView rv = account.getView().findViewById(R.id.rvMyAcc);
        assertEquals("Kyiv, Zal", text(row(rv, rv.getAdapter().getItemCount() - 1), R.id.cityTextView));
    }

    /** MediaStore stand-in: the row of the image the app inserts. */
    public static class Media extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return null; }
        /**
         * Any insert returns the given uri with "2" appended, which is the uri whose streams the
         * camera test registers; query returns null.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { return Uri.withAppendedPath(uri, "2"); }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 1; }
        @Override public int delete(Uri uri, String s, String[] a) { return 1; }
        @Override public String getType(Uri uri) { return "image/jpeg"; }
    }

    /**
     * NATIVE graphics mode makes Bitmap compression and BitmapFactory decoding real, so the sizes
     * checked at the end come from an actual JPEG.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void cameraPictureIsShrunkStoredShownAndDeleted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granted up front, so the screen asks the user for nothing.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A resolvable activity for ACTION_IMAGE_CAPTURE, so the screen finds a camera to offer.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "Camera";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        Robolectric.setupContentProvider(Media.class, "media");
        // The bytes of the image the app inserts into MediaStore.
        Uri insertedUri = Uri.parse("content://media/external/images/media/2");
        // Whatever the app writes to insertedUri collects here; each open for reading replays the
        // bytes collected so far.
        final ByteArrayOutputStream inserted = new ByteArrayOutputStream();
        shadowOf(app.getContentResolver()).registerOutputStream(insertedUri, inserted);
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(insertedUri, () -> new ByteArrayInputStream(inserted.toByteArray()));

        // getMyPic starts ChangePictureActivity for a result, and the screen is built from that
        // intent.
        openAccount().getView().findViewById(R.id.getMyPic).performClick();
        Intent started = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(ChangePictureActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<ChangePictureActivity> screen = Robolectric.buildActivity(ChangePictureActivity.class, started).setup();
        idle();
        screen.get().findViewById(R.id.btn_add_picture).performClick();
        // btn_add_picture starts a chooser for a result, with the capture intent inside it as
        // EXTRA_INTENT.
        IntentForResult chooser = shadowOf(screen.get()).getNextStartedActivityForResult();
        // The screen is recreated while the camera app is in front.
        ChangePictureActivity change = screen.recreate().get();
        // The camera app writes its photo to the file the app handed it and returns no data.
        Intent capture = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The photo goes to the EXTRA_OUTPUT uri the screen put into the capture intent: a 1200 by
        // 800 JPEG at quality 90, which lands in inserted.
        try (OutputStream out = app.getContentResolver().openOutputStream(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            Bitmap.createBitmap(1200, 800, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result reaches the recreated screen with null data, so the photo can only be found
        // through the uri kept across recreation.
        shadowOf(change).receiveResult(chooser.intent, Activity.RESULT_OK, null);
        idle();
        loaded((ImageView) change.findViewById(R.id.imageProfile));
        // The file the upload writes, under the firebase.dir folder and named by the user's uid.
        File stored = new File(System.getProperty("firebase.dir"), "storage/_User Pictures/" + user.getUid());
        // A failed upload says so and keeps the screen for another try.
        assertTrue(stored.mkdirs());
        shadowOf(change).clickMenuItem(R.id.okay_change);
        idle();
        assertFalse(change.isFinishing());
        assertEquals(change.getString(R.string.save_failed), ShadowToast.getTextOfLatestToast());
        // With the directory gone, the second save can write the file.
        assertTrue(stored.delete());
        shadowOf(change).clickMenuItem(R.id.okay_change);
        idle();
        // The uploaded file has exactly as many bytes as the image in MediaStore, and the
        // 1200-pixel-wide photo is decoded 600 wide.
        assertEquals(inserted.size(), stored.length());
        assertEquals(600, BitmapFactory.decodeFile(stored.getPath()).getWidth());
        assertTrue(change.isFinishing());

        // A fresh screen whose deletePicProf button, once confirmed in the dialog, removes the
        // stored file.
        change = Robolectric.buildActivity(ChangePictureActivity.class, started).setup().get();
        idle();
        change.findViewById(R.id.deletePicProf).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(stored.exists());
    }
}
