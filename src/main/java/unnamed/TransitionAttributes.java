/*
 * Groups framework transition attribute ids into constant arrays, one per kind of transition or
 * motion, for reading styled attributes. The InlinedApi suppression covers ids that may be newer
 * than the minimum SDK.
 */
package unnamed;

import android.annotation.SuppressLint;

/**
 * Transition-related framework attribute arrays.
 */
@SuppressLint("InlinedApi")
public class TransitionAttributes {
    /**
     * An id's position in this array is its index in a TypedArray read with it, running from 0 for
     * interpolator to 3 for matchOrder.
     */
    public static final int[] INTERPOLATOR_ATTRS = new int[] {
            android.R.attr.interpolator,
            android.R.attr.duration,
            android.R.attr.startDelay,
            android.R.attr.matchOrder,
    };

    public static final int[] RESIZE_CLIP_ATTRS = new int[] {
            android.R.attr.resizeClip,
    };

    public static final int[] VISIBILITY_MODE_ATTRS = new int[] {
            android.R.attr.transitionVisibilityMode,
    };

    public static final int[] FADING_MODE_ATTRS = new int[] {
            android.R.attr.fadingMode,
    };

    /**
     * Index 0 reads reparent and index 1 reads reparentWithOverlay.
     */
    public static final int[] REPARENT_ATTRS = new int[] {
            android.R.attr.reparent,
            android.R.attr.reparentWithOverlay,
    };

    public static final int[] SLIDE_EDGE_ATTRS = new int[] {
            android.R.attr.slideEdge,
    };

    public static final int[] ORDERING_ATTRS = new int[] {
            android.R.attr.transitionOrdering,
    };

    /**
     * The three angle limits read at indexes 0 to 2 in the order listed.
     */
    public static final int[] ARC_MOTION_ATTRS = new int[] {
            android.R.attr.minimumHorizontalAngle,
            android.R.attr.minimumVerticalAngle,
            android.R.attr.maximumAngle,
    };

    public static final int[] PATTERN_PATH_ATTRS = new int[] {
            android.R.attr.patternPathData,
    };
}
