package compose.router

import androidx.compose.runtime.Composable
import kotlin.reflect.KClass

/** The [route] of [holder]'s router, drawn by [item] while its location is current. */
@Composable
fun <T : TBase, TBase : BaseIntent> renderRoute(holder: RouterState<TBase>, route: KClass<T>, item: @Composable RouteScope<TBase, T>.() -> Unit) =
    Route(holder, route) { it.item() }
