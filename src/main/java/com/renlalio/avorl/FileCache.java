package com.renlalio.avorl;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Memory cache of file thumbnails, keyed by file path; the least recently used ones go first once
 * it is full.
 */
public class FileCache {
    /**
     * sizeOf isn't overridden, so the limit is 64 thumbnails whatever their size in bytes.
     */
    private static final LruCache<String, Bitmap> thumbnails = new LruCache<>(64);

    public static Bitmap get(String path) {
        // Null when the path was never put or has been evicted.
        return thumbnails.get(path);
    }

    public static void put(String path, Bitmap thumbnail) {
        // Replaces an earlier thumbnail of the same path. LruCache throws on a null key or value.
        thumbnails.put(path, thumbnail);
    }

    /**
     * Drops the file's thumbnail, so it is made again from the file.
     */
    public static void remove(String path) {
        thumbnails.remove(path);
    }
}
