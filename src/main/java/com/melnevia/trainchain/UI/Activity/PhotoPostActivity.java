/*
 * Shows one image full size: the intent extras name either a post picture or a profile picture,
 * LoadPictures loads it into the rounded view, and tapping the image acts as back.
 */
package com.melnevia.trainchain.UI.Activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.github.siyamed.shapeimageview.RoundedImageView;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.melnevia.trainchain.Providers.Net.LoadPictures;
import com.melnevia.trainchain.R;

//Shows a post photo or a profile photo in full size
public class PhotoPostActivity extends AppCompatActivity {

    private StorageReference mStorageRef;
    private RoundedImageView imageView;
    private String profilPic;
    private String trainPic;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_post);

        mStorageRef = FirebaseStorage.getInstance().getReference();

        imageView = findViewById(R.id.picture_training);

        // With no extras, or neither key set, the view stays empty and only tap-to-close works.
        Bundle bundle = getIntent().getExtras();
        if(bundle != null) {  //of was clicked on any photo
            trainPic = bundle.getString("PHOTO_POST_INTENT"); //(_Training Pictures) post
            // A non-empty post id takes precedence; the profile key is read only when the post key
            // is missing or empty, and is loaded with the "_User Pictures" argument instead of
            // "_Training Pictures".
            if (trainPic != null && !trainPic.isEmpty()) { // if was click on post photo
                LoadPictures loadPictures = new LoadPictures(mStorageRef,this,imageView);
                loadPictures.addFullPicToPrifile("_Training Pictures", trainPic);// post photo
            }else {
                profilPic = bundle.getString("PHOTO_PROFILE_INTENT ");//(_User Pictures)  profil
                if (profilPic != null && !profilPic.isEmpty()) {  // if was click on  photo profile
                    LoadPictures loadPictures = new LoadPictures(mStorageRef, this, imageView);
                    loadPictures.addFullPicToPrifile("_User Pictures", profilPic);
                }
            }
        }

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }
}
