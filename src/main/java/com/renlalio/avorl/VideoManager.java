/*
 * Process-wide helper, set up once through init, that finds videos on external storage and
 * refreshes the media index for given files. loadVideos and scanFiles each build a Single whose
 * work runs on IoScheduler and whose result is delivered on the main thread. loadVideos first
 * checks READ_EXTERNAL_STORAGE, then reads every video's path from the media store. scanFiles
 * drops the paths from FileCache and asks the media scanner to rescan them, emitting the same set
 * once every path has reported back.
 */
package com.renlalio.avorl;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;

import com.blankj.utilcode.util.PermissionUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class VideoManager {

    /**
     * Set by the first init call; later init calls keep the first context.
     */
    private static VideoManager instance;
    private Context context;

    private VideoManager(Context context) {
        this.context = context;
    }

    public static void init(Context context) {
        if (instance == null)
            instance = new VideoManager(context);
    }

    /**
     * Throws IllegalStateException when called before init.
     */
    public static VideoManager getInstance() {
        if (instance == null)
            throw new IllegalStateException("You must be init VideoManager first");

        return instance;
    }


    /**
     * The permission check and the query run on IoScheduler; onSuccess and then onComplete are
     * delivered on the main thread.
     */
    public Single<List<VideoItem>> loadVideos() {
        return Single.create(new SubscribeAction<List<VideoItem>>() {
            @Override
            public void subscribe(SingleEmitter<List<VideoItem>> emitter) throws Exception {
                boolean permission = PermissionUtils.isGranted(new String[]{"android.permission.READ_EXTERNAL_STORAGE"});
                if(!permission){
                    // What the action throws reaches the observer as onError.
                    throw new SecurityException("READ_EXTERNAL_STORAGE is not granted");
                }
                emitter.onSuccess(queryVideos());
                emitter.onComplete();
            }
        }).subscribeOn(IoScheduler.io()).observeOn(MainThreadScheduler.mainThread());
    }

    /**
     * Queries the media store for the paths of all external videos.
     */
    private List<VideoItem> queryVideos() {
        Cursor cursor;
        Uri uriVideo = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        ContentResolver resolver = context.getContentResolver();
        // A null projection asks for every column; the query may return null, which yields an
        // empty list.
        cursor = resolver.query(uriVideo, null, null, null, null);
        // Each query fills a new list, so a list handed out earlier stays as it was.
        ArrayList<VideoItem> videos = new ArrayList<>();
        if (null != cursor) {
            try {
                while (cursor.moveToNext()) {
                    // An exception on any row stops the loop, is logged, and the items added
                    // before it are kept; for example, a failure on the fifth row returns four
                    // items.
                    String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATA));
                    videos.add(new VideoItem(path));
                }
            } catch (Exception e) {
                Logger.log(e);
            } finally {
                // release
                cursor.close();
            }
        }
        return videos;
    }

    public Single<HashSet<String>> scanFiles(HashSet<String> paths) {
        return Single.create(new SubscribeAction<HashSet<String>>() {
            @Override
            public void subscribe(SingleEmitter<HashSet<String>> emitter) throws Exception {
                // Each path is removed from FileCache before the rescan.
                for (String path : paths) {
                    FileCache.remove(path);
                }
                String[] pathArray = paths.toArray(new String[paths.size()]);
                // With no paths the scanner never calls back, so success is emitted here.
                if (pathArray.length == 0) {
                    emitter.onSuccess(paths);
                    emitter.onComplete();
                    return;
                }
                // Counts scanner callbacks; the scanner calls back once per path and paths is a
                // set, so reaching pathArray.length means every path has reported. For 3 paths,
                // success follows the third callback.
                final ArrayList<String> list = new ArrayList<>();
                MediaScannerConnection.scanFile(context, pathArray, null, new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        list.add(path);
                        if (list.size() == pathArray.length) {
                            // The emitted value is the input set, not the paths that the scanner
                            // reported.
                            emitter.onSuccess(paths);
                            emitter.onComplete();
                        }
                    }
                });
            }
        }).subscribeOn(IoScheduler.io()).observeOn(MainThreadScheduler.mainThread());
    }

}
