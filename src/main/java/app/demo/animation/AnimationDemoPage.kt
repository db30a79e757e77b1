/*
 * Draws a demo page of captioned rows, each pairing a text with a filled square, animated by
 * alpha, rotation, scale and translation. All four animated values come from one infinite
 * transition with the same five-second eased tween, so they move in step and restart together.
 * Every transform goes through a graphics layer, which changes only drawing and leaves each item's
 * layout slot in place.
 */
package app.demo.animation

import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.dp
import app.lane.TextComposables.StringText
import app.keyboard.Spacings
import tv.theme.AppTheme
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.foundation.layout.BoxScope

object AnimationDemoPage {

    /**
     * Declared on BoxScope, so it can only be called inside a Box content lambda, though the body
     * uses no BoxScope member.
     */
    @Composable
    fun BoxScope.renderDemoPage() {
        // The transition lives only while this call stays in composition; leaving it stops every
        // child animation, and entering again starts them from their initial values.
        val state = rememberInfiniteTransition()
        // infiniteRepeatable restarts by default, so after 5,000 ms alpha jumps from 1 back to 0
        // instead of fading out. These values are read during composition below, so each frame
        // recomposes this body.
        val alpha = state.animateFloat(0.0F, 1.0F, infiniteRepeatable(tween(5_000, easing = FastOutSlowInEasing)))
        // Degrees; 360 and 0 give the same pose, so the restart jump cannot be seen for rotation.
        val rotation = state.animateFloat(0.0F, 360.0F, infiniteRepeatable(tween(5_000, easing = FastOutSlowInEasing)))
        // Starts at 0.1 rather than 0, so a 50.dp element is drawn at 5.dp at the start of each
        // cycle instead of vanishing.
        val scale = state.animateFloat(0.1F, 1.0F, infiniteRepeatable(tween(5_000, easing = FastOutSlowInEasing)))
        // Used as a graphicsLayer translation, which is in pixels, not dp, so the 100 offset looks
        // shorter on denser screens.
        val left = state.animateFloat(0.0F, 100.0F, infiniteRepeatable(tween(5_000, easing = FastOutSlowInEasing)))
        // Every element is given half of this, 50.dp, through size.
        val diameter = 100.dp

        Column(verticalArrangement = Spacings.large, horizontalAlignment = Alignment.Start) {
            StringText("Animation of the alpha property")
            Row(verticalAlignment = Alignment.Top, horizontalArrangement = Spacings.medium) {
                //Just fading out a text
                StringText(
                    "Hello",
                    modifier = Modifier
                        .alpha(alpha.value)
                        .size(diameter / 2f)
                )
                // alpha comes before background in the chain, so the fill is drawn inside the
                // faded layer; with the order reversed, the square would stay fully opaque.
                Box(
                    Modifier
                        .alpha(alpha.value)
                        .background(AppTheme.colors.fillColor)
                        .size(diameter / 2f)
                )
            }
            StringText("Simple rotation of elements")
            Row(verticalAlignment = Alignment.Top, horizontalArrangement = Spacings.medium) {
                //Rotating the text by making the height smaller!
                StringText("Hello", modifier = Modifier.graphicsLayer(rotationX = rotation.value).size(diameter / 2f))
                //Again a filler to fill the space to see the
                //effects of a square.
                Box(
                    Modifier
                        .graphicsLayer(rotationX = rotation.value)
                        .background(AppTheme.colors.fillColor)
                        .size(diameter / 2f)
                )
                // rotationY turns about the vertical axis, so the element narrows to a line at 90
                // and 270 degrees while its height stays.
                StringText("Hello", modifier = Modifier.graphicsLayer(rotationY = rotation.value).size(diameter / 2f))
                Box(
                    Modifier
                        .graphicsLayer(rotationY = rotation.value)
                        .background(AppTheme.colors.fillColor)
                        .size(diameter / 2f)
                )
                StringText("Hello", modifier = Modifier.graphicsLayer(rotationZ = rotation.value).size(diameter / 2f))
                Box(
                    Modifier
                        .graphicsLayer(rotationZ = rotation.value)
                        .background(AppTheme.colors.fillColor)
                        .size(diameter / 2f)
                )
                // Both axes get the same angle each frame, so this tilt combines the two motions
                // shown before it.
                StringText(
                    "Hello",
                    modifier = Modifier
                        .graphicsLayer(rotationX = rotation.value, rotationY = rotation.value)
                        .size(diameter / 2f)
                )
                Box(
                    Modifier
                        .graphicsLayer(rotationX = rotation.value, rotationY = rotation.value)
                        .background(AppTheme.colors.fillColor)
                        .size(diameter / 2f)
                )
            }
            StringText("Simple scaling of the elements")
            Row(verticalAlignment = Alignment.Top, horizontalArrangement = Spacings.medium) {
                // Scaling happens about the centre, the default transform origin, so the element
                // narrows evenly on both sides while its slot stays 50.dp wide.
                StringText("Hello", modifier = Modifier.graphicsLayer(scaleX = scale.value).size(diameter / 2f))
                //Again a filler to fill the space to see the
                //effects of a square.
                Box(
                    Modifier
                        .graphicsLayer(scaleX = scale.value)
                        .background(AppTheme.colors.fillColor)
                        .size(diameter / 2f)
                )
                StringText("Hello", modifier = Modifier.graphicsLayer(scaleY = scale.value).size(diameter / 2f))
                Box(
                    Modifier
                        .graphicsLayer(scaleY = scale.value)
                        .background(AppTheme.colors.fillColor)
                        .size(diameter / 2f)
                )
                // Equal scaleX and scaleY keep the aspect ratio: at 0.5 the square is drawn at
                // 25.dp by 25.dp.
                StringText(
                    "Hello",
                    modifier = Modifier
                        .graphicsLayer(scaleX = scale.value, scaleY = scale.value)
                        .size(diameter / 2f)
                )
                Box(
                    Modifier
                        .graphicsLayer(scaleX = scale.value, scaleY = scale.value)
                        .background(AppTheme.colors.fillColor)
                        .size(diameter / 2f)
                )
            }
            StringText("Simple translation of the elements")
            Row(verticalAlignment = Alignment.Top, horizontalArrangement = Spacings.medium) {
                // The Row keeps its measured height, so an element shifted down can draw over the
                // next caption.
                StringText("Hello", modifier = Modifier.graphicsLayer(translationY = left.value).size(diameter / 2f))
                Box(
                    Modifier
                        .graphicsLayer(translationY = left.value)
                        .background(AppTheme.colors.fillColor)
                        .size(diameter / 2f)
                )
                // The Row places items at their untranslated positions, so this element slides
                // right into the next item's slot.
                StringText("Hello", modifier = Modifier.graphicsLayer(translationX = left.value).size(diameter / 2f))
                Box(
                    Modifier
                        .graphicsLayer(translationX = left.value)
                        .background(AppTheme.colors.fillColor)
                        .size(diameter / 2f)
                )
                // One value feeds both offsets, so the element moves along a 45-degree diagonal
                // and reaches (100, 100) px at the end of each cycle.
                StringText(
                    "Hello",
                    modifier = Modifier
                        .graphicsLayer(translationX = left.value, translationY = left.value)
                        .size(diameter / 2f)
                )
                Box(
                    Modifier
                        .graphicsLayer(translationX = left.value, translationY = left.value)
                        .background(AppTheme.colors.fillColor)
                        .size(diameter / 2f)
                )
            }
        }
    }
}
