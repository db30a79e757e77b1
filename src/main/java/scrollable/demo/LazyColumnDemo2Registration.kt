/*
 * Registers the second LazyColumn demo with the demo portal. It passes the same topics and
 * navigation holder as the first demo, but its own name, intent class and item string factory.
 */
package scrollable.demo

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.composabletests.scrollable.LazyColumnDemo2Intent

class LazyColumnDemo2Registration : BaseModule() {
    // Registers the demo in the demo portal under the composable and scrollable test topics.
    override suspend fun initialize() {
        // The typ and onItem arguments are what set this entry apart from the first demo's
        // registration, so changing them changes which demo the entry refers to.
        DemoPortal.register(
            name = "LazyColumn 2",
            topics = arrayOf(
                DemoPortalTopics.ComposableTests,
                DemoPortalTopics.ScrollableTests
            ),
            routerState = NavigationHolders.secondaryHolder,
            typ = LazyColumnDemo2Intent::class,
            onItem = LazyColumnDemo2Item.stringFactory
        )
    }
}
