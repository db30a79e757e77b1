package focus

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import app.navigation.layer.FocusComponent
import app.navigation.layer.Key
import app.navigation.layer.KeyFilter
import app.navigation.layer.LayerScope
import app.navigation.layer.renderNavigationHost
import keyevent.VirtualKeyEvent

// The layer's key handler and navigation host in the call forms of the catalog's compiled container
// (CatalogContainerContent).

/**
 * A key handler for [filter]: [onUp] gets the filtered key presses before the focus moves (so the
 * UP/DOWN trackers hold the step when a section loses the focus) and tells whether it took the key.
 */
@Composable
fun LayerScope.Key(filter: KeyFilter, onUp: (VirtualKeyEvent) -> Boolean) = Key(filter, onKey = onUp)

/**
 * A navigation host: [onGain] runs as the focus enters it; [renderLane] is its content as a compiled
 * composable lambda, composed with the current Composer.
 */
@Composable
fun LayerScope.renderNavigationHost(onGain: (FocusComponent) -> Unit, renderLane: (Composer, Int) -> Unit) =
    renderNavigationHost(onGain = onGain) { renderLane(currentComposer, 0) }

/** A lane's focus neighbours, as the audio lane names them (`overrides`, `navOverrides`). */
typealias FocusOverrides = app.navigation.layer.NavigationOverrides
typealias NavOverrides = app.navigation.layer.NavigationOverrides
