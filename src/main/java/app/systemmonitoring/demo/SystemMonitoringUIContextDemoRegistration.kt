/*
 * When the module initializes, adds the "SystemMonitoringUIContext" entry to the demo portal under
 * the SystemMonitoringTests topic. The entry uses the secondary navigation holder, is keyed by
 * SystemMonitoringUIContextDemoIntent, and is drawn by SystemMonitoringUIContextDemoItem.content.
 */
package app.systemmonitoring.demo

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.systemmonitoring.SystemMonitoringUIContextDemoIntent

internal class SystemMonitoringUIContextDemoRegistration : BaseModule() {
    override suspend fun initialize() {
        DemoPortal.register(
            name = "SystemMonitoringUIContext",
            topics = arrayOf(DemoPortalTopics.SystemMonitoringTests),
            routerState = NavigationHolders.secondaryHolder,
            typ = SystemMonitoringUIContextDemoIntent::class,
            onItem = SystemMonitoringUIContextDemoItem.content
        )
    }
}
