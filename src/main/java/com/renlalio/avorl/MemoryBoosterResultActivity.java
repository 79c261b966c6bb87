package com.renlalio.avorl;

import android.view.View;

import com.renlalio.avorl.layout_pro.TitleBarView;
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
        TitleBarView titleBar = findViewById(R.id.n1);
        titleBar.setmTitleDrawer(getString(R.string.memory_boost), R.drawable.fz);
        titleBar.setmBackImageOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.setup();
        PrefsHelper.getInstance().putBoolean("memoryBoosterInterval", true);
    }
}
