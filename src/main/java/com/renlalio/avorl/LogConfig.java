package com.renlalio.avorl;

/**
 * Where the logger module sends its events.
 */
public class LogConfig {
    /**
     * Null until set. LoggerModule posts to this URL, so it must be set before the first flush
     * that sends.
     */
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
