package composable.demos

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.composabletests.basics.StableDemoComposables
import de.meldalio.app.dev.composabletests.basics.StableDemoIntent

class StableDemoEntry : BaseModule() {
    override suspend fun initialize() {
        // Both tags are given, so the demo is listed under both test groups. The content is
        // StableDemoComposables.composable.
        DemoPortal.registry.register(
            topic = "Composable \"Stable\"",
            tags = arrayOf(
                DemoPortalTopics.ComposableTests,
                DemoPortalTopics.BasicComposableTests
            ),
            holder = NavigationHolders.secondaryHolder,
            intent = StableDemoIntent::class,
            content = StableDemoComposables.composable
        )
    }
}
