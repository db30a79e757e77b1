/*
 * Registers the blur modifier demo with DemoPortal under the composable and modifier test topics
 * on the secondary navigation holder. It links BlurModifierDemoIntent to the item composable.
 */
package app.demo.composable

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.composabletests.modifier.BlurModifierDemoIntent

class BlurModifierDemoPage : BaseModule() {
    override suspend fun initialize() {
        // The name string is the label, and typ is the intent class this entry is keyed to.
        DemoPortal.register(
            name = "Modifier \"blur\"",
            topics = arrayOf(
                DemoPortalTopics.ComposableTests,
                DemoPortalTopics.ModifierTests
            ),
            routerState = NavigationHolders.secondaryHolder,
            onItem = BlurModifierDemoComposables.itemContent,
            typ = BlurModifierDemoIntent::class
        )
    }
}
