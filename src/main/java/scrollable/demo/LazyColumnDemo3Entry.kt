/*
 * Adds the third lazy column demo to the demo portal when the module registers, under the
 * composable and scrollable test topics.
 */
package scrollable.demo

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.composabletests.scrollable.LazyColumnDemo3Intent

/**
 * Registers the lazy column demo 3 in the demo portal.
 */
class LazyColumnDemo3Entry :
    BaseModule()
{
    override suspend fun onRegister()
    {
        // Registers the title, topics, navigation holder, intent class and a lambda that renders
        // LazyColumnDemo3.Content.
        DemoPortal.register(
            "LazyColumn 3", arrayOf(DemoPortalTopics.ComposableTests, DemoPortalTopics.ScrollableTests), NavigationHolders.secondaryHolder,
            LazyColumnDemo3Intent::class
        ) { LazyColumnDemo3.Content() }
    }
}
