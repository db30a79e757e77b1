/*
 * Registers the layout-switch demo with the demo portal when the module installs, listing it under
 * the composable and animation test topics and opening it through the secondary navigation holder.
 */
package app.demo.animation

import app.base.BaseModule
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.composabletests.animation.AnimatedLayoutSwitchDemo01Intent
import app.demo4.DemoPortal
import app.navigation.NavigationHolders

class LayoutSwitchDemoEntry : BaseModule() {

    override suspend fun install() {
        DemoPortal.register(
            "01 - AnimatedLayoutSwitch",
            arrayOf(DemoPortalTopics.ComposableTests,
            DemoPortalTopics.AnimationTests),
            NavigationHolders.secondaryHolder,
            typ = AnimatedLayoutSwitchDemo01Intent::class,
            onItem = AnimatedLayoutSwitchDemo01Registry.content
        )
    }

}
