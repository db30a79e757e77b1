package app.systemmonitoring.demo

import app.base.BaseModule
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.systemmonitoring.SystemMonitoringBenchmarkDemoIntent

class SystemMonitoringBenchmarkDemoRegistration: BaseModule() {
    override suspend fun register() {
        // Shown as "SystemMonitoring Benchmark" under SystemMonitoringTests, routed through the
        // secondary holder. intentObjectType must be the intent class the content's RouteScope
        // uses.
        app.demo4.DemoPortal.registry.registerItem(
            item_name = "SystemMonitoring Benchmark",
            demo_topics = arrayOf(DemoPortalTopics.SystemMonitoringTests),
            routerHolder = NavigationHolders.secondaryHolder,
            intentObjectType = SystemMonitoringBenchmarkDemoIntent::class,
            content = SystemMonitoringBenchmarkItem.content
        )
    }
}
