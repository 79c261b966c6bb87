/*
 * Wraps device queries as Singles that do their work on the io scheduler and deliver on the main
 * thread, plus one charger receiver. init must run first: it creates the single instance around
 * the application that every query uses, and getInstance returns null until then. The two media
 * queries here read the external store with small projections and close their cursor in finally.
 * Memory and storage sizes are converted to GB with two decimals.
 */
package com.renlalio.avorl;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;

import com.renlalio.avorl.bean.Music;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Device state (charging, storage, media) for the screens. init registers the power-connected
 * receiver that opens the smart charging screen (message R.id.i8) while the user wants it.
 */
public class ChargeMonitor {
    private static ChargeMonitor instance;
    /**
     * The application passed to init, used for content queries and system services.
     */
    private final Context context;

    private ChargeMonitor(Context context) {
        this.context = context;
    }

    public static void init(MARSApplication app) {
        instance = new ChargeMonitor(app);
        // Registered on the application rather than on a screen, so it does not depend on any
        // activity being open.
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The setting is read on every broadcast, so turning it off stops the launches
                // without unregistering the receiver.
                if (app.getUserInfo().isNotified()) {
                    // arg2 0: the launch flag of a charger plugged in
                    app.sendMessage(R.id.i8, 0, null);
                }
            }
        }, new IntentFilter(Intent.ACTION_POWER_CONNECTED));
    }

    public static ChargeMonitor getInstance() {
        return instance;
    }

    /**
     * The installed apps, as AppInfoManager lists them.
     */
    public Single<ArrayList<AppInfo2>> getApps() {
        // Delegates, so threading is whatever AppInfoManager uses.
        return AppInfoManager.getInstance().loadAppsAsync();
    }

    /**
     * The other apps that the platform reports as running, as the CPU cooler lists them; none
     * on Android 8 and later, where the screens list the installed apps instead.
     */
    public Single<List<AppInfo>> loadApps() {
        // Each query here follows this pattern: the work runs in subscribe on the io thread and
        // ends in one onSuccess carrying the full result.
        return Single.create(new SubscribeAction<List<AppInfo>>() {
            @Override
            public void subscribe(SingleEmitter<List<AppInfo>> emitter) throws Exception {
                List<AppInfo> apps = new ArrayList<>();
                // Each running item keeps only its package name and label.
                for (AppItem item : CpuCoolerPresenter.readRunningApps(context)) {
                    apps.add(new AppInfo(item.getPackageName(), item.getLabel()));
                }
                emitter.onSuccess(apps);
                emitter.onComplete();
            }
        }).subscribeOn(IoScheduler.io()).observeOn(MainThreadScheduler.mainThread());
    }

    /**
     * The folders of the media store's external images, each with its number of images.
     */
    public Single<ArrayList<PictureItem>> loadImageFolders() {
        return Single.create(new SubscribeAction<ArrayList<PictureItem>>() {
            @Override
            public void subscribe(SingleEmitter<ArrayList<PictureItem>> emitter) throws Exception {
                // Insertion order keeps the folders in the order the cursor first meets them.
                Map<String, Integer> counts = new LinkedHashMap<>();
                Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                // A null cursor yields an empty list rather than an error.
                if (cursor != null) {
                    try {
                        while (cursor.moveToNext()) {
                            String folder = new File(cursor.getString(0)).getParent();
                            Integer count = counts.get(folder);
                            // For paths /a/1.jpg, /a/2.jpg and /b/3.jpg the map ends as /a to 2
                            // and /b to 1.
                            counts.put(folder, count == null ? 1 : count + 1);
                        }
                    } finally {
                        // Closed in finally, so a failing read still releases the cursor.
                        cursor.close();
                    }
                }
                ArrayList<PictureItem> folders = new ArrayList<>();
                for (Map.Entry<String, Integer> entry : counts.entrySet()) {
                    folders.add(new PictureItem(entry.getKey(), entry.getValue()));
                }
                emitter.onSuccess(folders);
                emitter.onComplete();
            }
        }).subscribeOn(IoScheduler.io()).observeOn(MainThreadScheduler.mainThread());
    }

    /**
     * The media store's external audio files with their titles and sizes.
     */
    public Single<ArrayList<Music>> loadAudioFiles() {
        return Single.create(new SubscribeAction<ArrayList<Music>>() {
            @Override
            public void subscribe(SingleEmitter<ArrayList<Music>> emitter) throws Exception {
                ArrayList<Music> list = new ArrayList<>();
                Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.SIZE},
                        null, null, null);
                if (cursor != null) {
                    try {
                        while (cursor.moveToNext()) {
                            // Column indexes follow the projection: 0 is the title and 1 is the
                            // size in bytes.
                            list.add(new Music(cursor.getString(0), cursor.getLong(1)));
                        }
                    } finally {
                        cursor.close();
                    }
                }
                emitter.onSuccess(list);
                emitter.onComplete();
            }
        }).subscribeOn(IoScheduler.io()).observeOn(MainThreadScheduler.mainThread());
    }

    /**
     * The videos, as VideoManager lists them.
     */
    public Single<List<VideoItem>> loadVideoFiles() {
        return VideoManager.getInstance().loadVideos();
    }

    /**
     * The memory in GB, from the ActivityManager.
     */
    public Single<BatteryState> getBatteryState() {
        return Single.create(new SubscribeAction<BatteryState>() {
            @Override
            public void subscribe(SingleEmitter<BatteryState> emitter) throws Exception {
                ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
                ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
                // totalMem and availMem are bytes; getUsed later derives used as total minus
                // available.
                emitter.onSuccess(new BatteryState(toGb(info.totalMem), toGb(info.availMem)));
                emitter.onComplete();
            }
        }).subscribeOn(IoScheduler.io()).observeOn(MainThreadScheduler.mainThread());
    }

    /**
     * The internal storage in GB, from StatFs on the data directory.
     */
    public Single<BatteryInfo> getBatteryInfo() {
        return Single.create(new SubscribeAction<BatteryInfo>() {
            @Override
            public void subscribe(SingleEmitter<BatteryInfo> emitter) throws Exception {
                StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
                // Block count times block size, both long, so large volumes stay in range.
                long total = stat.getBlockCountLong() * stat.getBlockSizeLong();
                long available = stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
                // Used is whatever is not available: with 64 GB total and 20 GB available, this
                // stores 64 and 44.
                emitter.onSuccess(new BatteryInfo(toGb(total), toGb(total - available)));
                emitter.onComplete();
            }
        }).subscribeOn(IoScheduler.io()).observeOn(MainThreadScheduler.mainThread());
    }

    /** Bytes to GB, rounded to two decimals. */
    private static double toGb(long bytes) {
        // Scaled by 100 as a double, rounded, then divided back. For example, 1,000,000,000 bytes
        // gives 93.13, rounded to 93, so 0.93 GB. The divisor 1073741824 fits in an int.
        return Math.round(bytes * 100.0 / (1024 * 1024 * 1024)) / 100.0;
    }
}
