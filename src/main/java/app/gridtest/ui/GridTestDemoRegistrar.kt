/*
 * Registers two grid demos, a grid test and a grid focus test, with the demo portal under the grid
 * tests topic. It then registers the grid target screen route. All three use the secondary
 * navigation holder, and this runs in the module's suspend initialize step.
 */
package app.gridtest.ui

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.gridtest.GridFocusTestIntent01
import de.meldalio.app.dev.gridtest.GridTestIntent01

internal class GridTestDemoRegistrar : BaseModule() {

    override suspend fun initialize() {
        val topics = arrayOf(
            DemoPortalTopics.GridTests
        )

        // The two demo entries and the target route all share this one holder.
        val navigationHolder = NavigationHolders.secondaryHolder
        val routes = GridRoutes

        DemoPortal.DemoPortalRegistry.register(
            name = "Grid test 01",
            topics = topics,
            routerState = navigationHolder,
            typ = GridTestIntent01::class,
            onItem = routes.testRoute
        )

        DemoPortal.DemoPortalRegistry.register(
            name = "Grid focus 01",
            topics = topics,
            routerState = navigationHolder,
            typ = GridFocusTestIntent01::class,
            onItem = routes.focusTestRoute
        )

        navigationHolder.registerRoute(routes.targetScreen)
    }

}
