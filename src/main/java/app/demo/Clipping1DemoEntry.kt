/*
 * Registers a demo portal entry under the composable and layout test topics, routed through the
 * secondary navigation holder and keyed by Clipping1DemoIntent.
 */
package app.demo

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.composabletests.layout.Clipping1DemoIntent

class Clipping1DemoEntry : BaseModule() {

    override suspend fun install() {
        DemoPortal.register(
            name = "Layout \"Clipping1\"",
            topics = arrayOf(DemoPortalTopics.ComposableTests, DemoPortalTopics.LayoutTests),
            routerState = NavigationHolders.secondaryHolder,
            typ = Clipping1DemoIntent::class) {
            // The entry's page content is the indicator preview.
            IndicatorPreviews.preview()
        }
    }
}
