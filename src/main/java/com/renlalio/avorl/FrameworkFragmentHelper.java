/*
 * Adapts PermissionHelper to a platform Fragment: requests and rationale checks go through the
 * fragment's own permission methods, and the rationale is shown in a platform AlertDialog whose
 * positive button starts the request. The fragment then receives the result in its
 * onRequestPermissionsResult.
 */
package com.renlalio.avorl;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;

/**
 * Helper for a platform fragment (API 23 and up): asks through the fragment and explains in a
 * platform dialog.
 */
public class FrameworkFragmentHelper extends PermissionHelper<Fragment> {

    public FrameworkFragmentHelper(@NonNull Fragment target) {
        super(target);
    }

    @Override
    public void requestPermissions(int requestCode, @NonNull String... permissions) {
        // The argument order flips here, because the fragment API takes the permissions first and
        // the request code second.
        getTarget().requestPermissions(permissions, requestCode);
    }

    @Override
    public boolean shouldShowRationale(@NonNull String permission) {
        // True when the user has denied the permission before without choosing not to be asked
        // again.
        return getTarget().shouldShowRequestPermissionRationale(permission);
    }

    @Override
    public void showRationaleDialog(@NonNull String rationale, @NonNull String positiveButton, @NonNull String negativeButton,
                                    int theme, final int requestCode, @NonNull final String... permissions) {
        // The positive button calls requestPermissions again with the same code and permissions,
        // and the null negative listener only dismisses the dialog.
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
        // The host activity, which is null while the fragment is not attached.
        return getTarget().getActivity();
    }
}
