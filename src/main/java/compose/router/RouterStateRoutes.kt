package compose.router

import androidx.compose.runtime.Composable
import kotlin.reflect.KClass

/**
 * [Route] on this router state in the call form of the search routes: the content runs with the
 * route's scope as its receiver.
 */
@Composable
fun <T : TBase, TBase : BaseIntent> RouterState<TBase>.Route(
    typ: KClass<T>,
    exact: Boolean = true,
    reloadOnChange: Boolean = true,
    routeId: String? = null,
    onEnter: (suspend (RouteEnterContext<TBase, T>) -> Unit)? = null,
    content: @Composable RouteScope<TBase, T>.() -> Unit,
) = Route(this, typ, exact, reloadOnChange, routeId, onEnter) { it.content() }

/** [Route] in the grid routes' call form: the intent class as requestClass, the content as routeComposable (onEnter
 * last, so a trailing lambda never takes this form). */
@Composable
fun <T : TBase, TBase : BaseIntent> Route(
    routerState: RouterState<TBase>,
    requestClass: KClass<T>,
    routeComposable: @Composable RouteScope<TBase, T>.() -> Unit,
    onEnter: (suspend (RouteEnterContext<TBase, T>) -> Unit)? = null,
) = Route(routerState, requestClass, onEnter = onEnter, content = { it.routeComposable() })

/** A saveable holder of [value] (a [LocationValue], which parcels it). */
fun <T> ValueHolder(value: T): LocationValue<T> = LocationValue(value)

/** The JSON format the routes save their state in. */
val routerJson: kotlinx.serialization.json.Json get() = cache.json
