package layer

import androidx.compose.runtime.Composable
import app.navigation.layer.FocusComponent
import app.navigation.layer.LayerScope
import app.navigation.layer.renderNavigationHost as layerNavigationHost

/*
 * The layer's navigation host in the stage demos' call forms (no file held the `layer` package): the focus events
 * are the layer's focus components, the scope is the default layer's.
 */

/** A focus event of the navigation host: the component that gained the focus. */
typealias NavigationEvent = FocusComponent

/** The default layer's scope, as the regular stage demo names it. */
val NavigationScope: LayerScope get() = LayerScope.DEFAULT

/** The navigation host whose [onFocusGained] hears the focus enter it (the no-action stage demo). */
@Composable
fun LayerScope.renderNavigationHost(onFocusGained: (FocusComponent) -> Unit, content: @Composable () -> Unit) =
    layerNavigationHost(onGain = onFocusGained, content = content)

/** The navigation host whose [navigationState] hears the focus enter it (the regular stage demo; [unused] keeps the form apart). */
@Composable
fun LayerScope.renderNavigationHost(unused: Unit = Unit, navigationState: (NavigationEvent) -> Unit, content: @Composable () -> Unit) =
    layerNavigationHost(onGain = navigationState, content = content)
