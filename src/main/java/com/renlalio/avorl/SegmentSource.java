package com.renlalio.avorl;

/**
 * A source of one media segment.
 */
public interface SegmentSource {
}
