/*
 * Collects ConstraintWidget references in an array that doubles its capacity when full (4, 8,
 * 16…); reset only zeroes the count and leaves the old references in place.
 */
package unnamed;

import android.support.constraint.solver.widgets.ConstraintWidget;

import java.util.Arrays;

public class WidgetGroup extends ConstraintWidget {
    public int widgetCount = 0;
    public ConstraintWidget[] widgets = new ConstraintWidget[4];

    public void reset() {
        this.widgetCount = 0;
    }

    public void add(ConstraintWidget widget) {
        int newCount = this.widgetCount + 1;
        if(newCount > this.widgets.length) {
            this.widgets = Arrays.copyOf(this.widgets, this.widgets.length * 2);
        }

        this.widgets[this.widgetCount] = widget;
        this.widgetCount = newCount;
    }
}
