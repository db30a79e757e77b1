/*
 * Registers the Stable demo with DemoPortal under two composable-test topics and the secondary
 * navigation holder, with StableDemoIntent as the intent class and
 * StableDemoComposables.composable as item content. Because initialize is suspend, it only runs
 * inside a coroutine.
 */
package composable.demos

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.composabletests.basics.StableDemoComposables
import de.meldalio.app.dev.composabletests.basics.StableDemoIntent

class StableDemoEntry : BaseModule() {
    override suspend fun initialize() {
        DemoPortal.register(
            name = "Composable \"Stable\"",
            topics = arrayOf(
                DemoPortalTopics.ComposableTests,
                DemoPortalTopics.BasicComposableTests
            ),
            routerState = NavigationHolders.secondaryHolder,
            typ = StableDemoIntent::class,
            onItem = StableDemoComposables.composable
        )
    }
}
