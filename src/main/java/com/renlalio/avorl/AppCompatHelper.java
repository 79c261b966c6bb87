/*
 * Keeps ActivityHelper's ActivityCompat request and rationale checks and replaces only the
 * rationale dialog with the support library's AlertDialog, built with the theme passed in.
 */
package com.renlalio.avorl;

import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

/**
 * Helper for an AppCompat activity: explains in an AppCompat dialog.
 */
public class AppCompatHelper extends ActivityHelper {

    public AppCompatHelper(@NonNull AppCompatActivity target) {
        super(target);
    }

    @Override
    public void showRationaleDialog(@NonNull String rationale, @NonNull String positiveButton, @NonNull String negativeButton,
                                    int theme, final int requestCode, @NonNull final String... permissions) {
        // As in the platform version, the positive button repeats the request with the same code
        // and permissions, and the negative button only dismisses.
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
}
