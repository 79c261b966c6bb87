package com.renlalio.avorl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Target of the home-screen shortcut: opens the app at its splash screen.
 */
public class ShortCutActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, SplashActivity.class));
        // Finished at once, so this activity does not stay on the back stack.
        finish();
    }
}
