package app.demo.text

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.composabletests.text.TextPaddingDemoIntent

class TextPaddingDemoPage : BaseModule() {
    /**
     * Listed under composable-test and text-test topics; the item content comes from DemoPageComposables via
     * the secondary holder.
     */
    override suspend fun load() {
        DemoPortal.register(
            name = "Test \"Padding\"",
            topics = arrayOf(DemoPortalTopics.ComposableTests, DemoPortalTopics.TextTests),
            typ = TextPaddingDemoIntent::class,
            routerState = NavigationHolders.secondaryHolder,
            onItem = DemoPageComposables.registerItemContent
        )
    }
}
