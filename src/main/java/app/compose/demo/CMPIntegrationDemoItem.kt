/*
 * Adds the CMP demo to the demo portal under the BackendTests topic, linking
 * CMPIntegrationDemoIntent on the main router route to the holder's screen content.
 */
package app.compose.demo

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.backend.CMPIntegrationDemoIntent

/**
 * Registers the CMP integration demo entry in the demo portal.
 */
class CMPIntegrationDemoItem : BaseModule() {

    override suspend fun register() {
        // typ ties this entry to CMPIntegrationDemoIntent, which matches the intent type of the
        // holder's RouteScope.
        DemoPortal.register(
            name = "CMP Integration Demo",
            topics = arrayOf(DemoPortalTopics.BackendTests),
            routerState = NavigationHolders.mainRouterRoute,
            typ = CMPIntegrationDemoIntent::class,
            onItem = CMPIntegrationDemoHolder.content
        )
    }
}
