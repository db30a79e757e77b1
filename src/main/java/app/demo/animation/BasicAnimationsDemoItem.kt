/*
 * Registers the basic animations demo with the demo portal, showing AnimationDemos.itemContent
 * through the secondary navigation holder.
 */
package app.demo.animation

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.composabletests.animation.BasicAnimationsDemoIntent

/**
 * Module that registers a [BasicAnimationsDemoIntent]
 * which leads to the [AnimationDemos.itemContent] content.
 */
class BasicAnimationsDemoItem : BaseModule() {
    override suspend fun register() {
        // Tagged with the same two topics as the life cycle and layout switch 02 items.
        DemoPortal.register(
            name = "Basic animations",
            topics = arrayOf(DemoPortalTopics.ComposableTests, DemoPortalTopics.AnimationTests),
            routerState = NavigationHolders.secondaryHolder,
            typ = BasicAnimationsDemoIntent::class,
            onItem = AnimationDemos.itemContent
        )
    }
}
