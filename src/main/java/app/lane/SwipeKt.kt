/*
 * Adds three pointer-input modifiers that turn drags into swipe callbacks or a dismiss animation.
 * Each one waits for a first down and records the drag in a VelocityTracker. At release it
 * projects a fling distance with a spline decay and acts on it in a launched coroutine, so the
 * loop can go straight back to waiting for the next touch. swipeHorizontal and swipeVertical share
 * the same threshold test and differ only in drag axis and velocity component. swipeToDismiss also
 * moves the element through an Animatable offset.
 */
package app.lane

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.calculateTargetValue
import androidx.compose.animation.splineBasedDecay
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.horizontalDrag
import androidx.compose.foundation.gestures.verticalDrag
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.input.pointer.positionChange
import androidx.compose.ui.input.pointer.util.VelocityTracker
import androidx.compose.ui.unit.IntOffset
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * Callbacks run only when both limits are exceeded. The velocity is in pixels per second, and the
 * offset is the decay's projected target starting from zero. For example, with the defaults, a
 * release at -2500 px/s whose decay projects -600 px calls onSwipeLeft, while a release at +1500
 * px/s calls nothing.
 */
fun Modifier.swipeHorizontal(
    velocityThreshold: Float = 2000f,
    offsetThreshold: Float = 500f,
    onSwipeLeft: (suspend () -> Unit)? = null,
    onSwipeRight: (suspend () -> Unit)? = null,
): Modifier = pointerInput(Unit) {
    val decay = splineBasedDecay<Float>(this)
    coroutineScope {
        var tracker = VelocityTracker()
        var pointerId = awaitPointerEventScope { awaitFirstDown().id }
        awaitPointerEventScope {
            horizontalDrag(
                pointerId
            ) { change ->
                tracker.addPosition(change.uptimeMillis, change.position)
            }
        }
        // The first gesture is read before the loop, so each pass starts by judging a finished
        // drag and ends by reading the next one.
        while (true) {
            val velocity = tracker.calculateVelocity().x
            val offset = decay.calculateTargetValue(
                initialValue = 0f,
                initialVelocity = velocity,
            )
            // A swipe counts only when both the fling speed and its projected distance are large enough.
            launch {
                if (abs(velocity) > velocityThreshold && abs(offset) > offsetThreshold) {
                    when {
                        // A null callback simply skips that direction.
                        velocity < 0f -> onSwipeLeft?.invoke()
                        velocity > 0f -> onSwipeRight?.invoke()
                    }
                }
            }
            pointerId = awaitPointerEventScope { awaitFirstDown().id }
            // Replacing the tracker drops the previous drag's samples, so the next velocity
            // reflects only the new gesture.
            tracker = VelocityTracker()
            awaitPointerEventScope {
                horizontalDrag(
                    pointerId
                ) { change ->
                    tracker.addPosition(change.uptimeMillis, change.position)
                }
            }
        }
    }
}

/**
 * composed gives each use its own remembered Animatable, which is shared by the gesture handler
 * and the offset modifier at the end of the chain.
 */
fun Modifier.swipeToDismiss(onDismissed: () -> Unit): Modifier = composed {
    val offsetAnim = remember { Animatable(0f) }
    this
        .pointerInput(Unit) {
            val decay = splineBasedDecay<Float>(this)
            coroutineScope {
                var tracker = VelocityTracker()
                var pointerId = awaitPointerEventScope { awaitFirstDown().id }
                // Interrupt any running settle/dismiss animation when a new touch starts.
                offsetAnim.stop()
                awaitPointerEventScope {
                    horizontalDrag(pointerId) { change ->
                        launch {
                            // snapTo suspends but the horizontalDrag callback does not, so each
                            // delta is added to the current offset in a launched coroutine.
                            offsetAnim.snapTo(offsetAnim.value + change.positionChange().x)
                        }
                        tracker.addPosition(change.uptimeMillis, change.position)
                    }
                }

                while (true) {
                    val velocity = tracker.calculateVelocity().x
                    val target = decay.calculateTargetValue(
                        initialValue = offsetAnim.value,
                        initialVelocity = velocity,
                    )
                    // Bounds of plus or minus the measured width keep a decay from carrying the
                    // element more than one width from its start.
                    offsetAnim.updateBounds(-size.width.toFloat(), size.width.toFloat())
                    // Settle back if the fling would stay within the element's width, otherwise fling out and dismiss.
                    launch {
                        // The target is projected from the current offset. On a 1000 px wide
                        // element, a slow release at 300 px settles back to zero. A fling
                        // projected to 1400 px exceeds the width and slides out.
                        if (abs(target) <= size.width) {
                            offsetAnim.animateTo(
                                0f,
                                initialVelocity = velocity,
                            )
                        } else {
                            offsetAnim.animateDecay(velocity, decay)
                            // This runs only after animateDecay returns, so the element has
                            // already reached its final offset.
                            onDismissed()
                        }
                    }
                    pointerId = awaitPointerEventScope { awaitFirstDown().id }
                    tracker = VelocityTracker()
                    // Stopping here lets the new drag continue from wherever an in-flight
                    // animation left the offset.
                    offsetAnim.stop()
                    awaitPointerEventScope {
                        horizontalDrag(pointerId) { change ->
                            launch {
                                offsetAnim.snapTo(offsetAnim.value + change.positionChange().x)
                            }
                            tracker.addPosition(change.uptimeMillis, change.position)
                        }
                    }
                }
            }
        }
        .offset { IntOffset(offsetAnim.value.roundToInt(), 0) }
}

/**
 * Vertical counterpart of swipeHorizontal, with the same defaults and the same rule that both
 * limits must be exceeded.
 */
fun Modifier.swipeVertical(
    velocityThreshold: Float = 2000f,
    offsetThreshold: Float = 500f,
    onSwipeUp: (suspend () -> Unit)? = null,
    onSwipeDown: (suspend () -> Unit)? = null,
): Modifier = pointerInput(Unit) {
    val decay = splineBasedDecay<Float>(this)
    coroutineScope {
        var tracker = VelocityTracker()
        var pointerId = awaitPointerEventScope { awaitFirstDown().id }
        awaitPointerEventScope {
            verticalDrag(
                pointerId
            ) { change ->
                tracker.addPosition(change.uptimeMillis, change.position)
            }
        }
        while (true) {
            // Screen y grows downward, so a negative y velocity is an upward swipe and calls
            // onSwipeUp.
            val velocity = tracker.calculateVelocity().y
            val offset = decay.calculateTargetValue(
                initialValue = 0f,
                initialVelocity = velocity,
            )
            // A swipe counts only when both the fling speed and its projected distance are large enough.
            launch {
                if (abs(velocity) > velocityThreshold && abs(offset) > offsetThreshold) {
                    when {
                        velocity < 0f -> onSwipeUp?.invoke()
                        velocity > 0f -> onSwipeDown?.invoke()
                    }
                }
            }
            pointerId = awaitPointerEventScope { awaitFirstDown().id }
            tracker = VelocityTracker()
            awaitPointerEventScope {
                verticalDrag(
                    pointerId
                ) { change ->
                    tracker.addPosition(change.uptimeMillis, change.position)
                }
            }
        }
    }
}
