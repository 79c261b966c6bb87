package com.renlalio.avorl;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.BatteryManager;
import android.os.Debug;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Presenter of the CPU cooler's scan screen: the battery temperature and the apps to cool, the
 * running apps with their memory when the main screen found them (isAppInfoList), else the
 * installed apps.
 */
public class CpuCoolerPresenter extends BasePresenter<CpuCoolerView> {

    public CpuCoolerPresenter(LifecycleProvider<LifecycleEvent> provider) {
        super(provider);
    }

    /**
     * Passes each selection the list's header posts on to the view.
     */
    @Override
    public void init() {
        // Listening ends when the screen is destroyed, so no selection reaches a dead view.
        EventBus.getDefault().ofType(SelectionState.class)
                .takeUntil(lifecycle().<LifecycleEvent>bindUntilEvent(LifecycleEvent.DESTROY))
                .subscribe(new Consumer<SelectionState>() {
                    @Override
                    public void accept(SelectionState checkState) throws Exception {
                        view.showCheckState(checkState);
                    }
                });
    }

    public boolean isAppInfoList() {
        // False when the extra is absent, so the installed apps are loaded instead.
        return view.getActivity().getIntent().getBooleanExtra("isAppInfoList", false);
    }

    /**
     * Shows the temperature (the battery broadcast gives tenths of a degree) and loads the list.
     */
    public void start() {
        Intent battery = readBattery(view.getActivity());
        // The broadcast gives tenths of a degree, so 365 becomes 36.5. A missing extra shows 0.0.
        view.showTemperature(battery.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10.0);
        if (isAppInfoList()) {
            // Both branches stop delivering at DESTROY, so a slow load never touches a destroyed
            // view.
            loadRunningApps(view.getActivity())
                    .takeUntil(lifecycle().<LifecycleEvent>bindUntilEvent(LifecycleEvent.DESTROY))
                    .subscribe(new Consumer<List<AppItem>>() {
                        @Override
                        public void accept(List<AppItem> appItems) throws Exception {
                            view.onAppsLoaded(appItems);
                        }
                    });
        } else {
            AppInfoManager.getInstance().loadAppsAsync()
                    .takeUntil(lifecycle().<LifecycleEvent>bindUntilEvent(LifecycleEvent.DESTROY))
                    .subscribe(new Consumer<ArrayList<AppInfo2>>() {
                        @Override
                        public void accept(ArrayList<AppInfo2> apps) throws Exception {
                            view.onFilesLoaded(apps);
                        }
                    });
        }
    }

    /**
     * The last battery broadcast (it is sticky, so no receiver is needed).
     */
    static Intent readBattery(Context context) {
        // With a null receiver this only returns the sticky intent, so there is nothing to
        // unregister.
        return context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    /**
     * The other apps' running processes with their memory (PSS), read on the io scheduler.
     */
    static Single<List<AppItem>> loadRunningApps(final Context context) {
        // Reads on an io thread and delivers on the main thread, where the view is touched.
        return Single.create(new SubscribeAction<List<AppItem>>() {
            @Override
            public void subscribe(SingleEmitter<List<AppItem>> emitter) throws Exception {
                emitter.onNext(readRunningApps(context));
                emitter.onComplete();
            }
        }).subscribeOn(IoScheduler.io())
                .observeOn(MainThreadScheduler.mainThread());
    }

    /**
     * One row per other running app, its memory the sum of its processes. A process that is no
     * installed package (a system process) is left out.
     */
    static List<AppItem> readRunningApps(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        PackageManager packageManager = context.getPackageManager();
        // Keeps packages in the order their first process appears.
        Map<String, Long> memories = new LinkedHashMap<>();
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            // A package's extra processes are named "package:name".
            String packageName = process.processName.split(":")[0];
            // This app's own processes are left out.
            if (packageName.equals(context.getPackageName())) {
                continue;
            }
            // One query per process. getTotalPss is in kB, hence the times 1024 for bytes.
            Debug.MemoryInfo memory = manager.getProcessMemoryInfo(new int[]{process.pid})[0];
            Long sum = memories.get(packageName);
            // Example: processes of 2048 kB and 1024 kB in one package sum to 3145728 bytes.
            memories.put(packageName, (sum == null ? 0 : sum) + memory.getTotalPss() * 1024L);
        }
        List<AppItem> items = new ArrayList<>();
        for (Map.Entry<String, Long> entry : memories.entrySet()) {
            try {
                // A package the package manager doesn't know is logged and skipped.
                String label = packageManager.getApplicationInfo(entry.getKey(), 0).loadLabel(packageManager).toString();
                items.add(new AppItem(entry.getKey(), label, entry.getValue()));
            } catch (PackageManager.NameNotFoundException e) {
                Logger.log(e);
            }
        }
        // Empty when no other installed app has a running process.
        return items;
    }
}
