/*
 * Shows the memory ratio the opener sent and lists either apps or files, as the CPU-cooler
 * presenter decides, with every entry checked. The check state reported to showCheckState shows or
 * hides the boost button, which opens the result screen and closes this one. The adapter must be
 * set before presenter.start, because the load callbacks go straight to it.
 */
package com.renlalio.avorl;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.marsclean.android.team.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Memory booster. It shows the memory ratio the opener passes (memoryRatio) and lists what the
 * boost frees, as the CPU cooler lists its apps (isAppInfoList), every entry checked. Boost opens
 * the result while anything is checked.
 */
public class MemoryBoostActivity extends PresenterBaseActivity<CpuCoolerPresenter, CpuCoolerView> implements CpuCoolerView {
    private TextView boostButton;
    private final List<AppItem> appList = new ArrayList<>();
    private AppListAdapter appAdapter;
    private final ArrayList<AppInfo2> fileList = new ArrayList<>();
    private AppListAdapter2 fileAdapter;

    @Override
    protected CpuCoolerPresenter createPresenter() {
        return new CpuCoolerPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_memory_boost;
    }

    @Override
    protected void initTitleAndList() {
        setupTitleBar(getString(R.string.memory_boost));
        TextView ratio = findViewById(R.id.memory_ratio);
        // A missing extra reads as 0 and shows as "0%"; the number is shown as passed, with no
        // range check.
        ratio.setText(getIntent().getIntExtra("memoryRatio", 0) + "%");

        boostButton = findViewById(R.id.memory_boost);
        boostButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startNext(new Intent(MemoryBoostActivity.this, MemoryBoosterResultActivity.class));
                // Finishing here means going back from the result does not return to the booster.
                finish();
            }
        });

        RecyclerView list = findViewById(R.id.memory_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        // Only one adapter is built and the other field stays null, so the presenter must deliver
        // only the matching onAppsLoaded or onFilesLoaded.
        if (presenter.isAppInfoList()) {
            appAdapter = new AppListAdapter(this, appList, getString(R.string.memory_apps));
            list.setAdapter(appAdapter);
        } else {
            fileAdapter = new AppListAdapter2(this, fileList, getString(R.string.memory_apps));
            list.setAdapter(fileAdapter);
        }
        // Started after the adapter is attached so the loaded items have somewhere to go.
        presenter.start();
    }

    @Override
    public void onAppsLoaded(List<AppItem> appItems) {
        appList.addAll(appItems);
        // Every loaded entry starts checked.
        appAdapter.setSelectAll(true);
    }

    @Override
    public void onFilesLoaded(ArrayList<AppInfo2> fileList) {
        this.fileList.addAll(fileList);
        fileAdapter.setSelectAll(true);
    }

    @Override
    public void showCheckState(SelectionState checkState) {
        // The button shows while all or some entries are checked and hides when none are, e.g.
        // after the user unchecks the last one.
        boolean anyChecked = checkState.isAllChecked() || checkState.isPartChecked();
        boostButton.setVisibility(anyChecked ? View.VISIBLE : View.GONE);
    }

    /**
     * The booster shows the memory ratio, not the temperature.
     */
    @Override
    public void showTemperature(double temperature) {
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
