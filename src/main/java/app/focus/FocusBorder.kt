/*
 * Draws a focus border over the modified area that fades in when the focus state becomes true and
 * fades out when it becomes false, with an optional progress track near the bottom edge. A
 * transition on the focus state yields one 0..1 value. That value scales the outer border's width
 * and alpha, the alpha of three inner outlines, and the margin of the progress track. Nothing is
 * emitted while that value is zero and no progress value is given.
 */
package app.focus

import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.dp

import app.dimens.LineThickness
import app.dimens.lineThickness
import easing.standardEasing as StandardEasing
import tv.theme.AppTheme
import app.theme.LocalAccentColor

// Animated focus border with an optional progress line along the bottom edge.
@Composable
fun FocusBorder(
    modifier: Modifier = Modifier,
    isFocused: State<Boolean>,
    shape: Shape = AppTheme.shapes.medium,
    densityProgress: Float? = null,
    activeBorderColor: Color? = null,
    inactiveBorderColor: Color? = null,
) {
    val easing = StandardEasing
    // Reading isFocused.value here makes a change of focus recompose this function and retarget
    // the transition.
    val transition = updateTransition(
        targetState = isFocused.value,
        label = "focusBorderTransition",
    )
    // The value is 1 when focused and 0 otherwise, so it acts as the focus fraction; gaining focus
    // takes 300 ms in total, counting the 150 ms delay.
    val borderAlpha by transition.animateFloat(
        transitionSpec = {
            // Losing focus fades out at once; gaining focus waits before fading in.
            if (true isTransitioningTo false) {
                tween(durationMillis = 150, easing = easing)
            } else {
                tween(durationMillis = 150, delayMillis = 150, easing = easing)
            }
        },
        label = "focusBorderColorAnimation",
    ) {
        if (it) 1f else 0f
    }
    // The clamp keeps the value a valid colour alpha and width factor even if the easing
    // overshoots.
    val normalizedFocus = borderAlpha.coerceIn(0f, 1f)

    // Nothing to draw without focus or a progress value.
    if (normalizedFocus == 0f && densityProgress == null) return

    val colors = AppTheme.colors
    val activeBorder = activeBorderColor ?: LocalAccentColor.current
    val inactiveBorder = inactiveBorderColor ?: colors.safeBlack
    val borderStrokeWidth = 6.dp / 2
    // The border grows with focus, so at a focus value of 0.5 it is 1.5.dp wide, and at 0 it has
    // no width.
    val standaloneStrokeWidth = borderStrokeWidth * normalizedFocus
    Box(
        modifier = modifier
            .graphicsLayer { }
            .border(
                width = standaloneStrokeWidth,
                color = colors.safeWhite05.copy(alpha = normalizedFocus),
                shape = shape,
            )
            .clip(shape)
            .drawWithCache {
                // Here density is the full border width in pixels: at 2 px per dp, 3.dp gives 6f,
                // and a 100 px wide box leaves boxW 88.
                val density = borderStrokeWidth.toPx()
                val boxW = size.width - density * 2
                val boxH = size.height - density * 2

                val segmentHeight = lineThickness(LineThickness.Thin).toPx()
                // This puts the line's centre half a thickness above the bottom, so the stroke's
                // lower edge meets the bottom edge.
                val segmentTop = size.height - segmentHeight / 2

                onDrawBehind {
                    if (densityProgress != null) {
                        val progress = densityProgress.coerceIn(0f, 1f)
                        // With width 200, density 6 and full focus, the margin is 6 and the
                        // available width is 188, so a progress of 0.5 ends at 6 + 94 = 100.
                        val horizontalMargin = density * normalizedFocus
                        val startX = horizontalMargin
                        val availableWidth = size.width - horizontalMargin * 2
                        val endX = startX + progress * availableWidth
                        // When focused, the track is raised by the margin so it clears the border;
                        // when unfocused, it rests on the bottom edge.
                        val y = segmentTop - horizontalMargin
                        // The full-width inactive track is drawn first so the active segment
                        // covers it.
                        drawLine(
                            color = inactiveBorder,
                            start = Offset(0f, y),
                            end = Offset(size.width, y),
                            strokeWidth = segmentHeight,
                        )
                        drawLine(
                            color = activeBorder,
                            start = Offset(startX, y),
                            end = Offset(endX, y),
                            strokeWidth = segmentHeight,
                        )
                    }
                    // Three 1 px outlines sit 1, 3 and 5 px inside the border; each size shrinks
                    // by twice its inset.
                    drawRect(
                        color = colors.safeBlack,
                        topLeft = Offset(density + 1f, density + 1f),
                        size = Size(boxW - 2f, boxH - 2f),
                        alpha = normalizedFocus * 0.5f,
                        style = Stroke(width = 1f),
                    )
                    // Its alpha falls to 0.3 of the focus value, giving a fading inner edge.
                    drawRect(
                        color = colors.safeBlack,
                        topLeft = Offset(density + 3f, density + 3f),
                        size = Size(boxW - 6f, boxH - 6f),
                        alpha = normalizedFocus * 0.3f,
                        style = Stroke(width = 1f),
                    )
                    // This is the faintest outline, at 0.1 of the focus value.
                    drawRect(
                        color = colors.safeBlack,
                        topLeft = Offset(density + 5f, density + 5f),
                        size = Size(boxW - 10f, boxH - 10f),
                        alpha = normalizedFocus * 0.1f,
                        style = Stroke(width = 1f),
                    )
                }
            },
    )
}
