/*
 * Registers a demo with DemoPortal when the module's suspend setup runs. It is listed under two
 * test topics, uses the secondary navigation holder, is tied to MutableStateDemoIntent and is
 * shown by mutableStateDemoContent.
 */
package composable.demos

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.composabletests.basics.MutableStateDemoIntent

class MutableStateDemoRegistration : BaseModule() {
    override suspend fun setup() {
        DemoPortal.register(
            name = "Composable \"MutableState\"",
            topics = arrayOf(DemoPortalTopics.ComposableTests, DemoPortalTopics.BasicComposableTests),
            routerState = NavigationHolders.secondaryHolder,
            typ = MutableStateDemoIntent::class,
            onItem = MutableStateDemoComposables.mutableStateDemoContent
        )
    }
}
