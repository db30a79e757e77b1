/*
 * Registers the benchmark demo with DemoPortal when the module's suspend register runs, under the
 * BackendTests topic, for BenchmarkDemoIntent, with content taken from the shared
 * BenchmarkDemoContents instance.
 */
package app.benchmark.demo

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.backend.benchmark.BenchmarkDemoIntent

class BenchmarkDemoEntry : BaseModule() {
    override suspend fun register() {
        DemoPortal.register(
            name = "Benchmark",
            topics = arrayOf(DemoPortalTopics.BackendTests),
            routerState = NavigationHolders.mainRouterRoute,
            typ = BenchmarkDemoIntent::class,
            onItem = BenchmarkDemoContents.instance.content
        )
    }
}
