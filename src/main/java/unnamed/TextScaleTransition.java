/*
 * Animates a TextView's scale from one scene to the next. captureStartValues and captureEndValues
 * both store the view's scaleX under one key through captureValues. createAnimator reads that key
 * from both snapshots and runs a ValueAnimator that sets scaleX and scaleY on the end view each
 * frame.
 */
package unnamed;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.support.transition.Transition;
import android.support.transition.TransitionValues;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Map;

public class TextScaleTransition extends Transition {

    @Override
    public Animator createAnimator(ViewGroup sceneRoot, TransitionValues startValues, TransitionValues endValues) {
        ValueAnimator animator;

        // Both snapshots must exist and hold TextViews, so a view that only appears or only
        // disappears gets no animator.
        if (startValues != null && endValues != null
                && startValues.view instanceof TextView
                && endValues.view instanceof TextView) {

            final TextView textView = (TextView) endValues.view;
            Map<String, Object> startVals = startValues.values;
            Map<String, Object> endVals = endValues.values;
            // 1f is used when a snapshot lacks the key, so the animation starts or ends at normal
            // size.
            float startSize = 1f;
            float endSize = 1f;
            if (startVals.get("android:textscale:scale") != null) {
                startSize = (float) startVals.get("android:textscale:scale");
            }
            if (endVals.get("android:textscale:scale") != null) {
                endSize = (float) endVals.get("android:textscale:scale");
            }
            // Equal scales, such as 1f to 1f, need no animation, and a null animator leaves this
            // view unanimated.
            if (startSize == endSize) {
                return null;
            }

            animator = ValueAnimator.ofFloat(startSize, endSize);
            animator
                    .addUpdateListener(
                            new ValueAnimator.AnimatorUpdateListener() {

                                @Override
                                public void onAnimationUpdate(
                                        ValueAnimator animation) {
                                    // Only scaleX was captured, so the one animated value is
                                    // applied to both axes, and a view with unequal X and Y scales
                                    // ends with Y equal to X.
                                    float scale = (float) animation
                                            .getAnimatedValue();
                                    textView.setScaleX(scale);
                                    textView.setScaleY(scale);
                                }
                            });

        } else {
            animator = null;
        }

        return animator;
    }

    @Override
    public void captureStartValues(TransitionValues transitionValues) {
        captureValues(transitionValues);
    }

    @Override
    public void captureEndValues(TransitionValues transitionValues) {
        captureValues(transitionValues);
    }

    public final void captureValues(TransitionValues transitionValues) {
        View view = transitionValues.view;
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // The float is boxed when stored and unboxed by the casts in createAnimator.
            transitionValues.values.put("android:textscale:scale", textView.getScaleX());
        }
    }
}
