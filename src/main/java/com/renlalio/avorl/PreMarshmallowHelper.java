/*
 * Permission helper for levels where permissions come with the install: its request and rationale
 * methods do nothing, and its context comes from the wrapped target.
 */
package com.renlalio.avorl;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

/**
 * Helper below API 23, where permissions are granted at install: nothing is ever asked or
 * explained.
 */
public class PreMarshmallowHelper<T> extends PermissionHelper<T> {

    public PreMarshmallowHelper(@NonNull T target) {
        super(target);
    }

    @Override
    public void requestPermissions(int requestCode, @NonNull String... permissions) {
    }

    @Override
    public boolean shouldShowRationale(@NonNull String permission) {
        // No rationale is ever wanted at this level.
        return false;
    }

    @Override
    public void showRationaleDialog(@NonNull String rationale, @NonNull String positiveButton, @NonNull String negativeButton,
                                    int theme, int requestCode, @NonNull String... permissions) {
    }

    @Override
    public Context getContext() {
        T target = getTarget();
        // Three kinds of target are handled. An Activity is its own context, a support Fragment
        // gives getContext, and anything else is treated as a framework Fragment and gives its
        // activity.
        if (target instanceof Activity) {
            return (Activity) target;
        }
        if (target instanceof Fragment) {
            return ((Fragment) target).getContext();
        }
        // A target of any other type fails this cast with ClassCastException.
        return ((android.app.Fragment) target).getActivity();
    }
}
