package scrollable.demo

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.composabletests.scrollable.ScrollableSectionDemo1Intent

/**
 * Registers the scrollable section demo 1 (no file held it; written as its neighbours register demos 2
 * and 3): its page is ScrollableSectionComposables' registered item.
 */
class ScrollableSectionDemo1Page : BaseModule() {
    override suspend fun initialize() {
        DemoPortal.register(
            name = "ScrollableSection 1",
            topics = arrayOf(DemoPortalTopics.ComposableTests, DemoPortalTopics.ScrollableTests),
            routerState = NavigationHolders.secondaryHolder,
            typ = ScrollableSectionDemo1Intent::class,
            onItem = ScrollableSectionComposables.registeredItemLambda
        )
    }
}
