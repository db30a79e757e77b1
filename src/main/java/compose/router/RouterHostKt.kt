/*
 * Hosts one top-level router: it refuses to run under another host, builds a RouterComponent2 once
 * inside History and provides it to descendants through a composition local. The unsubscribe
 * callback returned by initialize runs when the host leaves composition.
 */
package compose.router

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.remember
import app.settings2.RouterFlags
import de.meldalio.android.compose.router.RouterException
import de.meldalio.util.log.Logger

/**
 * Null outside any host, so a non-null value means a router is already above.
 */
val routerHistoryLocal = compositionLocalOf<LocationRouteBinder<*>?> { null }

@Composable
fun <T : BaseIntent, TIntent : T> RouterHost(
    routerState: RouterState<T>,
    routes: List<TIntent> = emptyList(),
    content: (@Composable (LocationRouteBinder<T>) -> Unit)? = null,
) {
    if (routerHistoryLocal.current != null) {
        throw RouterException("Composable router cannot be used nested.")
    }
    History(
        routerState,
        routes,
    ) { history: RouterComponent<T> ->
        val (routerComponent, unsubscribe) = remember {
            RouterComponent2(history, routerState).let {
                it to it.initialize()
            }
        }
        DisposableEffect(Unit) {
            onDispose {
                unsubscribe.invoke()
            }
        }
        CompositionLocalProvider(routerHistoryLocal provides routerComponent) {
            if (RouterFlags.enabled) {
                Logger.d("Router", "render")
            }
            if (content != null) {
                content(routerComponent)
            } else {
                routerComponent.bind()
            }
        }
    }
}
