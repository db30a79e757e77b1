package app.intersection

import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned

/** Holds the window bounds of the element that [intersection] attaches it to (null until it is placed). */
class BoundsRef {
    internal var bounds: Rect? by mutableStateOf(null)

    val boundsInWindow: Rect? get() = bounds

    fun boundsInWindow(): Rect? = bounds

    fun getBounds(): Rect? = bounds
}

/** The covered parts (0..1 of the element's area) at which an intersection callback fires as the cover crosses them. */
class IntersectionFractions(vararg val fractions: Float)

typealias IntersectionThresholds = IntersectionFractions

/** What an intersection callback sees: the element's bounds, the other element's, and how much of the element the other covers. */
class IntersectionChange(val bounds: Rect, val otherBounds: Rect?) {
    private val overlap: Rect? = otherBounds?.takeIf { it.overlaps(bounds) }?.intersect(bounds)

    /** The covered part of the element's area, 0..1. */
    val intersectionRatio: Float =
        if (overlap == null || bounds.width * bounds.height <= 0f) 0f else overlap.width * overlap.height / (bounds.width * bounds.height)

    /** The top left of the covered part, from the element's top left (zero when nothing is covered). */
    val intersectedRootTopLeftOnChildRectStart: Offset = overlap?.topLeft?.minus(bounds.topLeft) ?: Offset.Zero

    fun getIntersectionPercentage(): Int = Math.round(intersectionRatio * 100)

    fun describe(): String = "ratio ${"%.2f".format(intersectionRatio)} of $bounds with $otherBounds"
}

/**
 * Keeps this element's window bounds in [ref] and calls [onIntersection] as they (or [other]'s) change: with
 * [fractions], only when the covered part of this element crosses one of them; without, on each change.
 */
fun Modifier.intersection(
    ref: BoundsRef,
    other: BoundsRef? = null,
    fractions: IntersectionFractions? = null,
    onIntersection: IntersectionChange.() -> Unit = {},
): Modifier = composed {
    val callback by rememberUpdated(onIntersection)
    LaunchedEffect(ref, other, fractions) {
        var crossed = -2
        snapshotFlow { ref.bounds?.let { IntersectionChange(it, other?.bounds) } }.collect { change ->
            if (change == null) return@collect
            val level = fractions?.fractions?.count { change.intersectionRatio >= it } ?: (crossed + 1)
            if (level != crossed) { crossed = level; change.callback() }
        }
    }
    onGloballyPositioned { ref.bounds = it.boundsInWindow() }
}

@androidx.compose.runtime.Composable
private fun <T> rememberUpdated(value: T) = remember { mutableStateOf(value) }.apply { this.value = value }
