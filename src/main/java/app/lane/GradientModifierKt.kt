/*
 * Masks a composable's content with a gradient: the content is rendered into an offscreen layer,
 * then a gradient rectangle sized to the layout is drawn with DstIn, so the gradient's alpha sets
 * how much content stays visible.
 */
package app.lane

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.graphicsLayer

fun Modifier.drawGradient(definition: GradientDefinition): Modifier {

    // Offscreen compositing keeps DstIn limited to this layer's pixels; without it the blend would
    // also act on whatever lies behind.
    return graphicsLayer { compositingStrategy = CompositingStrategy.Offscreen }
        .drawWithCache {
            // Built once per cached size; unsupported definition types give null and leave the
            // content unmasked.
            val gradientBrush: Brush? = when (definition) {
                is HorizontalGradientDefinition -> Brush.horizontalGradient(
                    *definition.colors.toTypedArray(),
                    startX = 0f,
                    endX = size.width,
                )

                is VerticalGradient -> Brush.verticalGradient(
                    *definition.colors.toTypedArray(),
                    startY = 0f,
                    endY = size.height
                )

                is RadialGradientDefinition -> Brush.radialGradient(
                    *definition.colors.toTypedArray(),
                    center = Offset(
                        definition.centerX * size.width,
                        definition.centerY * size.height
                    ),
                    radius = definition.radiusX * size.width
                )

                else -> null
            }

            // The gradient is drawn over the content and combined with it through the blend mode.
            onDrawWithContent {
                drawContent()
                // Only the gradient's alpha matters under DstIn, not its hue: a stop with alpha 0
                // hides the content at that point.
                gradientBrush?.let { brush ->
                    drawRect(brush, blendMode = BlendMode.DstIn)
                }
            }
        }
}
