/*
 * Declares how to open a Target as a Stream, read its open status, create and release keyed Sinks,
 * and close.
 */
package com.renlalio.avorl;

import java.io.IOException;

public interface DataStream {
    Stream openSource(Target target) throws IOException;

    Target.Status getOpenStatus() throws IOException;

    Sink newSink(Key key, long seriesLength);

    void releaseSink(Key key) throws IOException;

    void close() throws IOException;

}
