package app.lane

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density
import app.navigation.layer.LayerScope
import app.navigation.layer.renderNavigationHost
import kotlinx.coroutines.launch

/**
 * Runs each callback in this composition's scope and passes the current density and the section's
 * root position when the callback fires.
 */
@Composable
fun ScrollableSection(
    onActivated: suspend (Density, Offset) -> Unit,
    onFrame: (suspend (Density, Offset) -> Unit)? = null,
    content: @Composable (positionTracker: PositionTracker) -> Unit,
) {
  // We keep a reference for the section's state and coordinates in order to
  // allow callers to perform animations in relation to its position in coordinates
  // of the entire root: [0, Screen Width or Height in Pixels].

  val positionTracker = remember { PositionTracker() }
  val scope = rememberCoroutineScope()
  // Density is read during composition and captured, because the launched callbacks run outside
  // composition.
  val density = LocalDensity.current
  // Position is read when each callback fires, so it reflects the latest placement, or zero if the
  // section is unplaced or detached.
  LayerScope.renderNavigationHost(
      onGain = {
        scope.launch { onActivated(density, positionTracker.position) }
      },
      onReturn = {
        if (onFrame != null) scope.launch { onFrame(density, positionTracker.position) }
      },
  ) {
    content(positionTracker)
  }
}
