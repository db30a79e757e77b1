/*
 * Registers the second animated layout switch demo with the demo portal, pairing its intent class
 * with content taken from AnimatedLayoutSwitchDemo02Registry.
 */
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
    override suspend fun register() {
        // The onItem lambda is read from demo02Content once, when registration runs, so a later
        // reassignment of the registry variable does not reach this entry.
        DemoPortal.register(
            name = "02 - AnimatedLayoutSwitch",
            topics = arrayOf(DemoPortalTopics.ComposableTests, DemoPortalTopics.AnimationTests),
            routerState = NavigationHolders.secondaryHolder,
            typ = AnimatedLayoutSwitchDemo02Intent::class,
            onItem = AnimatedLayoutSwitchDemo02Registry.demo02Content
        )
    }
}
