package com.renlalio.avorl;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;

/**
 * Screen that receives the application's messages and its own delayed messages in
 * handleMessage. T is the application class.
 */
public abstract class AppActivity<T extends ApplicationBase> extends AppCompatActivity {

    protected T application;
    private final AppHandler handler = new AppHandler() {
        @Override
        public void handleMessage(Message msg) {
            AppActivity.this.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // T must match the application class the app runs with. Only the ApplicationBase part of
        // the cast is checked here.
        application = (T) getApplication();
        application.register(handler);
    }

    @Override
    protected void onResume() {
        super.onResume();
        doOnResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        doOnPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Once the screen is no longer visible, its dismissal is scheduled.
        scheduleDismiss();
    }

    @Override
    public void finish() {
        // onStartDismiss runs before the platform finish, on every finish call.
        onStartDismiss();
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The handler is unregistered first and its queued messages are then dropped, so nothing
        // reaches a destroyed screen.
        application.unregister(handler);
        handler.removeCallbacksAndMessages(null);
    }

    public void handleMessage(Message msg) {
    }

    /**
     * Delivers the message what to this screen after delay ms.
     */
    protected void postMessage(int what, long delay) {
        handler.sendEmptyMessageDelayed(what, delay);
    }

    protected void sendDelayed(int what, long delay) {
        postMessage(what, delay);
    }

    protected void removeMessage(int what) {
        handler.removeMessages(what);
    }

    /**
     * Delivers what now; the screen re-sends it to keep the ticker going.
     */
    protected void startTicker(int what) {
        // A pending tick is removed first, so the same message never ticks twice in parallel.
        removeMessage(what);
        handler.sendEmptyMessage(what);
    }

    protected void stopTicker(int what) {
        removeMessage(what);
    }

    protected void doOnResume() {
    }

    protected void doOnPause() {
    }

    /**
     * Called when the screen goes to the background.
     */
    protected void scheduleDismiss() {
    }

    /**
     * Called when the screen starts to finish.
     */
    protected void onStartDismiss() {
    }
}
