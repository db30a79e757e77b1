/*
 * Registers the StableModifier demo with DemoPortal under two composable-test topics and the
 * secondary navigation holder, with StableModifierDemoIntent as the intent class and the shared
 * item lambda from StableModifierDemoSingletons as content. initialize is suspend, so it runs only
 * from a coroutine.
 */
package composable.demos

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.composabletests.basics.StableModifierDemoIntent

class StableModifierDemoEntry : BaseModule() {
    override suspend fun initialize() {
        DemoPortal.register(
            name = "Composable \"StableModifier\"",
            topics = arrayOf(
                DemoPortalTopics.ComposableTests,
                DemoPortalTopics.BasicComposableTests
            ),
            routerState = NavigationHolders.secondaryHolder,
            typ = StableModifierDemoIntent::class,
            onItem = StableModifierDemoSingletons.stableModifierDemoItemLambda
        )
    }
}
