/*
 * Shows a feed of mixed rows in a RecyclerView: three kinds of training post (strength, cardio and
 * group), a friend's account card, and a "more" row. getItemViewType sorts each ItemGrouper into
 * one of these five kinds, onCreateViewHolder inflates the matching layout, and onBindViewHolder
 * fills the row. For a post, binding fills in the exercise lines, then the summary figures, the
 * picture and the emotion icon, and then colours each figure up or down against the row directly
 * above it. Posts the user owns get a popup menu that deletes the training from the Firebase
 * database and storage, or shares a watermarked screenshot of the row. The items list is shared
 * with the caller and is changed in place when a post is deleted, and the listeners and myEqual
 * should be set before rows bind.
 */
package com.melnevia.trainchain.UI.Adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.melnevia.trainchain.Interface.Clickers.OnPictureClickListener;
import com.melnevia.trainchain.Interface.Clickers.OnUniversalClick;
import com.melnevia.trainchain.Interface.ItemGrouper;
import com.melnevia.trainchain.Model.AccountFriend;
import com.melnevia.trainchain.Model.TrainingOtherData;
import com.melnevia.trainchain.Providers.Net.LoadPictures;
import com.melnevia.trainchain.Providers.Net.PostsProviders.BaseCardioProvider;
import com.melnevia.trainchain.Providers.Net.PostsProviders.BaseGroupProvider;
import com.melnevia.trainchain.Providers.Net.PostsProviders.BaseHardProvider;
import com.melnevia.trainchain.Providers.PhotoRedactor;
import com.melnevia.trainchain.R;
import com.melnevia.trainchain.Settings.SettingsConstants;
import com.melnevia.trainchain.Settings.SingleTonUser;
import com.melnevia.trainchain.UI.Activity.SearchActivity;
import com.melnevia.trainchain.UI.Adapters.ViewHolders.HolderForAccountFriend;
import com.melnevia.trainchain.UI.Adapters.ViewHolders.HolderForPost;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;

/**
 * The adapter stores the caller's list rather than a copy, so a deleted post disappears from the
 * caller's list as well as from the screen.
 */
public class RvAdapterPost extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Every constructor replaces this empty list, so it never survives construction.
     */
    private ArrayList<ItemGrouper> items = new ArrayList<>();
    /**
     * These view-type values serve as switch case labels, so they must be compile-time constants
     * with distinct values, or the class will not compile.
     */
    private final int TYPE_ITEM_HARD=SettingsConstants.GROUPER_HARD_TRAIN_POST;
    private final int TYPE_ITEM_CARDIO=SettingsConstants.GROUPER_CARDIO_TRAIN_POST;
    private final int TYPE_ITEM_GROUP=SettingsConstants.GROUPER_GROOP_TRAIN_POST;
    private final int TYPE_ITEM_FRIEND_ACCOUNT=SettingsConstants.GROUPER_FRIEND_ACCOUNT;
    private final int MOREE=SettingsConstants.GROUPER_MOREE;
    private Context context;
    private StorageReference mStorageRef;
    /**
     * When false, binding never starts a picture load, so the training image stays empty.
     */
    private Boolean withpic;
    private OnPictureClickListener onPictureClickListener;
    /**
     * The user and the database root are read from the singleton once, when the adapter is built,
     * and the delete flow uses them later.
     */
    private FirebaseUser user = SingleTonUser.getInstance().getUser();
    private DatabaseReference myRef = SingleTonUser.getInstance().getMyRef();
    /**
     * Defaults to 1, so friend posts stay uncoloured until setMyEqual passes the trainer value;
     * the user's own posts are coloured whatever this holds.
     */
    private int myEqual=1;
    private OnUniversalClick onUniversalClick;

    /**
     * include is stored in withpic and decides whether post pictures are fetched from storage.
     */
    public RvAdapterPost(ArrayList<ItemGrouper> items, Context context, boolean include) {
        this.items = items;
        this.context = context;
        mStorageRef = FirebaseStorage.getInstance().getReference();
        this.withpic = include;
    }

    /**
     * Same as the three-argument constructor with pictures turned on.
     */
    public RvAdapterPost(ArrayList<ItemGrouper> items, Context context) {
      this(items,context, true);
    }

    /**
     * Passing QUAL_TRAINER (2) enables the comparison colours on friend posts.
     */
    public void setMyEqual (int myEqual){
        this.myEqual=myEqual;
    }
    /**
     * Called when a "more" row is tapped; with no listener set, the tap does nothing.
     */
    public void setOnUniversalClick(OnUniversalClick onUniversalClick){
        this.onUniversalClick=onUniversalClick;
    }

    /**
     * Called only when a post's picture view is tapped while it holds an image.
     */
    public void setOnPictureClickListener(OnPictureClickListener onPictureClickListener) {
        this.onPictureClickListener = onPictureClickListener;
    }

    /**
     * viewType is always one of the values getItemViewType returns; MOREE has no case of its own
     * and reaches the default branch, which inflates the "more" layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder vH;

        switch (viewType) {

            case TYPE_ITEM_HARD: {
                vH=new HolderForPost(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.conteiner_post_hard, parent, false));
                break;
            }

            case TYPE_ITEM_CARDIO: {
                vH = new HolderForPost(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.conteiner_post_cardio, parent, false));
                break;
            }

            case TYPE_ITEM_GROUP:{
                vH=new HolderForPost(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.conteiner_post_group, parent, false));
                break;
            }

            case TYPE_ITEM_FRIEND_ACCOUNT:{
                vH=new HolderForAccountFriend(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.conteiner_account_friend, parent, false));
                break;
            }
            default: {
                vH=new MoreItemss(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.conteiner_moreee, parent, false));
                break;
            }
        }
        return vH;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holderFPosts, final int i) {

       // The type comes from the holder's current adapter position, not from the i parameter, and
       // every later item lookup in binding uses that same position.
       int type = getItemViewType(holderFPosts.getAdapterPosition());

        if (type==TYPE_ITEM_FRIEND_ACCOUNT){

            HolderForAccountFriend holderF=(HolderForAccountFriend)holderFPosts;
            // The cast only holds if every item that reports the friend-account type really is an
            // AccountFriend; any other class throws ClassCastException here.
            final AccountFriend accountFriend = (AccountFriend)items.get(holderF.getAdapterPosition());

            holderF.getCityTextView().setText(accountFriend.getCityGym());
            holderF.getHeightTextView().setText(accountFriend.getHeightWeight());
            // In MessageFormat the single quotes escape the brackets, so a label "Trainings" and a
            // count of 12 give "Trainings ( 12 )".
            holderF.getCountTrainFriend().setText(MessageFormat.format("{0} '(' {1} ')'", holderF.itemView.getResources().getString(R.string.count_training_friends), accountFriend.getCountTrain()));
            holderF.getFollowersCount().setText(accountFriend.getCountMyFollowers());

          // The followers count and the follows button share this listener, which opens
          // SearchActivity with the friend's id and the followers mode.
          View.OnClickListener followersClickListener = new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                  Intent intent = new Intent(context, SearchActivity.class);
                  intent.putExtra("SEARCH_ID_INTENT_STRING",accountFriend.getPersonId());
                  intent.putExtra("searchDataFriend",SettingsConstants.MY_FOLLOWERS);
                  context.startActivity(intent);
              }
          };

            holderF.getFollowersCount().setOnClickListener(followersClickListener);
            holderF.getButtonFollows().setOnClickListener(followersClickListener);
            holderF.getFriendsCount().setText(accountFriend.getCountMyFriends());

            // Same as the followers listener, but it opens the friend list mode; it is fitted to
            // both the friends count and the friend button.
            View.OnClickListener friendsClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, SearchActivity.class);
                    intent.putExtra("SEARCH_ID_INTENT_STRING",accountFriend.getPersonId());
                    intent.putExtra("searchDataFriend",SettingsConstants.MY_FRIEND);
                    context.startActivity(intent);
                }
            };

            holderF.getFriendsCount().setOnClickListener(friendsClickListener);
            holderF.getButtonFriend().setOnClickListener(friendsClickListener);

            // Fills in the status label and the optional link last, after the counts and listeners
            // are set.
            updateAccount(holderF, accountFriend);

        } else if (type==MOREE){
            // the "more" row has nothing to bind
            } else {

            final HolderForPost holderFPost = (HolderForPost) holderFPosts;

            // Runs before any field is filled so the menu's visibility always matches this row,
            // even in a recycled holder.
            showMenuPost(holderFPost);

            switch (type) {

                case TYPE_ITEM_HARD: {
                    // getMainData adds to whatever text is already in the view, so a recycled
                    // holder must be cleared first or the previous row's exercises would stay on
                    // screen.
                    holderFPost.getHardLiner().setText("");
                    BaseHardProvider hardProvider = (BaseHardProvider) items.get(holderFPost.getAdapterPosition());
                    ArrayList<String> myHard = hardProvider.getExerciseHard();
                    ArrayList<String> dataOther = hardProvider.getOtherData();
                    TrainingOtherData trainingOtherData = new TrainingOtherData(dataOther);
                    getMainData(myHard, holderFPost.getHardLiner());
                    // A null cardio list tells getDataThree this post has only strength exercises.
                    getDataThree(trainingOtherData, holderFPost, myHard, null);
                    break;
                }

                case TYPE_ITEM_CARDIO: {
                    holderFPost.getCardioLiner().setText("");
                    BaseCardioProvider baseCardio = (BaseCardioProvider) items.get(holderFPost.getAdapterPosition());
                    ArrayList<String> myCardio = baseCardio.getExerciseCard();
                    ArrayList<String> dataOther = baseCardio.getOtherData();
                    TrainingOtherData trainingOtherData = new TrainingOtherData(dataOther);
                    // A null strength list marks a cardio-only post in getDataThree.
                    getDataThree(trainingOtherData, holderFPost, null, myCardio);
                    getMainData(myCardio, holderFPost.getCardioLiner());
                    break;
                }

                case TYPE_ITEM_GROUP: {
                    // A group post fills both text views, so both are cleared before anything is
                    // added.
                    holderFPost.getCardioLiner().setText("");
                    holderFPost.getHardLiner().setText("");
                    BaseGroupProvider baseGroupLayout = (BaseGroupProvider) items.get(holderFPost.getAdapterPosition());
                    ArrayList<String> hardArray = baseGroupLayout.getExerciseHard();
                    ArrayList<String> cardioArray = baseGroupLayout.getExerciseCard();
                    ArrayList<String> dataOther = baseGroupLayout.getOtherData();
                    TrainingOtherData trainingOtherData = new TrainingOtherData(dataOther);
                    getDataThree(trainingOtherData, holderFPost, hardArray, cardioArray);
                    getMainData(hardArray, holderFPost.getHardLiner());
                    getMainData(cardioArray, holderFPost.getCardioLiner());
                    break;
                }
            }
        }
    }

    /**
     * Adds each string on its own line after any existing text; ["Squat", "5x5"] into an empty
     * view gives "Squat\n5x5", and an empty list leaves the view as it was.
     */
    private void getMainData(ArrayList<String> myArray, TextView textView) {
        for (int x = 0; x < myArray.size(); x++) {
            if (textView.getText().toString().isEmpty()) {
                textView.setText(myArray.get(x));
            } else {
                textView.setText(textView.getText() + "\n" + myArray.get(x));
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * A null item and any unknown item type both give MOREE, and binding does nothing for MOREE,
     * so null entries in the list show up as "more" rows.
     */
    @Override
    public int getItemViewType(int position) {

        if (items.get(position)!=null) {

            int t = items.get(position).getItemType();

            if (t==TYPE_ITEM_HARD){
                return TYPE_ITEM_HARD;
            } else if (t==TYPE_ITEM_CARDIO){
                return TYPE_ITEM_CARDIO;
            } else if (t==TYPE_ITEM_GROUP){
                return TYPE_ITEM_GROUP;
            } else if (t==TYPE_ITEM_FRIEND_ACCOUNT){
                return TYPE_ITEM_FRIEND_ACCOUNT;
            }
            return MOREE;

        } else {
        return MOREE;
    }



    }


    /**
     * The whole row is the click target, and each tap is passed to the adapter's universal
     * listener.
     */
    public class MoreItemss extends RecyclerView.ViewHolder implements View.OnClickListener{

        public MoreItemss(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }
        @Override
        public void onClick(View v) {
            if(onUniversalClick != null) {
                onUniversalClick.onUniversalClickListener();
            }
        }
    }


    /**
     * Friend posts have the menu button hidden; own posts get a fresh click listener each time
     * they bind, which builds the popup on demand.
     */
    private void showMenuPost(final HolderForPost holderFPost) {

        if (isFriendPost(holderFPost)){
            holderFPost.getMenu_post().setVisibility(View.GONE); // если пост друга, то мы не можем его удалить.
        } else {
            holderFPost.getMenu_post().setVisibility(View.VISIBLE);
            holderFPost.getMenu_post().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A new PopupMenu is built on every tap and inflated from popup_for_post just
                    // before it is shown.
                    PopupMenu popupMenu = new PopupMenu(holderFPost.itemView.getContext(), view);
                    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem menuItem) {
                            switch (menuItem.getItemId()) {

                                case R.id.delete_post:
                                    AlertDialog.Builder builder = new AlertDialog.Builder(holderFPost.itemView.getContext());
                                    builder.create();
                                    builder.setTitle(R.string.train_title);
                                    builder.setMessage(R.string.del_train);

                                    builder.setPositiveButton(R.string.yes_dialog, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {

                                            // The id is taken at confirmation: by the time the read
                                            // returns, the holder may show another row.
                                            final String id = items.get(holderFPost.getAdapterPosition()).getId();
                                            // Reads the whole snapshot under the root reference
                                            // once, then deletes only if the user's Training node
                                            // holds this id.
                                            myRef.addListenerForSingleValueEvent(new ValueEventListener() {
                                                @Override
                                                public void onDataChange(DataSnapshot dataSnapshot) {
                                                    // If the training is no longer in the database,
                                                    // nothing is removed and no toast is shown.
                                                    if (dataSnapshot.child(user.getUid()).child("Training").child(id).exists()) {
                                                        // The database entry and the picture in storage are
                                                        // removed without waiting for either to finish; the
                                                        // picture path matches the one the picture loader
                                                        // reads from.
                                                        myRef.child(user.getUid()).child("Training").child(id).removeValue();
                                                        FirebaseStorage.getInstance().getReference().child("_Training Pictures").child(id).delete();
                                                        // The row is looked up by its id, wherever the
                                                        // list holds it now.
                                                        for (int position = 0; position < items.size(); position++) {
                                                            if (items.get(position) != null && id.equals(items.get(position).getId())) {
                                                                items.remove(position);
                                                                // Each removal is reported by position so the
                                                                // RecyclerView can keep the rows after it in place.
                                                                notifyItemRemoved(position);
                                                            }
                                                        }
                                                        Toast.makeText(context,R.string.train_delete_toast, Toast.LENGTH_SHORT).show();
                                                    }
                                                }

                                                @Override
                                                public void onCancelled(DatabaseError databaseError) {

                                                }
                                            });
                                        }
                                    });
                                    // A null listener just closes the dialog and leaves the post
                                    // untouched.
                                    builder.setNegativeButton(R.string.cancel_dialog, null);
                                    builder.show();
                                    return true;

                                case R.id.share_post:
                                    // The toast appears before the screenshot work begins, because
                                    // that work runs on this thread.
                                    Toast.makeText(holderFPost.itemView.getContext(),R.string.wait_fr, Toast.LENGTH_SHORT).show();
                                    sharePost(holderFPost);
                                    return true;

                                default:
                                    return false;
                            }
                        }
                    });

                    MenuInflater menuInflater = popupMenu.getMenuInflater();
                    menuInflater.inflate(R.menu.popup_for_post, popupMenu.getMenu());
                    popupMenu.show();
                }
            });
        }
    }

    /**
     * Takes the row's drawing cache as a bitmap, draws the stamp into its bottom-right corner,
     * writes the result to a file from PhotoRedactor, and offers that file to a share chooser.
     */
    private void sharePost(HolderForPost holderFPost) {

            holderFPost.itemView.setDrawingCacheEnabled(true);

            Paint myPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            Bitmap bitmapTrain= Bitmap.createBitmap(holderFPost.itemView.getDrawingCache());
            int width = bitmapTrain.getWidth(); //весь битмап
            int height = bitmapTrain.getHeight();

            BitmapFactory.Options options = new BitmapFactory.Options();
            // The decoder rounds inSampleSize down to a power of two, so the stamp is decoded at
            // about 1/64 of its width and height.
            options.inSampleSize = 100;
            Bitmap stamp = BitmapFactory.decodeResource(holderFPost.itemView.getResources(), R.drawable.for_screen, options);
            // Puts the stamp 16 px in from the right and bottom edges; for a 1080 px wide row and
            // a 40 px stamp, x = 1080 - 40 - 16 = 1024.
            int x = width-stamp.getWidth() - 16;
            int y = height-stamp.getHeight() - 16;

            Canvas canvas = new Canvas(bitmapTrain); //создаем холст на основе битмап картинки трени
            canvas.drawBitmap(stamp, x, y, myPaint); //на холсте рисуем битмап с водяным знаком

            Intent share = new Intent(Intent.ACTION_SEND);

        PhotoRedactor photoRedactor = new PhotoRedactor(holderFPost.itemView.getContext());
            File myFile = null;

            try {
                myFile = photoRedactor.createImageFile();
                // The chooser opens only after the file is saved; if the save fails, the tap just
                // ends with the earlier toast.
                if(photoRedactor.saveBitmapToFile(bitmapTrain, myFile) && myFile != null) {
                // The authority string must match a FileProvider declared in the app manifest, or
                // getUriForFile throws.
                Uri screenshotUri = FileProvider.getUriForFile(holderFPost.itemView.getContext(), "com.melnevia.trainchain.fileprovider", myFile);
                share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                share.putExtra(Intent.EXTRA_STREAM, screenshotUri);
                share.setType("image/*");
                holderFPost.itemView.getContext().startActivity(Intent.createChooser(share, "Share with Friends"));
            }
            } catch (IOException e) {
                e.printStackTrace();
            }
    }

    /**
     * cont1 is the strength list, which holds two strings per exercise, and cont2 is the cardio
     * list, which holds one; a null argument means the post lacks that kind. The Runnable is
     * called with run(), so its body executes on the binding thread before this method returns.
     */
    private void getDataThree(final TrainingOtherData trainingOtherData, final HolderForPost holderFPost, final ArrayList<String> cont1, final ArrayList<String> cont2) {

        new Thread(new Runnable() {
            @Override
            public void run() {

                holderFPost.getKpwNow().setText(trainingOtherData.getKpwTraining());
                holderFPost.getTonnageNow().setText(trainingOtherData.getTonnageTraining());
                holderFPost.getIntencityNow().setText(trainingOtherData.getIntencityTraining());
                holderFPost.getTimeForTrain().setText(trainingOtherData.getTimeTraining());
                holderFPost.getMyWeightFromProfile().setText(trainingOtherData.getWeightTraining());
                holderFPost.getData_person_post().setText(trainingOtherData.getDataTraining());
                // Clears the previous row's image first; the click handler below checks for an
                // image, so a tap before a new picture loads does nothing.
                holderFPost.getPicture_training().setImageDrawable(null);
                int myExerciseNumbers=0;
                if (cont2==null){
                    // A strength list of 6 strings counts as 6/2 = 3 exercises.
                    holderFPost.getExCount().setText(String.valueOf(cont1.size()/2));
                    myExerciseNumbers =  cont1.size()/2;
                } else if (cont1==null){
                    holderFPost.getExCount().setText(String.valueOf(cont2.size()));
                    myExerciseNumbers = cont2.size();
                } else  {
                    // A group post with 6 strength strings and 2 cardio strings shows "3 + 2", and
                    // 5 is passed on for the comparison.
                    holderFPost.getExCount().setText(String.valueOf(cont1.size()/2) + " + " + String.valueOf(cont2.size()));
                    myExerciseNumbers = cont1.size()/2 + cont2.size();
                }

                if (withpic) {
                    // The picture is found by the post's id inside the "_Training Pictures"
                    // folder.
                    new LoadPictures(mStorageRef,holderFPost.itemView.getContext(),holderFPost.getPicture_training()).addFullPicToPrifile("_Training Pictures",items.get(holderFPost.getAdapterPosition()).getId());
                }

                Drawable drawable=null;

                // Emotion codes "0" to "4" pick one of five icons; any other code leaves drawable
                // null, which clears the icon.
                switch (trainingOtherData.getEmotion()){
                    case "0":{
                        drawable = context.getResources().getDrawable(R.drawable.ic_emotion1);
                        break;
                    }
                    case "1":{
                        drawable = context.getResources().getDrawable(R.drawable.ic_emotion2);
                        break;
                    }
                    case "2":{
                        drawable = context.getResources().getDrawable(R.drawable.ic_emotion3);
                        break;
                    }
                    case "3":{
                        drawable = context.getResources().getDrawable(R.drawable.ic_emotion4);
                        break;
                    }
                    case "4":{
                        drawable = context.getResources().getDrawable(R.drawable.ic_emotion5);
                        break;
                    }
                }
                holderFPost.getEmotionImage().setImageDrawable(drawable);

                // The listener reports the picture's URI, its view and the row position, but only
                // once an image has been loaded into the view.
                holderFPost.getPicture_training().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(onPictureClickListener != null && holderFPost.getPicture_training().getDrawable()!=null) {
                            onPictureClickListener.setOnPictureClickListener(trainingOtherData.getBitmapUri(), holderFPost.getPicture_training(), holderFPost.getAdapterPosition());
                        }
                    }
                });

                // && binds tighter than ||, so own posts are always coloured and friend posts only
                // when myEqual equals QUAL_TRAINER.
                if(isFriendPost(holderFPost) && myEqual==SettingsConstants.QUAL_TRAINER || !isFriendPost(holderFPost)){ // Если пост друга  (то только данные моего посета друга) нам нужен  myEqual, все равно что друзья мне не показываются (на всякий случай)
                    getColorOtherData(holderFPost,trainingOtherData,myExerciseNumbers);
                }
            }
        }).run();
    }

    /**
     * Every figure is first reset to the neutral colour, so a recycled holder never keeps the last
     * row's red or green.
     */
    private void getColorOtherData(HolderForPost holderFPost, TrainingOtherData trainingOtherData, int  countEx) {

        holderFPost.getKpwNow().setTextColor(context.getResources().getColor(R.color.level_midle));
        holderFPost.getTonnageNow().setTextColor(context.getResources().getColor(R.color.level_midle));
        holderFPost.getIntencityNow().setTextColor(context.getResources().getColor(R.color.level_midle));
        holderFPost.getMyWeightFromProfile().setTextColor(context.getResources().getColor(R.color.level_midle));
        holderFPost.getExCount().setTextColor(context.getResources().getColor(R.color.level_midle));

        holderFPost.getTimeForTrain().setTextColor(context.getResources().getColor(R.color.level_midle));

        // сравнение с предыдущей тренировкой в списке
        if(holderFPost.getAdapterPosition()!=0 && items.get(holderFPost.getAdapterPosition()-1)!=null ){
         // Counts the exercises of the row above in the same way getDataThree counts the current
         // one: strength strings divided by two, plus cardio strings.
         int myNumberEx = 0;

            int myItem=0;
           // A friend card or a "more" row above this post leaves it uncompared, in the neutral
           // colour.
           if( getItemViewType(holderFPost.getAdapterPosition()-1)==TYPE_ITEM_FRIEND_ACCOUNT || getItemViewType(holderFPost.getAdapterPosition()-1)==MOREE){
              return;
           } else {
               myItem = getItemViewType(holderFPost.getAdapterPosition() - 1);
           }

        ArrayList<String> cont1;
        ArrayList<String> cont2;
        ArrayList<String> dataOtherBefore = null;

            // After the early return, myItem can only be one of the three post types, so one of
            // these cases always sets dataOtherBefore.
            switch (myItem){

            case TYPE_ITEM_HARD:{

                BaseHardProvider hardProvider = (BaseHardProvider) items.get(holderFPost.getAdapterPosition()-1);
                cont1 = hardProvider.getExerciseHard();
                dataOtherBefore = hardProvider.getOtherData();
                myNumberEx=cont1.size()/2;

                break;
            }
            case TYPE_ITEM_CARDIO:{
                BaseCardioProvider baseCardio = (BaseCardioProvider) items.get(holderFPost.getAdapterPosition()-1);
                cont1=baseCardio.getExerciseCard();
                dataOtherBefore = baseCardio.getOtherData();
                myNumberEx=cont1.size();
                break;
            }
            case TYPE_ITEM_GROUP:{
                BaseGroupProvider hardCardio = (BaseGroupProvider) items.get(holderFPost.getAdapterPosition()-1);
                cont1=hardCardio.getExerciseHard();
                cont2=hardCardio.getExerciseCard();
                dataOtherBefore = hardCardio.getOtherData();
                myNumberEx=cont1.size()/2+cont2.size();
                break;
            }
        }

        if (dataOtherBefore!=null){

        TrainingOtherData trainingOtherBufore = new TrainingOtherData(dataOtherBefore);

        // Tonnage values must parse as floats or a NumberFormatException ends binding; a previous
        // "1200" against a current "1000" turns the figure red and shows "1000 ↓".
        if(Float.parseFloat(trainingOtherBufore.getTonnageTraining())>Float.parseFloat(trainingOtherData.getTonnageTraining())){
            holderFPost.getTonnageNow().setTextColor(context.getResources().getColor(R.color.icon_red));
            holderFPost.getTonnageNow().setText(holderFPost.getTonnageNow().getText() + " \u2193");
        } else if(Float.parseFloat(trainingOtherBufore.getTonnageTraining())<Float.parseFloat(trainingOtherData.getTonnageTraining())){
            holderFPost.getTonnageNow().setTextColor(context.getResources().getColor(R.color.level_easy));
            holderFPost.getTonnageNow().setText(holderFPost.getTonnageNow().getText() + " \u2191");
        }

        // KPW is parsed as an integer, so a stored value such as "12.5" would throw here.
        if(Integer.parseInt(trainingOtherBufore.getKpwTraining())>Integer.parseInt(trainingOtherData.getKpwTraining())){
            holderFPost.getKpwNow().setTextColor(context.getResources().getColor(R.color.icon_red));
            holderFPost.getKpwNow().setText(holderFPost.getKpwNow().getText() + " \u2193");
        } else if(Integer.parseInt(trainingOtherBufore.getKpwTraining())<Integer.parseInt(trainingOtherData.getKpwTraining())){
            holderFPost.getKpwNow().setTextColor(context.getResources().getColor(R.color.level_easy));
            holderFPost.getKpwNow().setText(holderFPost.getKpwNow().getText() + " \u2191");
        }

        // Equal values leave the neutral colour and add no arrow, the same as for every figure
        // compared here.
        if(Float.parseFloat(trainingOtherBufore.getIntencityTraining())>Float.parseFloat(trainingOtherData.getIntencityTraining())){
            holderFPost.getIntencityNow().setTextColor(context.getResources().getColor(R.color.icon_red));
            holderFPost.getIntencityNow().setText(holderFPost.getIntencityNow().getText() + " \u2193");
        } else if(Float.parseFloat(trainingOtherBufore.getIntencityTraining())<Float.parseFloat(trainingOtherData.getIntencityTraining())){
            holderFPost.getIntencityNow().setTextColor(context.getResources().getColor(R.color.level_easy));
            holderFPost.getIntencityNow().setText(holderFPost.getIntencityNow().getText() + " \u2191");
        }

        // The weight comparison uses the same rule: a bigger previous value gives red and ↓, a
        // smaller one gives green and ↑.
        if(Float.parseFloat(trainingOtherBufore.getWeightTraining())>Float.parseFloat(trainingOtherData.getWeightTraining())){
            holderFPost.getMyWeightFromProfile().setTextColor(context.getResources().getColor(R.color.icon_red));
            holderFPost.getMyWeightFromProfile().setText(holderFPost.getMyWeightFromProfile().getText() + " \u2193");
        } else if(Float.parseFloat(trainingOtherBufore.getWeightTraining())<Float.parseFloat(trainingOtherData.getWeightTraining())){
            holderFPost.getMyWeightFromProfile().setTextColor(context.getResources().getColor(R.color.level_easy));
            holderFPost.getMyWeightFromProfile().setText(holderFPost.getMyWeightFromProfile().getText() + " \u2191");
        }

        // countEx is the current post's exercise count as worked out in getDataThree.
        if(myNumberEx>countEx){
            holderFPost.getExCount().setTextColor(context.getResources().getColor(R.color.icon_red));
            holderFPost.getExCount().setText(holderFPost.getExCount().getText() + " \u2193");
        } else if(myNumberEx<countEx){
            holderFPost.getExCount().setTextColor(context.getResources().getColor(R.color.level_easy));
            holderFPost.getExCount().setText(holderFPost.getExCount().getText() + " \u2191");
        }

            // The previous time goes in as the first argument: 1 means the previous session was
            // longer (red, ↓) and 3 means it was shorter (green, ↑); 2, meaning equal, changes
            // nothing.
            if(isTimeBeforBig(trainingOtherBufore.getTimeTraining(),trainingOtherData.getTimeTraining())==1){
                holderFPost.getTimeForTrain().setTextColor(context.getResources().getColor(R.color.icon_red));
                holderFPost.getTimeForTrain().setText(holderFPost.getTimeForTrain().getText() + " \u2193");
            } else if(isTimeBeforBig(trainingOtherBufore.getTimeTraining(),trainingOtherData.getTimeTraining())==3){
                holderFPost.getTimeForTrain().setTextColor(context.getResources().getColor(R.color.level_easy));
                holderFPost.getTimeForTrain().setText(holderFPost.getTimeForTrain().getText() + " \u2191");
            }
    }
    }
  }

    //сравнение времени тренировок!
    public int isTimeBeforBig (String time1, String time2){

            // Each time must have the form H:MM with at least one colon, or parsing throws; "1:30"
            // becomes 90 minutes, so time1 "1:30" against time2 "0:45" returns 1.
            String[] parts2 = time2.split(":");
            String[] parts1 = time1.split(":");

            int timeBufore = Integer.parseInt(parts2[0])*60+Integer.parseInt(parts2[1]);   //минут в 2 тимпах...
            int timeAfter = Integer.parseInt(parts1[0])*60+Integer.parseInt(parts1[1]);

            // Returns 1 when time1 is longer than time2, 2 when they are equal, and 3 when time1
            // is shorter.
            if(timeAfter>timeBufore){
                return 1; // время стало больше, след возвращаем красный
            }  else if (timeAfter == timeBufore){
                return  2; //серый
            } else {
                return 3; //ниже зеленый
            }
    }

    /**
     * A trainer account shows the trainer label and an underlined link; any other account shows
     * the sport label and hides the link.
     */
    private void updateAccount (final HolderForAccountFriend holderF,final AccountFriend accountFriend) {

        if(isTrainer(accountFriend)){
            holderF.getTextQualAcc().setText(context.getResources().getString(R.string.status_trainer));
            holderF.getUrlTextView().setVisibility(View.VISIBLE);
            holderF.getUrlTextView().setPaintFlags(holderF.getUrlTextView().getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            holderF.getUrlTextView().setTextColor(holderF.itemView.getResources().getColor(R.color.link_program));
            holderF.getUrlTextView().setText(accountFriend.getMyUrlAdress());
            // The link becomes clickable only when its text is longer than four characters.
            if(holderF.getUrlTextView().getText().toString().length()>4){
            holderF.getUrlTextView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Toast.makeText(holderF.itemView.getContext(), R.string.wait_fr, Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // The URL is read from the view's text at tap time, not from the account
                    // object.
                    intent.setData(Uri.parse(holderF.getUrlTextView().getText().toString()));
                    // A link typed without a scheme opens as http, as the data screen saves it.
                    if (intent.getData().getScheme() == null) intent.setData(Uri.parse("http://" + intent.getData()));
                    holderF.itemView.getContext().startActivity(intent);
                }
            });
            }
        } else {
            holderF.getTextQualAcc().setText(context.getResources().getString(R.string.status_sport));
            holderF.getUrlTextView().setVisibility(View.GONE);
           }
        }

    /**
     * A post whose ShowButtonMenu value equals POST_WITHOUT_BUTTON_MENU counts as a friend post:
     * it has no menu and is coloured only when myEqual allows it.
     */
    private boolean isFriendPost (HolderForPost holderFPost) {

       if (items.get(holderFPost.getAdapterPosition()).ShowButtonMenu()==SettingsConstants.POST_WITHOUT_BUTTON_MENU) {
                return true;
        }
             return false;
    }

    /**
     * The qualification is compared as the string "2"; any other value, including "02", counts as
     * not a trainer.
     */
    private boolean isTrainer(AccountFriend accountFriend) {

       if (accountFriend.getQualificationAccount().equals("2")) {
                return true;
        }
            return false;
    }
}
