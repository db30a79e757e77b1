/*
 * Registers the web views demo with DemoPortal when the module initializes, filing it under two
 * topics on the secondary navigation holder.
 */
package app.elvonia

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.composabletests.legacycomponents.WebViewDemoIntent

class WebViewDemo : BaseModule() {

    override suspend fun initialize() {
        // WebViewDemoIntent identifies this entry, and WebViewDemos.itemContent supplies what it
        // renders.
        DemoPortal.register(
            "web views",
            arrayOf(DemoPortalTopics.ComposableTests, DemoPortalTopics.InteroperabilityTests),
            NavigationHolders.secondaryHolder,
            WebViewDemoIntent::class,
            onItem = WebViewDemos.itemContent
        )
    }
}
