package com.renlalio.avorl;

import java.io.IOException;

/**
 * Every method except newSink may throw IOException.
 */
public interface DataStream {
    Stream openSource(Target target) throws IOException;

    Target.Status getOpenStatus() throws IOException;

    Sink newSink(Key target, long seriesLength);

    void releaseSink(Key target) throws IOException;

    void close() throws IOException;

}
