package com.melnevia.trainchain.UI.Activity.MyAccount;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.OnProgressListener;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.melnevia.trainchain.Providers.GetPermissions;
import com.melnevia.trainchain.Providers.Net.LoadPictures;
import com.melnevia.trainchain.Providers.PhotoRedactor;
import com.melnevia.trainchain.Providers.RemoveCacheData;
import com.melnevia.trainchain.R;
import com.melnevia.trainchain.Settings.SingleTonUser;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user replace their profile picture with a gallery image or a camera photo. The picture
 * is compressed, previewed, and uploaded to storage at "_User Pictures/<uid>". The same path is
 * used for loading and deleting.
 */
public class ChangePictureActivity extends AppCompatActivity implements View.OnClickListener {
    private static final int REQUEST_IMAGE_CAPTURE = 1001;
    private static final int REQUEST_CODE_TAKE_PHOTO = 103;   // Request code for choosing image source



    private ProgressBar progress_pic;   // Progress bar pic
    private StorageReference mStorageRef;                   // Storage Reference on Firebase storage

    private ImageView mIVpicture;                           // Image View picture
    private ImageButton mBTNaddPicture;                     // Button add picture
    private ImageButton deletePicProf;                      // Button delete picture
    private GetPermissions getPermissions;        //Event listener for Runtime permissions
    private PhotoRedactor photoRedactor;                    // Redactor Photo
    private RemoveCacheData removeCacheData;                // Remove Cache data for this user
    private String mImageUri = "";                      // Empty string for URI
    private String bitmapUri = "-1";                    // Uri link for camera and gallery
    private String currentPhotoPath;                    // Current photo path in file provider
    private String path;                                // Path passed to bitmap compression

    private FirebaseUser user = SingleTonUser.getInstance().getUser();      // Current user

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_image);     // Create current activity
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);       // Display Arrow Up

        mIVpicture = findViewById(R.id.imageProfile);               // Image View picture
        mBTNaddPicture = findViewById(R.id.btn_add_picture);      // Button add picture
        deletePicProf = findViewById(R.id.deletePicProf);         // Button delete pic
        deletePicProf.setOnClickListener(this);      // Add Listener on Delete Picture button
        mBTNaddPicture.setOnClickListener(this);     // Add Listener on Add Picture button
        progress_pic = findViewById(R.id.progress_pic);           // Progress bar pic
        progress_pic.setVisibility(View.VISIBLE);       // Visible this progress bar

        removeCacheData = new RemoveCacheData(this);    // Initialized remove cache data
        if (savedInstanceState != null) {       // Recreated, e.g. while the camera or gallery was in front
            photoRedactor = new PhotoRedactor(this);
            currentPhotoPath = savedInstanceState.getString("currentPhotoPath");
        }

        mStorageRef = FirebaseStorage.getInstance().getReference();     // Initialized Storage Reference
        // Loads the stored picture from the same storage path that upload and delete use.
        new LoadPictures(mStorageRef, this, mIVpicture, progress_pic).
                addFullPicToPrifile("_User Pictures", user.getUid());     // Load Pictures on Profile
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("currentPhotoPath", currentPhotoPath);   // The camera writes its photo there
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_add_picture:
                Toast.makeText(ChangePictureActivity.this, R.string.wait_fr, Toast.LENGTH_SHORT).show();
                // When the check fails, the photo flow is reached through
                // onRequestPermissionsResult instead.
                getPermissions = new GetPermissions(this);     //Initialized permissions
                if (getPermissions.checkPermissions()) {        // If you have Permissions then open this method
                    addPhoto();
                } // End of if statement
                break;

            case R.id.deletePicProf:
                final AlertDialog.Builder builder = new AlertDialog.Builder(ChangePictureActivity.this);
                builder.create();
                builder.setTitle(R.string.photo_dial_title);    // Title dialog
                builder.setMessage(R.string.photo_dial);        // Message dialog
                builder.setPositiveButton(R.string.yes_dialog,   // Positive button for Are You sure? dialog
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The storage delete is not awaited. The view and the local cached
                                // copy are cleared at once.
                                mStorageRef.child("_User Pictures").child(user.getUid()).delete();  // Delete picture profile
                                mIVpicture.setImageBitmap(null);                                        // Delete this picture
                                removeCacheData.deleteOnePic(user.getUid());                            // Remove cache data

                            }
                        });
                builder.
                        setNegativeButton(R.string.cancel_dialog, null);
                builder.show();

                break;

            default:
                break;
        }
    }

    /**
     * Camera ways to add photos
     */
    private void addPhoto() {
        try {
            List<Intent> intents = new ArrayList<>();    // Creation of list intents

            Intent intentGalleryAdd = new Intent(Intent.ACTION_PICK,                  // Intent add photo from gallery
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);   // Intent add photo from camera
            photoRedactor = new PhotoRedactor(this);    // Initialized my photo redactor

            // The file is created before the chooser opens so the camera can write the full-size
            // photo into it. Its path is kept for results that carry no data.
            File photoFile = photoRedactor.createImageFile(); // Creating image file from photo redactor using file provider
            currentPhotoPath = photoFile.getAbsolutePath();  // Current photo path getting absolute file path
            if (photoFile != null && takePictureIntent.resolveActivity(getPackageManager()) != null) {
                // This authority must match the one declared for the app's FileProvider, or
                // getUriForFile throws.
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                        FileProvider.getUriForFile(this,
                                "com.melnevia.trainchain.fileprovider",
                                photoFile));    // Output uri for the camera from the file provider

                // Adds one copy per app that can handle each action, gallery apps first and camera
                // apps last.
                intents = addIntentsToList(this, intents, intentGalleryAdd);   // Writing intent Add from gallery
                intents = addIntentsToList(this, intents, takePictureIntent);   // Writing intent Add from camera

                Intent chooserIntent = null;               // New empty chooser intent
                if (!intents.isEmpty()) {
                    // The last intent, a camera app if one exists, becomes the chooser's main
                    // target. It is removed from the list first so it is not offered twice in
                    // EXTRA_INITIAL_INTENTS.
                    chooserIntent = Intent.createChooser        // Creating intent chooser
                            (intents.remove(intents.size() - 1), "Choose your image source");
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents.toArray
                            (new Parcelable[]{}));
                } // End of if statement
                startActivityForResult(chooserIntent, REQUEST_CODE_TAKE_PHOTO);   // Start activity for result
            } // End of if statement
        } catch (IOException e) {
            e.printStackTrace();
        }     // End of catch block
    }

    /**
     * Resolves a content uri to a file path through the DATA column, reading the first row only.
     */
    private String getRealPathFromURI(Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = managedQuery(contentUri, proj, null, null, null);
        int column_index = cursor
                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    /**
     * Appends one package-targeted copy of the intent per matching app, so the chooser lists each
     * app separately. The same list is returned, not a copy.
     */
    private List<Intent> addIntentsToList(Context context, List<Intent> list, Intent intent) {
        List<ResolveInfo> resInfo = context.getPackageManager().queryIntentActivities(intent, 0);
        for (ResolveInfo resolveInfo : resInfo) {
            String packageName = resolveInfo.activityInfo.packageName;
            Intent targetedIntent = new Intent(intent);
            targetedIntent.setPackage(packageName);
            list.add(targetedIntent);
        } // End of for each block
        return list;
    }

    /**
     * Compress the picked or taken photo and show it
     *
     * @param requestCode request code of the started activity
     * @param resultCode  result code of the started activity
     * @param data        result intent, holds the gallery uri
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);      // Check parent methods
        if (requestCode == REQUEST_CODE_TAKE_PHOTO && resultCode == RESULT_OK) {     // Result from Add Photo
            // A gallery pick returns its uri in data. A camera given EXTRA_OUTPUT often returns no
            // data, so that case falls back to the file created in addPhoto.
            if (data != null && data.getData() != null) {
                mImageUri = getRealPathFromURI(data.getData());
                Uri uri = Uri.parse(mImageUri);
                // bitmapUri holds the compressed image. Saving uploads this value.
                bitmapUri = String.valueOf(photoRedactor.compressBitmap(uri, path));              // Compres this bitmap
                Picasso.with(this).load(bitmapUri).into(mIVpicture);
            } else if (mImageUri != null) {
                photoRedactor.showFiles(getFilesDir());
                Uri uri = Uri.parse(currentPhotoPath);
                bitmapUri = photoRedactor.compressBitmap(uri, path).toString();              // Compres this bitmap
                Picasso.with(this).load(bitmapUri).into(mIVpicture);
            }
        } // End of first if statement
    } // End of onActivityResult method


    /**
     * Create and inflate an options menu
     *
     * @param menu is object of type menu and it need to handle this object and it reference
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) { // Create and inflate an options menu
        getMenuInflater().inflate(R.menu.okay_change_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {       // Realized this method for handle click on item
        // The up arrow reports RESULT_OK and leaves without uploading.
        if (item.getItemId() == android.R.id.home) {  // Press arrow then close Activity
            setResult(RESULT_OK, new Intent());
            onBackPressed();
        } else {
            // Any other item uploads the current bitmapUri. The screen closes only after the
            // upload succeeds.
            if (!"-1".equals(bitmapUri)) {
                uploadFileInFireBaseStorage(bitmapUri, this);
            } else {
                onBackPressed();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Upload files in Firebase storage
     *
     * @param bitmapUri is url
     * @param context   is current context
     */
    private void uploadFileInFireBaseStorage(String bitmapUri, final Context context) {
        progress_pic.setVisibility(View.VISIBLE);
        // Uses a fixed path per user, so each upload overwrites the previous picture.
        StorageReference filePath = mStorageRef.child("_User Pictures").child(user.getUid());
        Uri uri = Uri.parse(bitmapUri);
        filePath.putFile(uri).addOnProgressListener(new OnProgressListener<UploadTask.TaskSnapshot>() {
            @Override
            public void onProgress(UploadTask.TaskSnapshot taskSnapshot) {
                taskSnapshot.getBytesTransferred();
                // Clears the locally cached picture on every progress event so the next load
                // fetches the new one.
                removeCacheData.deleteOnePic(user.getUid());
            }
        }).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
            @Override
            public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                // Removes the local compressed file once the upload has succeeded. This reads the
                // field, which holds the same value passed in here.
                context.getContentResolver().delete(Uri.parse(ChangePictureActivity.this.bitmapUri), null, null);
                progress_pic.setVisibility(View.GONE);
                onBackPressed();

            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception exception) {
                // On failure the screen stays, with the picture, for another try.
                progress_pic.setVisibility(View.GONE);
                Toast.makeText(context, R.string.save_failed, Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Rechecks both permissions directly instead of reading grantResults, so requestCode plays
        // no part. The photo flow opens only when camera and storage are both granted.
        boolean isPermissionsGranted = ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
        boolean isPermissionStorage = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        if (isPermissionsGranted && isPermissionStorage) {
            addPhoto();
        } // End of if statement


    }
}
