/*
 * Registers the memory demo under the same topics and navigation holder as the key demo. Unlike
 * the key demo, its Content takes no route scope.
 */
package composable.demos

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.composabletests.basics.MemoryDemoIntent

class MemoryDemoRegistrar : BaseModule() {
    override suspend fun initialize() {
        DemoPortal.register(
            name = "Composable \"Memory\"",
            topics = arrayOf(DemoPortalTopics.ComposableTests, DemoPortalTopics.BasicComposableTests),
            routerState = NavigationHolders.secondaryHolder,
            typ = MemoryDemoIntent::class,
            onItem = { MemoryDemo.Content() }
        )
    }
}
