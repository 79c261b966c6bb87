/*
 * Wraps an output stream to count written bytes, add them to the progress record of the current
 * request and tell the tracker's progress callbacks how far the write has got. Each write goes
 * through addBytes, which notifies once the count has grown by the configured threshold or reached
 * the total size. setRequest picks which record receives bytes, and close reports every record and
 * sends a final notification.
 */
package com.renlalio.avorl;

import android.os.Handler;

import com.facebook.GraphRequest;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;

public class ProgressOutputStream extends FilterOutputStream implements RequestProgressListener {
    private final ProgressTracker tracker;
    private final Map<GraphRequest, RequestProgress> progressByRequest;
    /**
     * Read once from ProgressConfig at construction.
     */
    private final long notifyThreshold;
    private long totalSize;
    /**
     * Byte count at the last notification; both the threshold test and the no-repeat check compare
     * against it.
     */
    private long lastNotifiedBytes;
    private long bytesWritten;
    /**
     * Null when no request is set or the request has no record in the map; bytes then only count
     * toward the total.
     */
    private RequestProgress currentProgress;

    public ProgressOutputStream(OutputStream out, ProgressTracker tracker,
                                Map<GraphRequest, RequestProgress> progressByRequest, long totalSize) {
        super(out);
        this.tracker = tracker;
        this.progressByRequest = progressByRequest;
        this.totalSize = totalSize;
        notifyThreshold = ProgressConfig.getNotifyThreshold();
    }

    private void addBytes(long bytes) {
        if (currentProgress != null) {
            currentProgress.addProgress(bytes);
        }

        bytesWritten += bytes;
        // With a threshold of 8192 and the last notice at 0, the write that brings the count to
        // 8192 or more notifies; reaching totalSize notifies whatever the threshold.
        if(bytesWritten >= lastNotifiedBytes + notifyThreshold || bytesWritten >= totalSize) {
            notifyListeners();
        }
    }

    private void notifyListeners() {
        // Skips the notification when nothing was written since the last one, so close does not
        // repeat a notice already sent.
        if (bytesWritten > lastNotifiedBytes) {
            for (ProgressTracker.Callback callback : tracker.getCallbacks()) {
                if (callback instanceof ProgressTracker.ProgressCallback) {
                    final  Handler callbackHandler = tracker.getHandler();
                    final ProgressTracker.ProgressCallback progressCallback = (ProgressTracker.ProgressCallback)callback;
                    if (callbackHandler == null) {
                        progressCallback.onProgress(tracker, bytesWritten, totalSize);
                    } else {
                        // The posted runnable reads bytesWritten when it runs, so it may report a
                        // count larger than the one that triggered it.
                        callbackHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                progressCallback.onProgress(tracker, bytesWritten, totalSize);
                            }
                        });
                    }
                }
            }
            lastNotifiedBytes = bytesWritten;
        }
    }

    @Override
    public void setRequest(GraphRequest request) {
        currentProgress = request != null ? progressByRequest.get(request) : null;
    }

    @Override
    public void write(byte[] buffer) throws IOException {
        out.write(buffer);
        addBytes(buffer.length);

    }

    @Override
    public void write(byte[] buffer, int offset, int length) throws IOException {
        out.write(buffer, offset, length);
        addBytes(length);
    }

    @Override
    public void write(int oneByte) throws IOException {
        out.write(oneByte);
        addBytes(1);
    }

    /**
     * Closes the wrapped stream first, then reports each request's progress and sends the final
     * byte count.
     */
    @Override
    public void close() throws IOException {
        super.close();

        for (RequestProgress p : progressByRequest.values()) {
            p.report();
        }

        notifyListeners();
    }
}
