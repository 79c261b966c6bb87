package com.renlalio.avorl;

import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.util.Log;

/**
 * Unset numeric fields hold Float.MIN_VALUE or Integer.MIN_VALUE. Float.MIN_VALUE is the smallest
 * positive float, not a negative one, so 0 stays a real setting.
 */
final class WebvttCue extends Cue {

  /** The start time of the cue in microseconds. */
  public final long startTime;
  /** The end time of the cue in microseconds. */
  public final long endTime;

  /**
   * Creates a cue with the given text and no timing information.
   *
   * @param text The cue text.
   */
  public WebvttCue(CharSequence text) {
    // Both times are 0.
    this(/* startTime= */ 0, /* endTime= */ 0, text);
  }

  /**
   * @param startTime See {@link #startTime}.
   * @param endTime See {@link #endTime}.
   * @param text See {@link #text}.
   */
  public WebvttCue(long startTime, long endTime, CharSequence text) {
    // All layout fields are unset and the alignment is null.
    this(startTime, endTime, text, null, Float.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE,
            Float.MIN_VALUE, Integer.MIN_VALUE, Float.MIN_VALUE);
  }

  /**
   * @param startTime See {@link #startTime}.
   * @param endTime See {@link #endTime}.
   * @param text See {@link #text}.
   * @param textAlignment See {@link #textAlignment}.
   * @param line See {@link #line}.
   * @param lineType See {@link #lineType}.
   * @param lineAnchor See {@link #lineAnchor}.
   * @param position See {@link #position}.
   * @param positionAnchor See {@link #positionAnchor}.
   * @param size See {@link #size}.
   */
  public WebvttCue(
          long startTime,
          long endTime,
          CharSequence text,
          Layout.Alignment textAlignment,
          float line,
          int lineType,
          int lineAnchor,
          float position,
          int positionAnchor,
          float size) {
    super(
            text,
            textAlignment,
            line,
            lineType,
            lineAnchor,
            position,
            positionAnchor,
            size);
    this.startTime = startTime;
    this.endTime = endTime;
  }

  /**
   * Returns whether {@link #line} and {@link #size} are set to their default values.
   *
   * @return Whether {@link #line} and {@link #size} are set to their default values.
   */
  public boolean hasUnsetLineAndSize() {
    // Exact comparison with the sentinel: any explicit value, including 0, counts as set.
    return line == Float.MIN_VALUE && size == Float.MIN_VALUE;
  }

  /**
   * build does not reset the fields. Call reset before assembling the next cue, or earlier values
   * carry over.
   */
  public static final class Builder {

    private long startTime;
    private long endTime;
    private SpannableStringBuilder text;
    private Layout.Alignment textAlignment;
    private float line;
    private int lineType;
    private int lineAnchor;
    private float position;
    private int positionAnchor;
    private float size;

    public Builder() {
      reset();
    }

    public void reset() {
      startTime = 0;
      endTime = 0;
      text = null;
      textAlignment = null;
      line = Float.MIN_VALUE;
      lineType = Integer.MIN_VALUE;
      lineAnchor = Integer.MIN_VALUE;
      position = Float.MIN_VALUE;
      positionAnchor = Integer.MIN_VALUE;
      size = Float.MIN_VALUE;
    }

    public WebvttCue build() {
      // The anchor is derived only when a position is set without an anchor, so an explicit anchor
      // always wins. This must run before the constructor so the derived anchor is used.
      if (position != Float.MIN_VALUE && positionAnchor == Integer.MIN_VALUE) {
        derivePositionAnchorFromAlignment();
      }
      return new WebvttCue(
              startTime,
              endTime,
              text,
              textAlignment,
              line,
              lineType,
              lineAnchor,
              position,
              positionAnchor,
              size);
    }

    public Builder setStartTime(long startTime) {
      this.startTime = startTime;
      return this;
    }

    public Builder setEndTime(long endTime) {
      this.endTime = endTime;
      return this;
    }

    public Builder setText(SpannableStringBuilder text) {
      this.text = text;
      return this;
    }

    public Builder setTextAlignment(Layout.Alignment textAlignment) {
      this.textAlignment = textAlignment;
      return this;
    }

    public Builder setLine(float line) {
      this.line = line;
      return this;
    }

    public Builder setLineType(int lineType) {
      this.lineType = lineType;
      return this;
    }

    public Builder setLineAnchor(int lineAnchor) {
      this.lineAnchor = lineAnchor;
      return this;
    }

    public Builder setPosition(float position) {
      this.position = position;
      return this;
    }

    public Builder setPositionAnchor(int positionAnchor) {
      this.positionAnchor = positionAnchor;
      return this;
    }

    public Builder setSize(float size) {
      this.size = size;
      return this;
    }

    private Builder derivePositionAnchorFromAlignment() {
      if (textAlignment == null) {
        // A null alignment leaves the anchor unset.
        positionAnchor = Integer.MIN_VALUE;
      } else {
        switch (textAlignment) {
          case ALIGN_NORMAL:
            // ALIGN_NORMAL maps to 0, ALIGN_CENTER to 1 and ALIGN_OPPOSITE to 2.
            positionAnchor = 0;
            break;
          case ALIGN_CENTER:
            positionAnchor = 1;
            break;
          case ALIGN_OPPOSITE:
            positionAnchor = 2;
            break;
          default:
            // Any other alignment logs a warning and falls back to 0, as for ALIGN_NORMAL.
            Log.w("WebvttCueBuilder", "Unrecognized alignment: " + textAlignment);
            positionAnchor = 0;
            break;
        }
      }
      return this;
    }
  }
}
