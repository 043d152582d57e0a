/*
 * Sends one training, read from three local SQLite cache tables, to the Firebase Realtime Database
 * as a new pushed child under the user's uid, then uploads its picture to Firebase Storage.
 * sendTrainToFireBase reads the cache with getTrainingFromDB, writes the fields inside a
 * transaction, and on a commit cancels the 6-second timer, clears the static constructor lists and
 * runs achievement checks on one read of myRef. When the device is offline, or the timer fires
 * first, cacheDelay6000 marks the instance as cached, hides the progress bar and clears the same
 * lists. The timer and the transaction callbacks share the handler and the trainingAlreadyInCache
 * flag. setTrainToDB and deleteCacheTrain fill and empty the tables, and isEqualRealTraining
 * compares the cached summary with the last item of a feed list.
 */
package com.melnevia.trainchain.Providers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.Transaction;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.OnProgressListener;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.melnevia.trainchain.DB.DbCachTraining;
import com.melnevia.trainchain.Interface.ItemGrouper;
import com.melnevia.trainchain.Providers.Net.CheckAchievement;
import com.melnevia.trainchain.Providers.Net.PostsProviders.BaseCardioProvider;
import com.melnevia.trainchain.Providers.Net.PostsProviders.BaseGroupProvider;
import com.melnevia.trainchain.Providers.Net.PostsProviders.BaseHardProvider;
import com.melnevia.trainchain.R;
import com.melnevia.trainchain.Settings.SettingsConstants;
import com.melnevia.trainchain.UI.Activity.Training.ConstructorFirstPartActivity;
import com.melnevia.trainchain.UI.Activity.Training.ConstructorTwoPartActivity;

import java.util.ArrayList;

public class SaveTraining {
    private StorageReference mStorageRef;
    private Context context;
    /**
     * Built with no Looper argument, so it posts to the Looper of the thread that constructs this
     * object, and the timer Runnable runs on that thread.
     */
    private Handler handler = new Handler();
    private ProgressBar progressBar;
    /**
     * Set to 1 only by the 6-second timer, and nothing here resets it, so one instance handles a
     * single send. Once it is set, doTransaction writes nothing and onComplete only uploads the
     * picture of a stored training.
     */
    private int trainingAlreadyInCache = 0;
    /**
     * Set to 1 only when the transaction commits before the timer has fired.
     */
    private int transactionIsSuccess = 0;
    /**
     * The new child made by push(); onComplete uses its key to name the picture in Storage.
     */
    private DatabaseReference trainPush;


    public SaveTraining(Context context, ProgressBar progressBar, StorageReference mStorageRef) {
        this.context = context;
        this.progressBar = progressBar;
        this.mStorageRef = mStorageRef;
    }

    /**
     * When online, the third cache table must hold at least nine entries, because slots 0 to 8 are
     * read by index; the cardio table needs an even count and the hard table a multiple of 14.
     */
    public void sendTrainToFireBase(final DatabaseReference myRef, final FirebaseUser user) {


        if (isOnline()) {
            progressBar.setVisibility(View.VISIBLE);
            // The timer starts before any work so that a slow or refusing server still ends in the
            // cache path. A successful onComplete cancels it with removeCallbacksAndMessages(null),
            // which drops every pending post on this handler.
            cacheDelay6000();

            final ArrayList<String> hardTrainData = new ArrayList<>();
            final ArrayList<String> cardioTrainData = new ArrayList<>();
            final ArrayList<String> otherTrainData = new ArrayList<>();

            // The cache is read synchronously on the calling thread before the transaction starts,
            // and the lists are captured by the callbacks below.
            getTrainingFromDB(hardTrainData, cardioTrainData, otherTrainData);
            // push() creates a unique key on the client, so each send writes to a fresh node
            // rather than overwriting an earlier training.
            trainPush = myRef.child(user.getUid()).child("Training").push();

            // Firebase may call doTransaction more than once, retrying with newer server data;
            // every call writes the same values, so a retry gives the same node.
            trainPush.runTransaction(new Transaction.Handler() {
                @Override
                public Transaction.Result doTransaction(MutableData mutableData) {

                    // Checked on every attempt, so a retry that runs after the timer has fired
                    // writes nothing.
                    if (trainingAlreadyInCache == 0) {

                        // Summary slots are stored as strings under fixed child names, in slot
                        // order 0 to 7; slot 8 is the picture and is never written to the node.
                        mutableData.child("Data").setValue(otherTrainData.get(0));
                        mutableData.child("Kpw").setValue(otherTrainData.get(1));
                        mutableData.child("Tonnage").setValue(otherTrainData.get(2));
                        mutableData.child("Intencity").setValue(otherTrainData.get(3));
                        mutableData.child("CountAllExercise").setValue(otherTrainData.get(4));
                        mutableData.child("myWeight").setValue(otherTrainData.get(5));
                        mutableData.child("TimeTrain").setValue(otherTrainData.get(6));
                        mutableData.child("EmotionTrain").setValue(otherTrainData.get(7));

                        // cardio cache stores pairs: name, time
                        int cardioIndex = 0;
                        // Example: cardio entries [Run, 20, Bike, 15] become CardioEx/0 {Name Run,
                        // Time 20} and CardioEx/1 {Name Bike, Time 15}.
                        for (int i = 0; i < cardioTrainData.size(); i += 2) {
                            mutableData.child("CardioEx").child(String.valueOf(cardioIndex)).child("Name").setValue(cardioTrainData.get(i));
                            mutableData.child("CardioEx").child(String.valueOf(cardioIndex)).child("Time").setValue(cardioTrainData.get(i + 1));
                            cardioIndex++;
                        }

                        // hard cache stores 14 entries per exercise: name, rest, 6 weights, 6 counts
                        int hardIndex = 0;
                        // Example: for the second exercise i is 14, so Name is entry 14, Rest 15,
                        // Weight/0..5 are 16 to 21 and Count/0..5 are 22 to 27. The offsets +2 and
                        // +8 fit this 14-entry layout only when COUNT_FOR_HARD_EXERCISE is 6.
                        for (int i = 0; i < hardTrainData.size(); i += 14) {
                            mutableData.child("HardEx").child(String.valueOf(hardIndex)).child("Name").setValue(hardTrainData.get(i));
                            mutableData.child("HardEx").child(String.valueOf(hardIndex)).child("Rest").setValue(hardTrainData.get(i + 1));

                            for (int set = 0; set < SettingsConstants.COUNT_FOR_HARD_EXERCISE; set++) {
                                mutableData.child("HardEx").child(String.valueOf(hardIndex)).child("Weight").child(String.valueOf(set))
                                        .setValue(hardTrainData.get(i + 2 + set));
                            }

                            for (int set = 0; set < SettingsConstants.COUNT_FOR_HARD_EXERCISE; set++) {
                                mutableData.child("HardEx").child(String.valueOf(hardIndex)).child("Count").child(String.valueOf(set))
                                        .setValue(hardTrainData.get(i + 8 + set));
                            }
                            hardIndex++;
                        }
                    }
                    // Always reports success, so whether the result commits is decided by the
                    // server; after the timer has fired, the node is left without the fields set
                    // above.
                    return Transaction.success(mutableData);
                }

                @Override
                public void onComplete(DatabaseError databaseError, boolean committed, DataSnapshot dataSnapshot) {
                    // The picture is uploaded once the training is stored, also when that
                    // happens after the 6-second timer. "-1" in slot 8 means the training has no
                    // picture.
                    if (databaseError == null && committed && !otherTrainData.get(8).equals("-1")) {
                        // The picture is stored under _Training Pictures/<push key>, so the
                        // training node and its picture share one key.
                        uploadFileInFireBaseStorage(Uri.parse(otherTrainData.get(8)), context, trainPush.getKey());
                    }
                    // A refused or failed transaction is left to the timer, and a completion
                    // arriving after the 6-second timer is ignored here, so the training remains
                    // in the cache.
                    if (trainingAlreadyInCache == 0 && databaseError == null && committed) {
                        handler.removeCallbacksAndMessages(null);
                        transactionIsSuccess = 1;
                        // Same effect as clearUIcache: the static lists behind the constructor
                        // screens are emptied only after the server has the training.
                        ConstructorFirstPartActivity.training.clearfullExercise();
                        ConstructorTwoPartActivity.nameTimeCardio.clear();
                        // One read of the whole myRef; the snapshot and the uid are handed to
                        // CheckAchievement for all of its checks.
                        myRef.addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot dataSnapshot) {
                                CheckAchievement checkAchievement = new CheckAchievement(dataSnapshot, user.getUid(), context);
                                checkAchievement.eveningTrain();
                                checkAchievement.morningTrain();
                                checkAchievement.tenTrain();
                                checkAchievement.greatMonth();
                                // Slot 2 (tonnage) is parsed as a float and slot 1 (Kpw) as an
                                // int, so text that does not parse throws NumberFormatException
                                // inside this listener.
                                checkAchievement.firstTonnage(Float.parseFloat(otherTrainData.get(2)));
                                checkAchievement.firstKpw(Integer.parseInt(otherTrainData.get(1)));
                                Toast.makeText(context, R.string.train_on_server_update, Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onCancelled(DatabaseError databaseError) {
                            }
                        });
                        // Hidden here only on the success path; in every other case the timer
                        // Runnable hides it.
                        progressBar.setVisibility(View.GONE);
                    }
                }
            });
        } else {
            // Offline, nothing is read or sent: the progress bar shows for 6 seconds, and then the
            // timer marks the training as cached, clears the UI lists and shows the toast.
            cacheDelay6000();
            progressBar.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Each list goes to its own table as one row per entry, in a column named after the table.
     * Existing rows are kept, so a second call without deleteCacheTrain appends a second training
     * after the first, and the index layouts read by sendTrainToFireBase then span both.
     */
    public void setTrainToDB(ArrayList<String> hardTrainData, ArrayList<String> cardioTrainData, ArrayList<String> otherTrainData) {
        DbCachTraining dbCachTraining = new DbCachTraining(context);
        SQLiteDatabase database = dbCachTraining.getWritableDatabase();
        // All three tables are written in one SQLite transaction; endTransaction commits only
        // because setTransactionSuccessful runs before it.
        database.beginTransaction();

        for (int i = 0; i < hardTrainData.size(); i++) {
            ContentValues values = new ContentValues();
            values.put("CacheForTrainingOne", hardTrainData.get(i));
            database.insert("CacheForTrainingOne", null, values);
        }

        for (int i = 0; i < cardioTrainData.size(); i++) {
            ContentValues values = new ContentValues();
            values.put("CacheForTrainingTwo", cardioTrainData.get(i));
            database.insert("CacheForTrainingTwo", null, values);
        }

        for (int i = 0; i < otherTrainData.size(); i++) {
            ContentValues values = new ContentValues();
            values.put("CacheForTrainingThree", otherTrainData.get(i));
            database.insert("CacheForTrainingThree", null, values);
        }

        database.setTransactionSuccessful();
        database.endTransaction();
        database.close();
    }

    /**
     * Appends the rows of each table to the matching list, in the order the queries return them.
     * With a null context the lists are left as they were. The queries have no ordering clause, so
     * the index layouts depend on rows coming back in the order they were inserted.
     */
    public void getTrainingFromDB(ArrayList<String> hardTrainData, ArrayList<String> cardioTrainData, ArrayList<String> otherTrainData) {

        if (context != null) {
            DbCachTraining dbCachTraining = new DbCachTraining(context);

            SQLiteDatabase database = dbCachTraining.getReadableDatabase();

            Cursor cursor = database.query("CacheForTrainingOne", null, null, null,
                    null, null, null);
            if (cursor != null) {
                // The column has the same name as its table, matching what setTrainToDB writes.
                int indexValue = cursor.getColumnIndex("CacheForTrainingOne");
                if (cursor.moveToFirst()) {
                    do {
                        hardTrainData.add(cursor.getString(indexValue));
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }

            cursor = database.query("CacheForTrainingTwo", null, null, null,
                    null, null, null);
            if (cursor != null) {
                int indexValue = cursor.getColumnIndex("CacheForTrainingTwo");
                if (cursor.moveToFirst()) {
                    do {
                        cardioTrainData.add(cursor.getString(indexValue));
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }

            cursor = database.query("CacheForTrainingThree", null, null, null,
                    null, null, null);
            if (cursor != null) {
                int indexValue = cursor.getColumnIndex("CacheForTrainingThree");
                if (cursor.moveToFirst()) {
                    do {
                        otherTrainData.add(cursor.getString(indexValue));
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
            database.close();
            dbCachTraining.close();
        }
    }

    // If the upload hasn't finished within 6 seconds, the training stays in the local cache
    private void cacheDelay6000() {
        // Runs once after 6000 ms unless removeCallbacksAndMessages(null) cancels it first.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Read by doTransaction and onComplete; once set, a later commit still uploads the
                // picture but skips the success steps.
                trainingAlreadyInCache = 1;
                progressBar.setVisibility(View.GONE);
                clearUIcache();
                Toast.makeText(context, context.getString(R.string.save_to_cach_train_zone), Toast.LENGTH_SHORT).show();
            }
        }, 6000);
    }

    /**
     * A network that is still connecting also counts as online, so the send path can start before
     * traffic is possible and fall back to the timer.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    /**
     * The trainPush parameter is the push key string and hides the field of the same name inside
     * this method.
     */
    private void uploadFileInFireBaseStorage(final Uri uri, final Context context, String trainPush) {
        StorageReference filePath = mStorageRef.child("_Training Pictures").child(trainPush);
        filePath.putFile(uri).
                addOnProgressListener(new OnProgressListener<UploadTask.TaskSnapshot>() {
                    @Override
                    public void onProgress(UploadTask.TaskSnapshot snapshot) {
                        snapshot.getBytesTransferred();
                    }

                }).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
            @Override
            public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                // Runs once the upload has finished, so a failed upload keeps the local picture.
                new RemoveCacheData(context).deleteOnePic(String.valueOf(uri));
            }
        });

    }

    /**
     * Empties all three cache tables in one transaction; the cached training is removed only when
     * a caller runs this.
     */
    public void deleteCacheTrain() {
        DbCachTraining dbCachTraining = new DbCachTraining(context);
        SQLiteDatabase database = dbCachTraining.getWritableDatabase();
        database.beginTransaction();

        database.delete("CacheForTrainingOne", null, null);
        database.delete("CacheForTrainingTwo", null, null);
        database.delete("CacheForTrainingThree", null, null);

        database.setTransactionSuccessful();
        database.endTransaction();
        database.close();
    }

    /**
     * Empties the static lists that the constructor activities read, which drops the training
     * being edited on screen.
     */
    public void clearUIcache() {
        ConstructorFirstPartActivity.training.clearfullExercise();
        ConstructorTwoPartActivity.nameTimeCardio.clear();
    }

    /**
     * Returns true when the cache holds no summary. When the cache holds one, it returns false if
     * mData is empty, and otherwise compares each cached summary slot with the other data of the
     * last item in mData. That item must be a cardio, hard or group post. Example: cached [date,
     * 120, 3400, ...] matches a last post whose list has the same values in every slot except 4
     * and 8.
     */
    public boolean isEqualRealTraining(ArrayList<ItemGrouper> mData) {
        final ArrayList<String> hardTrainData = new ArrayList<>();
        final ArrayList<String> cardioTrainData = new ArrayList<>();
        final ArrayList<String> otherTrainData = new ArrayList<>();

        getTrainingFromDB(hardTrainData, cardioTrainData, otherTrainData);

        ArrayList<String> stringList = null;

        if (otherTrainData.size() > 0) {
            // Cached data with no posts in the feed can't be equal.
            if (mData.size() == 0) return false;

            if (mData.get(mData.size() - 1).getItemType() == SettingsConstants.GROUPER_CARDIO_TRAIN_POST)
                stringList = ((BaseCardioProvider) mData.get(mData.size() - 1)).getOtherData();

            if (mData.get(mData.size() - 1).getItemType() == SettingsConstants.GROUPER_HARD_TRAIN_POST)
                stringList = ((BaseHardProvider) mData.get(mData.size() - 1)).getOtherData();

            if (mData.get(mData.size() - 1).getItemType() == SettingsConstants.GROUPER_GROOP_TRAIN_POST)
                stringList = ((BaseGroupProvider) mData.get(mData.size() - 1)).getOtherData();


            // entries 4 and 8 (exercise count and picture) are not compared
            for (int i = 0; i < otherTrainData.size(); i++) {
                if (i != 4 && i != 8) {
                    if (!stringList.get(i).equals(otherTrainData.get(i)))
                        return false;
                }
            }
        }
        return true;
    }
}
