package com.renlalio.avorl.layout_pro;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.marsclean.android.team.R;

/**
 * Screen title bar: a back image (id R.id.ba) with the word Back laid over it, and the title.
 * The setters only store their values; setup applies them.
 */
public class TitleBarView extends LinearLayout {
    private final ImageView mBackImage;
    private final TextView mTitleText;
    private String mTitle;
    private int mDrawable;
    private OnClickListener mBackListener;

    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mBackImage = new ImageView(context);
        // The fixed id lets callers find the back image with findViewById.
        mBackImage.setId(R.id.ba);
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        addView(mBackImage, new LayoutParams(size, size));
        // Over the image (dark on the callers' white drawable); not clickable, so clicks reach it.
        TextView backText = new TextView(context);
        backText.setText(R.string.title_back);
        backText.setTextColor(Color.BLACK);
        backText.setGravity(Gravity.CENTER);
        LayoutParams backParams = new LayoutParams(size, size);
        // A negative left margin equal to the image size puts the text exactly over the image. It
        // is added after the image, so it is drawn above it.
        backParams.leftMargin = -size;
        addView(backText, backParams);
        mTitleText = new TextView(context);
        mTitleText.setTextColor(Color.WHITE);
        mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        addView(mTitleText);
    }

    /**
     * Stores the title and the back image's drawable.
     */
    public void setmTitleDrawer(String title, int drawableId) {
        // Nothing changes on screen until setup is called.
        mTitle = title;
        mDrawable = drawableId;
    }

    public void setmBackImageOnClickListener(OnClickListener listener) {
        mBackListener = listener;
    }

    public void setmBackImageClickable(boolean clickable) {
        // Android's setOnClickListener makes a view clickable again, so setup turns clickable back
        // on. Call this after setup to keep clicks off.
        mBackImage.setClickable(clickable);
    }

    /**
     * Shows the stored title and drawable and wires the back image's listener.
     */
    public void setup() {
        mTitleText.setText(mTitle);
        mBackImage.setImageResource(mDrawable);
        // A null listener leaves the image with no click action.
        mBackImage.setOnClickListener(mBackListener);
    }
}
