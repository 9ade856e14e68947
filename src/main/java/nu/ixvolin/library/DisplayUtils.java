/*
 * Converts dp to pixels by scaling with densityDpi over the default density, e.g. 24 dp at 480 dpi
 * gives 72.
 */
package nu.ixvolin.library;

import android.content.Context;
import android.util.DisplayMetrics;

public class DisplayUtils {
    public static float dpToPx(float dp, Context context) {
        float density = (float) context.getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT;
        return dp * density;
    }
}
