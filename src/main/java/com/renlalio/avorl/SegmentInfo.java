/*
 * Record of one media segment: its period and adaptation indexes, timing values, byte offsets and
 * sizes, ExoPlayer Format, flags and optional sources, all held in final fields.
 */
package com.renlalio.avorl;

import android.support.annotation.Nullable;

import com.google.android.exoplayer2.Format;

public final class SegmentInfo {

    public final int periodIndex, adaptationIndex;
    public final long startTimeUs, endTimeUs, durationUs;

    /**
     * The arrays are stored as passed, not copied, so changes the caller makes to them show
     * through.
     */
    public final long[] offsets, sizes;
    public final Format format;
    public final int flags;

    /**
     * Kept apart from sources, which may be null; the constructor does not compare it with the
     * array length.
     */
    public final int sourceCount;
    @Nullable private final SegmentSource[] sources;

    public SegmentInfo(int periodIndex, int adaptationIndex, long startTimeUs, long endTimeUs,
                       long durationUs, Format format, int flags, @Nullable SegmentSource[] sources,
                       int sourceCount, long[] offsets, long[] sizes) {
        this.periodIndex = periodIndex;
        this.adaptationIndex = adaptationIndex;
        this.startTimeUs = startTimeUs;
        this.endTimeUs = endTimeUs;
        this.durationUs = durationUs;
        this.format =format;
        this.flags = flags;
        this.sources = sources;

        this.sourceCount = sourceCount;
        this.offsets = offsets;
        this.sizes = sizes;
    }

    public SegmentSource getSource(int index) {
        // Gives null when no sources array was supplied; otherwise index must lie within the
        // array, or the access throws ArrayIndexOutOfBoundsException.
        return sources == null ? null : sources[index];
    }
}
