/*
 * Adds nothing to ImageView: the three constructors only forward to the platform ones, so it
 * behaves as a plain image view whether built in code or inflated from XML, styled or not.
 */
package com.pelvotro.nba.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The image view of a customer row.
 */
public class CircleImageView extends ImageView {

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
