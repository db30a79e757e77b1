/*
 * Registers the portrait lane demo with the demo portal when the module initializes, filing it
 * under the UI design and organisms topics and rendering PortraitLaneDemo.Content when the entry
 * is opened.
 */
package app.demo.lanes

import app.base.BaseModule
import app.demo4.DemoPortal.DemoPortalRegistry
import app.navigation.demoPortalScreenId
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.uidesign.organisms.lane.Lane02DemoIntent

class PortraitExamplesEntry : BaseModule() {

    override suspend fun initialize() {
        DemoPortalRegistry.register(
            name = "O_LaneBase_Portrait Examples",
            topics = arrayOf(DemoPortalTopics.UIDesignTests, DemoPortalTopics.OrganismsTests),
            routerState = demoPortalScreenId,
            typ = Lane02DemoIntent::class,
            onItem = { PortraitLaneDemo.Content() })
    }
}
