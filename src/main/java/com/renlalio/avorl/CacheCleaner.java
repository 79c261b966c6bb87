/*
 * Scans installed apps for cache sizes and reports items, then one summary, through a
 * CleanupCallback. doInBackground picks the path by API level. From API 26 it subscribes to
 * ChargeMonitor.getApps() and replays the front of the returned list on the main thread every 35
 * ms, with each size divided by 15. Below that it asks PackageManager for every package's stats by
 * reflection, and a shared StatsObserver counts the replies until all have arrived. A two-minute
 * timer set in onPreExecute calls onTimeout unless it has been disposed or the scanning flag has
 * been cleared first. appList and totalSize collect the positive sizes for the summary on either
 * path.
 */
package com.renlalio.avorl;

import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.AsyncTask;
import android.os.Build;
import android.os.RemoteException;

import com.marsclean.android.team.R;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

public class CacheCleaner extends AsyncTask<Void, ScanState, Void> {
    private CleanupCallback callback;
    private Disposable statsSubscription;
    private Disposable itemSubscription;
    private Disposable timeoutSubscription;
    /**
     * Number of packages queried on the pre-26 path; the summary is sent when processedCount,
     * raised once per reply, equals it.
     */
    private int totalCount;
    private int processedCount;
    private long totalSize = 0;
    private boolean scanning = true;
    private HashMap<String, String> labelMap;
    /**
     * Position of the next app to replay from the front of the list on the API 26 path.
     */
    private int itemIndex = 0;
    private ArrayList<ScanState> appList;
    private ChargeMonitor storageManager;

    public CacheCleaner(CleanupCallback callback) {
        this.callback = callback;
        storageManager = ChargeMonitor.getInstance();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Runs on the main thread before doInBackground, so the timer is running before any query
        // is sent; its Disposable is kept so either path, or the timer itself, can stop it.
        Single.timer(2, TimeUnit.MINUTES)
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        timeoutSubscription = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        // Scanning is cleared only on the pre-26 path, once every size request has
                        // had its reply.
                        if (!scanning) {
                            return;
                        }
                        // Either subscription may still be null here: statsSubscription is set
                        // only on the API 26 path.
                        if (null != timeoutSubscription) {
                            timeoutSubscription.dispose();
                        }
                        if (null != statsSubscription) {
                            statsSubscription.dispose();
                        }
                        callback.onTimeout();
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    protected Void doInBackground(Void... params) {
        // onStart is called on the background thread before the cancel check, so a task cancelled
        // before it ran still reports a start and then onCancelled.
        callback.onStart();
        if (this.isCancelled()) {
            callback.onCancelled();
            return null;
        }
        // Build.VERSION_CODES.O is API 26; the reflective size query is used only below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            queryStorageStats();
        } else {
            queryPackageSizes();
        }
        return null;
    }

    private void queryStorageStats() {
        appList = new ArrayList<>();
        storageManager.getApps()
                .subscribe(new Observer<ArrayList<AppInfo2>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        statsSubscription = d;
                    }

                    @Override
                    public void onNext(ArrayList<AppInfo2> apps) {
                        // Twelve draws from [0, len) go into a set, so its size is between 1 and
                        // 12 and never exceeds len. Only that size is used, as the number of apps
                        // replayed from the front of the list: for example, 40 apps with 11
                        // distinct draws replay apps 0 to 10.
                        final HashSet<Integer> indexes = new HashSet<>();
                        int len = apps.size();
                        Random random = new Random();
                        for (int i = 0; i < 12; i++) {
                            int index = random.nextInt(len);
                            indexes.add(index);
                        }
                        // Ticks come at 0, 35, 70 ms and so on, and each is delivered on the main
                        // thread. With 11 items, ticks 0 to 10 report apps and the tick at 385 ms
                        // sends the summary.
                        Single.interval(0, 35, TimeUnit.MILLISECONDS)
                                .subscribeOn(IoScheduler.io())
                                .observeOn(MainThreadScheduler.mainThread())
                                .subscribe(new Observer<Long>() {
                                    @Override
                                    public void onSubscribe(Disposable d) {
                                        itemSubscription = d;
                                    }

                                    @Override
                                    public void onNext(Long aLong) {
                                        if (itemIndex < indexes.size()) {
                                            AppInfo2 app = apps.get(itemIndex);
                                            ScanState result = new ScanState();
                                            // Integer division: a size of 4500 becomes 300, and
                                            // any size under 15 becomes 0. A zero item is still
                                            // passed to onItem but is left out of appList and
                                            // totalSize.
                                            result.setPackageName(app.getPackageName())
                                                    .setName(app.getLabel())
                                                    .setPath("")
                                                    .setSize(app.getSize() / 15);
                                            if (result.getSize() > 0) {
                                                appList.add(result);
                                                totalSize += result.getSize();
                                            }
                                            callback.onItem(result);
                                            itemIndex++;
                                        } else {
                                            // Built once itemIndex reaches the set size; the
                                            // interval is disposed after onFinished to stop
                                            // further ticks.
                                            ScanState sum = new ScanState();
                                            sum.setName(MARSApplication.getInstance().getString(R.string.hh))
                                                    .setSize(totalSize)
                                                    .setItems(appList)
                                                    .setChecked(true)
                                                    .setPackage(false)
                                                    .setDone(true);
                                            ArrayList<ScanState> list = new ArrayList<>();
                                            list.add(sum);
                                            callback.onFinished(list);
                                            if (null != itemSubscription) {
                                                itemSubscription.dispose();
                                            }
                                        }
                                    }

                                    @Override
                                    public void onError(Throwable e) {

                                    }

                                    @Override
                                    public void onComplete() {

                                    }
                                });
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    // Completion of getApps disposes the timer, so on this path the timeout fires
                    // only if getApps has not completed within two minutes; scanning is never
                    // cleared here.
                    @Override
                    public void onComplete() {
                        if (null != timeoutSubscription) {
                            timeoutSubscription.dispose();
                        }
                        if (null != statsSubscription) {
                            statsSubscription.dispose();
                        }
                    }
                });
    }

    private void queryPackageSizes() {
        PackageManager pm = MARSApplication.getInstance().getPackageManager();
        List<ApplicationInfo> list = pm.getInstalledApplications(256);
        StatsObserver observer = new StatsObserver();
        // An empty list sends no requests, and the equality check runs only inside a reply, so
        // such a scan ends through the timeout.
        totalCount = list.size();
        appList = new ArrayList<>();
        labelMap = new HashMap<>();
        for (int i = 0; i < totalCount; i++) {
            ApplicationInfo info = list.get(i);
            // The label is stored before the request is sent, so the reply for this package can
            // look it up.
            labelMap.put(info.packageName, pm.getApplicationLabel(info).toString());
            requestPackageSize(info.packageName, observer);
        }
    }

    private void requestPackageSize(String pkg, IPackageStatsObserver.Stub observer) {
        // A cancelled task sends no request for this package, so its reply never arrives and the
        // count cannot reach totalCount.
        if (this.isCancelled()) {
            return;
        }
        try {
            PackageManager pm = MARSApplication.getInstance().getPackageManager();
            // A request that throws is logged and gets no reply. processedCount then never reaches
            // totalCount, onFinished is not called, and the timeout reports onTimeout.
            Method method = pm.getClass().getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class);
            // The result arrives later through observer.onGetStatsCompleted, which tells replies
            // apart only by pStats.packageName.
            method.invoke(pm, pkg, observer);
        } catch (Exception e) {
            Logger.log(e);
        }
    }

    class StatsObserver extends IPackageStatsObserver.Stub {
        private StatsObserver() {
        }

        @Override
        public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) throws RemoteException {
            // A reply after cancellation returns before it is counted, so a cancelled scan never
            // sends its summary.
            if (CacheCleaner.this.isCancelled()) {
                return;
            }
            // Every reply is counted, including failed ones, null stats and this app's own
            // package, none of which are reported as items.
            processedCount++;
            if (succeeded && pStats != null && !pStats.packageName.equals(AppUtils.getPackageName())) {
                ScanState result = new ScanState();
                // The cache size is internal plus external cache, for example 2048 + 1024 = 3072
                // bytes; a zero-size item still goes to onItem but not into the summary.
                result.setPackageName(pStats.packageName)
                        .setName(labelMap.get(pStats.packageName))
                        .setPath(pStats.packageName)
                        .setSize(pStats.cacheSize + pStats.externalCacheSize);
                if (result.getSize() > 0) {
                    appList.add(result);
                    totalSize += result.getSize();
                }
                if (CacheCleaner.this.isCancelled()) {
                    return;
                }
                callback.onItem(result);
            }
            if (processedCount == totalCount) {
                // Cleared before onFinished, so a timer firing now returns without calling
                // onTimeout; it stays cleared even if the cancel check below returns early.
                scanning = false;
                ScanState sum = new ScanState();
                sum.setName(MARSApplication.getInstance().getString(R.string.hh))
                        .setSize(totalSize)
                        .setItems(appList)
                        .setChecked(true)
                        .setPackage(false)
                        .setDone(true);
                ArrayList<ScanState> list = new ArrayList<>();
                list.add(sum);
                if (CacheCleaner.this.isCancelled()) {
                    return;
                }
                callback.onFinished(list);
                if (null != timeoutSubscription) {
                    timeoutSubscription.dispose();
                }
            }
        }
    }
}
