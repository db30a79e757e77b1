/*
 * Registers the AnimatedFloat demo with the demo portal when the module initializes. It is listed
 * under both the composable-test and animation-test topics, routed through the secondary
 * navigation holder, and shows content from AnimatedFloatDemoRegistry.
 */
package app.demo.animation

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders.secondaryHolder
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.composabletests.animation.AnimatedFloatDemoIntent

class AnimatedFloatDemoEntry : BaseModule() {
    override suspend fun initialize() {
        // Register demo in the demo portal
        DemoPortal.register(
            name = "AnimatedFloat",
            topics = arrayOf(DemoPortalTopics.ComposableTests, DemoPortalTopics.AnimationTests),
            routerState = secondaryHolder,
            typ = AnimatedFloatDemoIntent::class,
            onItem = AnimatedFloatDemoRegistry.content
        )
    }
}
