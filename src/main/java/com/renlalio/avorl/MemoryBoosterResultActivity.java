package com.renlalio.avorl;

import com.marsclean.android.team.R;

/**
 * Memory booster result. Opening it finishes the boost: the main screen opens this result until
 * its timer clears the interval flag.
 */
public class MemoryBoosterResultActivity extends PresenterBaseActivity<ActivityPresenter, BaseView> implements BaseView {

    @Override
    protected ActivityPresenter createPresenter() {
        return new ActivityPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_memory_booster_result;
    }

    @Override
    protected void initTitleAndList() {
        setupTitleBar(getString(R.string.memory_boost));
        // Set on every open; the main screen keeps opening this result until its timer clears the
        // flag.
        PrefsHelper.getInstance().putBoolean("memoryBoosterInterval", true);
    }
}
