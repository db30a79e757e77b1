/*
 * Registers one demo entry named "PageBackground" under the UI design and image area topics. It is
 * bound to the secondary navigation holder and the IxdaDexIntent type, and its content lambda
 * draws the IxdaDexScreen demo.
 */
package ixdadex

import app.base.BaseModule
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.uidesign.backgrounds.IxdaDexIntent
import app.demo4.DemoPortal

class IxdaDexRegistrar : BaseModule() {
    override suspend fun register() {
        DemoPortal.register(
            name = "PageBackground",
            topics = arrayOf(DemoPortalTopics.UIDesignTests, DemoPortalTopics.ImageArea),
            routerState = NavigationHolders.secondaryHolder,
            typ = IxdaDexIntent::class
        ) {
            // The lambda receiver is the route scope that renderDemoScreen needs.
            IxdaDexScreen.renderDemoScreen(this)
        }
    }
}
