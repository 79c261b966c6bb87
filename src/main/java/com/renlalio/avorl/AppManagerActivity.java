/*
 * Lists the installed apps under one header. The adapter is built on an empty list, AppInfoManager
 * loads the apps asynchronously, and the result is appended to that same list before the adapter
 * is redrawn.
 */
package com.renlalio.avorl;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.marsclean.android.team.R;

import java.util.ArrayList;

/**
 * Lists the installed apps AppInfoManager finds, with their sizes; the header selects all.
 */
public class AppManagerActivity extends PresenterBaseActivity implements BaseView {

    @Override
    protected BasePresenter createPresenter() {
        return new ActivityPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_app_manager;
    }

    @Override
    protected void initTitleAndList() {
        setupTitleBar(getString(R.string.media_app_manager));

        // The adapter keeps this list object, so later additions to it appear after
        // notifyDataSetChanged.
        final ArrayList<AppInfo2> apps = new ArrayList<>();
        final AppListAdapter2 adapter = new AppListAdapter2(this, apps, getString(R.string.media_installed_apps));
        RecyclerView list = (RecyclerView) findViewById(R.id.h1);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);

        // takeUntil ties the load to the screen's DESTROY binding, the stream that ends when the
        // screen is destroyed.
        AppInfoManager.getInstance().loadAppsAsync()
                .takeUntil(bindUntilEvent(LifecycleEvent.DESTROY))
                .subscribe(new Consumer<ArrayList<AppInfo2>>() {
                    @Override
                    public void accept(ArrayList<AppInfo2> appInfos) throws Exception {
                        apps.addAll(appInfos);
                        adapter.notifyDataSetChanged();
                    }
                });
    }
}
