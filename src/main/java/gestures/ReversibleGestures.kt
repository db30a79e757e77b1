package gestures

import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch

/*
 * The gestures modifier demo's pointer gestures (no file holds them; written from the demo's calls).
 * A reversible gesture is a drag: once it has gone [ReLaunchDistance] it runs onReLaunch, and when the
 * finger lifts (or the drag is cancelled) after that, onSpringBack undoes it.
 */

/** How far a reversible drag goes before it counts. */
private val ReLaunchDistance = 48.dp

/** A vertical drag that runs [onReLaunch] once it has gone far enough and [onSpringBack] as it ends. */
fun Modifier.reversibleVerticalGesture(onReLaunch: suspend () -> Unit, onSpringBack: suspend () -> Unit): Modifier =
    reversibleGesture(vertical = true, onReLaunch, onSpringBack)

/** A horizontal drag that runs [onReLaunch] once it has gone far enough and [onSpringBack] as it ends. */
fun Modifier.reversibleHorizontalGesture(onReLaunch: suspend () -> Unit, onSpringBack: suspend () -> Unit): Modifier =
    reversibleGesture(vertical = false, onReLaunch, onSpringBack)

/** A tap on the element runs [onTap]. */
fun Modifier.tapGesture(onTap: () -> Unit): Modifier = pointerInput(onTap) { detectTapGestures(onTap = { onTap() }) }

private fun Modifier.reversibleGesture(vertical: Boolean, onReLaunch: suspend () -> Unit, onSpringBack: suspend () -> Unit) = composed {
    val scope = rememberCoroutineScope()
    pointerInput(vertical) {
        var dragged = 0f
        var launched = false
        val onDrag = { amount: Float ->
            dragged += amount
            if (!launched && kotlin.math.abs(dragged) >= ReLaunchDistance.toPx()) {
                launched = true
                scope.launch { onReLaunch() }
            }
        }
        val onEnd = {
            if (launched) scope.launch { onSpringBack() }
            dragged = 0f
            launched = false
        }
        if (vertical) {
            detectVerticalDragGestures(onDragEnd = onEnd, onDragCancel = onEnd) { _, amount -> onDrag(amount) }
        } else {
            detectHorizontalDragGestures(onDragEnd = onEnd, onDragCancel = onEnd) { _, amount -> onDrag(amount) }
        }
    }
}
