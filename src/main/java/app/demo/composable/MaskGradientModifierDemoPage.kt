/*
 * Registers the maskGradient modifier demo with DemoPortal under the composable and modifier test
 * topics on the secondary navigation holder. It uses MaskGradientDemoItems.maskGradientItem as the
 * item composable for MaskGradientModifierDemoIntent.
 */
package app.demo.composable

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.composabletests.modifier.MaskGradientModifierDemoIntent

class MaskGradientModifierDemoPage : BaseModule() {
    override suspend fun initialize() {
        DemoPortal.register(
            name = "Modifier \"maskGradient\"",
            topics = arrayOf(
                DemoPortalTopics.ComposableTests,
                DemoPortalTopics.ModifierTests
            ),
            routerState = NavigationHolders.secondaryHolder,
            onItem = MaskGradientDemoItems.maskGradientItem,
            typ = MaskGradientModifierDemoIntent::class
        )
    }
}
