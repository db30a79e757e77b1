/*
 * Converts the configuration's screen width from dp to physical pixels.
 */
package app.display

import android.content.res.Configuration
import android.util.DisplayMetrics

val Configuration.screenWidthPx: Int get() {
    // For example, 960 dp at 320 dpi gives 960 × 320 / 160 = 1920 px; integer division truncates
    // any fraction.
    return screenWidthDp * densityDpi / DisplayMetrics.DENSITY_DEFAULT
}
