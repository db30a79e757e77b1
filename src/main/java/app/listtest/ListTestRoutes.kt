/*
 * Holds the composable content for each list and grid test route, typed as an extension on
 * RouteScope so that each lambda runs with the main router intent and its own test intent in
 * scope. Each item only delegates to a screen object's composable, and listTargetScreen passes one
 * of these items to renderRoute with the secondary navigation holder.
 */
package app.listtest

import androidx.compose.runtime.Composable
import app.navigation.NavigationHolders
import compose.router.RouteScope
import compose.router.renderRoute
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.listtest.CycledListTestIntent03
import de.meldalio.app.dev.listtest.CycledListTestIntent07
import de.meldalio.app.dev.gridtest.GridTestIntent01
import de.meldalio.app.dev.listtest.ListTargetIntent
import de.meldalio.app.dev.listtest.ListTestIntent01
import de.meldalio.app.dev.listtest.ListTestIntent02
import de.meldalio.app.dev.listtest.ListTestIntent03
import de.meldalio.app.dev.listtest.ListTestIntent05
import de.meldalio.app.dev.listtest.ListTestIntent06
import de.meldalio.app.dev.listtest.ListTestIntent07
import de.meldalio.app.dev.listtest.ListTestIntent08
import de.meldalio.app.dev.listtest.ListTestIntent12
import de.meldalio.app.dev.listtest.ListTestIntent13
import de.meldalio.app.dev.listtest.ListWeirdIntent07

/**
 * The items are stored as properties of a singleton, so each lambda is created once and the same
 * instance is handed out on every read.
 */
object ListTestRoutes {

    // ── Item content registered per list test intent ──────

    val listTest01Item:        @Composable RouteScope<MainRouterIntent, ListTestIntent01>.()       -> Unit = { ListTestScreen.content() }
    /**
     * Unlike the other items, this one calls screenHolder() on its screen instead of content().
     */
    val listTest02Item:        @Composable RouteScope<MainRouterIntent, ListTestIntent02>.()       -> Unit = { ListTestScreen2.screenHolder() }
    val listTest03Item:        @Composable RouteScope<MainRouterIntent, ListTestIntent03>.()       -> Unit = { ListTestScreen3.content() }
    /**
     * The numbers in intent and screen names do not line up: ListTestIntent05 is served by
     * ListTestScreen4, so match items by their intent type, not by number.
     */
    val listTest05Item:        @Composable RouteScope<MainRouterIntent, ListTestIntent05>.()       -> Unit = { ListTestScreen4.content() }
    val listTest06Item:        @Composable RouteScope<MainRouterIntent, ListTestIntent06>.()       -> Unit = { ListTest06Page.content() }
    val listTest07Item:        @Composable RouteScope<MainRouterIntent, ListTestIntent07>.()       -> Unit = { ListTest07.content() }
    val listTest08Item:        @Composable RouteScope<MainRouterIntent, ListTestIntent08>.()       -> Unit = { ListTest08.content() }
    val listTest12Item:        @Composable RouteScope<MainRouterIntent, ListTestIntent12>.()       -> Unit = { ListTest12Screen.content() }
    val listTest13Item:        @Composable RouteScope<MainRouterIntent, ListTestIntent13>.()       -> Unit = { ListTest13Screen.content() }
    /**
     * Delegates to CycledListRoutes.screen() rather than to a screen object's content().
     */
    val cycledListTest03Item:  @Composable RouteScope<MainRouterIntent, CycledListTestIntent03>.() -> Unit = { CycledListRoutes.screen() }
    val cycledListTest07Item:  @Composable RouteScope<MainRouterIntent, CycledListTestIntent07>.() -> Unit = { CycledListTestScreen.content() }
    val listWeird07Item:       @Composable RouteScope<MainRouterIntent, ListWeirdIntent07>.()      -> Unit = { ListWeird07Screen.content() }
    /**
     * The grid test item lives here even though GridTestIntent01 comes from the gridtest package.
     */
    val gridTest01Item:        @Composable RouteScope<MainRouterIntent, GridTestIntent01>.()       -> Unit = { GridTestScreen.content() }

    // Route content for the ListTarget demo
    val listTargetItem: @Composable RouteScope<MainRouterIntent, ListTargetIntent>.() -> Unit = {
        PressBackHint.content()
    }

    /**
     * Has no RouteScope receiver, so it can be called from any composable; the route class and
     * listTargetItem's intent type are both ListTargetIntent.
     */
    val listTargetScreen: @Composable () -> Unit = {
        renderRoute(
            holder = NavigationHolders.secondaryHolder,
            route = ListTargetIntent::class,
            item = listTargetItem,
        )
    }
}
