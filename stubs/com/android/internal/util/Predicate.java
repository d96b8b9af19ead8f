/*
 * Stand-in for the framework's hidden com.android.internal.util.Predicate, which Fresco 1.2.0's
 * memory caches name and which the Android 15 framework that Robolectric runs here no longer has.
 */
package com.android.internal.util;

public interface Predicate<T> {
    boolean apply(T t);
}
