/*
 * Checks whether camera and external-storage write permissions are granted and, if not, asks the
 * user for only the missing ones. The answer arrives later in the Activity's
 * onRequestPermissionsResult with REQUEST_CODE_PERMISSION_RECEIVE_CAMERA, so false means "not yet
 * granted", not "denied".
 */
package com.melnevia.trainchain.Providers;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

public class GetPermissions {

    public static final int REQUEST_CODE_PERMISSION_RECEIVE_CAMERA = 102;

    private Context context;

    public GetPermissions(Context context) {
        this.context = context;
    }

    public boolean checkPermissions() {
        boolean cameraP = ActivityCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
        boolean storageP = ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;

        if (cameraP && storageP) {
            return true;
        } else {
            String[] perm;
            if (cameraP || storageP) {
                // With exactly one granted, the other is requested; storage granted and camera
                // missing asks for CAMERA alone.
                perm = (!cameraP) ? new String[] {Manifest.permission.CAMERA} : new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE};
            } else {
                perm = new String[] {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            }
            // The context must be an Activity, otherwise this cast throws ClassCastException.
            ActivityCompat.requestPermissions((Activity)context, perm, REQUEST_CODE_PERMISSION_RECEIVE_CAMERA);
            return false;
        }
    }
}
