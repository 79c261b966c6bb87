/*
 * Asks for runtime permissions on behalf of an activity through ActivityCompat. When a rationale
 * is due, it shows a platform AlertDialog whose positive button repeats the same request.
 */
package com.renlalio.avorl;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

/**
 * Helper for a plain activity: asks through the activity and explains in a platform dialog.
 */
public class ActivityHelper extends PermissionHelper<Activity> {

    public ActivityHelper(@NonNull Activity target) {
        super(target);
    }

    @Override
    public void requestPermissions(int requestCode, @NonNull String... permissions) {
        // ActivityCompat delivers the user's answer to the activity's onRequestPermissionsResult
        // with this requestCode.
        ActivityCompat.requestPermissions(getTarget(), permissions, requestCode);
    }

    @Override
    public boolean shouldShowRationale(@NonNull String permission) {
        // True once the user has denied the permission without choosing to stop being asked.
        return ActivityCompat.shouldShowRequestPermissionRationale(getTarget(), permission);
    }

    @Override
    public void showRationaleDialog(@NonNull String rationale, @NonNull String positiveButton, @NonNull String negativeButton,
                                    int theme, final int requestCode, @NonNull final String... permissions) {
        // The positive button runs requestPermissions again with the same code and permissions.
        // The negative button has no listener, so it only dismisses the dialog.
        new AlertDialog.Builder(getContext(), theme)
                .setMessage(rationale)
                .setPositiveButton(positiveButton, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestPermissions(requestCode, permissions);
                    }
                })
                .setNegativeButton(negativeButton, null)
                .show();
    }

    @Override
    public Context getContext() {
        return getTarget();
    }
}
