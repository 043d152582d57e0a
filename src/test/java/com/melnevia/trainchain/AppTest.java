package com.melnevia.trainchain;

import android.support.v4.content.FileProvider;
import android.widget.ImageView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.melnevia.trainchain.Settings.SingleTonUser;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Map;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests: a fresh stand-in server in a temporary firebase.dir for every test, and a
 * user registered and signed in through the auth stand-in, held in SingleTonUser as the sign-in
 * screen leaves it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    protected DatabaseReference root;
    protected FirebaseUser user;

    @Before
    public void signIn() throws Exception {
        System.setProperty("firebase.dir", folder.newFolder("firebase").getPath());
        // FileProvider keeps the first test's files folder for good; each test has its own.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        root = FirebaseDatabase.getInstance().getReference();
        user = register("me@example.com", "Me");
        signInAs(user);
    }

    /** Registers another account with its name, as the sign-in screen does; stays signed in. */
    protected FirebaseUser register(String email, String name) throws Exception {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "secret1");
        FirebaseUser created = FirebaseAuth.getInstance().getCurrentUser();
        root.child(created.getUid()).child("Name").setValue(name);
        return created;
    }

    protected void signInAs(FirebaseUser who) {
        user = who;
        SingleTonUser.getInstance().setmAuth(FirebaseAuth.getInstance());
        SingleTonUser.getInstance().setUser(who);
        SingleTonUser.getInstance().setMyRef(root);
    }

    protected DatabaseReference me() {
        return root.child(user.getUid());
    }

    protected static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    /** Lets Picasso decode on its threads and deliver on the main looper. */
    protected static ImageView loaded(ImageView image) throws InterruptedException {
        for (int i = 0; i < 250 && image.getDrawable() == null; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertNotNull("picture not shown", image.getDrawable());
        return image;
    }

    /** One read of a location, as the app's providers get it. */
    protected static DataSnapshot read(Query query) {
        final DataSnapshot[] got = new DataSnapshot[1];
        query.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                got[0] = dataSnapshot;
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        idle();
        return got[0];
    }
}
