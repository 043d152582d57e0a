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

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

/**
 * Each achievement has one index, used both as its key under <userId>/Achievement/<index> and as
 * its position in the three resource arrays. The arrays must stay aligned and hold at least 28
 * entries (indices 0..27).
 */
public class CheckAchievement {

    /**
     * Every "already granted" test reads this snapshot. It does not see the writes made by this
     * class, so use one instance per fresh snapshot.
     */
    private DataSnapshot dataSnapshot;
    private String userId;
    private DatabaseReference myRef;
    private Context context;
    /**
     * Static and never cleared here, so it holds every title granted in this process. Each
     * notification lists all of them because it replaces the previous one.
     */
    public static List<String> messages = new ArrayList<>();

    private String achievement_name[];
    private String achievement_description[];
    private TypedArray achievement_image;


    public CheckAchievement(DataSnapshot dataSnapshot, String userId, Context context) {
        this.dataSnapshot = dataSnapshot;
        this.myRef = FirebaseDatabase.getInstance().getReference();
        this.userId = userId;
        this.context = context;
        achievement_name = context.getResources().getStringArray(R.array.achievement_name);
        achievement_description = context.getResources().getStringArray(R.array.achievement_description);
        achievement_image = context.getResources().obtainTypedArray(R.array.achievement_drawble);
    }

    public void firstTen() {
        // The snapshot's own children are counted: at most 10 entries gives this one. Example: 8
        // children grants indices 0, 1 and 2 in one call, since the other tiers run right after.
        if (dataSnapshot.getChildrenCount() < 11) {
            if (!dataSnapshot.child(userId).child("Achievement").child(String.valueOf(0)).exists()) {
                myRef.child(userId).child("Achievement").child(String.valueOf(0)).setValue("1");
                // The default 1 is returned when the array entry is not a resource.
                notifycationToDevice(achievement_name[0], achievement_description[0], achievement_image.getResourceId(0, 1));
            }
        }
        // Runs the wider tiers even when this one was already granted, so one call checks all
        // three.
        firstFifty();
        firstOneHundred();
    }

    public void firstFifty() {
        if (dataSnapshot.getChildrenCount() < 51) {
            if (!dataSnapshot.child(userId).child("Achievement").child(String.valueOf(1)).exists()) {
                myRef.child(userId).child("Achievement").child(String.valueOf(1)).setValue("1");
                notifycationToDevice(achievement_name[1], achievement_description[1], achievement_image.getResourceId(1, 1));
            }
        }
    }

    public void firstOneHundred() {
        if (dataSnapshot.getChildrenCount() < 101) {
            if (!dataSnapshot.child(userId).child("Achievement").child(String.valueOf(2)).exists()) {
                myRef.child(userId).child("Achievement").child(String.valueOf(2)).setValue("1");
                notifycationToDevice(achievement_name[2], achievement_description[2], achievement_image.getResourceId(2, 1));
            }
        }
    }

    public void firstFriend() {
        // Requires at least one Friends child. Example: 6 friends grants indices 3 and 4 but not
        // 5.
        if (!dataSnapshot.child(userId).child("Achievement").child(String.valueOf(3)).exists() && dataSnapshot.child(userId).child("Friends").exists() && (dataSnapshot.child(userId).child("Friends").getChildrenCount() >= 1)) {
            myRef.child(userId).child("Achievement").child(String.valueOf(3)).setValue("1");
            notifycationToDevice(achievement_name[3], achievement_description[3], achievement_image.getResourceId(3, 1));
        }
        fiveFriends();
        tenFriends();
    }

    public void fiveFriends() {
        if (!dataSnapshot.child(userId).child("Achievement").child(String.valueOf(4)).exists() && dataSnapshot.child(userId).child("Friends").exists() && (dataSnapshot.child(userId).child("Friends").getChildrenCount() >= 5)) {
            myRef.child(userId).child("Achievement").child(String.valueOf(4)).setValue("1");
            notifycationToDevice(achievement_name[4], achievement_description[4], achievement_image.getResourceId(4, 1));
        }
    }

    public void tenFriends() {
        if (!dataSnapshot.child(userId).child("Achievement").child(String.valueOf(5)).exists() && dataSnapshot.child(userId).child("Friends").exists() && (dataSnapshot.child(userId).child("Friends").getChildrenCount() >= 10)) {
            myRef.child(userId).child("Achievement").child(String.valueOf(5)).setValue("1");
            notifycationToDevice(achievement_name[5], achievement_description[5], achievement_image.getResourceId(5, 1));
        }
    }

    public void firstFollow() {
        if (!dataSnapshot.child(userId).child("Achievement").child(String.valueOf(6)).exists() && dataSnapshot.child(userId).child("Followers").exists() && (dataSnapshot.child(userId).child("Followers").getChildrenCount() >= 1)) {
            myRef.child(userId).child("Achievement").child(String.valueOf(6)).setValue("1");
            notifycationToDevice(achievement_name[6], achievement_description[6], achievement_image.getResourceId(6, 1));
        }
        // Same tier chain as firstTen: one call checks 1, 50 and 100 followers.
        fiftyFollow();
        OneHungFollow();
    }

    public void fiftyFollow() {
        if (!dataSnapshot.child(userId).child("Achievement").child(String.valueOf(7)).exists() && dataSnapshot.child(userId).child("Followers").exists() && (dataSnapshot.child(userId).child("Followers").getChildrenCount()) >= 50) {
            myRef.child(userId).child("Achievement").child(String.valueOf(7)).setValue("1");
            notifycationToDevice(achievement_name[7], achievement_description[7], achievement_image.getResourceId(7, 1));
        }
    }

    public void OneHungFollow() {
        if (!dataSnapshot.child(userId).child("Achievement").child(String.valueOf(8)).exists() && dataSnapshot.child(userId).child("Followers").exists() && (dataSnapshot.child(userId).child("Followers").getChildrenCount() >= 100)) {
            myRef.child(userId).child("Achievement").child(String.valueOf(8)).setValue("1");
            notifycationToDevice(achievement_name[8], achievement_description[8], achievement_image.getResourceId(8, 1));
        }
    }

    public void tenTrain() {
        // Counts every child under Training. Example: 55 trainings grants 9 and 10, and 11 only at
        // 100.
        if (!dataSnapshot.child(userId).child("Achievement").child(String.valueOf(9)).exists() && dataSnapshot.child(userId).child("Training").exists() && (dataSnapshot.child(userId).child("Training").getChildrenCount()) >= 10) {
            myRef.child(userId).child("Achievement").child(String.valueOf(9)).setValue("1");
            notifycationToDevice(achievement_name[9], achievement_description[9], achievement_image.getResourceId(9, 1));
        }
        fiftyTrain();
        oneHundredTrain();
    }

    public void fiftyTrain() {
        if (!dataSnapshot.child(userId).child("Achievement").child(String.valueOf(10)).exists() && dataSnapshot.child(userId).child("Training").exists() && (dataSnapshot.child(userId).child("Training").getChildrenCount()) >= 50) {
            myRef.child(userId).child("Achievement").child(String.valueOf(10)).setValue("1");
            notifycationToDevice(achievement_name[10], achievement_description[10], achievement_image.getResourceId(10, 1));
        }
    }

    public void oneHundredTrain() {
        if (!dataSnapshot.child(userId).child("Achievement").child(String.valueOf(11)).exists() && dataSnapshot.child(userId).child("Training").exists() && (dataSnapshot.child(userId).child("Training").getChildrenCount()) >= 100) {
            myRef.child(userId).child("Achievement").child(String.valueOf(11)).setValue("1");
            notifycationToDevice(achievement_name[11], achievement_description[11], achievement_image.getResourceId(11, 1));
        }
    }

    public void morningTrain() {
        if (!dataSnapshot.child(userId).child("Achievement").child(String.valueOf(12)).exists()) {
            // Device-local hour, 0..23. The strict bounds mean hours 7 through 10 qualify.
            int time = Calendar.getInstance().getTime().getHours();
            if ((time < 11) && (time > 6)) {
                myRef.child(userId).child("Achievement").child(String.valueOf(12)).setValue("1");
                notifycationToDevice(achievement_name[12], achievement_description[12], achievement_image.getResourceId(12, 1));
            }
        }
    }

    public void eveningTrain() {
        if (!dataSnapshot.child(userId).child("Achievement").child(String.valueOf(13)).exists()) {
            int time = Calendar.getInstance().getTime().getHours();
            // Strict bounds: hours 19 through 22 qualify.
            if ((time < 23) && (time > 18)) {
                myRef.child(userId).child("Achievement").child(String.valueOf(13)).setValue("1");
                notifycationToDevice(achievement_name[13], achievement_description[13], achievement_image.getResourceId(13, 1));
            }
        }
    }

    public void greatMonth() {
        if (!dataSnapshot.child(userId).child("Achievement").child(String.valueOf(14)).exists()) {
            // Only the last 10 Training children are fetched, and fewer than 10 grants nothing.
            myRef.child(userId).child("Training").limitToLast(10).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    if (dataSnapshot.getChildrenCount() >= 10) {
                        Iterator<DataSnapshot> dataSnapshots = dataSnapshot.getChildren().iterator();
                        // Only the first child the query returns is examined, the earliest of the
                        // ten in query order.
                        if (dataSnapshots.hasNext()) {
                            // A missing Data value throws here.
                            String data = dataSnapshots.next().child("Data").getValue().toString();

                            // characters 3..5 of the training date hold the month
                            if (Integer.parseInt(data.substring(3, 5)) == (Calendar.getInstance().get(Calendar.MONTH) + 1)) {
                                myRef.addListenerForSingleValueEvent(new ValueEventListener() {
                                    @Override
                                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                        myRef.child(userId).child("Achievement").child(String.valueOf(14)).setValue("1");
                                        notifycationToDevice(achievement_name[14], achievement_description[14], achievement_image.getResourceId(14, 1));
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

    public void firstTonnage(final float tonnage) {
        // Strict comparison: exactly 7000 does not count. Example: 13000 grants 15 and 16, but not
        // 17.
        if (!dataSnapshot.child(userId).child("Achievement").child(String.valueOf(15)).exists() && tonnage > 7000) {
            myRef.child(userId).child("Achievement").child(String.valueOf(15)).setValue("1");
            notifycationToDevice(achievement_name[15], achievement_description[15], achievement_image.getResourceId(15, 1));
        }
        twoTonnage(tonnage);
        threeTonnage(tonnage);
    }

    public void twoTonnage(float tonnage) {
        if (!dataSnapshot.child(userId).child("Achievement").child(String.valueOf(16)).exists() && tonnage > 12000) {
            myRef.child(userId).child("Achievement").child(String.valueOf(16)).setValue("1");
            notifycationToDevice(achievement_name[16], achievement_description[16], achievement_image.getResourceId(16, 1));
        }
    }

    public void threeTonnage(float tonnage) {
        if (!dataSnapshot.child(userId).child("Achievement").child(String.valueOf(17)).exists() && tonnage > 18000) {
            myRef.child(userId).child("Achievement").child(String.valueOf(17)).setValue("1");
            notifycationToDevice(achievement_name[17], achievement_description[17], achievement_image.getResourceId(17, 1));
        }
    }

    public void firstTonnageFull(final float tonnage) {
        // Same strict tiers on a larger scale. Example: 800000 grants 18 and 19, but 20 needs more
        // than 1000000.
        if (!dataSnapshot.child(userId).child("Achievement").child(String.valueOf(18)).exists() && tonnage > 250000) {
            myRef.child(userId).child("Achievement").child(String.valueOf(18)).setValue("1");
            notifycationToDevice(achievement_name[18], achievement_description[18], achievement_image.getResourceId(18, 1));
        }
        twoTonnageFull(tonnage);
        threeTonnageFull(tonnage);
    }

    public void twoTonnageFull(float tonnage) {
        if (!dataSnapshot.child(userId).child("Achievement").child(String.valueOf(19)).exists() && tonnage > 750000) {
            myRef.child(userId).child("Achievement").child(String.valueOf(19)).setValue("1");
            notifycationToDevice(achievement_name[19], achievement_description[19], achievement_image.getResourceId(19, 1));
        }
    }

    public void threeTonnageFull(float tonnage) {
        if (!dataSnapshot.child(userId).child("Achievement").child(String.valueOf(20)).exists() && tonnage > 1000000) {
            myRef.child(userId).child("Achievement").child(String.valueOf(20)).setValue("1");
            notifycationToDevice(achievement_name[20], achievement_description[20], achievement_image.getResourceId(20, 1));
        }
    }

    public void firstKpw(final int kpw) {
        // Strict comparison. Example: 300 grants 21 and 22, and 23 needs more than 400.
        if (!dataSnapshot.child(userId).child("Achievement").child(String.valueOf(21)).exists() && kpw > 150) {
            myRef.child(userId).child("Achievement").child(String.valueOf(21)).setValue("1");
            notifycationToDevice(achievement_name[21], achievement_description[21], achievement_image.getResourceId(21, 1));
        }
        twoKpw(kpw);
        threeKpw(kpw);
    }

    public void twoKpw(int kpw) {
        if (!dataSnapshot.child(userId).child("Achievement").child(String.valueOf(22)).exists() && kpw > 250) {
            myRef.child(userId).child("Achievement").child(String.valueOf(22)).setValue("1");
            notifycationToDevice(achievement_name[22], achievement_description[22], achievement_image.getResourceId(22, 1));
        }
    }

    public void threeKpw(int kpw) {
        if (!dataSnapshot.child(userId).child("Achievement").child(String.valueOf(23)).exists() && kpw > 400) {
            myRef.child(userId).child("Achievement").child(String.valueOf(23)).setValue("1");
            notifycationToDevice(achievement_name[23], achievement_description[23], achievement_image.getResourceId(23, 1));
        }
    }

    public void firstKpwFull(final int kpw) {
        // Example: 8000 grants 24 and 25, and 26 needs more than 10000.
        if (!dataSnapshot.child(userId).child("Achievement").child(String.valueOf(24)).exists() && kpw > 2500) {
            myRef.child(userId).child("Achievement").child(String.valueOf(24)).setValue("1");
            notifycationToDevice(achievement_name[24], achievement_description[24], achievement_image.getResourceId(24, 1));

        }
        twoKpwFull(kpw);
        threeKpwFull(kpw);
    }

    public void twoKpwFull(int kpw) {
        if (!dataSnapshot.child(userId).child("Achievement").child(String.valueOf(25)).exists() && kpw > 7500) {
            myRef.child(userId).child("Achievement").child(String.valueOf(25)).setValue("1");
            notifycationToDevice(achievement_name[25], achievement_description[25], achievement_image.getResourceId(25, 1));

        }
    }

    public void threeKpwFull(int kpw) {
        if (!dataSnapshot.child(userId).child("Achievement").child(String.valueOf(26)).exists() && kpw > 10000) {
            myRef.child(userId).child("Achievement").child(String.valueOf(26)).setValue("1");
            notifycationToDevice(achievement_name[26], achievement_description[26], achievement_image.getResourceId(26, 1));

        }

    }

    public void trainer() {
        // String.valueOf lets a stored number 2 and a stored string "2" both match. Any other
        // value, or no value, grants nothing.
        if (!dataSnapshot.child(userId).child("Achievement").child(String.valueOf(27)).exists() && dataSnapshot.child(userId).child("Account").child("QualificationAccount").exists() && "2".equals(String.valueOf(dataSnapshot.child(userId).child("Account").child("QualificationAccount").getValue()))) {
            myRef.child(userId).child("Achievement").child(String.valueOf(27)).setValue("1");
            notifycationToDevice(achievement_name[27], achievement_description[27], achievement_image.getResourceId(27, 1));

        }
    }

    /**
     * The same resource id is used as the small icon and is decoded for the large icon, so each
     * array entry must be a drawable that BitmapFactory can decode.
     */
    private void notifycationToDevice(String title, String titleBig, int image) {
        Notification.Builder builder1 = new Notification.Builder(context);
        builder1.setSmallIcon(image).setLargeIcon(BitmapFactory.decodeResource(context.getResources(), image)).setTicker(context.getString(R.string.get_achiewement)).setWhen(System.currentTimeMillis()).setShowWhen(true).setAutoCancel(true).setContentTitle(context.getString(R.string.gey_achiewemet_titlee));
        // Added before the style is filled so the new title appears as the last line.
        messages.add(title);
        Notification.InboxStyle inboxStyle = new Notification.InboxStyle(builder1);
        for (String message : messages) {
            inboxStyle.addLine(message);
        }
        // Set after the style is attached. The style builds from this builder, so the defaults
        // still apply.
        builder1.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
        Notification notification = inboxStyle.build();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            // A fixed id means every achievement updates the same notification instead of stacking
            // new ones.
            notificationManager.notify(10, notification);
        }
    }
}
