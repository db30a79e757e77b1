/*
 * Registers the "HtmlString - 3" demo with DemoPortal under the composable-test and text-test
 * topics, routed through the secondary navigation holder and keyed by HtmlString03DemoIntent; its
 * item runs HtmlString03Item inside the scope of HtmlString03Demo.
 */
package app.demo.text

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.composabletests.text.HtmlString03DemoIntent

class HtmlStringTest : BaseModule() {

    override suspend fun execute() {
        // START TAG: register
        DemoPortal.register(
            name = "Test \"HtmlString - 3\"",
            topics = arrayOf(DemoPortalTopics.ComposableTests, DemoPortalTopics.TextTests),
            routerState = NavigationHolders.secondaryHolder,
            typ = HtmlString03DemoIntent::class,
            onItem = { with(HtmlString03Demo) { HtmlString03Item() } }
        )
        // END TAG: register
    }
}
