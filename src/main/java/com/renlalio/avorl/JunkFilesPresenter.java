package com.renlalio.avorl;

import android.os.Environment;

import com.marsclean.android.team.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Junk scan of the junk files screen: first the files of the external storage by their ending
 * (groups 1 to 3), then the apps' caches through {@link CacheCleaner} (group 0). Each found item
 * shows at once with its group's size and the scanned total; when the scan ends every group is
 * selected.
 */
public class JunkFilesPresenter extends BasePresenter<JunkCleanView> implements CleanupCallback {
    /**
     * Group 0 has no file endings, so groupOf never returns it. The "> GROUP_CACHE" test in
     * scanFolder therefore keeps exactly the files of groups 1 to 3.
     */
    private static final int GROUP_CACHE = 0;
    /**
     * Index i of GROUP_NAMES, GROUP_ENDINGS and groupSizes is group i, and the adapter also uses
     * it as the group's position. All three must keep the same length and order.
     */
    private static final int[] GROUP_NAMES = {R.string.hh, R.string.junk_apk, R.string.junk_temp, R.string.junk_log};
    /**
     * The file endings of each group; the app cache group has none.
     */
    private static final String[][] GROUP_ENDINGS = {{}, {".apk"}, {".tmp", ".temp"}, {".log"}};

    private ArrayList<JunkGroup> groups;
    /**
     * Bytes found so far in each group, indexed like GROUP_NAMES. Only addItem changes them, and
     * it only adds.
     */
    private final long[] groupSizes = new long[GROUP_NAMES.length];
    /**
     * Sum of all found items. finishScan reports it as the selected size because the scan ends
     * with everything selected.
     */
    private long scannedSize;
    private Disposable fileScan;
    /**
     * Brings the cache scan's reports to the main thread; disposed with the screen, so later
     * reports are dropped.
     */
    private final Scheduler.Worker mainWorker = MainThreadScheduler.mainThread().createWorker();

    public JunkFilesPresenter(LifecycleProvider<LifecycleEvent> provider) {
        super(provider);
    }

    /**
     * Scans the files on the io scheduler, then starts the cache scan.
     */
    public void startScan() {
        // The emitter sends one ScanState per junk file and then completes. The walk runs on io,
        // and the observer runs on the main thread.
        Single.create(new SubscribeAction<ScanState>() {
            @Override
            public void subscribe(SingleEmitter<ScanState> emitter) throws Exception {
                // Walks the whole external storage tree. Folders that cannot be listed are passed
                // over.
                scanFolder(Environment.getExternalStorageDirectory(), emitter);
                emitter.onComplete();
            }
        }).subscribeOn(IoScheduler.io())
                .observeOn(MainThreadScheduler.mainThread())
                .subscribe(new Observer<ScanState>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so that destroy can stop the walk and drop its pending reports.
                        fileScan = d;
                    }

                    @Override
                    public void onNext(ScanState file) {
                        // Each file first updates the scanning line, then its group's size and the
                        // totals.
                        view.showScanResult(file);
                        addItem(new JunkChildItem(groupOf(file.getTitle()), file));
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error ends the scan here. The cache scan does not start, so
                        // finishScan does not run.
                        Logger.log(e);
                    }

                    @Override
                    public void onComplete() {
                        // Starts only after the file walk, so cache items come last. finishScan
                        // runs once, from onFinished or onTimeout.
                        new CacheCleaner(JunkFilesPresenter.this).execute();
                    }
                });
    }

    /**
     * Shows the groups, empty.
     */
    public void loadData() {
        // Rebuilt on each call. finishScan counts this list, so loadData must run before the scan
        // ends.
        groups = new ArrayList<>();
        for (int name : GROUP_NAMES) {
            groups.add(new JunkGroup(MARSApplication.getInstance().getString(name), FileSizeFormatter.format(0)));
        }
        view.showGroups(groups);
    }

    /**
     * Deletes the selected files. App caches have no file of their own to delete.
     */
    public void cleanSelected(ArrayList<JunkChildItem> items) {
        for (JunkChildItem item : items) {
            if (item.getGroup() != GROUP_CACHE) {
                new File(item.getState().getSubtitle()).delete();
            }
        }
    }

    /**
     * Type 2, as in CleanupPresenter: the memory booster was opened, so its interval flag is
     * cleared again 6 minutes later. The timer outlives this screen, which closes right away.
     */
    public void recordAction(int type) {
        if (type == 2) {
            Single.timer(6, TimeUnit.MINUTES).subscribe(new Consumer<Long>() {
                @Override
                public void accept(Long aLong) throws Exception {
                    PrefsHelper.getInstance().put("memoryBoosterInterval", false);
                }
            });
        }
    }

    @Override
    public void destroy() {
        // Null until the scan has subscribed. Before startScan, only the worker is disposed.
        if (fileScan != null) {
            fileScan.dispose();
        }
        mainWorker.dispose();
    }

    private void scanFolder(File folder, SingleEmitter<ScanState> emitter) {
        File[] files = folder.listFiles();
        // listFiles gives null for an unreadable folder or an I/O error.
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                scanFolder(file, emitter);
            } else if (groupOf(file.getName()) > GROUP_CACHE) {
                emitter.onNext(new ScanState().setName(file.getName()).setPath(file.getPath()).setSize(file.length()));
            }
        }
    }

    /**
     * The group of a file name by its ending, or -1 if it is no junk.
     */
    private static int groupOf(String fileName) {
        // Lowercasing with a fixed English locale gives the same result under any device language.
        // For example, "Setup.APK" becomes "setup.apk", which is group 1.
        String name = fileName.toLowerCase(Locale.ENGLISH);
        // The first matching ending wins. The endings do not overlap, so the order only matters if
        // new ones are added.
        for (int group = 0; group < GROUP_ENDINGS.length; group++) {
            for (String ending : GROUP_ENDINGS[group]) {
                if (name.endsWith(ending)) {
                    return group;
                }
            }
        }
        return -1;
    }

    /**
     * Runs only on the main thread (through observeOn and mainWorker), so the size fields take no
     * lock.
     */
    private void addItem(JunkChildItem item) {
        int group = item.getGroup();
        // Example: log files of 1024 and 3072 bytes make groupSizes[3] 4096 and add 4096 to
        // scannedSize.
        groupSizes[group] += item.getState().getSize();
        scannedSize += item.getState().getSize();
        view.updateItem(item);
        view.updateItemSize(group, FileSizeFormatter.format(groupSizes[group]));
        view.showScanSize(FileSizeFormatter.format(scannedSize));
        view.notifyDataChanged();
    }

    /**
     * Selects every group, group 0 last, which ends the scan on the screen.
     */
    private void finishScan() {
        view.updateSelectedSize(FileSizeFormatter.format(scannedSize), scannedSize);
        // groups is set by loadData. If loadData has not run, groups is null here.
        for (int i = groups.size() - 1; i >= 0; i--) {
            view.updateSelection(i);
        }
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onCancelled() {
    }

    @Override
    public void onItem(final ScanState item) {
        // Called on the cache scan's thread. The view is only touched from the main worker.
        mainWorker.schedule(new Runnable() {
            @Override
            public void run() {
                view.showScanning(item);
            }
        });
    }

    @Override
    public void onFinished(final ArrayList<ScanState> result) {
        mainWorker.schedule(new Runnable() {
            @Override
            public void run() {
                // result must hold at least one entry, and its first entry lists the apps' caches.
                for (ScanState app : result.get(0).getItems()) {
                    addItem(new JunkChildItem(GROUP_CACHE, app));
                }
                finishScan();
            }
        });
    }

    /**
     * The cache scan gave no summary: the scan ends with what the files gave.
     */
    @Override
    public void onTimeout() {
        mainWorker.schedule(new Runnable() {
            @Override
            public void run() {
                finishScan();
            }
        });
    }
}
