/*
 * Junk-scan screen that reports its state to the user and lets them clean the files they select.
 * JunkFilesPresenter scans and pushes results back through the JunkCleanView callbacks, which fill
 * a grouped list, show scan progress and track the selected size. Pressing optimize asks the
 * presenter to clean the selection and plays a Lottie animation, and the result panel and ads
 * appear when that animation ends. When launched with "junkFilesResult" the scan is skipped and
 * the animation plays straight away. ButterKnife binds the views, and once they are unbound
 * several callbacks check for null and skip their work.
 */
package com.renlalio.avorl;

import android.animation.Animator;
import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.renlalio.avorl.layout_pro.TitleBarView;
import com.marsclean.android.team.R;

import java.util.ArrayList;

public class JunkFilesCleanActivity extends PresenterBaseActivity implements Animator.AnimatorListener, View.OnClickListener, JunkCleanView {


    @BindView(R.id.n1)
    TitleBarView tilteBar;
    @BindView(R.id.kv)
    TextView mScanFilesSize;
    @BindView(R.id.du)
    ExpandableListView mListView;
    @BindView(R.id.o7)
    TextView tvOptimize;
    @BindView(R.id.oe)
    TextView tvScan;
    @BindView(R.id.og)
    TextView tvSelectedSize;
    @BindView(R.id.gs)
    LinearLayout llSelected;
    @BindView(R.id.gw)
    LottieAnimationView lottieAnimationView;
    @BindView(R.id.kf)
    RelativeLayout rlContent;
    @BindView(R.id.gf)
    LinearLayout llJunkCleanTop;
    @BindView(R.id.gp)
    LinearLayout llResultFiles;
    @BindView(R.id.ns)
    TextView tvCleaned;
    @BindView(R.id.gq)
    LinearLayout llScaning;
    @BindView(R.id.op)
    TextView tvVideoSize;
    @BindView(R.id.nn)
    TextView tvAudioSize;
    @BindView(R.id.o_)
    TextView tvPictureSize;
    @BindView(R.id.gr)
    LinearLayout llSelectSize;
    @BindView(R.id.at)
    LinearLayout advertContainer;
    @BindView(R.id.gt)
    LinearLayout llSmartClean;
    /**
     * Created only in showGroups; the selection, refresh and item-update callbacks all use it
     * afterwards.
     */
    private JunkGroupAdapter adapter;
    /**
     * Set only when the R.id.hu message arrives; it stays null, and so is never shown, if that
     * message never comes.
     */
    private InterstitialAd interstitialAd;

    @Override
    protected JunkFilesPresenter createPresenter() {
        return new JunkFilesPresenter(this);
    }

    @Override
    protected void initTitleAndList() {
        tilteBar.setmTitleDrawer(getString(R.string.df), R.drawable.fz);
        tilteBar.setmBackImageOnClickListener(this);
        tilteBar.setup();

        // Result mode: the cleaning is already done, so the animation plays at once and leads into
        // the result panel through onAnimationEnd, with no scan.
        if (getIntent() != null && getIntent().getBooleanExtra("junkFilesResult", false)) {
            lottieAnimationView.setAnimation("jc/data.json");
            lottieAnimationView.setImageAssetsFolder("jc/images/");
            lottieAnimationView.addAnimatorListener(this);
            lottieAnimationView.playAnimation();
        } else {
            ((JunkFilesPresenter) presenter).startScan();
            ((JunkFilesPresenter) presenter).loadData();
        }

        // Both ads are preloaded here so they may be ready by the time handleMessage asks for
        // them.
        app.getAdModule().getAdManager().preload(AdPlacement.HOME_TRASH_INTERSTITIAL);
        app.getAdModule().getAdManager().preload(AdPlacement.HOME_TRASH_COMPLETED);
    }

    @Override
    public void handleMessage(Message msg) {
        // R.id.ho puts the completed-screen ad view into the container, but only if the ad manager
        // has one ready.
        if (msg.what == R.id.ho) {
            View view = app.getAdModule().getAdManager().getAdView(AdPlacement.HOME_TRASH_COMPLETED);
            if (view != null) {
                advertContainer.addView(view);
            }
        } else if(msg.what == R.id.hu) {
            // R.id.hu takes the interstitial that onAnimationEnd shows later. The cast assumes
            // this placement always yields an InterstitialAd.
            interstitialAd = (InterstitialAd) app.getAdModule().getAdManager().get(AdPlacement.HOME_TRASH_INTERSTITIAL);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the three sizes are re-read from preferences after the user
        // returns from one of the media manager screens.
        tvVideoSize.setText(PrefsHelper.getInstance().getString("videoSize"));
        tvPictureSize.setText(PrefsHelper.getInstance().getString("imageFolders"));
        tvAudioSize.setText(PrefsHelper.getInstance().getString("audioSize"));
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onClick(View v) {
        // Receives clicks from the title bar's back image, which was registered in
        // initTitleAndList; R.id.ba closes the screen.
        switch (v.getId()) {
            case R.id.ba:
                finish();
                break;
        }
    }

    @Override
    public void showGroups(ArrayList<JunkGroup> groups) {
        adapter = new JunkGroupAdapter(this, groups);
        // Clearing both indicators removes the default expand arrows from the grouped list.
        mListView.setGroupIndicator(null);
        mListView.setChildIndicator(null);
        mListView.setAdapter(adapter);
        playListAnimation();
    }

    @Override
    public void setGroupExpanded(boolean expanded, int position) {
        // expanded is the group's current state, so each call toggles it: false expands the group
        // and true collapses it.
        if (!expanded) {
            mListView.expandGroup(position);
        } else {
            mListView.collapseGroup(position);
        }
    }

    @Override
    public void notifyDataChanged() {
        adapter.refresh();
    }

    @Override
    public void updateSelection(final int selection) {
        if (llSelected != null) {
            // Only selection 0 swaps the scanning row for the selection row, after a 50 ms delay.
            // Every selection value is then passed to the adapter.
            if (selection == 0) {
                ThreadUtils.runDelayed(new Runnable() {
                    @Override
                    public void run() {
                        llSelected.setVisibility(View.VISIBLE);
                        llScaning.setVisibility(View.INVISIBLE);
                    }
                }, 50);
                // The optimize button is revealed only if a selected size is shown that is neither
                // "0B" nor "OB" and the button is still hidden. For example, "12 MB" with the
                // button gone makes it appear.
                if (!TextUtils.isEmpty(tvSelectedSize.getText().toString()) && !tvSelectedSize.getText().toString().trim().equals("OB") && !tvSelectedSize.getText().toString().trim().equals("0B") && tvOptimize.getVisibility() == View.GONE) {
                    tvOptimize.setVisibility(View.VISIBLE);
                    tvOptimize.startAnimation(AnimationUtils.loadAnimation(this, R.anim.a3));
                }
            }
            adapter.selectGroup(selection);
        }
    }

    @Override
    public void showScanSize(String size) {
        llSelectSize.setVisibility(View.VISIBLE);
        mScanFilesSize.setText(size);
    }

    @Override
    public void showScanning(ScanState state) {
        // While scanning, the selection row is removed from layout completely (GONE), and the scan
        // title replaces the status text.
        llSelected.setVisibility(View.GONE);
        llScaning.setVisibility(View.VISIBLE);
        tvScan.setText(state.getTitle());
    }

    /**
     * Keeps the status row visible and replaces the title with the state's subtitle once the scan
     * finishes.
     */
    @Override
    public void showScanResult(ScanState state) {
        llScaning.setVisibility(View.VISIBLE);
        tvScan.setText(state.getSubtitle());
    }

    @Override
    public void updateItemSize(int position, String sizeText) {
        adapter.setItemSize(position, sizeText);
    }

    @Override
    public void updateItem(JunkChildItem item) {
        adapter.updateChild(item);
    }


    private void playListAnimation() {
        LayoutAnimationController lac = AnimationUtils.loadLayoutAnimation(this, R.anim.z);
        // 0.5 staggers the start of each list row's animation by half of the animation's duration.
        lac.setDelay(0.5f);
        mListView.setLayoutAnimation(lac);
        mListView.scheduleLayoutAnimation();
    }

    @Override
    public void updateSelectedSize(String sizeText, long size) {
        tvSelectedSize.setText(sizeText);

        // size is a long, so this range test is simply size == 0. For example, 0 hides a visible
        // button, 2048 shows a hidden one, and a negative value changes nothing.
        if(size < 0.000001 && size > -0.000001 && tvOptimize.getVisibility() == View.VISIBLE) {
            tvOptimize.setVisibility(View.GONE);
            tvOptimize.startAnimation(AnimationUtils.loadAnimation(this, R.anim.a4));
        }else if (size > 0 && tvOptimize.getVisibility() == View.GONE) {
            tvOptimize.setVisibility(View.VISIBLE);
            tvOptimize.startAnimation(AnimationUtils.loadAnimation(this, R.anim.a3));
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // The back image cannot be clicked while the cleaning animation covers the content.
        tilteBar.setmBackImageClickable(false);
        lottieAnimationView.setVisibility(View.VISIBLE);
        rlContent.setVisibility(View.GONE);

        // In result mode the "Cleaned" label is hidden while the animation plays; onAnimationEnd
        // sets its text afterwards.
        if (getIntent() != null && getIntent().getBooleanExtra("junkFilesResult", false)) {
            tvCleaned.setVisibility(View.GONE);

        }

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // After unbind the bound fields are null, so an animation that ends late does nothing.
        if (llJunkCleanTop != null) {
            tilteBar.setmBackImageClickable(true);
            lottieAnimationView.setVisibility(View.GONE);
            try {
                // Builds the label from whatever selected size is currently shown, for example
                // "Cleaned 12 MB"; in result mode no scan ran, so that text may be empty.
                tvCleaned.setText("Cleaned " + tvSelectedSize.getText().toString());
            } catch (Exception e) {
            }
            llJunkCleanTop.setVisibility(View.VISIBLE);
            llJunkCleanTop.startAnimation(AnimationUtils.loadAnimation(this, R.anim.a3));

            llResultFiles.setVisibility(View.VISIBLE);
            llResultFiles.startAnimation(AnimationUtils.loadAnimation(this, R.anim.a5));
            llSmartClean.setVisibility(View.VISIBLE);
            // The interstitial is shown only if R.id.hu has already supplied one; after that the
            // base class's back-interstitial logic runs as well.
            if(interstitialAd != null) {
                interstitialAd.show();
            }
            showBackInterstitial();
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super runs first and finishes the activity; the base class's back-interstitial attempt
        // follows it.
        tryShowBackInterstitial();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac;
    }

    @OnClick({R.id.o7, R.id.oo, R.id.nm, R.id.o9, R.id.oi, R.id.nr})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.o7:

                ((JunkFilesPresenter) presenter).cleanSelected(adapter.getSelectedItems());
                // The "junkFilesIntercal" flag is written when cleaning starts, not when the
                // animation finishes.
                PrefsHelper.getInstance().putBoolean("junkFilesIntercal", true);
                // The same animation as result mode is used, so onAnimationStart and
                // onAnimationEnd handle both paths.
                lottieAnimationView.setAnimation("jc/data.json");
                lottieAnimationView.setImageAssetsFolder("jc/images/");
                lottieAnimationView.addAnimatorListener(this);
                lottieAnimationView.playAnimation();
                break;
            case R.id.oo:
                openVideoManager();
                break;
            case R.id.nm:
                openAudioManager();
                break;
            case R.id.o9:
                openPictureManager();
                break;
            case R.id.oi:
                // Dismissing the smart-clean card plays the hide animation first and sets GONE
                // only when it ends, so the card stays in layout while it fades.
                Animation nopinion_show = AnimationUtils.loadAnimation(this, R.anim.a4);
                nopinion_show.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        llSmartClean.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                llSmartClean.startAnimation(nopinion_show);

                break;
            case R.id.nr:
                openMemoryBoost();
                break;
        }
    }

    private void openMemoryBoost() {
        Intent intent;
        // Chooses the destination: if "memoryBoosterInterval" is not set, the booster itself
        // opens; otherwise its result screen opens directly. This screen finishes in both cases.
        boolean isShowResult = PrefsHelper.getInstance().getBoolean("memoryBoosterInterval", false);
       if(!isShowResult) {
            ((JunkFilesPresenter) presenter).recordAction(2);
            intent = new Intent(JunkFilesCleanActivity.this, MemoryBoostActivity.class);
            // The app-list flag and memory ratio come from preferences, with defaults of false and
            // 0 when they were never saved.
            intent.putExtra("isAppInfoList", PrefsHelper.getInstance().getBoolean("SPisAppInfoList", false));
            intent.putExtra("memoryRatio", PrefsHelper.getInstance().getInt("SPmemoryRatio", 0));
            startNext(intent);
            finish();
        } else {
            startNext(new Intent(JunkFilesCleanActivity.this, MemoryBoosterResultActivity.class));
            finish();
        }
    }

    private void openVideoManager() {
        startNext(new Intent(JunkFilesCleanActivity.this, VideoManagerActivity.class));
    }

    private void openAudioManager() {
        startNext(new Intent(JunkFilesCleanActivity.this, AudioManagerActivity.class));
    }




    private void openPictureManager() {
        startNext(new Intent(JunkFilesCleanActivity.this, PictureManagerActivity.class));
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
