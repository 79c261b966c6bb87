package com.renlalio.avorl;

/**
 * A finished task handed to the app's onResult; code 0 is success.
 */
public interface ResultEvent {
    /**
     * 0 means success; any other value is a failure code.
     */
    int getCode();
}
