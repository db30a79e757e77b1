/*
 * Registers the States demo with DemoPortal under two composable-test topics and the secondary
 * navigation holder, with StateDemoIntent as the intent class and
 * StateDemoSingletons.stateDemoItemLambda as item content, inside a suspend initialize.
 */
package composable.demos

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.composabletests.basics.StateDemoIntent

class StateDemoEntry : BaseModule() {
    override suspend fun initialize() {
        DemoPortal.register(
            name = "Composable \"States\"",
            topics = arrayOf(
                DemoPortalTopics.ComposableTests,
                DemoPortalTopics.BasicComposableTests
            ),
            routerState = NavigationHolders.secondaryHolder,
            typ = StateDemoIntent::class,
            onItem = StateDemoSingletons.stateDemoItemLambda
        )
    }
}
