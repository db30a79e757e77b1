package app.display

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density
import android.os.Build
import android.util.DisplayMetrics
import android.view.WindowManager
import de.meldalio.util.log.Logger
import kotlin.math.min

/**
 * Provides the density according to the screen width and height.
 *
 * The reference size for width and height is 1920 x 1080; the smaller
 * of both factors is applied to a base density of 2.
 *
 * In this function the width and height are measured in physical pixels.
 */
@Composable
fun RescaledDensity(content: @Composable () -> Unit) {
    val configuration = LocalConfiguration.current
    val context = LocalContext.current
    val density = LocalDensity.current

    val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    Logger.d("RescaledDensity") { "config: " + configuration }

    // width and height measured in physical pixels
    val (widthPixel, heightPixel) =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // From R on, the size is taken from the current window bounds.
            val bounds = windowManager.currentWindowMetrics.bounds
            bounds.width() to bounds.height()
        } else {
            // Before R, the size comes from the default display's metrics.
            val displayMetrics = DisplayMetrics()
            @Suppress("DEPRECATION")
            windowManager.defaultDisplay.getMetrics(displayMetrics)
            displayMetrics.widthPixels to displayMetrics.heightPixels
        }

    // Worked example: 3840x2160 gives factors 2 and 2, so density 4; 1280x1080 gives 0.667 and 1,
    // so density about 1.33.
    val widthFactor = widthPixel / 1920.0f
    val heightFactor = heightPixel / 1080.0f
    val factor = min(widthFactor, heightFactor)
    val newDensity = 2.0f * factor
    // Keyed on the computed value and fontScale only, so a new Density is built just when one of
    // them changes.
    val rescaledDensity = remember(newDensity, density.fontScale) {
        // keep the current density object when nothing changes
        if (newDensity == density.density) {
            density
        } else {
            Density(density = newDensity, fontScale = density.fontScale)
        }
    }
    Logger.d("RescaledDensity") { "density " + density + "  --> rescaledDensity " + rescaledDensity }

    CompositionLocalProvider(
        LocalDensity provides rescaledDensity,
        content = content,
    )
}
