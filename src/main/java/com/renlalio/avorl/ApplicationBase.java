/*
 * Runs the app's module registry and its message hub. onCreate sets the static instance, builds
 * the MessageHandler and module manager, then runs initModules, initStatsParams and initConfig in
 * that order. Messages reach dispatch either queued through MessageHandler or directly through
 * dispatchAction. dispatch offers each message to the subclass, then to the registered AppHandlers
 * until one marks it consumed in arg1. The handler list is shared across threads under its own
 * lock, and the current screen is held only weakly.
 */
package com.renlalio.avorl;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Application base: keeps the modules by key and is the message hub. A message goes to the
 * app's handleMessage first, then to the registered handlers, newest first, until one consumes
 * it (arg1 set to R.id.ig); a message nobody consumes goes to handleUnusedMessage.
 */
public abstract class ApplicationBase extends Application {
    /**
     * Set in onCreate; getInstance returns null before that.
     */
    private static ApplicationBase instance;
    private final Map<String, ModuleEntry> moduleMap = new HashMap<>();
    /**
     * Guarded by its own monitor; dispatch reads a snapshot, so handlers may register or
     * unregister while a message is being handled.
     */
    private final List<AppHandler> handlers = new ArrayList<>();
    /**
     * Weak so the registered screen can still be collected; it starts empty, so getContext is null
     * until register(Context) is called.
     */
    private WeakReference<Context> context = new WeakReference<>(null);
    private BaseModuleManager moduleManager;
    private DeviceInfo deviceInfo;
    private MessageHandler handler;

    public static ApplicationBase getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        handler = new MessageHandler();
        moduleManager = createModuleManager();
        // The three steps share one try: if one throws, the later ones are skipped and the
        // exception is only logged.
        try {
            initModules();
            initStatsParams();
            initConfig();
        } catch (Exception e) {
            Logger.log(e);
        }
    }

    /**
     * Registers the modules of getModuleList by their keys.
     */
    protected void initModules() throws Exception {
        for (ModuleEntry entry : getModuleList()) {
            // A later entry whose key is already present replaces the earlier one.
            moduleMap.put(entry.getKey(), entry);
        }
    }

    protected abstract void initConfig() throws Exception;

    protected abstract void initStatsParams() throws Exception;

    protected abstract BaseModuleManager createModuleManager();

    protected DeviceInfo createDeviceInfo() {
        deviceInfo = new DeviceInfo();
        return deviceInfo;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public abstract BaseStatsParams getSettings();

    public abstract String getChannelName();

    protected abstract void handleMessage(Message message);

    protected abstract void handleUnusedMessage(Message message);

    public abstract ArrayList<ModuleEntry> getModuleList();

    public abstract ArrayList<ServiceEntry> getServiceList();

    public abstract RequestHelper getRequestHelper();

    public abstract void onResult(ResultEvent resultEvent, ResultInfo resultInfo, Object params);

    public Map<String, ModuleEntry> getModuleMap() {
        return moduleMap;
    }

    /**
     * The module registered under key, or null.
     */
    public Object getModule(String key) {
        ModuleEntry entry = moduleMap.get(key);
        return entry != null ? entry.getModule() : null;
    }

    public ConfigStore getConfig() {
        return moduleManager.getConfigStore();
    }

    public MessageHandler getHandler() {
        return handler;
    }

    public void register(AppHandler appHandler) {
        synchronized (handlers) {
            // Adding the same handler twice has no effect; the check uses equals.
            if (!handlers.contains(appHandler)) {
                handlers.add(appHandler);
            }
        }
    }

    public void unregister(AppHandler appHandler) {
        synchronized (handlers) {
            handlers.remove(appHandler);
        }
    }

    /**
     * The screen in front; null while none is.
     */
    public void register(Context context) {
        this.context = new WeakReference<>(context);
    }

    public Context getContext() {
        return context.get();
    }

    public void sendMessage(int what) {
        handler.sendMessage(what);
    }

    public void sendMessage(int what, int arg2, Object obj) {
        // arg1 is always 0 here, so the message starts out unconsumed.
        handler.sendMessage(handler.obtainMessage(what, 0, arg2, obj));
    }

    public void sendDelayed(int what, long delay) {
        handler.sendMessageDelayed(what, delay);
    }

    /**
     * Sends what after delay; a pending one of the same code is replaced.
     */
    public void schedule(int what, long delay) {
        // removeMessages drops every queued message with this code, including ones sent for
        // immediate delivery, before the new delayed one is queued.
        cancel(what);
        sendDelayed(what, delay);
    }

    public void cancel(int what) {
        handler.removeMessages(what);
    }

    /**
     * Sends what, and logs it as an event (message R.id.hw).
     */
    public void recordEvent(int what) {
        sendMessage(what);
        // The logged name comes from getResourceEntryName, so what must be a resource id.
        sendMessage(R.id.hw, 0, new LogEvent(getResources().getResourceEntryName(what)));
    }

    /**
     * Hands what to the app and the screens at once.
     */
    public void dispatchAction(int what) {
        // Runs synchronously on the caller's thread, bypassing the queue; Message.obtain hands
        // back a pooled message with arg1 reset to 0.
        Message message = Message.obtain();
        message.what = what;
        dispatch(message);
        // The message goes back to the pool as soon as dispatch returns, so no handler should keep
        // a reference to it.
        message.recycle();
    }

    private void dispatch(Message message) {
        // The subclass sees every message first and can consume it before any registered handler.
        handleMessage(message);
        List<AppHandler> copy;
        synchronized (handlers) {
            copy = new ArrayList<>(handlers);
        }
        // Walking the snapshot from its end reaches the most recently registered handler first,
        // and the arg1 check before each call stops the walk once one consumes. With A registered
        // before B, B runs first, and A runs only if B left arg1 unchanged.
        for (int i = copy.size() - 1; i >= 0 && message.arg1 != R.id.ig; i--) {
            copy.get(i).handleMessage(message);
        }
        if (message.arg1 != R.id.ig) {
            handleUnusedMessage(message);
        }
    }

    /**
     * The hub's main-thread handler.
     */
    public class MessageHandler extends Handler {
        MessageHandler() {
            // Bound to the main looper, so queued messages are dispatched on the main thread
            // whichever thread sent them.
            super(Looper.getMainLooper());
        }

        public boolean sendMessage(int what) {
            return sendEmptyMessage(what);
        }

        public boolean sendMessageDelayed(int what, long delay) {
            return sendEmptyMessageDelayed(what, delay);
        }

        @Override
        public void handleMessage(Message msg) {
            dispatch(msg);
        }
    }
}
