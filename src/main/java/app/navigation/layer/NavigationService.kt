/*
 * Gives a composable subtree one remembered NavigationServiceComponent, both as the content
 * lambda's argument and as a composition local, and resets its pending work when the host leaves
 * composition.
 */
package app.navigation.layer

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf

/**
 * There is no default, so reading it outside a NavigationHost throws.
 */
internal val localNavigationService: ProvidableCompositionLocal<FocusElementRegistry> = staticCompositionLocalOf<FocusElementRegistry> {
    throw IllegalStateException("LocalNavigationService is not initialized")
}

@Composable
fun NavigationHost(
    content: @Composable (FocusElementRegistry) -> Unit
) {
    val service = remember { NavigationServiceComponent() }

    // Keyed on Unit, so disposal runs only when the host leaves composition.
    DisposableEffect(Unit) {
        onDispose {
            service.reset()
        }
    }

    CompositionLocalProvider(localNavigationService provides service) {
        content(service)
    }
}
