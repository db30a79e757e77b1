/*
 * Turns gradient definitions into Compose brushes sized to the drawing area and paints them as
 * full-size rectangles behind the content. shaderGradient builds the brush list lazily inside
 * drawWithCache, so it is made once per cached size and reused across draws.
 */
package app.lane

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import app.configuration.AppContext
import app.settings2.toComposeScope
import app.settings2.toGenericComposableFlags
import de.meldalio.util.log.Logger

/**
 * Definitions of any other type are dropped, so the result can be shorter than the input, and an
 * empty input gives an empty list.
 */
fun createGradientBrushes(definitions: List<GradientDefinition>, size: Size): List<Pair<Brush, Float>> {
    // Radial centers are fractions of the size, so centerX 0.5 on a 200-wide area gives x 100, and
    // the radius scales only with width.
    return definitions.mapNotNull { gradientDefinition ->
        when (gradientDefinition) {
            is HorizontalGradientDefinition -> Brush.horizontalGradient(
                *gradientDefinition.colors.toTypedArray(),
                startX = 0f,
                endX = size.width,
            ) to gradientDefinition.alpha

            is VerticalGradient -> Brush.verticalGradient(
                *gradientDefinition.colors.toTypedArray(),
                startY = 0f,
                endY = size.height
            ) to gradientDefinition.alpha

            is RadialGradientDefinition -> Brush.radialGradient(
                *gradientDefinition.colors.toTypedArray(),
                center = Offset(
                    gradientDefinition.centerX * size.width,
                    gradientDefinition.centerY * size.height
                ),
                radius = gradientDefinition.radiusX * size.width
            ) to gradientDefinition.alpha

            else -> null
        }
    }
}

fun Modifier.shaderGradient(definitions: List<GradientDefinition>): Modifier {

    // drawWithCache reruns this block when the size or a read state changes, which gives a fresh
    // lazy list for the new size.
    return this.drawWithCache {

        // The brushes are created on first draw for the cached size.
        val brushes by lazy {
            // A line is logged only when the app flag is on, a debug sink is set and the level is
            // DEBUG or lower.
            if (AppContext.toComposeScope().toGenericComposableFlags().isLoggingEnabled) {
                val logFunction = Logger.debugSink
                if (logFunction != null && Logger.level <= Logger.Level.DEBUG) {
                    logFunction("Modifier.shaderGradient", "create gradient with size: $size", null, null, true)
                }
            }
            createGradientBrushes(definitions, size)
        }

        onDrawBehind {
            if (AppContext.toComposeScope().toGenericComposableFlags().isLoggingEnabled) {
                val logFunction = Logger.debugSink
                if (logFunction != null && Logger.level <= Logger.Level.DEBUG) {
                    logFunction(
                        "Modifier.shaderGradient",
                        "draw gradient with size $size for ${brushes.size} brushes",
                        null,
                        null,
                        true
                    )
                }
            }
            // Brushes are drawn in list order, so later definitions paint over earlier ones, each
            // with its own alpha.
            brushes.forEach { (brush, alpha) ->
                drawRect(brush, alpha = alpha)
            }
        }
    }
}
