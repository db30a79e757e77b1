package composable.demos

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.composabletests.basics.StableModifierDemoIntent

class StableModifierDemoEntry : BaseModule() {
    override suspend fun initialize() {
        // Both tags are given, so the demo is listed under both test groups. The content comes
        // from StableModifierDemoHolder.
        DemoPortal.registry.register(
            topic = "Composable \"StableModifier\"",
            tags = arrayOf(
                DemoPortalTopics.ComposableTests,
                DemoPortalTopics.BasicComposableTests
            ),
            holder = NavigationHolders.secondaryHolder,
            intent = StableModifierDemoIntent::class,
            content = StableModifierDemoHolder.stableModifierDemoItemLambda
        )
    }
}
