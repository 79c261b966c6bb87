/*
 * Shows a dialog with a text field and, when send is pressed, starts an email compose intent whose
 * body is the typed text and whose subject is the dialog's title string. Cancel only closes the
 * dialog.
 */
package com.renlalio.avorl;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.marsclean.android.team.R;

/**
 * Asks the user for feedback in a dialog and hands the text to a mail app.
 */
public class FeedbackHelper {

    /**
     * One eager instance; it holds no state, so sharing it is harmless.
     */
    private static final FeedbackHelper INSTANCE = new FeedbackHelper();

    public static FeedbackHelper get() {
        return INSTANCE;
    }

    public void show(final Activity activity) {
        // Final so the click listener can read it; its text is read only when send is pressed.
        final EditText input = new EditText(activity);
        input.setHint(R.string.main_feedback_hint);
        new AlertDialog.Builder(activity)
                .setTitle(R.string.d5)
                .setView(input)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(R.string.main_feedback_send, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // ACTION_SENDTO with a mailto URI is handled only by mail apps.
                        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:support@team.example"));
                        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.d5));
                        intent.putExtra(Intent.EXTRA_TEXT, input.getText().toString());
                        try {
                            activity.startActivity(intent);
                        } catch (Exception e) {
                            Logger.log(e);
                        }
                    }
                })
                .show();
    }
}
