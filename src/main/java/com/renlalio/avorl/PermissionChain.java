/*
 * Builds a one-shot chain. with() binds an activity, and request, task, onGranted and onDenied
 * fill it in. start() runs the task, checks the permissions once the task reports back, and calls
 * granted or denied. Without request() the permission list is empty and the check passes, so
 * granted runs.
 */
package com.renlalio.avorl;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * Runs a task for an activity, then calls onGranted when every requested permission is held and
 * onDenied otherwise. request() asks for the storage permissions.
 */
public class PermissionChain {
    static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private final Activity activity;
    private String[] permissions = new String[0];
    private Task<Void> task;
    private Callback<Void> granted;
    private Callback<Void> denied;

    private PermissionChain(Activity activity) {
        this.activity = activity;
    }

    public static PermissionChain with(Activity activity) {
        return new PermissionChain(activity);
    }

    public PermissionChain request() {
        permissions = STORAGE;
        return this;
    }

    public PermissionChain task(Task<Void> task) {
        this.task = task;
        return this;
    }

    public PermissionChain onGranted(Callback<Void> granted) {
        this.granted = granted;
        return this;
    }

    public PermissionChain onDenied(Callback<Void> denied) {
        this.denied = denied;
        return this;
    }

    /**
     * task, granted and denied must all be set before start. The check waits for the task's
     * callback; with PermissionTask, that comes after the user answers.
     */
    public void start() {
        task.run(activity, new Callback<Void>() {
            @Override
            public void onResult(Void result) {
                if (isGranted(activity, permissions)) {
                    granted.onResult(null);
                } else {
                    denied.onResult(null);
                }
            }
        });
    }

    public static boolean isStorageGranted(Context context) {
        return isGranted(context, STORAGE);
    }

    /**
     * Stops at the first permission not granted, so both storage permissions must be held for
     * true.
     */
    private static boolean isGranted(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
