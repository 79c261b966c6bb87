/*
 * Reads this app's versionName from the package manager and puts it into the about screen's
 * version text through the main_version format string.
 */
package com.renlalio.avorl;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.marsclean.android.team.R;

/**
 * Shows the app's icon, name, version and what it does.
 */
public class AboutUsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        try {
            // Looks up its own package name. If the lookup throws, the error is logged and the
            // version view keeps whatever text the layout gave it.
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            ((TextView) findViewById(R.id.about_version)).setText(getString(R.string.main_version, version));
        } catch (PackageManager.NameNotFoundException e) {
            Logger.log(e);
        }
    }
}
