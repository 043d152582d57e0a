/*
 * Deletes cached files under the app's external files folders: one or all account photos in
 * Pictures/photoAccount, and all training programs in Documents/trainPrograms. Each bulk delete
 * runs on a new background thread, so it returns before the deletion finishes.
 */
package com.melnevia.trainchain.Providers;

import android.content.Context;
import android.os.Environment;

import com.squareup.picasso.Picasso;

import java.io.File;

public class RemoveCacheData {

    Context context;

    public RemoveCacheData(Context context){
        this.context = context;
    }

    public void deleteOnePic(final String namePic){

        File myDir = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + File.separator + "photoAccount");

        if(!myDir.exists())
            myDir.mkdirs();
        File extFile = new File(myDir, namePic + ".jpg");
        if(extFile.exists())
            extFile.delete();
        // Invalidating Picasso's cache for this file makes the next load read from disk rather
        // than show the deleted picture from memory.
        Picasso.with(context).invalidate(extFile);
    }

    public void deleteAllPic(final int maximum){
        new Thread(new Runnable() {
            @Override
            public void run() {
                File myDir = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + File.separator + "photoAccount");
                if(!myDir.exists())
                    return;
                // maximum is compared with the summed file lengths in bytes, and the whole folder
                // is removed only when the total exceeds it; 6 MB of photos with a maximum of 5 MB
                // clears everything.
                if(getSizeCache(myDir) > maximum)
                    deleteRecursive(myDir);
            }
        }).start();
    }

    public void deleteAllPrograms(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                File myDir = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS) + File.separator + "trainPrograms");
                if(!myDir.exists())
                    return;
                deleteRecursive(myDir);
            }
        }).start();
    }


    private long getSizeCache(File fileOrDirectory) {
        long size = 0;

        if (fileOrDirectory.isDirectory()) {
            for (File child : fileOrDirectory.listFiles())
                size += getSizeCache(child);
        }
        else {
            size = fileOrDirectory.length();
        }
        return size;
    }

    /**
     * Children are deleted first because File.delete fails on a directory that still has entries.
     */
    private void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory())
            for (File child : fileOrDirectory.listFiles())
                deleteRecursive(child);
        fileOrDirectory.delete();
    }


}
