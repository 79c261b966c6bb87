package com.renlalio.avorl.layout_pro;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The spinning wheel shown while a list loads: an indeterminate progress bar.
 */
public class ProgressWheel extends ProgressBar {

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Always indeterminate; only the constructor used for XML inflation exists.
        setIndeterminate(true);
    }
}
