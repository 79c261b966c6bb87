/*
 * Shows an ad popup for an app install or uninstall event, choosing its layout, ad placement and
 * content from the "entrance_type" intent extra. onCreate reads the extras, sets the matching
 * layout with an enter animation, then binds views and inserts the placement's ad view. It also
 * hooks up the close button and, for installs, fills in the app's icon, title, size and a
 * size-based verdict from the event bus's package event. The close button or a finish message ends
 * the screen with an exit animation, and onDestroy detaches the ad view and releases the placement
 * it loaded.
 */
package com.renlalio.avorl;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.format.Formatter;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.marsclean.android.team.R;

public class SmartMonitorActivity extends HandlerBaseActivity implements View.OnClickListener {

    /**
     * Set in onCreate from ApplicationBase.getInstance(); used for ads, the event bus and dp
     * conversions.
     */
    protected MARSApplication app;

    private ViewGroup contentContainer;
    private ViewGroup bannerContainer;
    private ImageView closeButton;
    private View contentView;

    private ImageView appIcon;
    private TextView appTitle;
    private TextView statusText;
    private TextView summaryText;
    private TextView sizeText;
    /**
     * Holds the placement key from the intent. It is compared against the install and uninstall
     * keys throughout, and a null value matches neither.
     */
    private String entranceType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (MARSApplication) ApplicationBase.getInstance();
        loadIntentExtras();
        // equals is called on the constant key, so a null entrance type takes neither branch
        // instead of throwing.
        if (AdPlacement.APP_INSTALL.getKey().equals(entranceType)) {
            setContentView(R.layout.ak);
        } else if (AdPlacement.APP_UNINSTALL.getKey().equals(entranceType)) {
            setContentView(R.layout.al);
        }
        overridePendingTransition(R.anim.w, 0);
        populateViews();
    }

    public void loadIntentExtras() {
        if (getIntent() != null) {
            getIntent().getIntExtra("ad_type", 0);
            entranceType = getIntent().getStringExtra("entrance_type");
        }
    }

    private void populateViews() {
        // Views are bound first because loadContent and showAppInfo write into them.
        bindViews();
        loadContent();
        applyUninstallLayout();
        bindListeners();
        showAppInfo();
    }

    private void applyUninstallLayout() {
        if (!AdPlacement.APP_UNINSTALL.getKey().equals(entranceType)) {
            return;
        }

    }

    private void bindViews() {
        contentContainer = (ViewGroup) findViewById(R.id.a4);
        bannerContainer = (ViewGroup) findViewById(R.id.a5);
        closeButton = (ImageView) findViewById(R.id.bx);

        appIcon = (ImageView) findViewById(R.id.f2);
        appTitle = (TextView) findViewById(R.id.f1);
        summaryText = (TextView) findViewById(R.id.b2);
        statusText = (TextView) findViewById(R.id.b0);
        sizeText = (TextView) findViewById(R.id.b1);
    }

    private void loadContent() {
        if (AdPlacement.APP_INSTALL.getKey().equals(entranceType)) {
            if (app.getAdModule() != null) {
                contentView = app.getAdModule().getAdManager().getAdView(AdPlacement.APP_INSTALL);
            }

        } else if (AdPlacement.APP_UNINSTALL.getKey().equals(entranceType)) {
            if (app.getAdModule() != null) {
                contentView = app.getAdModule().getAdManager().getAdView(AdPlacement.APP_UNINSTALL);
            }
        }
        // A banner ad shown for an uninstall gets 9 dp of padding above and below its container.
        if (contentView instanceof AdView) {
            if (AdPlacement.APP_UNINSTALL.getKey().equals(entranceType)) {
                bannerContainer.setPadding(0, DisplayUtils.dpToPx(this, 9.0F),
                        0, DisplayUtils.dpToPx(this, 9.0F));
            }

        }
        // contentView stays null when the ad module is absent or the entrance type matches neither
        // key, and the container is then left untouched.
        if (contentView != null) {
            contentContainer.removeAllViews();
            contentContainer.addView(contentView);
        }
    }

    private void bindListeners() {
        closeButton.setOnClickListener(this);
    }

    private void showAppInfo() {
        if (!AdPlacement.APP_INSTALL.getKey().equals(entranceType)) {
            return;
        }
        // App details are filled only for installs with a pending package event; otherwise the
        // layout keeps its defaults.
        PackageEvent event = app.getEventBus().getPackageEvent();
        if (event == null) {
            return;
        }

        appIcon.setImageDrawable(event.getIcon());
        appTitle.setText(event.getTitle());

        String status = "";
        String summary = "";
        // The placeholder drawable and color 0 would remain only if no band matched, and the three
        // size conditions below together cover every possible size.
        Drawable smileIcon = new BitmapDrawable(getResources());
        int color = 0;
        // size thresholds: 20 MB and 8 MB
        if (event.getSize() >= 20971520L || event.getSize() == 0) {
            status = getResources().getString(R.string.fp);
            summary = getResources().getString(R.string.fo);
            smileIcon = getResources().getDrawable(R.drawable.ix);
            color = getResources().getColor(R.color.ed);
        } else if (event.getSize() < 20971520L && event.getSize() >= 8388608L) {
            status = getResources().getString(R.string.fu);
            summary = getResources().getString(R.string.ft);
            smileIcon = getResources().getDrawable(R.drawable.iz);
            color = getResources().getColor(R.color.ef);
        } else if (event.getSize() < 8388608L) {
            status = getResources().getString(R.string.fs);
            summary = getResources().getString(R.string.fr);
            smileIcon = getResources().getDrawable(R.drawable.iy);
            color = getResources().getColor(R.color.ee);
        }
        // The size line is hidden for zero or negative sizes; otherwise the value is formatted
        // with the platform's file-size formatter into the R.string.fq template.
        if (event.getSize() > 0) {
            sizeText.setVisibility(View.VISIBLE);
            sizeText.setText(getString(R.string.fq, Formatter.formatFileSize(this, event.getSize())));
        } else {
            sizeText.setVisibility(View.GONE);
        }

        statusText.setText(status);

        SpannableString spannableString = new SpannableString(summary);
        // The icon is sized 18 dp square. The image span then draws it in place of the last seven
        // characters of the summary, aligned to the text baseline.
        smileIcon.setBounds(0, 0,
                DisplayUtils.dpToPx(app, 18.0F), DisplayUtils.dpToPx(app, 18.0F));
        ImageSpan imageSpan = new ImageSpan(smileIcon, ImageSpan.ALIGN_BASELINE);
        spannableString.setSpan(imageSpan,
                summary.length() - 7, summary.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        summaryText.setText(spannableString);
        summaryText.setTextColor(color);

    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == R.id.hg) {
            finish();
            // Rewrites msg.what after finishing, as SplashActivity does for each message it
            // handles.
            msg.what = R.id.ig;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The ad view is detached before its placement is released, so the released view is no
        // longer in the hierarchy.
        contentContainer.removeAllViews();
        contentView = null;
        if (AdPlacement.APP_INSTALL.getKey().equals(entranceType)) {
            if (app.getAdModule() != null) {
                app.getAdModule().getAdManager().releaseAd(AdPlacement.APP_INSTALL);
            }
        } else if (AdPlacement.APP_UNINSTALL.getKey().equals(entranceType)) {
            if (app.getAdModule() != null) {
                app.getAdModule().getAdManager().releaseAd(AdPlacement.APP_UNINSTALL);
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The exit animation is applied on every finish path, including the close button and the
        // handler message.
        overridePendingTransition(0, R.anim.x);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bx) {
            // The isFinishing check avoids a second finish on repeated taps.
            if (!isFinishing()) {
                finish();
            }
        }
    }
}
