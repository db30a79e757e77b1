/*
 * Adds the global error demo to DemoPortal under the system-monitoring tests topic. It is routed
 * through the secondary navigation holder, keyed by its intent class, and rendered by
 * GlobalErrorHandlingItem's content.
 */
package app.systemmonitoring.demo

import app.base.BaseModule
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.systemmonitoring.GlobalErrorHandlingDemoIntent

class GlobalErrorHandlingDemoRegistration: BaseModule() {
    override suspend fun register() {
        app.demo4.DemoPortal.register(
            name = "GlobalError",
            topics = arrayOf(DemoPortalTopics.SystemMonitoringTests),
            routerState = NavigationHolders.secondaryHolder,
            typ = GlobalErrorHandlingDemoIntent::class,
            onItem = GlobalErrorHandlingItem.content
        )
    }
}
