package com.renlalio.avorl;

/**
 * Opening a deep link; code 0 opened, 2 nothing could open it yet (try again later).
 */
public class DeepLinkTask implements ResultEvent {
    public static final int OPENED = 0;
    public static final int NOT_OPENED = 2;
    /**
     * Zero until setCode is called, which reads as OPENED.
     */
    private int code;

    @Override
    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
