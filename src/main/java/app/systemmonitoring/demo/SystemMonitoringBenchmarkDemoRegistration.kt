/*
 * Adds the benchmark demo to DemoPortal under the system-monitoring tests topic. It is routed
 * through the secondary navigation holder, keyed by SystemMonitoringBenchmarkDemoIntent, and
 * rendered by SystemMonitoringBenchmarkItem's content.
 */
package app.systemmonitoring.demo

import app.base.BaseModule
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.systemmonitoring.SystemMonitoringBenchmarkDemoIntent

class SystemMonitoringBenchmarkDemoRegistration: BaseModule() {
    override suspend fun register() {
        app.demo4.DemoPortal.register(
            name = "SystemMonitoring Benchmark",
            topics = arrayOf(DemoPortalTopics.SystemMonitoringTests),
            routerState = NavigationHolders.secondaryHolder,
            typ = SystemMonitoringBenchmarkDemoIntent::class,
            onItem = SystemMonitoringBenchmarkItem.content
        )
    }
}
