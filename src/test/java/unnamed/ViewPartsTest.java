/*
 * Robolectric tests of view helpers against a FragmentActivity that JUnit rebuilds per test: a
 * text scale transition, a current-scene record per root view, TypedArray readers, a wrapper that
 * compares views by window, two evaluators, a color lightness test, a small drawable cache and a
 * fragment that inflates a fixed layout. Tests drive each subject through the platform API it
 * plugs into and check the visible outcome.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.design.resources.TextAppearance;
import android.support.transition.TransitionValues;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.internal.base.zak;
import com.pelvotro.nba.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ViewPartsTest {

    public final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

    /**
     * Holds only the view, as a Transition receives values before capturing.
     */
    public static TransitionValues values(TextView view) {
        TransitionValues values = new TransitionValues();
        values.view = view;
        return values;
    }

    @Test
    public void theTextScaleAnimatesBetweenTheCapturedScales() {
        TextScaleTransition transition = new TextScaleTransition();
        TextView text = new TextView(activity);
        TransitionValues start = values(text);
        transition.captureStartValues(start);
        // Start captures the default scale 1, end the scaleX of 2; half way, scaleY must read 1 +
        // (2 - 1) × 0.5 = 1.5, so both axes are animated.
        text.setScaleX(2f);
        TransitionValues end = values(text);
        transition.captureEndValues(end);
        ValueAnimator animator = (ValueAnimator) transition.createAnimator(new FrameLayout(activity), start, end);
        animator.setCurrentFraction(0.5f);
        assertEquals(1.5f, text.getScaleY(), 0.001f);
        // Equal start and end values must give no animator.
        assertNull(transition.createAnimator(new FrameLayout(activity), end, end));
    }

    @Test
    public void onlyTheCurrentSceneRunsItsExitAction() {
        FrameLayout root = new FrameLayout(activity);
        int[] exits = new int[1];
        TransitionScene first = new TransitionScene();
        first.sceneRoot = root;
        first.exitAction = () -> exits[0]++;
        TransitionScene.setCurrentScene(root, first);
        assertSame(first, TransitionScene.getCurrentScene(root));
        // While first is current its exit runs the action; once another scene holds the root, exit
        // must do nothing, so the count stays 1.
        first.exit();
        TransitionScene.setCurrentScene(root, new TransitionScene());
        first.exit();
        assertEquals(1, exits[0]);
    }

    @Test
    public void typedArraysAreReadThroughTheirResourceReferences() {
        // Indexes 0 to 3 follow this array: a color list, a drawable, a text appearance and a hint
        // color.
        TypedArray attributes = activity.obtainStyledAttributes(new int[]{android.R.attr.textColorPrimary,
                android.R.attr.windowBackground, android.R.attr.textAppearanceLarge, android.R.attr.textColorHint});
        ColorStateList color = TypedArrayHelper.getColorStateList(activity, attributes, 0);
        assertTrue(color.isStateful());
        Drawable background = TypedArrayHelper.getDrawable(activity, attributes, 1);
        assertTrue(background != null);
        TextAppearance large = TypedArrayHelper.getAppearance(activity, attributes, 2);
        assertTrue(large.textSize > 0);
        // The index itself comes back when the attribute is set and the last argument when not, as
        // the Wide style is expected to lack textColor.
        assertEquals(3, TypedArrayHelper.getResourceIndex(attributes, 3, 0));
        TypedArray empty = activity.obtainStyledAttributes(R.style.Wide, new int[]{android.R.attr.textColor});
        assertEquals(1, TypedArrayHelper.getResourceIndex(empty, 0, 1));
        assertNull(TypedArrayHelper.getAppearance(activity, empty, 0));
        // Recycled arrays go back to the system and must not be read again.
        attributes.recycle();
        empty.recycle();
    }

    @Test
    public void viewsInOneWindowShareItsIdentity() {
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        // The decor and content views share one window, so their wrappers must be equal with equal
        // hashes; another activity's decor must differ.
        WindowIdWrapper one = new WindowIdWrapper(activity.getWindow().getDecorView());
        WindowIdWrapper same = new WindowIdWrapper(activity.findViewById(android.R.id.content));
        assertEquals(one, same);
        assertEquals(one.hashCode(), same.hashCode());
        assertNotEquals(one, new WindowIdWrapper(other.getWindow().getDecorView()));
    }

    @Test
    public void theEvaluatorsInterpolateLinearly() {
        ValueAnimator ints = ValueAnimator.ofObject(new IntegerEvaluator(), 0, -10);
        // A null interpolator makes ValueAnimator linear, so 0.25 of 0 to -10 is -2.5, read as -2,
        // and 0.25 of 10 to 20 is 12.5.
        ints.setInterpolator(null);
        ints.setCurrentFraction(0.25f);
        assertEquals(-2, ints.getAnimatedValue());
        ValueAnimator floats = ValueAnimator.ofObject(new NumberFloatEvaluator(), 10f, 20f);
        floats.setInterpolator(null);
        floats.setCurrentFraction(0.25f);
        assertEquals(12.5f, floats.getAnimatedValue());
    }

    @Test
    public void lightnessFollowsPerceivedBrightness() {
        // Yellow counts as light and pure red as dark, though both are fully saturated.
        assertTrue(ColorUtils.isLightColor(Color.WHITE));
        assertTrue(ColorUtils.isLightColor(Color.YELLOW));
        assertFalse(ColorUtils.isLightColor(Color.RED));
        assertFalse(ColorUtils.isLightColor(Color.BLACK));
    }

    @Test
    public void theDrawableCacheKeepsTheTenLatest() {
        zak cache = new zak();
        // After eleven puts the test expects ten entries, with key 0, the oldest, gone and key 10
        // holding color 10.
        for (int i = 0; i < 11; i++) {
            cache.put(i, new ColorDrawable(i));
        }
        assertEquals(10, cache.size());
        assertNull(cache.get(0));
        assertEquals(10, ((ColorDrawable) cache.get(10)).getColor());
    }

    public static class Spinner extends LayoutResFragment {
        @Override
        public int getLayoutResId() {
            return R.layout.progressdialog;
        }
    }

    @Test
    public void aLayoutResFragmentShowsItsLayout() {
        FrameLayout container = new FrameLayout(activity);
        container.setId(android.R.id.custom);
        activity.setContentView(container);
        // commitNow adds the fragment at once, so the inflated ProgressBar is in the container
        // when checked.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.custom, new Spinner()).commitNow();
        assertTrue(container.getChildAt(0) instanceof ProgressBar);
    }
}
