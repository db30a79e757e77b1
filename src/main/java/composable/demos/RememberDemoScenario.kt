/*
 * During module setup, registers the Composable "Remember" demo with DemoPortal under two
 * composable-test topics, linking the secondary navigation holder, RememberDemoIntent and
 * RememberDemoHolder's content.
 */
package composable.demos

import app.base.BaseModule
import app.navigation.NavigationHolders
import app.demo4.DemoPortal
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.composabletests.basics.RememberDemoIntent

class RememberDemoScenario : BaseModule() {
    override suspend fun setup() {

        with (DemoPortal) {
            // The escaped quotes keep the word Remember quoted in the registered title; onItem is
            // passed by name after the positional arguments.
            register(
                "Composable \"Remember\"",
                arrayOf(
                    DemoPortalTopics.ComposableTests,
                    DemoPortalTopics.BasicComposableTests,
                ),
                NavigationHolders.secondaryHolder,
                RememberDemoIntent::class,
                onItem = RememberDemoHolder.demoContent,
            )
        }
    }
}
