/*
 * Registers six demo entries with DemoPortal, all under the NavigationTests topic and all bound to
 * NavigationHolders.secondaryHolder. Each entry pairs a display name with an intent class and a
 * matching item from NavigationTestSet. Five entries use NavigationTestIntent01 to 05 and the last
 * uses NavigationBenchmarkIntent01.
 */
package app.navtest

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.navigationtest.NavigationBenchmarkIntent01
import de.meldalio.app.dev.navigationtest.NavigationTestIntent01
import de.meldalio.app.dev.navigationtest.NavigationTestIntent02
import de.meldalio.app.dev.navigationtest.NavigationTestIntent03
import de.meldalio.app.dev.navigationtest.NavigationTestIntent04
import de.meldalio.app.dev.navigationtest.NavigationTestIntent05
import de.meldalio.app.dev.navigationtest.NavigationTestSet

class NavigationDemoProvider : BaseModule() {
    /**
     * The register calls run one after another in the order written, so the entries are added in
     * this order.
     */
    override suspend fun registerDemos() {
        val portal = DemoPortal
        // Read once and shared, so all six entries carry the same topic. Each call wraps it in its
        // own one-element array.
        val navigationTopic = DemoPortalTopics.NavigationTests

        // Each registration follows the same pattern. The typ class and the onItem value must
        // match by number, for example NavigationTestIntent01 with navigationTestItem01.
        portal.register(
            name = "Navigation refPoints",
            topics = arrayOf(navigationTopic),
            routerState = NavigationHolders.secondaryHolder,
            typ = NavigationTestIntent01::class,
            onItem = NavigationTestSet.navigationTestItem01
        )
        portal.register(
            name = "Navigation in/out focus",
            topics = arrayOf(navigationTopic),
            routerState = NavigationHolders.secondaryHolder,
            typ = NavigationTestIntent02::class,
            onItem = NavigationTestSet.navigationTestItem02
        )
        portal.register(
            name = "Navigation disabled, reset",
            topics = arrayOf(navigationTopic),
            routerState = NavigationHolders.secondaryHolder,
            typ = NavigationTestIntent03::class,
            onItem = NavigationTestSet.navigationTestItem03
        )
        portal.register(
            name = "Navigation keys",
            topics = arrayOf(navigationTopic),
            routerState = NavigationHolders.secondaryHolder,
            typ = NavigationTestIntent04::class,
            onItem = NavigationTestSet.navigationTestItem04
        )
        portal.register(
            name = "Navigation context",
            topics = arrayOf(navigationTopic),
            routerState = NavigationHolders.secondaryHolder,
            typ = NavigationTestIntent05::class,
            onItem = NavigationTestSet.navigationTestItem05
        )
        // Uses the same topic and holder as the tests, so the benchmark is listed next to them
        // rather than under a topic of its own.
        portal.register(
            name = "Benchmark",
            topics = arrayOf(navigationTopic),
            routerState = NavigationHolders.secondaryHolder,
            typ = NavigationBenchmarkIntent01::class,
            onItem = NavigationTestSet.benchmarkItem01
        )
    }
}
