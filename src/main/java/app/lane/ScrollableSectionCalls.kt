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
import scrollable.LocalSectionsArea

/**
 * A section in the lanes template's call form: [onActivated] runs with the density as receiver and
 * the section's root position when the focus enters it, [onFocusLost] when the focus leaves it; the
 * content places the section through its position tracker.
 */
@Composable
fun ScrollableSection(
    onActivated: suspend Density.(Offset?) -> Unit,
    onFocusLost: () -> Unit,
    content: @Composable PositionTracker.() -> Unit,
) {
    val positionTracker = remember { PositionTracker() }
    val scope = rememberCoroutineScope()
    val density = LocalDensity.current
    // Inside a scrolled column of sections, the position within its content (the scroll it asks for).
    val area = LocalSectionsArea.current
    LayerScope.renderNavigationHost(
        onReturn = { scope.launch { density.onActivated(positionTracker.position - (area?.positionInRoot ?: Offset.Zero)) } },
        onLoss = { onFocusLost() },
    ) {
        positionTracker.content()
    }
}

/** A section in the search results' call form: [onActivated] as above, nothing when the focus leaves it. */
@Composable
fun ScrollableSection(
    onActivated: suspend Density.(Offset?) -> Unit,
    content: @Composable PositionTracker.() -> Unit,
) = ScrollableSection(onActivated, {}, content)

/**
 * A section in the scrollable section demo 2's call form (no frame callback, `null`): [onActivated] runs
 * with the density and the section's root position when the focus comes into it, as above.
 */
@Composable
fun ScrollableSection(
    onActivated: suspend (Density, Offset) -> Unit,
    onFrame: Nothing?,
    content: @Composable PositionTracker.() -> Unit,
) = ScrollableSection({ position -> if (position != null) onActivated(this, position) }, {}, content)
