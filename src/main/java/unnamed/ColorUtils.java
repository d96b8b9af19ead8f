/*
 * Classifies a packed color as light when its weighted brightness exceeds 130; the weights sum to
 * 1, so gray 131 counts as light.
 */
package unnamed;

import android.graphics.Color;

public class ColorUtils {
    // Weighted perceived brightness of the color
    public static boolean isLightColor(int color) {
        double luminance = (Color.red(color) * Color.red(color) * 0.241 +
                        Color.green(color) * Color.green(color) * 0.691 +
                        Color.blue(color) * Color.blue(color) * 0.068);
        return Math.sqrt(luminance) > 130;
    }
}
