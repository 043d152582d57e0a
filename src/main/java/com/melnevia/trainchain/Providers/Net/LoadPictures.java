/*
 * Shows a profile photo in an ImageView from the cached file namePhoto.jpg in a photoAccount
 * folder under the app's external pictures directory. The photo is downloaded from Firebase
 * Storage at namePath/namePhoto only when that file is absent. Picasso then loads the local file
 * in both cases. The optional progress bar is shown first and hidden once the image goes to
 * Picasso or the download fails.
 */
package com.melnevia.trainchain.Providers.Net;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FileDownloadTask;
import com.google.firebase.storage.StorageReference;
import com.squareup.picasso.Picasso;

import java.io.File;

public class LoadPictures {

    private StorageReference mStorageRef;
    private Context context;
    private ImageView imageView;
    private ProgressBar progress_pic;

    public LoadPictures(StorageReference mStorageRef, Context context, ImageView imageView, ProgressBar progress_pic) {
        this.mStorageRef = mStorageRef;
        this.context = context;
        this.imageView = imageView;
        this.progress_pic = progress_pic;
    }

    /**
     * Leaves progress_pic null, which is why every progress update in this class is null-checked.
     */
    public LoadPictures(StorageReference mStorageRef, Context context, ImageView imageView) {
        this.mStorageRef = mStorageRef;
        this.context = context;
        this.imageView = imageView;
    }

    public void addFullPicToPrifile(String namePath, String namePhoto) {
        if (progress_pic != null)
            progress_pic.setVisibility(View.VISIBLE);

        // The folder is created before any download, because getFile writes the photo straight
        // into localFile inside it.
        final File folder = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + File.separator + "photoAccount");

        if (!folder.exists()) {
            folder.mkdirs();
        }

        final File localFile = new File(folder, namePhoto + ".jpg");

        // download only when no cached copy exists yet
        if (!getPicFromDir(localFile)) {
            mStorageRef.child(namePath).child(namePhoto).getFile(localFile).addOnSuccessListener(new OnSuccessListener<FileDownloadTask.TaskSnapshot>() {
                @Override
                public void onSuccess(FileDownloadTask.TaskSnapshot taskSnapshot) {
                    // The download finishes asynchronously, and by then the Activity may be
                    // finishing or destroyed; in that case nothing is loaded.
                    if (isValidContextForPicasso(context))
                        getPicFromDir(localFile);
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    if (progress_pic != null)
                        progress_pic.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Returns true for any non-null context that is not an Activity, and for an Activity that is
     * neither destroyed nor finishing.
     */
    public static boolean isValidContextForPicasso(Context context) {
        return context != null
                && (!(context instanceof Activity) || (!((Activity) context).isDestroyed() && !((Activity) context).isFinishing()));
    }

    /**
     * Returns whether the file exists; the image is handed to Picasso and the progress bar hidden
     * only when it does.
     */
    private boolean getPicFromDir(File file) {
        if (file.exists()) {
            Picasso.with(context)
                    .load(Uri.fromFile(file))
                    .into(imageView);
            if (progress_pic != null)
                progress_pic.setVisibility(View.GONE);
            return true;
        } else {
            return false;
        }
    }
}
