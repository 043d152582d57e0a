/*
 * Awards achievements for one user by reading a Firebase DataSnapshot taken before the calls, and
 * writes the award flags through a root DatabaseReference. Each check first looks for
 * userId/Achievement/<index> in the snapshot. If that flag is absent and the check's condition
 * holds, it writes "1" at that path and posts a device notification built from the resource arrays
 * at the same index. The first method of each group also runs its higher tiers, so one call can
 * award several levels at once. greatMonth queries the database again, asynchronously, instead of
 * relying on the snapshot alone. Notification titles build up in a static list shared by every
 * instance.
 */
package com.melnevia.trainchain.Providers.Net;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.melnevia.trainchain.R;
import com.melnevia.trainchain.Settings.SettingsConstants;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

/**
 * Each achievement index comes from SettingsConstants and has two uses: turned into text with
 * String.valueOf, it is the child key under Achievement, and it is also the position in the name,
 * description and image arrays. Those arrays therefore need an entry at every index used here.
 */
public class CheckAchievement {

    /**
     * The snapshot's direct children are counted by firstTen, firstFifty and firstOneHundred;
     * every other check reads below child(userId). Flags written through myRef are not added to
     * this object, so each check sees only the flags that were present when the snapshot was
     * taken.
     */
    private DataSnapshot dataSnapshot;
    private String userId;
    /**
     * Database root; writes go to the same userId/Achievement paths that the snapshot is read
     * from.
     */
    private DatabaseReference myRef;
    /**
     * Supplies resources, strings and the notification service, and is also used from greatMonth's
     * asynchronous callbacks.
     */
    private Context context;
    /**
     * Titles of every achievement notified since the class was loaded, shared across all instances
     * and not cleared anywhere in this class; each new notification lists all of them.
     */
    public static List<String> messages = new ArrayList<>();

    /**
     * Achievement names, indexed by achievement constant; the chosen entry becomes an inbox line
     * in the notification.
     */
    private String achievement_name[];
    private String achievement_description[];
    /**
     * Drawable resource ids, read with getResourceId(index, 1); the result is used for both the
     * small and the large notification icon.
     */
    private TypedArray achievement_image;


    /**
     * Loads the three resource arrays once, so later checks only index into them. myRef always
     * points at the database root, wherever the snapshot was read from.
     */
    public CheckAchievement(DataSnapshot dataSnapshot, String userId, Context context) {
        this.dataSnapshot = dataSnapshot;
        this.myRef = FirebaseDatabase.getInstance().getReference();
        this.userId = userId;
        this.context = context;
        achievement_name = context.getResources().getStringArray(R.array.achievement_name);
        achievement_description = context.getResources().getStringArray(R.array.achievement_description);
        achievement_image = context.getResources().obtainTypedArray(R.array.achievement_drawble);
    }

    /**
     * Awards the first tier when the snapshot has at most 10 children, since the test is count <
     * 11: 10 passes and 11 fails. It then always calls firstFifty and firstOneHundred, so with 8
     * children one call awards all three tiers and adds three titles to the notification.
     */
    public void firstTen() {
        if (dataSnapshot.getChildrenCount() < 11) {
            if (!dataSnapshot.child(userId).child("Achievement").child(String.valueOf(SettingsConstants.ACHIEVEMENT_FIRST_TEN)).exists()) {
                myRef.child(userId).child("Achievement").child(String.valueOf(SettingsConstants.ACHIEVEMENT_FIRST_TEN)).setValue("1");
                notifycationToDevice(achievement_name[SettingsConstants.ACHIEVEMENT_FIRST_TEN], achievement_description[SettingsConstants.ACHIEVEMENT_FIRST_TEN], achievement_image.getResourceId(SettingsConstants.ACHIEVEMENT_FIRST_TEN, 1));
            }
        }
        // The higher tiers run whether or not this tier was awarded just now, because the user may
        // already hold it from an earlier run.
        firstFifty();
        firstOneHundred();
    }

    /**
     * Passes with at most 50 children (count < 51); it is called from firstTen but is also public
     * on its own.
     */
    public void firstFifty() {
        if (dataSnapshot.getChildrenCount() < 51) {
            if (!dataSnapshot.child(userId).child("Achievement").child(String.valueOf(SettingsConstants.ACHIEVEMENT_FIRST_FIFTY)).exists()) {
                myRef.child(userId).child("Achievement").child(String.valueOf(SettingsConstants.ACHIEVEMENT_FIRST_FIFTY)).setValue("1");
                notifycationToDevice(achievement_name[SettingsConstants.ACHIEVEMENT_FIRST_FIFTY], achievement_description[SettingsConstants.ACHIEVEMENT_FIRST_FIFTY], achievement_image.getResourceId(SettingsConstants.ACHIEVEMENT_FIRST_FIFTY, 1));
            }
        }
    }

    /**
     * Passes with at most 100 children (count < 101): 100 awards, 101 does not.
     */
    public void firstOneHundred() {
        if (dataSnapshot.getChildrenCount() < 101) {
            if (!dataSnapshot.child(userId).child("Achievement").child(String.valueOf(SettingsConstants.ACHIEVEMENT_FIRST_ONE_HUNDRED)).exists()) {
                myRef.child(userId).child("Achievement").child(String.valueOf(SettingsConstants.ACHIEVEMENT_FIRST_ONE_HUNDRED)).setValue("1");
                notifycationToDevice(achievement_name[SettingsConstants.ACHIEVEMENT_FIRST_ONE_HUNDRED], achievement_description[SettingsConstants.ACHIEVEMENT_FIRST_ONE_HUNDRED], achievement_image.getResourceId(SettingsConstants.ACHIEVEMENT_FIRST_ONE_HUNDRED, 1));
            }
        }
    }

    /**
     * Requires a Friends node with at least one child; if the node is absent, exists() fails and
     * nothing is awarded. fiveFriends and tenFriends then run regardless of this result.
     */
    public void firstFriend() {
        if (!dataSnapshot.child(userId).child("Achievement").child(String.valueOf(SettingsConstants.ACHIEVEMENT_FIRST_FRIEND)).exists() && dataSnapshot.child(userId).child("Friends").exists() && (dataSnapshot.child(userId).child("Friends").getChildrenCount() >= 1)) {
            myRef.child(userId).child("Achievement").child(String.valueOf(SettingsConstants.ACHIEVEMENT_FIRST_FRIEND)).setValue("1");
            notifycationToDevice(achievement_name[SettingsConstants.ACHIEVEMENT_FIRST_FRIEND], achievement_description[SettingsConstants.ACHIEVEMENT_FIRST_FRIEND], achievement_image.getResourceId(SettingsConstants.ACHIEVEMENT_FIRST_FRIEND, 1));
        }
        fiveFriends();
        tenFriends();
    }

    /**
     * The limit is inclusive: exactly 5 friends awards, 4 does not.
     */
    public void fiveFriends() {
        if (!dataSnapshot.child(userId).child("Achievement").child(String.valueOf(SettingsConstants.ACHIEVEMENT_FIVE_FRIENDS)).exists() && dataSnapshot.child(userId).child("Friends").exists() && (dataSnapshot.child(userId).child("Friends").getChildrenCount() >= 5)) {
            myRef.child(userId).child("Achievement").child(String.valueOf(SettingsConstants.ACHIEVEMENT_FIVE_FRIENDS)).setValue("1");
            notifycationToDevice(achievement_name[SettingsConstants.ACHIEVEMENT_FIVE_FRIENDS], achievement_description[SettingsConstants.ACHIEVEMENT_FIVE_FRIENDS], achievement_image.getResourceId(SettingsConstants.ACHIEVEMENT_FIVE_FRIENDS, 1));
        }
    }

    /**
     * Inclusive limit: 10 or more friends awards.
     */
    public void tenFriends() {
        if (!dataSnapshot.child(userId).child("Achievement").child(String.valueOf(SettingsConstants.ACHIEVEMENT_TEN_FRIENDS)).exists() && dataSnapshot.child(userId).child("Friends").exists() && (dataSnapshot.child(userId).child("Friends").getChildrenCount() >= 10)) {
            myRef.child(userId).child("Achievement").child(String.valueOf(SettingsConstants.ACHIEVEMENT_TEN_FRIENDS)).setValue("1");
            notifycationToDevice(achievement_name[SettingsConstants.ACHIEVEMENT_TEN_FRIENDS], achievement_description[SettingsConstants.ACHIEVEMENT_TEN_FRIENDS], achievement_image.getResourceId(SettingsConstants.ACHIEVEMENT_TEN_FRIENDS, 1));
        }
    }

    /**
     * Same pattern as the friends group, applied to the Followers node with inclusive limits of 1,
     * 50 and 100; the two higher tiers always run afterwards.
     */
    public void firstFollow() {
        if (!dataSnapshot.child(userId).child("Achievement").child(String.valueOf(SettingsConstants.ACHIEVEMENT_FIRST_FOLLOW)).exists() && dataSnapshot.child(userId).child("Followers").exists() && (dataSnapshot.child(userId).child("Followers").getChildrenCount() >= 1)) {
            myRef.child(userId).child("Achievement").child(String.valueOf(SettingsConstants.ACHIEVEMENT_FIRST_FOLLOW)).setValue("1");
            notifycationToDevice(achievement_name[SettingsConstants.ACHIEVEMENT_FIRST_FOLLOW], achievement_description[SettingsConstants.ACHIEVEMENT_FIRST_FOLLOW], achievement_image.getResourceId(SettingsConstants.ACHIEVEMENT_FIRST_FOLLOW, 1));
        }
        fiftyFollow();
        OneHungFollow();
    }

    /**
     * 50 followers awards, 49 does not.
     */
    public void fiftyFollow() {
        if (!dataSnapshot.child(userId).child("Achievement").child(String.valueOf(SettingsConstants.ACHIEVEMENT_FIFTY_FOLLOW)).exists() && dataSnapshot.child(userId).child("Followers").exists() && (dataSnapshot.child(userId).child("Followers").getChildrenCount()) >= 50) {
            myRef.child(userId).child("Achievement").child(String.valueOf(SettingsConstants.ACHIEVEMENT_FIFTY_FOLLOW)).setValue("1");
            notifycationToDevice(achievement_name[SettingsConstants.ACHIEVEMENT_FIFTY_FOLLOW], achievement_description[SettingsConstants.ACHIEVEMENT_FIFTY_FOLLOW], achievement_image.getResourceId(SettingsConstants.ACHIEVEMENT_FIFTY_FOLLOW, 1));
        }
    }

    /**
     * Awarded at 100 or more followers.
     */
    public void OneHungFollow() {
        if (!dataSnapshot.child(userId).child("Achievement").child(String.valueOf(SettingsConstants.ACHIEVEMENT_ONEHUNG_FOLLOW)).exists() && dataSnapshot.child(userId).child("Followers").exists() && (dataSnapshot.child(userId).child("Followers").getChildrenCount() >= 100)) {
            myRef.child(userId).child("Achievement").child(String.valueOf(SettingsConstants.ACHIEVEMENT_ONEHUNG_FOLLOW)).setValue("1");
            notifycationToDevice(achievement_name[SettingsConstants.ACHIEVEMENT_ONEHUNG_FOLLOW], achievement_description[SettingsConstants.ACHIEVEMENT_ONEHUNG_FOLLOW], achievement_image.getResourceId(SettingsConstants.ACHIEVEMENT_ONEHUNG_FOLLOW, 1));
        }
    }

    /**
     * Counts the children of the user's Training node against inclusive limits of 10, 50 and 100;
     * a missing Training node awards nothing, and the two higher tiers always run afterwards.
     */
    public void tenTrain() {
        if (!dataSnapshot.child(userId).child("Achievement").child(String.valueOf(SettingsConstants.ACHIEVEMENT_TEN_TRAIN)).exists() && dataSnapshot.child(userId).child("Training").exists() && (dataSnapshot.child(userId).child("Training").getChildrenCount()) >= 10) {
            myRef.child(userId).child("Achievement").child(String.valueOf(SettingsConstants.ACHIEVEMENT_TEN_TRAIN)).setValue("1");
            notifycationToDevice(achievement_name[SettingsConstants.ACHIEVEMENT_TEN_TRAIN], achievement_description[SettingsConstants.ACHIEVEMENT_TEN_TRAIN], achievement_image.getResourceId(SettingsConstants.ACHIEVEMENT_TEN_TRAIN, 1));
        }
        fiftyTrain();
        oneHundredTrain();
    }

    /**
     * Awarded at 50 or more Training entries.
     */
    public void fiftyTrain() {
        if (!dataSnapshot.child(userId).child("Achievement").child(String.valueOf(SettingsConstants.ACHIEVEMENT_FIFTY_TRAIN)).exists() && dataSnapshot.child(userId).child("Training").exists() && (dataSnapshot.child(userId).child("Training").getChildrenCount()) >= 50) {
            myRef.child(userId).child("Achievement").child(String.valueOf(SettingsConstants.ACHIEVEMENT_FIFTY_TRAIN)).setValue("1");
            notifycationToDevice(achievement_name[SettingsConstants.ACHIEVEMENT_FIFTY_TRAIN], achievement_description[SettingsConstants.ACHIEVEMENT_FIFTY_TRAIN], achievement_image.getResourceId(SettingsConstants.ACHIEVEMENT_FIFTY_TRAIN, 1));
        }
    }

    /**
     * Awarded at 100 or more Training entries.
     */
    public void oneHundredTrain() {
        if (!dataSnapshot.child(userId).child("Achievement").child(String.valueOf(SettingsConstants.ACHIEVEMENT_ONE_HUNDRED_TRAIN)).exists() && dataSnapshot.child(userId).child("Training").exists() && (dataSnapshot.child(userId).child("Training").getChildrenCount()) >= 100) {
            myRef.child(userId).child("Achievement").child(String.valueOf(SettingsConstants.ACHIEVEMENT_ONE_HUNDRED_TRAIN)).setValue("1");
            notifycationToDevice(achievement_name[SettingsConstants.ACHIEVEMENT_ONE_HUNDRED_TRAIN], achievement_description[SettingsConstants.ACHIEVEMENT_ONE_HUNDRED_TRAIN], achievement_image.getResourceId(SettingsConstants.ACHIEVEMENT_ONE_HUNDRED_TRAIN, 1));
        }
    }

    /**
     * Reads no training data, only the device clock at the moment of the call. It awards when the
     * local hour is 7 through 10, since the test is hour > 6 and < 11: 06:59 fails, 10:59 passes
     * and 11:00 fails.
     */
    public void morningTrain() {
        if (!dataSnapshot.child(userId).child("Achievement").child(String.valueOf(SettingsConstants.ACHIEVEMENT_MORNING_TRAIN)).exists()) {
            // Date.getHours gives the hour from 0 to 23 in the device's default time zone.
            int time = Calendar.getInstance().getTime().getHours();
            if ((time < 11) && (time > 6)) {
                myRef.child(userId).child("Achievement").child(String.valueOf(SettingsConstants.ACHIEVEMENT_MORNING_TRAIN)).setValue("1");
                notifycationToDevice(achievement_name[SettingsConstants.ACHIEVEMENT_MORNING_TRAIN], achievement_description[SettingsConstants.ACHIEVEMENT_MORNING_TRAIN], achievement_image.getResourceId(SettingsConstants.ACHIEVEMENT_MORNING_TRAIN, 1));
            }
        }
    }

    /**
     * Same clock test for hours 19 through 22: 18:30 and 23:00 both fail.
     */
    public void eveningTrain() {
        if (!dataSnapshot.child(userId).child("Achievement").child(String.valueOf(SettingsConstants.ACHIEVEMENT_EVENING_TRAIN)).exists()) {
            int time = Calendar.getInstance().getTime().getHours();
            if ((time < 23) && (time > 18)) {
                myRef.child(userId).child("Achievement").child(String.valueOf(SettingsConstants.ACHIEVEMENT_EVENING_TRAIN)).setValue("1");
                notifycationToDevice(achievement_name[SettingsConstants.ACHIEVEMENT_EVENING_TRAIN], achievement_description[SettingsConstants.ACHIEVEMENT_EVENING_TRAIN], achievement_image.getResourceId(SettingsConstants.ACHIEVEMENT_EVENING_TRAIN, 1));
            }
        }
    }

    /**
     * Runs only when the flag is absent. It reads the user's last ten Training entries once and
     * awards if there are ten and the earliest of them is dated in the current month. The flag is
     * written from a second one-shot listener, so it appears after this method has returned. Both
     * onCancelled handlers are empty, so a failed read simply awards nothing.
     */
    public void greatMonth() {
        if (!dataSnapshot.child(userId).child("Achievement").child(String.valueOf(SettingsConstants.ACHIEVEMENT_GREAT_MONTH)).exists()) {
            // With no orderBy call, the query is ordered by key, so limitToLast(10) returns the
            // ten highest keys.
            myRef.child(userId).child("Training").limitToLast(10).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    // If the user has fewer than ten entries, the month is never compared.
                    if (dataSnapshot.getChildrenCount() >= 10) {
                        // The children come back in ascending key order, so next() gives the
                        // lowest of the ten keys, and only that entry's date is compared.
                        Iterator<DataSnapshot> dataSnapshots = dataSnapshot.getChildren().iterator();
                        if (dataSnapshots.hasNext()) {
                            // "Data" must hold a string whose characters at indexes 3 and 4 are a
                            // two-digit month. Calendar.MONTH counts from 0, so one is added
                            // before comparing: March gives 2 + 1 = 3, which matches "03".
                            String data = dataSnapshots.next().child("Data").getValue().toString();

                            // characters 3..5 of the training date hold the month
                            if (Integer.parseInt(data.substring(3, 5)) == (Calendar.getInstance().get(Calendar.MONTH) + 1)) {
                                // The flag write and the notification happen only after this
                                // single read of the database root completes.
                                myRef.addListenerForSingleValueEvent(new ValueEventListener() {
                                    @Override
                                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                        myRef.child(userId).child("Achievement").child(String.valueOf(SettingsConstants.ACHIEVEMENT_GREAT_MONTH)).setValue("1");
                                        notifycationToDevice(achievement_name[SettingsConstants.ACHIEVEMENT_GREAT_MONTH], achievement_description[SettingsConstants.ACHIEVEMENT_GREAT_MONTH], achievement_image.getResourceId(SettingsConstants.ACHIEVEMENT_GREAT_MONTH, 1));
                                    }

                                    @Override
                                    public void onCancelled(@NonNull DatabaseError databaseError) {

                                    }
                                });
                            }
                        }
                    }
                }
                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {

                }
            });
        }
    }

    /**
     * Thresholds are strict: above 7000, 12000 and 18000. A value of exactly 12000 awards only the
     * first tier, because 12000 > 12000 is false. The value comes from the caller and is not
     * computed here; twoTonnage and threeTonnage always run afterwards.
     */
    public void firstTonnage(final float tonnage) {
        if (!dataSnapshot.child(userId).child("Achievement").child(String.valueOf(SettingsConstants.ACHIEVEMENT_FIRST_TONNAGE)).exists() && tonnage > 7000) {
            myRef.child(userId).child("Achievement").child(String.valueOf(SettingsConstants.ACHIEVEMENT_FIRST_TONNAGE)).setValue("1");
            notifycationToDevice(achievement_name[SettingsConstants.ACHIEVEMENT_FIRST_TONNAGE], achievement_description[SettingsConstants.ACHIEVEMENT_FIRST_TONNAGE], achievement_image.getResourceId(SettingsConstants.ACHIEVEMENT_FIRST_TONNAGE, 1));
        }
        twoTonnage(tonnage);
        threeTonnage(tonnage);
    }

    public void twoTonnage(float tonnage) {
        if (!dataSnapshot.child(userId).child("Achievement").child(String.valueOf(SettingsConstants.ACHIEVEMENT_TWO_TONNAGE)).exists() && tonnage > 12000) {
            myRef.child(userId).child("Achievement").child(String.valueOf(SettingsConstants.ACHIEVEMENT_TWO_TONNAGE)).setValue("1");
            notifycationToDevice(achievement_name[SettingsConstants.ACHIEVEMENT_TWO_TONNAGE], achievement_description[SettingsConstants.ACHIEVEMENT_TWO_TONNAGE], achievement_image.getResourceId(SettingsConstants.ACHIEVEMENT_TWO_TONNAGE, 1));
        }
    }

    public void threeTonnage(float tonnage) {
        if (!dataSnapshot.child(userId).child("Achievement").child(String.valueOf(SettingsConstants.ACHIEVEMENT_THREE_TONNAGE)).exists() && tonnage > 18000) {
            myRef.child(userId).child("Achievement").child(String.valueOf(SettingsConstants.ACHIEVEMENT_THREE_TONNAGE)).setValue("1");
            notifycationToDevice(achievement_name[SettingsConstants.ACHIEVEMENT_THREE_TONNAGE], achievement_description[SettingsConstants.ACHIEVEMENT_THREE_TONNAGE], achievement_image.getResourceId(SettingsConstants.ACHIEVEMENT_THREE_TONNAGE, 1));
        }
    }

    /**
     * Same strict pattern with limits of 250000, 750000 and 1000000: 800000 awards the first two
     * tiers.
     */
    public void firstTonnageFull(final float tonnage) {
        if (!dataSnapshot.child(userId).child("Achievement").child(String.valueOf(SettingsConstants.ACHIEVEMENT_FIRST_TONNAGE_FULL)).exists() && tonnage > 250000) {
            myRef.child(userId).child("Achievement").child(String.valueOf(SettingsConstants.ACHIEVEMENT_FIRST_TONNAGE_FULL)).setValue("1");
            notifycationToDevice(achievement_name[SettingsConstants.ACHIEVEMENT_FIRST_TONNAGE_FULL], achievement_description[SettingsConstants.ACHIEVEMENT_FIRST_TONNAGE_FULL], achievement_image.getResourceId(SettingsConstants.ACHIEVEMENT_FIRST_TONNAGE_FULL, 1));
        }
        twoTonnageFull(tonnage);
        threeTonnageFull(tonnage);
    }

    public void twoTonnageFull(float tonnage) {
        if (!dataSnapshot.child(userId).child("Achievement").child(String.valueOf(SettingsConstants.ACHIEVEMENT_TWO_TONNAGE_FULL)).exists() && tonnage > 750000) {
            myRef.child(userId).child("Achievement").child(String.valueOf(SettingsConstants.ACHIEVEMENT_TWO_TONNAGE_FULL)).setValue("1");
            notifycationToDevice(achievement_name[SettingsConstants.ACHIEVEMENT_TWO_TONNAGE_FULL], achievement_description[SettingsConstants.ACHIEVEMENT_TWO_TONNAGE_FULL], achievement_image.getResourceId(SettingsConstants.ACHIEVEMENT_TWO_TONNAGE_FULL, 1));
        }
    }

    public void threeTonnageFull(float tonnage) {
        if (!dataSnapshot.child(userId).child("Achievement").child(String.valueOf(SettingsConstants.ACHIEVEMENT_THREE_TONNAGE_FULL)).exists() && tonnage > 1000000) {
            myRef.child(userId).child("Achievement").child(String.valueOf(SettingsConstants.ACHIEVEMENT_THREE_TONNAGE_FULL)).setValue("1");
            notifycationToDevice(achievement_name[SettingsConstants.ACHIEVEMENT_THREE_TONNAGE_FULL], achievement_description[SettingsConstants.ACHIEVEMENT_THREE_TONNAGE_FULL], achievement_image.getResourceId(SettingsConstants.ACHIEVEMENT_THREE_TONNAGE_FULL, 1));
        }
    }

    /**
     * Strict limits of 150, 250 and 400: 250 awards only the first tier, and 401 awards all three.
     */
    public void firstKpw(final int kpw) {
        if (!dataSnapshot.child(userId).child("Achievement").child(String.valueOf(SettingsConstants.ACHIEVEMENT_FIRST_KPW)).exists() && kpw > 150) {
            myRef.child(userId).child("Achievement").child(String.valueOf(SettingsConstants.ACHIEVEMENT_FIRST_KPW)).setValue("1");
            notifycationToDevice(achievement_name[SettingsConstants.ACHIEVEMENT_FIRST_KPW], achievement_description[SettingsConstants.ACHIEVEMENT_FIRST_KPW], achievement_image.getResourceId(SettingsConstants.ACHIEVEMENT_FIRST_KPW, 1));
        }
        twoKpw(kpw);
        threeKpw(kpw);
    }

    public void twoKpw(int kpw) {
        if (!dataSnapshot.child(userId).child("Achievement").child(String.valueOf(SettingsConstants.ACHIEVEMENT_TWO_KPW)).exists() && kpw > 250) {
            myRef.child(userId).child("Achievement").child(String.valueOf(SettingsConstants.ACHIEVEMENT_TWO_KPW)).setValue("1");
            notifycationToDevice(achievement_name[SettingsConstants.ACHIEVEMENT_TWO_KPW], achievement_description[SettingsConstants.ACHIEVEMENT_TWO_KPW], achievement_image.getResourceId(SettingsConstants.ACHIEVEMENT_TWO_KPW, 1));
        }
    }

    public void threeKpw(int kpw) {
        if (!dataSnapshot.child(userId).child("Achievement").child(String.valueOf(SettingsConstants.ACHIEVEMENT_THREE_KPW)).exists() && kpw > 400) {
            myRef.child(userId).child("Achievement").child(String.valueOf(SettingsConstants.ACHIEVEMENT_THREE_KPW)).setValue("1");
            notifycationToDevice(achievement_name[SettingsConstants.ACHIEVEMENT_THREE_KPW], achievement_description[SettingsConstants.ACHIEVEMENT_THREE_KPW], achievement_image.getResourceId(SettingsConstants.ACHIEVEMENT_THREE_KPW, 1));
        }
    }

    /**
     * Strict limits of 2500, 7500 and 10000: 7500 awards only the first tier.
     */
    public void firstKpwFull(final int kpw) {
        if (!dataSnapshot.child(userId).child("Achievement").child(String.valueOf(SettingsConstants.ACHIEVEMENT_FIRST_KPW_FULL)).exists() && kpw > 2500) {
            myRef.child(userId).child("Achievement").child(String.valueOf(SettingsConstants.ACHIEVEMENT_FIRST_KPW_FULL)).setValue("1");
            notifycationToDevice(achievement_name[SettingsConstants.ACHIEVEMENT_FIRST_KPW_FULL], achievement_description[SettingsConstants.ACHIEVEMENT_FIRST_KPW_FULL], achievement_image.getResourceId(SettingsConstants.ACHIEVEMENT_FIRST_KPW_FULL, 1));

        }
        twoKpwFull(kpw);
        threeKpwFull(kpw);
    }

    public void twoKpwFull(int kpw) {
        if (!dataSnapshot.child(userId).child("Achievement").child(String.valueOf(SettingsConstants.ACHIEVEMENT_TWO_KPW_FULL)).exists() && kpw > 7500) {
            myRef.child(userId).child("Achievement").child(String.valueOf(SettingsConstants.ACHIEVEMENT_TWO_KPW_FULL)).setValue("1");
            notifycationToDevice(achievement_name[SettingsConstants.ACHIEVEMENT_TWO_KPW_FULL], achievement_description[SettingsConstants.ACHIEVEMENT_TWO_KPW_FULL], achievement_image.getResourceId(SettingsConstants.ACHIEVEMENT_TWO_KPW_FULL, 1));

        }
    }

    public void threeKpwFull(int kpw) {
        if (!dataSnapshot.child(userId).child("Achievement").child(String.valueOf(SettingsConstants.ACHIEVEMENT_THREE_KPW_FULL)).exists() && kpw > 10000) {
            myRef.child(userId).child("Achievement").child(String.valueOf(SettingsConstants.ACHIEVEMENT_THREE_KPW_FULL)).setValue("1");
            notifycationToDevice(achievement_name[SettingsConstants.ACHIEVEMENT_THREE_KPW_FULL], achievement_description[SettingsConstants.ACHIEVEMENT_THREE_KPW_FULL], achievement_image.getResourceId(SettingsConstants.ACHIEVEMENT_THREE_KPW_FULL, 1));

        }

    }

    /**
     * Awards when Account/QualificationAccount, turned into text with String.valueOf, equals "2".
     * A stored number 2 and a stored string "2" both match, and a missing node fails the exists()
     * check first.
     */
    public void trainer() {
        if (!dataSnapshot.child(userId).child("Achievement").child(String.valueOf(SettingsConstants.ACHIEVEMENT_TRAINER)).exists() && dataSnapshot.child(userId).child("Account").child("QualificationAccount").exists() && "2".equals(String.valueOf(dataSnapshot.child(userId).child("Account").child("QualificationAccount").getValue()))) {
            myRef.child(userId).child("Achievement").child(String.valueOf(SettingsConstants.ACHIEVEMENT_TRAINER)).setValue("1");
            notifycationToDevice(achievement_name[SettingsConstants.ACHIEVEMENT_TRAINER], achievement_description[SettingsConstants.ACHIEVEMENT_TRAINER], achievement_image.getResourceId(SettingsConstants.ACHIEVEMENT_TRAINER, 1));

        }
    }

    /**
     * Builds one notification whose inbox lines are every title in messages, not just the new one:
     * after two awards it shows both titles. The image resource is used as the small icon and,
     * decoded to a bitmap, as the large icon.
     */
    private void notifycationToDevice(String title, String titleBig, int image) {
        Notification.Builder builder = new Notification.Builder(context);
        builder.setSmallIcon(image).setLargeIcon(BitmapFactory.decodeResource(context.getResources(), image)).setTicker(context.getString(R.string.get_achiewement)).setWhen(System.currentTimeMillis()).setShowWhen(true).setAutoCancel(true).setContentTitle(context.getString(R.string.gey_achiewemet_titlee));
        // The new title is appended before the lines are copied, so it appears last.
        messages.add(title);
        Notification.InboxStyle inboxStyle = new Notification.InboxStyle(builder);
        for (String message : messages) {
            inboxStyle.addLine(message);
        }
        // These defaults are set after the InboxStyle wraps the builder, but they still apply
        // because inboxStyle.build() builds through that same builder.
        builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
        Notification notification = inboxStyle.build();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            // Every call uses id 10, so the manager replaces the existing notification instead of
            // adding another.
            notificationManager.notify(10, notification);
        }
    }
}
