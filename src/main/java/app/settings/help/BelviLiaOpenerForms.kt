package app.settings.help

import androidx.compose.runtime.Composable
import compose.router.BaseIntent
import compose.router.RouterState

/** Registers [route] (the help page's route) with the router: [RouterState.registerRoute]. */
internal fun <T : BaseIntent> RouterState<T>.navigate(route: @Composable () -> Unit) = registerRoute(route)
