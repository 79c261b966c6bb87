/*
 * Puts a permission-requesting target such as an activity or fragment behind one abstract API. The
 * static factories pick a subclass by platform level and host type, returning PreMarshmallowHelper
 * below Android M. requestWithRationale asks the subclass, permission by permission, whether a
 * rationale is due, then either shows the rationale dialog or requests straight away. When the
 * answer comes back, onRequestPermissionsResult splits it into granted and denied lists for a
 * Callback and then calls PermissionTask.onAnswered.
 */
package com.renlalio.avorl;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

public abstract class PermissionHelper<T> {

    /**
     * The activity or fragment that the subclass works through; set once in the constructor and
     * only read afterwards.
     */
    private T target;

    /**
     * Receives the answer to a permission request.
     */
    public interface Callback {
        /**
         * Called with the permissions the user granted, and only when at least one was granted.
         */
        void onPermissionsGranted(int requestCode, List<String> perms);

        /**
         * Called with the permissions the user denied.
         */
        void onPermissionsDenied(int requestCode, List<String> perms);
    }

    /**
     * Asks the activity's platform helper for the permissions, showing the rationale first when
     * one is needed.
     */
    public static void requestPermissions(Activity host, String rationale, int requestCode, String... perms) {
        // Passes theme 0 and the platform OK and Cancel strings as the dialog's buttons.
        createForActivity(host).requestWithRationale(rationale, host.getString(android.R.string.ok),
                host.getString(android.R.string.cancel), 0, requestCode, perms);
    }

    /**
     * Splits the answer into granted and denied permissions and hands each non-empty list to the
     * callback; then a PermissionTask waiting for the answer goes on.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Callback callback) {
        // permissions and grantResults are read as parallel arrays, index i of one matching index
        // i of the other. For permissions [A, B] with results [GRANTED, DENIED], granted becomes
        // [A] and denied [B], and the callback sees onPermissionsGranted before
        // onPermissionsDenied.
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        if (!granted.isEmpty()) {
            callback.onPermissionsGranted(requestCode, granted);
        }
        if (!denied.isEmpty()) {
            callback.onPermissionsDenied(requestCode, denied);
        }
        // Runs even when both lists are empty, as for an answer with no permissions, in which case
        // no callback method is called.
        PermissionTask.onAnswered();
    }

    @NonNull
    public static PermissionHelper<? extends Activity> createForActivity(Activity activity) {
        // Runtime permission requests start at Android M, so older devices get
        // PreMarshmallowHelper.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            return new PreMarshmallowHelper<>(activity);

        // Checked before the plain activity case so that an AppCompatActivity gets
        // AppCompatHelper.
        if (activity instanceof AppCompatActivity)
            return new AppCompatHelper((AppCompatActivity) activity);

        return new ActivityHelper(activity);
    }

    @NonNull
    public static PermissionHelper<Fragment> createForAppFragment(Fragment fragment) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            return new PreMarshmallowHelper<>(fragment);

        // Takes the support-library Fragment; createForFragment below covers the framework
        // fragment.
        return new AppFragmentHelper(fragment);
    }

    @NonNull
    public static PermissionHelper<android.app.Fragment> createForFragment(android.app.Fragment fragment) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            return new PreMarshmallowHelper<>(fragment);

        return new FrameworkFragmentHelper(fragment);
    }

    public PermissionHelper(@NonNull T target) {
        this.target = target;
    }

    public abstract void requestPermissions(int requestCode, @NonNull String... permissions);
    public abstract boolean shouldShowRationale(@NonNull String permission);
    public abstract void showRationaleDialog(@NonNull String rationale, @NonNull String positiveButton, @NonNull String negativeButton,
                                             @StyleRes int theme, int requestCode,
                                             @NonNull String... permissions);
    public abstract Context getContext();

    private boolean needsRationale(@NonNull String... permissions) {
        for (String perm : permissions) {
            // Stops at the first permission that needs a rationale; an empty array gives false, so
            // the request goes out with no dialog.
            if (shouldShowRationale(perm))
                return true;
        }

        return false;
    }


    public void requestWithRationale(@NonNull String rationale, @NonNull String positiveButton, @NonNull String negativeButton,
                                     @StyleRes int theme, int code, @NonNull String... permissions) {
        if (needsRationale(permissions))
            showRationaleDialog(rationale, positiveButton, negativeButton, theme, code, permissions);
        else
            requestPermissions(code, permissions);
    }

    @NonNull
    public T getTarget() {
        return target;
    }
}
