/*
 * Registers the effects lifecycle demo with DemoPortal when the module's suspending register step
 * runs.
 */
package effects.lifecycle

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.composabletests.effects.EffectsLifecycleDemoIntent

class EffectsLifecycleDemoRegistrar : BaseModule() {
    override suspend fun register() {
        // Lists the demo under both the composable-test and effect-test topics, routes it through
        // the secondary navigation holder, and renders its item with itemContent.
        DemoPortal.register(
            name = "Effects Lifecycle",
            topics = arrayOf(DemoPortalTopics.ComposableTests, DemoPortalTopics.EffectTests),
            routerState = NavigationHolders.secondaryHolder,
            typ = EffectsLifecycleDemoIntent::class,
            onItem = EffectsLifecycleComposables.itemContent
        )
    }
}
