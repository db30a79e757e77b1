/*
 * When the module initializes, adds the "SystemMonitoringUIContext w/o" entry to the demo portal
 * under the SystemMonitoringTests topic. The entry is routed through the secondary navigation
 * holder, keyed by SystemMonitoringUIContextDemo2Intent, and drawn by
 * SystemMonitoringUIContextDemo2Item.content.
 */
package app.systemmonitoring.demo

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.systemmonitoring.SystemMonitoringUIContextDemo2Intent

internal class SystemMonitoringUIContextDemo2Registration : BaseModule() {
    override suspend fun initialize() {
        DemoPortal.register(
            name = "SystemMonitoringUIContext w/o",
            topics = arrayOf(DemoPortalTopics.SystemMonitoringTests),
            routerState = NavigationHolders.secondaryHolder,
            typ = SystemMonitoringUIContextDemo2Intent::class,
            onItem = SystemMonitoringUIContextDemo2Item.content
        )
    }
}
