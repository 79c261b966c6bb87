/*
 * Presenter that computes media sizes and folder counts into preferences and pushes free memory
 * and storage figures to the view. The constructor subscribes to image, audio and video scan
 * events on the event bus, and each event re-runs the matching loader; refreshAll runs all three
 * at once. startIntervalTimer keeps at most one tracked six-minute timer per type 2 to 5, whose
 * ticks write a false flag under that type's preference key, the same keys resetIntervals clears
 * together. Every subscription is tied to the presenter's lifecycle, so callbacks stop once it
 * ends.
 */
package com.renlalio.avorl;

import com.renlalio.avorl.bean.Music;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class CleanupPresenter extends BasePresenter<CleanupView> {

    /**
     * Shared instance from getInstance that supplies app lists, media lists and the memory and
     * storage data used below.
     */
    private ChargeMonitor model;
    /**
     * One handle per timer type, kept so that a later call for the same type can cancel the
     * earlier timer.
     */
    private Disposable memoryBoosterDisposable;
    private Disposable cpuCoolerDisposable;
    private Disposable batterySaverDisposable;
    private Disposable junkFilesDisposable;

    public CleanupPresenter(LifecycleProvider<LifecycleEvent> provider) {
        super(provider);
        model = ChargeMonitor.getInstance();

        // Each image scan event recounts image folders; takeUntil ends the subscription at DESTROY
        // so events no longer reach a destroyed presenter.
        EventBus.getDefault().ofType(ImageScanEvent.class)
                .takeUntil(lifecycle().<LifecycleEvent>bindUntilEvent(LifecycleEvent.DESTROY))
                .subscribe(new Consumer<ImageScanEvent>() {
                    @Override
                    public void accept(ImageScanEvent imageScanEvent) throws Exception {
                        countImageFolders();
                    }
                });

        // Audio scan events recompute the total audio size under the same DESTROY limit.
        EventBus.getDefault().ofType(AudioScanEvent.class)
                .takeUntil(lifecycle().<LifecycleEvent>bindUntilEvent(LifecycleEvent.DESTROY))
                .subscribe(new Consumer<AudioScanEvent>() {
                    @Override
                    public void accept(AudioScanEvent audioScanEvent) throws Exception {
                        loadAudioSize();
                    }
                });

        // Video scan events recompute the total video size.
        EventBus.getDefault().ofType(VideoScanEvent.class)
                .takeUntil(lifecycle().<LifecycleEvent>bindUntilEvent(LifecycleEvent.DESTROY))
                .subscribe(new Consumer<VideoScanEvent>() {
                    @Override
                    public void accept(VideoScanEvent videoScanEvent) throws Exception {
                        loadVideoSize();
                    }
                });

    }

    /**
     * Type 2 pairs with memoryBoosterInterval, 3 with cpuCoolerIntercal, 4 with
     * batterySaverIntercal and 5 with junkFilesIntercal; any other type starts a timer that is
     * neither tracked nor writes anything.
     */
    public void startIntervalTimer(final int type) {

        // Disposing the previous timer of the same type first means calling startIntervalTimer(3)
        // twice leaves only the second timer running; the field is overwritten in onSubscribe.
        if (type == 2 && memoryBoosterDisposable != null) {
            memoryBoosterDisposable.dispose();
        } else if (type == 3 && cpuCoolerDisposable != null) {
            cpuCoolerDisposable.dispose();
        } else if (type == 4 && batterySaverDisposable != null) {
            batterySaverDisposable.dispose();
        } else if (type == 5 && junkFilesDisposable != null) {
            junkFilesDisposable.dispose();
        }

        // The first tick arrives after six minutes and then every six minutes; work is subscribed
        // on the io scheduler, ticks are delivered on the main thread, and the timer stops at
        // DESTROY.
        Single.interval(6, 6, TimeUnit.MINUTES)
                .subscribeOn(IoScheduler.io())
                .observeOn(MainThreadScheduler.mainThread())
                .takeUntil(lifecycle().<LifecycleEvent>bindUntilEvent(LifecycleEvent.DESTROY))
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                        // Stores the handle as soon as the subscription starts, before any tick,
                        // so a quick second call can still cancel it.
                        if (type == 2) {
                            memoryBoosterDisposable = d;
                        } else if (type == 3) {
                            cpuCoolerDisposable = d;
                        } else if (type == 4) {
                            batterySaverDisposable = d;
                        } else if (type == 5) {
                            junkFilesDisposable = d;
                        }
                    }

                    @Override
                    public void onNext(Long aLong) {
                        // The tick count itself is unused; every tick only rewrites the type's
                        // flag.
                        saveInterval(aLong);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    // Uses the same keys as resetIntervals, so a tick and a reset have the same
                    // effect on that type.
                    public void saveInterval(Long aLong) {
                        if (type == 2) {
                            PrefsHelper.getInstance().put("memoryBoosterInterval", false);
                        } else if (type == 3) {
                            PrefsHelper.getInstance().put("cpuCoolerIntercal", false);
                        } else if (type == 4) {
                            PrefsHelper.getInstance().put("batterySaverIntercal", false);
                        } else if (type == 5) {
                            PrefsHelper.getInstance().put("junkFilesIntercal", false);
                        }
                    }
                });
    }

    /**
     * Writes false to all four interval keys at once instead of waiting for each timer's next
     * tick.
     */
    @Override
    public void resetIntervals() {
        PrefsHelper.getInstance().put("memoryBoosterInterval", false);
        PrefsHelper.getInstance().put("cpuCoolerIntercal", false);
        PrefsHelper.getInstance().put("batterySaverIntercal", false);
        PrefsHelper.getInstance().put("junkFilesIntercal", false);
    }

    public void checkHasItems() {
        model.loadApps().takeUntil(lifecycle().bindToLifecycle()).subscribe(new Consumer<List<AppInfo>>() {
            @Override
            public void accept(List<AppInfo> appInfos) throws Exception {
                // A null list and an empty list both report that there are no apps.
                if (appInfos != null && appInfos.size() != 0) {
                    view.setHasAppInfoList(true);
                } else {
                    view.setHasAppInfoList(false);
                }
            }
        });
    }


    /**
     * The three loaders write separate preference keys, so their order here does not change the
     * stored results.
     */
    public void refreshAll() {
        loadAudioSize();
        countImageFolders();
        loadVideoSize();
    }

    private void countImageFolders() {

        model.loadImageFolders()
                .takeUntil(lifecycle().<LifecycleEvent>bindUntilEvent(LifecycleEvent.DESTROY))
                .subscribe(new Consumer<ArrayList<PictureItem>>() {
                    @Override
                    public void accept(ArrayList<PictureItem> pictureItems) throws Exception {
                        // Stores the folder count followed by a space, e.g. four folders give "4
                        // ".
                        PrefsHelper.getInstance().put("imageFolders", pictureItems.size() + " ");
                    }
                });
    }

    private void loadAudioSize() {
        model.loadAudioFiles()
                .takeUntil(lifecycle().<LifecycleEvent>bindUntilEvent(LifecycleEvent.DESTROY))
                .subscribe(new Consumer<ArrayList<Music>>() {
                    @Override
                    public void accept(ArrayList<Music> list) throws Exception {
                        // Sums getSize over all items; an empty list stores the formatted size of
                        // 0.
                        long size = 0;
                        for (int i = 0; i < list.size(); i++) {
                            size += list.get(i).getSize();
                        }
                        PrefsHelper.getInstance().put("audioSize", FileSizeFormatter.format(size).toString() + " ");
                    }
                });
    }

    private void loadVideoSize() {
        model.loadVideoFiles()
                .takeUntil(lifecycle().<LifecycleEvent>bindUntilEvent(LifecycleEvent.DESTROY))
                .subscribe(new Consumer<List<VideoItem>>() {
                    @Override
                    public void accept(List<VideoItem> list) throws Exception {
                        long size = 0;
                        for (int i = 0; i < list.size(); i++) {
                            // Size is taken from the file on disk; File.length returns 0 for a
                            // missing path, so such items add nothing.
                            File file = new File(list.get(i).getPath());
                            size += file.length();
                        }
                        PrefsHelper.getInstance().put("videoSize", FileSizeFormatter.format(size).toString() + " ");
                    }
                });
    }

    public void bindMemoryUsage() {
        model.getBatteryState()
                .takeUntil(lifecycle().<LifecycleEvent>bindUntilEvent(LifecycleEvent.DESTROY))
                .subscribe(new Consumer<BatteryState>() {
                    @Override
                    public void accept(BatteryState batteryState) throws Exception {

                        // Available memory is total minus used, rounded to two decimals by
                        // formatting; Locale.ENGLISH keeps a '.' separator that Double.parseDouble
                        // accepts, e.g. total 3.5 and used 1.234 give 2.266, then "2.27", then
                        // 2.27.
                        double totalMemory = batteryState.getTotal();
                        double usedMemory = batteryState.getUsed();
                        double availableMemory = totalMemory - usedMemory;
                        availableMemory = Double.parseDouble(String.format(Locale.ENGLISH, "%.2f", availableMemory));
                        view.updateMemory(availableMemory, totalMemory);
                    }
                });
    }

    public void bindBatteryUsage() {
        model.getBatteryInfo()
                .takeUntil(lifecycle().<LifecycleEvent>bindUntilEvent(LifecycleEvent.DESTROY))
                .subscribe(new Consumer<BatteryInfo>() {
                    @Override
                    public void accept(BatteryInfo batteryInfo) throws Exception {
                        // Same two-decimal rounding as bindMemoryUsage, applied to the battery
                        // info values and sent to updateStorage.
                        double totalMemory = batteryInfo.getTotal();
                        double usedMemory = batteryInfo.getUsed();
                        double availableMemory = totalMemory - usedMemory;
                        availableMemory = Double.parseDouble(String.format(Locale.ENGLISH, "%.2f", availableMemory));
                        view.updateStorage(availableMemory, totalMemory);
                    }
                });
    }
}
