/*
 * Registers the locale-switch demo with DemoPortal when the module loads, under the
 * composable-test and text-test topics.
 */
package app.demo.text

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.composabletests.text.SwitchLocaleDemoIntent

class SwitchLocaleDemoPage : BaseModule() {
    override suspend fun load() {
        // The content comes from SwitchLocaleDemoPage2.registeredItem and opens through the
        // secondary navigation holder.
        DemoPortal.register(
            name = "Simple test to switch the Locale",
            topics = arrayOf(DemoPortalTopics.ComposableTests, DemoPortalTopics.TextTests),
            typ = SwitchLocaleDemoIntent::class,
            routerState = NavigationHolders.secondaryHolder,
            onItem = SwitchLocaleDemoPage2.registeredItem
        )
    }
}
