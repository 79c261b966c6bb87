package com.renlalio.avorl;

import android.app.Activity;
import android.widget.Toast;

import com.marsclean.android.team.R;

/**
 * Tells the user that storage was denied, then lets the chain go on to its check.
 */
public class DeniedTask implements Task<Void> {

    @Override
    public void run(Activity activity, Callback<Void> next) {
        Toast.makeText(activity, R.string.base_storage_denied, Toast.LENGTH_LONG).show();
        // Null because this task yields no value. The chain goes on after the denial.
        next.onResult(null);
    }
}
