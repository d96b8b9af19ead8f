/*
 * Overrides two platform hooks of AutoCompleteTextView; the three constructors only pass through,
 * so the view can be built in code or inflated from XML, with or without a style.
 */
package com.pelvotro.nba.common;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

/**
 * An AutoCompleteTextView that offers its whole list at once: filtering needs no typed text, and
 * the list opens when the field gains focus.
 */
public class InstantAutoComplete extends AutoCompleteTextView {

    public InstantAutoComplete(Context context) {
        super(context);
    }

    public InstantAutoComplete(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InstantAutoComplete(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean enoughToFilter() {
        // Returning true for any text, even an empty field, lets filtering run with zero
        // characters typed, so the adapter's whole list is offered.
        return true;
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // The popup is shown only when focus is gained, while the window is visible and an adapter
        // exists; without an adapter there is nothing to list.
        if (focused && getAdapter() != null && getWindowVisibility() == VISIBLE) {
            showDropDown();
        }
    }
}
