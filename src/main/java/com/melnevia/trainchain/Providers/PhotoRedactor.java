/*
 * Image file helpers. They make a unique JPEG file in the app's private "photos" folder, shrink a
 * picture and add it to the device's media store, and write bitmaps to files at full quality. The
 * methods share only the Context given to the constructor; compressBitmap also uses it to show a
 * progress dialog, so it needs a context that can show one.
 */
package com.melnevia.trainchain.Providers;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.melnevia.trainchain.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class PhotoRedactor {

    Context context;

    public   PhotoRedactor(Context context) {
        this.context = context;
    }

    public File createImageFile() throws IOException
    {
        String tname = "JPEG_";
        // The millisecond timestamp plus createTempFile's own random suffix keeps names distinct,
        // giving names like JPEG_<millis>_<suffix>.jpg.
        tname = tname + Long.toString(System.currentTimeMillis()) + "_";
        File dir = new File(context.getFilesDir(), "photos");
        if (!dir.exists()) {
            dir.mkdir();
        }
        return File.createTempFile(tname, ".jpg", dir);
    }

    public Uri compressBitmap(Uri inURI, String path){
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(context.getString(R.string.wait_fr));
        progressDialog.show();
        Bitmap thePicture = BitmapFactory.decodeFile(inURI.getPath());
        int k = 1;

        // Each pass decodes the file again with a larger inSampleSize, starting at 2, and stops as
        // soon as either side falls below 600 pixels; a picture with one side already under 600 is
        // not resampled.
        if (thePicture.getWidth() >= 600  && thePicture.getHeight() >= 600) {

            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = k;

            while(thePicture.getWidth()>=600 && thePicture.getHeight() >= 600) {
                options.inSampleSize = ++k;
                thePicture = BitmapFactory.decodeFile(inURI.getPath(), options);
            }
        }

        int percentage = 40;
        long MAX_IMAGE_SIZE = 200 * 1024; // max final file size in bytes
        ByteArrayOutputStream out;

        long imageSize = MAX_IMAGE_SIZE;

        // lower the JPEG quality step by step until the result fits or the quality reaches 0
        while(imageSize >= MAX_IMAGE_SIZE && percentage > 0) {

            out = new ByteArrayOutputStream();
            // Quality drops before the first compress, so the tries run 35, 30, and so on down to
            // 0; imageSize starts at the limit only to force the first pass.
            percentage = percentage - 5;
            thePicture.compress(Bitmap.CompressFormat.JPEG, percentage, out);
            imageSize = out.toByteArray().length;

        }

        // insertImage returns the new media store entry's URL as a string, which is parsed into
        // the returned Uri.
        String newImagePath  = MediaStore.Images.Media.insertImage(context.getContentResolver(), thePicture, "Title", null);
        progressDialog.dismiss();
        return  Uri.parse(newImagePath);
    }

    public void showFiles(File file) {
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File f : files) {
                    showFiles(f);
                }
            }
        }
    }


    /**
     * Writes the bitmap as JPEG at quality 100 and reports false instead of throwing when the file
     * can't be opened or written.
     */
    public boolean saveBitmapToFile(Bitmap bitmap, File file){
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.close();
            return true;
        } catch (FileNotFoundException e){
            e.printStackTrace();
            return false;
        } catch (IOException ioe){
            ioe.printStackTrace();
            return false;
        }

    }

}
