/*
 * Adds the providable-composition example page to the demo portal when the module starts. It is
 * filed under the composable and basic-composable test topics and drawn by the content lambda from
 * its holder.
 */
package composable.demos

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.composabletests.basics.ProvidableCompositionDemoIntent

class ProvidableCompositionDemoPage : BaseModule()  {
    override suspend fun initialize() {
        // The intent class is the key that links this page to its content lambda. The secondary
        // navigation holder shows the page.
        DemoPortal.register(
            name = "Providable Composition",
            topics = arrayOf(DemoPortalTopics.ComposableTests, DemoPortalTopics.BasicComposableTests),
            routerState = NavigationHolders.secondaryHolder,
            typ = ProvidableCompositionDemoIntent::class,
            onItem = ProvidableCompositionDemoHolder.demoContent
        )
    }
}
