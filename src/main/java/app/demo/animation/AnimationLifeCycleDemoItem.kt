/*
 * Registers the animation life cycle demo with the demo portal, under the composable and animation
 * test topics, routed through the secondary navigation holder.
 */
package app.demo.animation

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.composabletests.animation.AnimationLifeCycleDemoComposables
import de.meldalio.app.dev.composabletests.animation.AnimationLifeCycleDemoIntent

/**
 * Module that registers an [AnimationLifeCycleDemoIntent]
 * which leads to the [AnimationLifeCycleDemoComposables.composable] content.
 */
class AnimationLifeCycleDemoItem : BaseModule() {
    override suspend fun register() {
        // The entry's content is AnimationLifeCycleDemoComposables.composable, read once when
        // registration runs.
        DemoPortal.register(
            name = "LifeCycle of animations",
            topics = arrayOf(DemoPortalTopics.ComposableTests, DemoPortalTopics.AnimationTests),
            routerState = NavigationHolders.secondaryHolder,
            typ = AnimationLifeCycleDemoIntent::class,
            onItem = AnimationLifeCycleDemoComposables.composable)
    }
}
