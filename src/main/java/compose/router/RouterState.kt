/*
 * Collects route composables and hands the full list to registered listeners on each added route
 * and on each registration. A global state accepts routes only up to the Config phase and
 * listeners only after it. A non-global state allows one listener at a time. registerRouter
 * returns a callback that removes its listener.
 */
package compose.router

import androidx.compose.runtime.Composable
import app.base.BaseModule
import de.meldalio.android.compose.router.RouterException
import de.meldalio.module.BaseModulePhase
import kotlin.reflect.KClass

class RouterState<TBase : BaseIntent>(
    val baseIntentType: KClass<out TBase>,
    private val isGlobalState: Boolean = false
) {
    /**
     * Listeners receive this same mutable list, not a copy.
     */
    private val routes = mutableListOf<@Composable () -> Unit>()
    private val routeListeners = mutableListOf<(List<@Composable () -> Unit>) -> Unit>()

    fun registerRoute(route: @Composable () -> Unit) {
        if (isGlobalState && BaseModule.Companion.phase > BaseModulePhase.Config) {
            throw RouterException("Function registerRoute cannot be used in the current phase '${BaseModule.Companion.phase}'")
        }
        routes.add(route)
        // Each listener gets the whole list, not only the new route.
        routeListeners.forEach { cbSetAllRoutes -> cbSetAllRoutes(routes) }
    }

    /** A composable added as it is to the routes (it renders its own [Route]s): [registerRoute]. */
    fun add(singleton: @Composable () -> Unit) = registerRoute(singleton)

    fun registerRouter(cbSetAllRoutes: (List<@Composable () -> Unit>) -> Unit): () -> Unit {
        if (isGlobalState && BaseModule.Companion.phase <= BaseModulePhase.Config) {
            throw RouterException("Function registerRouter cannot be used in the current phase '${BaseModule.Companion.phase}'")
        }
        // A non-global state takes a new listener only after the previous dispose callback has
        // run.
        if (!isGlobalState && routeListeners.size != 0) {
            throw RouterException("Function registerRouter was called without a previous dispose.")
        }
        routeListeners.add(cbSetAllRoutes)
        // Every listener, not only the new one, is called again here.
        routeListeners.forEach { cbSetAllRoutes -> cbSetAllRoutes(routes) }
        return {
            routeListeners.remove(cbSetAllRoutes)
            Unit
        }
    }
}
