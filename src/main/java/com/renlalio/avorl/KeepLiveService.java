package com.renlalio.avorl;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * Sticky background service that keeps the app's process (and its receivers) alive.
 * Created with a context it starts and stops itself.
 */
public class KeepLiveService extends Service {
    private Context context;

    /**
     * The system creates the service through this constructor. The context constructor only serves
     * start and stop.
     */
    public KeepLiveService() {
    }

    public KeepLiveService(Context context) {
        this.context = context;
    }

    /**
     * Needs the context constructor; on a system-created instance, context is null.
     */
    public void start() {
        context.startService(new Intent(context, KeepLiveService.class));
    }

    public void stop() {
        context.stopService(new Intent(context, KeepLiveService.class));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY: if the process is killed, the system restarts the service and may pass a
        // null intent.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }
}
