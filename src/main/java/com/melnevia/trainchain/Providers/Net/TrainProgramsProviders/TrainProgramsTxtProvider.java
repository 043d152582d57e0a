/*
 * Delivers a training program's text by id. It first tries a cached copy at trainPrograms/<id>.txt
 * in the app's external documents folder. When no cached text comes back, it downloads Storage
 * "_Training Programs/<id>.txt" into that same file and then reads it. The callback fires either
 * before loadTxtProgram returns, on a cache hit, or later from the download's success listener. A
 * failed download shows a toast and never reaches the callback.
 */
package com.melnevia.trainchain.Providers.Net.TrainProgramsProviders;

import android.content.Context;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.widget.Toast;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FileDownloadTask;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.melnevia.trainchain.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class TrainProgramsTxtProvider {
    private Context context;
    private Callback callback;

    public interface Callback {
        void callingBackTrainProgramsTxt(StringBuilder stringBuilder);
    }

    public void registerCallBack(Callback callback) {
        this.callback = callback;
    }

    public TrainProgramsTxtProvider(Context context) {
        this.context = context;
    }

    public void loadTxtProgram(String txtId) {
        StorageReference storageReference = FirebaseStorage.getInstance().getReference();
        File pathDir = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS) + File.separator + "trainPrograms");
        if (!pathDir.exists()) {
            // mkdirs creates any missing parent folders as well; its boolean result is not
            // checked.
            pathDir.mkdirs();
        }
        // This path is both the cache read location and the download destination, so a successful
        // download also fills the cache for later calls.
        File dir = new File(pathDir, txtId + ".txt");
        StringBuilder textFromDir;
        try {
            textFromDir = getTextFromDir(dir);
        } catch (Throwable e) {
            storageReference.child("_Training Programs").child(txtId + ".txt").getFile(dir)
                    .addOnSuccessListener(new OnSuccessListener<FileDownloadTask.TaskSnapshot>() {
                        @Override
                        public void onSuccess(FileDownloadTask.TaskSnapshot taskSnapshot) {
                            // Re-reads the file that getFile has just written; dir is effectively
                            // final, so the anonymous listener can capture it.
                            callback.callingBackTrainProgramsTxt(getTextFromDir(dir));
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            Toast.makeText(context, R.string.error_toast_load, Toast.LENGTH_SHORT).show();
                        }
                    });
            throw e;
        }
        // the cached file is missing or unreadable, so download it
        if (textFromDir == null) {
            storageReference.child("_Training Programs").child(txtId + ".txt").getFile(dir)
                    .addOnSuccessListener(new OnSuccessListener<FileDownloadTask.TaskSnapshot>() {
                        @Override
                        public void onSuccess(FileDownloadTask.TaskSnapshot taskSnapshot) {
                            callback.callingBackTrainProgramsTxt(getTextFromDir(dir));
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            Toast.makeText(context, R.string.error_toast_load, Toast.LENGTH_SHORT).show();
                        }
                    });
        } else {
            // Cache hit: the callback runs synchronously, on the caller's thread.
            callback.callingBackTrainProgramsTxt(textFromDir);
        }

    }

    /**
     * Returns null when the file does not exist or when an IOException occurs while reading;
     * exceptions of other kinds propagate to the caller.
     */
    private StringBuilder getTextFromDir(File dir) {
        if (dir.exists()) {
            StringBuilder trainProgram = new StringBuilder();
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new FileReader(dir));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            String line;
            try {
                // readLine strips the line terminator and returns null at end of file, so "a\r\nb"
                // becomes "a\nb\n", with every line ending in "\n".
                while ((line = reader.readLine()) != null) {
                    trainProgram.append(line);
                    trainProgram.append("\n");
                }
                return trainProgram;
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    // The finally block runs on both the return and the IOException path, closing
                    // the reader either way.
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }
}
