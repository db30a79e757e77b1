/*
 * Holds one Route call's parameters, which the check handler receives on each recomposition.
 */
package compose.router

import kotlin.reflect.KClass

internal class RouteSpec<T : TBase,TBase: BaseIntent>(
	val typ: KClass<T>,
	val exact: Boolean = true,
	val reloadOnChange: Boolean = true,
	val routeId: String? = null,
	val onEnter: (suspend (RouteEnterContext<TBase, T> ) -> Unit)?

)
