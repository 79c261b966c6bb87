package com.renlalio.avorl;

import android.content.Intent;
import android.os.BatteryManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter of the battery saver's scan screen: the battery level for the scan, then the apps to
 * stop, the running apps in app mode, else the installed apps.
 */
public class BatterySaverPresenter extends BasePresenter<ActivityProvider> {

    public BatterySaverPresenter(LifecycleProvider<LifecycleEvent> provider) {
        super(provider);
    }

    /**
     * Passes the list's selection on to the view and starts the level scan with the battery level
     * in percent.
     */
    @Override
    public void init() {
        // Ends at DESTROY, so selection changes reach only a live view.
        EventBus.getDefault().ofType(SelectionState.class)
                .takeUntil(lifecycle().<LifecycleEvent>bindUntilEvent(LifecycleEvent.DESTROY))
                .subscribe(new Consumer<SelectionState>() {
                    @Override
                    public void accept(SelectionState checkState) throws Exception {
                        view.updateOptimizeButton(checkState);
                    }
                });
        Intent battery = CpuCoolerPresenter.readBattery(view.getActivity());
        // The defaults 0 and 100 give 0 percent when the extras are missing.
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // Integer percent, e.g. level 45 of scale 50 gives 90.
        view.showScanResult(level * 100 / scale);
    }

    public boolean isAppMode() {
        // The mode comes from the launching intent; without the extra, the installed apps are
        // listed.
        return view.getActivity().getIntent().getBooleanExtra("isAppInfoList", false);
    }

    /**
     * Loads the list the mode picks.
     */
    public void showResult() {
        if (isAppMode()) {
            // Both branches end at DESTROY, so no list reaches a destroyed view.
            CpuCoolerPresenter.loadRunningApps(view.getActivity())
                    .takeUntil(lifecycle().<LifecycleEvent>bindUntilEvent(LifecycleEvent.DESTROY))
                    .subscribe(new Consumer<List<AppItem>>() {
                        @Override
                        public void accept(List<AppItem> apps) throws Exception {
                            view.showJunkList(apps);
                        }
                    });
        } else {
            AppInfoManager.getInstance().loadAppsAsync()
                    .takeUntil(lifecycle().<LifecycleEvent>bindUntilEvent(LifecycleEvent.DESTROY))
                    .subscribe(new Consumer<ArrayList<AppInfo2>>() {
                        @Override
                        public void accept(ArrayList<AppInfo2> packages) throws Exception {
                            view.showAppList(packages);
                        }
                    });
        }
    }
}
