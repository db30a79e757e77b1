/*
 * Wraps the content in every composition-local value that the providers of a RootProvidersState
 * yield. Providers that return null add nothing. When navigation logging is on and the level
 * allows debug, each render is logged.
 */
package app.navigation.layer

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import app.settings2.NavigationFlags
import de.meldalio.util.log.Logger

@Composable
public fun LayerScope.RootProviders(
    state: RootProvidersState,
    content: @Composable () -> Unit,
) {
    if (NavigationFlags.isLoggingEnabled) {
        val handler = Logger.handler
        if (handler != null && Logger.level <= Logger.Level.DEBUG) {
            handler("RootProviders", "render", null, null, true)
        }
    }

    val values = state.providers.mapNotNull { it() }.toTypedArray()
    CompositionLocalProvider(*values) {
        content()
    }
}
