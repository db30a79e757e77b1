/*
 * Tracks a list's scroll target as a plain float and animates a Dp Animatable toward it on the
 * given coroutine scope. scroll jumps to an absolute offset and either animates there over 300 ms
 * or, when snapping, drops the cached animatable. scrollByTouch adds a delta, clamped to bounds
 * unless carousel mode is on, and then animates. state returns a snapshot of the current direction
 * and target.
 */
package app.list

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.VectorConverter
import androidx.compose.animation.core.tween
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.configuration.AppContext
import app.easing.Easings
import app.settings2.toComposeScope
import app.settings2.toListFlags
import de.meldalio.android.compose.list.ListScrollDirection
import de.meldalio.util.log.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ListScrollerContext(private val scope: CoroutineScope) {
    private var target: Float = 0f
    private var direction: ListScrollDirection = ListScrollDirection.Down

    private var cachedAnimatable: Animatable<Dp, AnimationVector1D>? = null
    /**
     * Built lazily at the current target, so after a snap the first read starts at the new offset
     * and does not animate from the old one.
     */
    val animatable: Animatable<Dp, AnimationVector1D>
        get() = cachedAnimatable ?: Animatable(target.dp, Dp.VectorConverter).also { cachedAnimatable = it }

    /**
     * positionValue carries the scroll target.
     */
    internal val state: ListScrollerState
        get() = ListScrollerState(direction, target.dp)

    var bounds: Pair<Dp, Dp> = Dp.Unspecified to Dp.Unspecified
    var snapThreshold: Dp = 0.dp

    fun scroll(offset: Float, useSnap: Boolean) {
        // Compares the new offset with the previous target, so an equal or smaller offset counts
        // as Down: 100 to 40 gives Down, and 40 to 100 gives Up.
        direction = if (offset <= target) ListScrollDirection.Down else ListScrollDirection.Up

        target = offset

        if (AppContext.toComposeScope().toListFlags().isDebugEnabled) {
            val sink = Logger.sink
            if (sink != null && Logger.minLevel <= Logger.Level.DEBUG) {
                sink(TAG, "direction: $direction  target: ${target.dp}", null, null, null)
            }
        }

        if (useSnap) {
            // Drop the cached animatable so it is recreated at the new target
            cachedAnimatable = null
        } else {
            scope.launch {
                animatable.animateTo(targetValue = offset.dp, animationSpec = tween(durationMillis = 300, easing = Easings.outSine))
            }
        }
    }

    fun scrollByTouch(config: ListConfiguration, delta: Float): Pair<Dp, Dp> {
        val newOffset = when (config.useCarousel) {
            // Carousel scrolls without bounds
            true -> target + delta
            // Clamps into bounds.first..bounds.second using the raw values: with bounds 0..500,
            // target 480 and delta 50, the new offset is 500.
            false -> maxOf(minOf(target + delta, bounds.second.value), bounds.first.value)
        }
        // This is the movement actually applied after clamping, which is 20 in the example above,
        // and it is returned alongside the new target.
        val realDelta = newOffset - target
        target = newOffset

        if (AppContext.toComposeScope().toListFlags().isDebugEnabled) {
            val sink = Logger.sink
            if (sink != null && Logger.minLevel <= Logger.Level.DEBUG) {
                sink(TAG, "scroll By: ${delta.dp}  new target: ${target.dp}", null, null, null)
            }
        }

        scope.launch {
            animatable.animateTo(targetValue = target.dp)
        }

        return target.dp to realDelta.dp
    }

    companion object
}
