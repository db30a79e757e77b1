package app.demo.text

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.composabletests.text.TextAlignmentDemoIntent

class TextAlignmentDemoPage : BaseModule() {
    /**
     * Listed under composable-test and text-test topics; the item content comes from
     * Assets05Content via the secondary holder.
     */
    override suspend fun load() {
        DemoPortal.registerItem(
            description = "Text Alignment",
            topics = arrayOf(DemoPortalTopics.ComposableTests, DemoPortalTopics.TextTests),
            intent = TextAlignmentDemoIntent::class,
            registryHolder = NavigationHolders.secondaryHolder,
            content = Assets05Content.textAlignmentItem
        )
    }
}
