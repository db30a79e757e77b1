/*
 * Registers the easing functions demo with DemoPortal during workspace initialisation under the
 * composable and animation test topics. It uses the secondary navigation holder, keys it by
 * EasingDemoIntent and renders EasingDemoSingletons.easingItem.
 */
package app.demo.animation

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.composabletests.animation.EasingDemoIntent

class EasingDemoPage : BaseModule() {
    override suspend fun workspaceInit() {
        DemoPortal.register(
            name = "Easing functions",
            topics = arrayOf(DemoPortalTopics.ComposableTests, DemoPortalTopics.AnimationTests),
            routerState = NavigationHolders.secondaryHolder,
            typ = EasingDemoIntent::class,
            onItem = EasingDemoSingletons.easingItem)
    }
}
