/*
 * Sets up the root of the focus tree inside a NavigationHost. One NavigationLayers is created for
 * the composition, subscribed to the host's focus events and handed to the content through
 * LocalRootComponent. The subscription is disposed when the root leaves the composition.
 */
package app.navigation.layer

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import app.settings2.NavigationFlags
import de.meldalio.util.log.Logger

/**
 * Reading this local outside RootContent throws, so every focus-aware composable must sit below
 * RootContent.
 */
internal val LocalRootComponent = staticCompositionLocalOf<FocusRegistry> {
    throw IllegalStateException("LocalRootComponent is not initialized")
}

@Composable
public fun LayerScope.RootContent(
    content: @Composable () -> Unit,
) {
    NavigationHost { service ->
        if (NavigationFlags.isLoggingEnabled) {
            val handler = Logger.handler
            if (handler != null && Logger.level <= Logger.Level.DEBUG) {
                handler("Root", "render", null, null, true)
            }
        }
        // remember keeps one component and one subscription across recompositions. The pair
        // carries the disposer that the effect below calls.
        val navigationComponent = remember {
            val component = NavigationLayers()
            val subscription = service
                .focusEvents
                .subscribe(component::handleMessage)
            component to { subscription.dispose() }
        }
        DisposableEffect(Unit) {
            onDispose {
                navigationComponent.second()
            }
        }

        CompositionLocalProvider(
            LocalRootComponent provides navigationComponent.first,
        ) {
            content()
        }
    }
}
