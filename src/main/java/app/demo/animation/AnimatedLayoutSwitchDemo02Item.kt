package app.demo.animation

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.composabletests.animation.AnimatedLayoutSwitchDemo02Intent

/**
 * Module that registers an [AnimatedLayoutSwitchDemo02Intent]
 * which leads to the [AnimatedLayoutSwitchDemo02Screen].
 */
class AnimatedLayoutSwitchDemo02Item : BaseModule() {
    /**
     * Lists the demo under both topics. AnimatedLayoutSwitchDemo02Intent routes through the
     * secondary holder to AnimatedLayoutSwitchDemo02Registry.demo02Content, read when register()
     * runs.
     */
    override suspend fun register() {
        DemoPortal.registry.registerItem(
            itemTitle = "02 - AnimatedLayoutSwitch",
            topics = arrayOf(DemoPortalTopics.ComposableTests, DemoPortalTopics.AnimationTests),
            routerHolder = NavigationHolders.secondaryHolder,
            intent = AnimatedLayoutSwitchDemo02Intent::class,
            content = AnimatedLayoutSwitchDemo02Registry.demo02Content
        )
    }
}
