/*
 * Shifts a wrapped SubtitleSource in time by offsetUs. Cue times it reports have the offset added,
 * and positions it is asked about have the offset subtracted before reaching the wrapped source.
 * configure must run before any query.
 */
package com.renlalio.avorl;

import java.util.List;

/** A {@link SubtitleSource} that applies a time offset to the wrapped source. */
public abstract class OffsetSubtitleSource extends BaseSampleSource implements SubtitleSource {

  private SubtitleSource source;
  private long offsetUs;

  public abstract void prepare();

  public void configure(long durationUs, SubtitleSource source, long offsetUs) {
    this.durationUs = durationUs;
    this.source = source;

    // Long.MAX_VALUE means "use the duration". For example, with durationUs 5000000, every cue
    // shows up 5000000 µs later.
    this.offsetUs = (offsetUs == Long.MAX_VALUE) ? this.durationUs : offsetUs;
  }

  @Override
  public int getCueCount() {
    return source.getCueCount();
  }

  @Override
  public long getCueTimeUs(int index) {
    return source.getCueTimeUs(index) + offsetUs;
  }

  @Override
  public int getCueIndex(long positionUs) {
    // For example, positionUs 7000000 with offsetUs 2000000 asks the wrapped source about 5000000.
    return source.getCueIndex(positionUs - offsetUs);
  }

  @Override
  public List<Cue> getCues(long timeUs) {
    return source.getCues(timeUs - offsetUs);
  }

  @Override
  public void release() {
    super.release();
    // Once the source is dropped, any cue query throws NullPointerException.
    source = null;
  }

}
