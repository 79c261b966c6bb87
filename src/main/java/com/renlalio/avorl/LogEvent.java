package com.renlalio.avorl;

/**
 * One named event for the log server, with the time it happened.
 */
public class LogEvent {
    private final String name;
    /**
     * Taken when the event is created, not when it is sent, so a late flush keeps the real times.
     */
    private final long time = System.currentTimeMillis();

    public LogEvent(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public long getTime() {
        return time;
    }
}
