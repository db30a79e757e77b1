/*
 * Registers a focus-init callback with the layer scope's current component while this composable
 * stays in composition, and unregisters it on disposal. Nothing is registered when the router
 * history marks the current entry as back navigation.
 */
package app.navigation.layer

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import compose.router.routerHistoryLocal

@Composable
fun LayerScope.FocusInit(priority: Int = 0, onFocus: () -> Unit) {
    val current = routerHistoryLocal.current
    val isBackNavigation = current?.history?.current()?.isBackNavigation

    // A missing history or entry counts as forward navigation, since only an explicit true skips
    // registration.
    if (isBackNavigation != true) {
        val focusItem = localComponent.current
        // Keyed on onFocus, so a new lambda instance unregisters the old entry and registers a
        // fresh one.
        DisposableEffect(onFocus) {
            val unregister = focusItem.registerFocusInit(FocusInitComponent(priority, onFocus))
            FocusInitDisposable(unregister)
        }
    }
}
