package com.renlalio.avorl;

/**
 * A group of tracks a {@link TrackSelection} selects from.
 */
public interface TrackGroup {
}
