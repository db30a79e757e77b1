/*
 * Registers the key demo with the demo portal under two topics on the secondary navigation holder.
 * The portal item renders KeyDemo.Content.
 */
package composable.demos

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.composabletests.basics.KeyDemoIntent

class KeyDemoRegistrar : BaseModule() {
    override suspend fun initialize() {
        DemoPortal.register(
            name = "Composable \"Key\"",
            topics = arrayOf(DemoPortalTopics.ComposableTests, DemoPortalTopics.BasicComposableTests),
            routerState = NavigationHolders.secondaryHolder,
            typ = KeyDemoIntent::class,
            onItem = { KeyDemo.Content(this) }
        )
    }
}
