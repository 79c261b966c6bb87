/*
 * Describes a chosen set of tracks from one TrackGroup. It maps each selection index to a Format
 * and a group index and also reports the current choice. Factory builds one from a group and track
 * indices.
 */
package com.renlalio.avorl;

import com.google.android.exoplayer2.Format;

public interface TrackSelection {

  int getTrackCount();

  Format getFormat(int index);

  int getIndexInTrackGroup(int index);

  TrackGroup getTrackGroup();

  int getSelectedIndexInTrackGroup();

  Format getSelectedFormat();

  interface Factory {

    TrackSelection createTrackSelection(TrackGroup trackGroup, int... tracks);
  }

}
