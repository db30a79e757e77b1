/*
 * Registers the padding modifier demo with DemoPortal under the composable and modifier test
 * topics on the secondary navigation holder. It maps PaddingModifierDemoIntent to
 * PaddingModifierDemo.paddingItemContent.
 */
package app.demo.composable

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.composabletests.modifier.PaddingModifierDemoIntent

class PaddingModifierDemoPage : BaseModule() {
    override suspend fun initialize() {
        DemoPortal.register(
            name = "Modifier \"Padding\"",
            topics = arrayOf(
                DemoPortalTopics.ComposableTests,
                DemoPortalTopics.ModifierTests
            ),
            routerState = NavigationHolders.secondaryHolder,
            onItem = PaddingModifierDemo.paddingItemContent,
            typ = PaddingModifierDemoIntent::class
        )
    }
}
