/*
 * Runs a short clean screen. bindViews starts a Lottie animation from the "at/" assets, and when
 * it ends, onAnimationEnd hides the scan layout and fades in the result layout. Meanwhile,
 * showJunkSize fills the title and size texts, and loadAdView places the application's AUTO_CLEAN
 * ad view in the content container; onDestroy empties that container and releases the ad. Every
 * exit goes through finish, which plays the exit transition and sends a message with what set to
 * R.id.hp to the application. The back button and an incoming R.id.hi message both lead to finish.
 */
package com.renlalio.avorl;

import android.animation.Animator;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.ads.AdView;
import com.marsclean.android.team.R;

import java.util.Random;

public class AutoCleanActivity extends HandlerBaseActivity implements Animator.AnimatorListener,View.OnClickListener {

    /**
     * Set in onCreate before setupViews, because loadAdView, onDestroy and finish all read it.
     */
    protected MARSApplication app;
    private ViewGroup outerContainer;
    private ImageView backButton;
    private ViewGroup contentContainer;
    private View adView;
    private LinearLayout resultLayout;
    private LottieAnimationView lottieView;
    private LinearLayout scanLayout;
    private TextView titleText;
    private TextView sizeText;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws ClassCastException if the application instance is not a MARSApplication.
        app = (MARSApplication) ApplicationBase.getInstance();
        setContentView(R.layout.a6);
        // Plays R.anim.w as this screen enters, with no animation for the screen being left.
        overridePendingTransition(R.anim.w, 0);
        setupViews();
    }

    // --------------------------------------------------
    // View Setup
    private void setupViews() {
        // bindViews must run first, because the later steps use the fields it assigns.
        bindViews();
        setListeners();
        showJunkSize();
        loadAdView();
    }

    private void bindViews() {
        contentContainer = (ViewGroup) findViewById(R.id.a4);
        outerContainer = (ViewGroup) findViewById(R.id.a5);
        backButton = (ImageView) findViewById(R.id.bx);
        resultLayout = (LinearLayout) findViewById(R.id.g_);
        scanLayout = (LinearLayout) findViewById(R.id.g9);
        lottieView = (LottieAnimationView) findViewById(R.id.b9);
        titleText = (TextView) findViewById(R.id.b7);
        sizeText = (TextView) findViewById(R.id.b8);
        lottieView.setAnimation("at/data.json");
        lottieView.setImageAssetsFolder("at/images/");
        // The listener is added before playAnimation so that the end callback, which swaps the
        // layouts, is not missed.
        lottieView.addAnimatorListener(this);
        lottieView.playAnimation();
    }

    private void showJunkSize() {
        // This is only a placeholder, since both branches below set the title again.
        titleText.setText(getString(R.string.al));
        Random random = new Random();
        // junkSize is 0..299 and fraction 0..99, both taken from Random rather than from any scan.
        // For example, 42 and 7 give "42.7MB ". The fraction is not zero-padded, so 7 and 70 show
        // as .7 and .70. Only a junkSize of 0 (1 in 300) hides the size and shows R.string.am
        // instead.
        int junkSize = random.nextInt(300);
        int fraction = random.nextInt(100);
        if (junkSize > 0) {
            sizeText.setVisibility(View.VISIBLE);
            sizeText.setText(junkSize + "." + fraction + "MB ");
            titleText.setText(getResources().getString(R.string.al));
        } else {
            sizeText.setVisibility(View.GONE);
            titleText.setText(getResources().getString(R.string.am));
        }
    }

    private void loadAdView() {
        // Without an ad module, adView stays null and the container keeps its layout children.
        if (app.getAdModule() != null) {
            adView = app.getAdModule().getAdManager().getAdView(AdPlacement.AUTO_CLEAN);
        }
        // Only a Google AdView gets 9 dp of top and bottom padding on the outer container; any
        // other ad view leaves the padding as laid out.
        if (adView instanceof AdView) {
            outerContainer.setPadding(0, DisplayUtils.dpToPx(this, 9.0F), 0, DisplayUtils.dpToPx(this, 9.0F));
        }
        if (adView != null) {
            // Clearing first makes the ad the container's only child.
            contentContainer.removeAllViews();
            contentContainer.addView(adView);
        }
    }

    private void setListeners() {
        backButton.setOnClickListener(this);
    }

    // --------------------------------------------------
    // Lifecycle
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The ad view is detached from the container before its placement is released. The field
        // is then dropped so this screen keeps no reference to it.
        contentContainer.removeAllViews();
        adView = null;
        if (app.getAdModule() != null) {
            app.getAdModule().getAdManager().releaseAd(AdPlacement.AUTO_CLEAN);
        }
    }

    @Override
    public void finish() {
        // Calling overridePendingTransition right after super.finish sets R.anim.x as the exit
        // animation for this close.
        super.finish();
        overridePendingTransition(0, R.anim.x);
        // Message.obtain takes a pooled message, and only its what field is set before the
        // application handles it.
        Message message = Message.obtain();
        message.what=R.id.hp;
        app.handleMessage(message);
    }

    // --------------------------------------------------
    // Implements View.OnClickListener
    @Override
    public void onClick(View view) {
        // The isFinishing check stops a second tap during the close from calling finish and
        // dispatching R.id.hi again.
        if (view.getId() == R.id.bx && !isFinishing()) {
            finish();
            app.dispatchAction(R.id.hi);
        }
    }

    // --------------------------------------------------
    // Implements HandlerBaseActivity
    @Override
    public void handleMessage(Message message) {
        // Only R.id.hi is acted on. arg1 is written on the same message after finish, so any code
        // holding that message can read R.id.ig.
        if (message.what == R.id.hi) {
            finish();
            message.arg1 = R.id.ig;
        }
    }

    // --------------------------------------------------
    // Implements Animator.AnimatorListener
    @Override
    public void onAnimationStart(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        scanLayout.setVisibility(View.GONE);
        resultLayout.setVisibility(View.VISIBLE);
        // setAnimation attaches the fade to resultLayout rather than starting it at once; the fade
        // plays when the newly visible layout next draws.
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.a3);
        resultLayout.setAnimation(animation);
    }

    /**
     * Nothing happens on cancel, so the scan layout stays visible unless the end callback runs.
     */
    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }
}
