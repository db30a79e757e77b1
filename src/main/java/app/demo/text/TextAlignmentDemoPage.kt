package app.demo.text

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.composabletests.text.TextAlignmentDemoIntent

class TextAlignmentDemoPage : BaseModule() {
    /**
     * Listed under composable-test and text-test topics; the item content comes from
     * ComposePreviews via the secondary holder.
     */
    override suspend fun load() {
        DemoPortal.register(
            name = "Text Alignment",
            topics = arrayOf(DemoPortalTopics.ComposableTests, DemoPortalTopics.TextTests),
            typ = TextAlignmentDemoIntent::class,
            routerState = NavigationHolders.secondaryHolder,
            onItem = ComposePreviews.itemRegistration
        )
    }
}
