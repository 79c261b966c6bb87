package com.renlalio.avorl;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.marsclean.android.team.R;
import com.renlalio.avorl.layout_pro.TitleBarView;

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
        TitleBarView titleBar = (TitleBarView) findViewById(R.id.n1);
        titleBar.setmTitleDrawer(getString(R.string.media_app_manager), R.drawable.fz);
        titleBar.setmBackImageOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.setup();

        final ArrayList<AppInfo2> apps = new ArrayList<>();
        final AppListAdapter2 adapter = new AppListAdapter2(this, apps, getString(R.string.media_installed_apps));
        RecyclerView list = (RecyclerView) findViewById(R.id.h1);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);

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
