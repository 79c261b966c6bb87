// A stand-in for ExoPlayer's com.google.android.exoplayer2.Format (not served here); used only as a type.
package com.google.android.exoplayer2;

/**
 * The format of a media track.
 */
public final class Format {
}
