/*
 * Registers the media session demo with the demo portal under the media tests topic, routed
 * through the secondary navigation holder.
 */
package app.demo.mediasession

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.media.MediaSessionDemoIntent

class MediaSessionDemoTopic : BaseModule() {

    // Adds the media session demo to the demo portal
    override suspend fun register() {
        DemoPortal.register(
            name = "Media Session",
            topics = arrayOf(DemoPortalTopics.MediaTests),
            routerState = NavigationHolders.secondaryHolder,
            typ = MediaSessionDemoIntent::class
        ) {
            // The trailing lambda supplies the entry's composable content, which is the demo
            // screen.
            MediaSessionDemoScreens.Screen()
        }
    }
}
