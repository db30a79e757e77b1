/*
 * Builds a demo screen that keeps seven alpha animations and one scroll state, and hands four of
 * the alphas to MainRouteContent along with a reset callback. On reset, each animation and the
 * scroll run in their own coroutine, so they all proceed in parallel rather than one after
 * another. scrollToItem performs the scroll, using only an offset's y and an optional pixel
 * margin.
 */
package scrollable.demo

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import kotlinx.coroutines.launch
import androidx.constraintlayout.compose.ConstraintSet
import androidx.compose.ui.geometry.Offset
import app.easing.Easings
import app.demo4.DemoPageFrame as DemoPortalContainer
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.TweenSpec
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.rememberScrollState

interface ScrollableSectionDemo2 {

    companion object {

        @Composable
        fun Content() {
            val constraints = ConstraintSet {
                animate()
            }

            // remember keeps each Animatable across recompositions, so a reset animates from
            // whatever value is current rather than restarting from a fresh instance.
            val sectionOneAlpha = remember { Animatable(initialValue = 1f) }
            val sectionTwoAlpha = remember { Animatable(initialValue = 1f) }
            val sectionThreeAlpha = remember { Animatable(initialValue = 1f) }
            // imageAlpha and stopAtTopAlpha start hidden at 0, and the reset below sends them back
            // to 0, so every reset target equals its initial value.
            val imageAlpha = remember { Animatable(initialValue = 0f) }
            val lampposterAlpha = remember { Animatable(initialValue = 1f) }
            val sunAlpha = remember { Animatable(initialValue = 1f) }
            val stopAtTopAlpha = remember { Animatable(initialValue = 0f) }

            // This one 1000 ms tween is shared by every alpha reset; the scroll uses its own
            // shorter spec.
            val animationSpec = TweenSpec<Float>(durationMillis = 1000)
            val scrollState = rememberScrollState()

            DemoPortalContainer {
                // Coroutines launched here are cancelled when this scope leaves the composition,
                // which stops any reset animation still running.
                val scope = rememberCoroutineScope()

                // The alphas are passed as property references, so each read returns the live
                // animated value instead of a value captured when this line ran.
                MainRouteContent(
                    scrollState = scrollState,
                    constraints = constraints,
                    animationSpec = animationSpec,
                    sectionOneAlpha = sectionOneAlpha::value,
                    sectionTwoAlpha = sectionTwoAlpha::value,
                    sectionThreeAlpha = sectionThreeAlpha::value,
                    imageAlpha = imageAlpha::value,
                    onReset = { offset ->
                        // Scroll to the given item and bring every alpha back to its initial value
                        scope.launch { scrollToItem(scrollState, offset) }
                        scope.launch { sectionOneAlpha.animateTo(targetValue = 1f, animationSpec = animationSpec) }
                        scope.launch { sectionTwoAlpha.animateTo(targetValue = 1f, animationSpec = animationSpec) }
                        scope.launch { sectionThreeAlpha.animateTo(targetValue = 1f, animationSpec = animationSpec) }
                        scope.launch { imageAlpha.animateTo(targetValue = 0f, animationSpec = animationSpec) }
                        scope.launch { lampposterAlpha.animateTo(targetValue = 1f, animationSpec = animationSpec) }
                        scope.launch { sunAlpha.animateTo(targetValue = 1f, animationSpec = animationSpec) }
                        scope.launch { stopAtTopAlpha.animateTo(targetValue = 0f, animationSpec = animationSpec) }
                    }
                )
            }
        }

        /**
         * onReset omits offsetPx, so the target scroll position is exactly the offset's y.
         */
        internal suspend fun scrollToItem(scrollState: ScrollState, offset: Offset?, offsetPx: Float = 0f) {
            // A null offset skips the scroll entirely, and only the y component is used.
            val value = offset?.y ?: return
            // Example: y = 250.7 with offsetPx = 20 gives 230.7, which toInt truncates to 230.
            val newValue = value - offsetPx

            // The scroll takes 300 ms with out-sine easing, so it settles well before the 1000 ms
            // alpha fades started alongside it.
            scrollState.animateScrollTo(value = newValue.toInt(), animationSpec = TweenSpec(durationMillis = 300, easing = Easings.outSineEasing))
        }

    }

}
