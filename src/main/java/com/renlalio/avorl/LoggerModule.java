/*
 * Queues LogEvent objects in memory. When flush is called, it turns the queue into one JSON body
 * with the stats parameters, tracking id and device info, then posts it from a background thread.
 * log and flush share the list under the object's lock. The HTTP post runs on one static
 * single-thread executor, so requests from all instances go out one after another in submission
 * order.
 */
package com.renlalio.avorl;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Collects the app's log events and, on flush, posts them as JSON (with the stats parameters and
 * device info) to the LogConfig's URL in the background.
 */
public class LoggerModule {
    private static final ExecutorService SENDER = Executors.newSingleThreadExecutor();
    private final ApplicationBase app;
    private final List<LogEvent> events = new ArrayList<>();
    /**
     * Read on the sender thread at post time, so it must be set before the first flush that
     * actually sends.
     */
    private LogConfig config;

    public LoggerModule(ApplicationBase app, String key) {
        this.app = app;
    }

    public void setConfig(LogConfig config) {
        this.config = config;
    }

    public synchronized void log(LogEvent event) {
        events.add(event);
    }

    /**
     * Sends the collected events; nothing is sent when there are none or stats are off.
     */
    public void flush() throws JSONException {
        BaseStatsParams stats = app.getSettings();
        JSONArray array = new JSONArray();
        synchronized (this) {
            // When stats are off the queue is left as it is, so those events go out with a later
            // flush once stats are on.
            if (events.isEmpty() || !stats.isSdkEnabled()) {
                return;
            }
            for (LogEvent event : events) {
                array.put(new JSONObject().put("name", event.getName()).put("time", event.getTime()));
            }
            // Clearing under the same lock that log uses means an event logged during this flush
            // lands in the next batch, neither lost nor sent twice.
            events.clear();
        }
        JSONObject body = new JSONObject()
                .put("app_id", stats.getAppId())
                .put("locale", stats.getLocale())
                .put("source", stats.getSource())
                .put("campaign", stats.getCampaign())
                .put("tracking_id", ConfigManager.getInstance().getTrackingId())
                .put("device", app.getDeviceInfo().toJson())
                .put("events", array);
        // The body is built and encoded on the caller's thread; only the network work runs on
        // SENDER.
        final byte[] data = body.toString().getBytes(Charset.forName("UTF-8"));
        SENDER.execute(new Runnable() {
            @Override
            public void run() {
                post(data);
            }
        });
    }

    private void post(byte[] data) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(config.getUrl()).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            OutputStream out = connection.getOutputStream();
            out.write(data);
            out.close();
            // A non-200 answer is only logged. The batch was already removed from the queue and is
            // not sent again, and the same holds for exceptions caught below.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Logger.log("LoggerModule", "log post answered " + connection.getResponseCode());
            }
            connection.disconnect();
        } catch (Exception e) {
            Logger.log(e);
        }
    }
}
