/*
 * Holds the composable lambdas for the cursor blink demo. The route-level item delegates to
 * DemoPreviewHolder, which frames cursorBlinkPage. That page loops the colour of a thin
 * theme-coloured bar between opaque and transparent.
 */
package app.demo.animation

import androidx.compose.animation.Animatable
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.keyframes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import tv.theme.AppTheme
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.composabletests.animation.CursorBlinkAnimationDemoIntent

object CursorBlinkDemoSingletons {
    /**
     * Colour is held in a remembered Animatable, so it survives recomposition. The effect is keyed
     * on the theme cursor colour, so a colour change restarts the loop with new keyframes.
     */
    val cursorBlinkPage: @Composable androidx.compose.foundation.layout.BoxScope.() -> Unit = {
        val cursorColor = AppTheme.colors.cursor
        val backgroundColor = remember { Animatable(cursorColor) }
        LaunchedEffect(cursorColor) {
            // Visible for the first half of each 800 ms cycle, hidden for the second half.
            backgroundColor.animateTo(
                Color.Transparent,
                infiniteRepeatable(
                    keyframes {
                        durationMillis = 800
                        cursorColor at 0
                        // The second keyframe at 399 keeps the colour constant instead of fading.
                        // Only the 1 ms step to 400 changes it, which makes the blink a hard
                        // switch.
                        cursorColor at 399
                        // From 400 to 800 ms the value stays transparent, which is also the
                        // animateTo target used as the end keyframe.
                        Color.Transparent at 400
                    },
                ),
            )
        }
        Box(
            modifier =
                Modifier
                    .padding(96.dp / 2)
                    .size(width = 3.dp / 2, height = 36.dp / 2)
                    .background(backgroundColor.value),
        )
    }

    /**
     * Ignores its RouteScope receiver and shows the framed preview.
     */
    val cursorBlinkItem: @Composable RouteScope<MainRouterIntent, CursorBlinkAnimationDemoIntent>.() -> Unit = {
        DemoPreviewHolder.ScopedPreview()
    }
}
