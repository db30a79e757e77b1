/*
 * Keeps the grid's scroll offset in one IntOffset Animatable and exposes it through
 * EpgGridScrollerState. scrollTo either snaps or runs a 300 ms tween to the new offset, truncating
 * Dp values to whole units. updateDirection compares a new position with the animation's target to
 * record the latest horizontal and vertical direction, so it has to run before scrollTo for the
 * same position. After scrollTo the target already equals that position and no direction change is
 * seen.
 */
package epg.grid

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.VectorConverter
import androidx.compose.animation.core.tween
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import app.configuration.AppContext
import app.easing.Easings
import app.settings2.toComposeScope
import app.settings2.toEpgGridFlags
import de.meldalio.android.compose.grid.EpgGridScrollAxis
import de.meldalio.android.compose.grid.EpgGridScrollDirection
import de.meldalio.util.log.Logger

class EpgGridScrollerContext(position: EpgGridPosition?) {
    /**
     * Only a snapping position sets the starting offset: useSnap with 12.7dp, 30dp starts at (12,
     * 30), while any other position starts at zero.
     */
    private val positionAnimatable = position?.let {
        if (it.useSnap) {
            Animatable(IntOffset(x = it.posX.value.toInt(), y = it.posY.value.toInt()), IntOffset.VectorConverter)
        }
        else {
            Animatable(IntOffset.Zero, IntOffset.VectorConverter)
        }
    } ?: Animatable(IntOffset.Zero, IntOffset.VectorConverter)

    private val scrollAnimationSpec = tween<IntOffset>(durationMillis = 300, easing = Easings.outSine)
    private var scrollerState = EpgGridScrollerState(positionAnimatable.asState(), EpgGridScrollDirection.Right, EpgGridScrollDirection.Down, EpgGridScrollAxis.AxisBoth)

    private suspend fun scrollToPosition(targetX: Dp, targetY: Dp) {
        val prevX = positionAnimatable.value.x
        val prevY = positionAnimatable.value.y
        // Skips the animation when the truncated offset is unchanged, for example a target of
        // 10.4dp when already at 10.
        if (prevX != targetX.value.toInt() || prevY != targetY.value.toInt()) {
            positionAnimatable.animateTo(IntOffset(x = targetX.value.toInt(), y = targetY.value.toInt()), scrollAnimationSpec)
        }
    }

    private suspend fun snapToPosition(targetX: Dp, targetY: Dp) {
        positionAnimatable.snapTo(IntOffset(x = targetX.value.toInt(), y = targetY.value.toInt()))
    }

    fun updateDirection(position: EpgGridPosition?) : EpgGridScrollerState {
        if (position == null)
            return scrollerState

        // Comparing with the target rather than the current value judges a move made during a
        // running animation against where that animation is heading.
        val prevX = positionAnimatable.targetValue.x.dp
        val prevY = positionAnimatable.targetValue.y.dp
        val directionX = if (position.posX < prevX) EpgGridScrollDirection.Left else if (position.posX > prevX) EpgGridScrollDirection.Right else null
        val directionY = if (position.posY < prevY) EpgGridScrollDirection.Up else if (position.posY > prevY) EpgGridScrollDirection.Down else null
        // An axis with no movement keeps its previous direction.
        if (directionX != null || directionY != null) {
            scrollerState = scrollerState.copy(directionX = directionX ?: scrollerState.directionX, directionY = directionY ?: scrollerState.directionY)
        }
        if (AppContext.toComposeScope().toEpgGridFlags().isLoggingEnabled) {
            val handler = Logger.logHandler
            if (handler != null && Logger.minLevel <= Logger.Level.DEBUG) {
                handler("EpgGridScrollerContext", "direction: $directionX $directionY  position: $position", null, null, null)
            }
        }
        return scrollerState
    }
    suspend fun scrollTo(position: EpgGridPosition?) {
        if (position == null)
            return

        if (position.useSnap) {
            snapToPosition(position.posX, position.posY)
        }
        else {
            scrollToPosition(position.posX, position.posY)
        }
    }

    companion object

}
