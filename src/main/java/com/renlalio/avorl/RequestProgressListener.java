package com.renlalio.avorl;

import com.facebook.GraphRequest;

/**
 * Told which request the bytes written next belong to.
 */
public interface RequestProgressListener {
    /**
     * Call before that request's bytes are written, or they count toward the previous request.
     */
    void setRequest(GraphRequest request);
}
