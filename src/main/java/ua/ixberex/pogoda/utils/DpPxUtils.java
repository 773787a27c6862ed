/*
 * Multiplies dp by the display density; for example 8 dp at density 2.0 gives 16 px, unrounded.
 */
package ua.ixberex.pogoda.utils;

import android.content.Context;

/** Converts density-independent pixels to pixels */
public class DpPxUtils {

  public static float dpToPx(Context context, float dp) {
    return dp * context.getResources().getDisplayMetrics().density;
  }
}
