/*
 * Interpolates linearly between two numbers as floats: fraction 0.5 from 10 to 20 gives 15.
 */
package unnamed;

import android.animation.TypeEvaluator;

public class NumberFloatEvaluator implements TypeEvaluator<Number> {

    @Override
    public Float evaluate(float fraction, Number startValue, Number endValue) {
        float start = startValue.floatValue();
        return start + fraction * (endValue.floatValue() - start);
    }

}
