/*
 * Renders a route's content only when its location checker accepts the current history location.
 * The binder comes from the enclosing router, and a LocationCheckHandler is created once,
 * registered through createCheck and unregistered when the route leaves composition. Each
 * recomposition passes a fresh spec and the current location to update, and content is drawn only
 * when that returns true.
 */
package compose.router

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import app.navigation.layer.FocusRegistry
import app.navigation.layer.LocalRootComponent
import app.settings2.RouterFlags
import de.meldalio.android.compose.router.RouterException
import de.meldalio.util.log.Logger
import kotlin.reflect.KClass

@Composable
public fun <T : TBase,TBase: BaseIntent> Route(routerState: RouterState<TBase>, typ: KClass<T>, exact: Boolean = true, reloadOnChange: Boolean = true, routeId: String? = null,
													onEnter: (suspend (RouteEnterContext<TBase, T> ) -> Unit)? = null,
													content: @Composable (RouteScope<TBase,T>) -> Unit
){
	// Throws when no enclosing router provides a LocationRouteBinder.
	val binder = routerHistoryLocal.current as? LocationRouteBinder<TBase>
		?: throw RouterException("Composable route cannot be used outside a router.")

	val rootComponent: FocusRegistry = LocalRootComponent.current


	val spec = RouteSpec(typ, exact, reloadOnChange, routeId, onEnter)
	// remember keeps one handler and registration across recompositions; otherwise every
	// recomposition would add another checker.
	val (rec, disposer) = remember {
		val rec = LocationCheckHandler(spec,rootComponent)

		rec to binder.createCheck(rec)
	}

	// The Unit key runs this effect once, so the disposer fires only on leaving composition.
	DisposableEffect(Unit){
		onDispose {
			disposer()
		}
	}


	val currentLocation = binder.history.current()

	// The latest spec goes in here, so parameters changed after the first composition still reach
	// the handler.
	if(rec.update(spec,currentLocation)) {

		val logger = Logger.debugSink
		if (RouterFlags.enabled && logger != null && Logger.level <= Logger.Level.DEBUG) {
			logger("Route", "render typ '${typ.simpleName}'", null, null, true)
		}

		// Restart the route's composition whenever the location changes, if requested
		key(if (reloadOnChange) currentLocation.version else 0) {
			CompositionLocalProvider(routeLocation provides currentLocation.locationState) {
				content(
					RouteScope(binder.history, currentLocation as Location<T>) {  onLeave->
						rec.leaveAction = onLeave
					}
				)
			}
		}
	}
}
