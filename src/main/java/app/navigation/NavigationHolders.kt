package app.navigation

import app.navigation.layer.RootProvidersState
import compose.router.RouterState
import de.meldalio.android.compose.intents.HomePageIntent
import de.meldalio.android.compose.intents.MainRouterIntent

/**
 * File-level singletons, so every caller of these getters shares the same state.
 */
private val mainRouterRoute = RouterState<MainRouterIntent>(HomePageIntent::class, true)

private val primaryHolder = RootProvidersState()

private val secondaryHolder = RootProvidersState()

fun getPrimaryHolder() = primaryHolder

fun getSecondaryHolder() = secondaryHolder

fun getMainRouterRoute() = mainRouterRoute

/**
 * What the modules call: their routes go to the main router state, which the main router binds.
 */
object NavigationHolders {
    val primaryHolder get() = getPrimaryHolder()
    val secondaryHolder get() = getMainRouterRoute()
    val mainRouterRoute get() = getMainRouterRoute()
    /** The main router's state, as the demo portal's preview names it. */
    val mainRouter get() = getMainRouterRoute()
}

/** The router the demo modules register their routes on ([NavigationHolders.secondaryHolder]), as the list test registry names it. */
val secondaryNavHandler get() = NavigationHolders.secondaryHolder
