package com.renlalio.avorl;

import java.util.List;

/**
 * A subtitle: cues that start at given times.
 */
public interface SubtitleSource {

    /** The number of cue times. */
    int getCueCount();

    /** The cue time at {@code index}, in microseconds. */
    long getCueTimeUs(int index);

    /** The index of the first cue time after {@code positionUs}. */
    int getCueIndex(long positionUs);

    /** The cues to show at {@code timeUs}. */
    List<Cue> getCues(long timeUs);
}
