/*
 * Registers the AnnotatedString demo with DemoPortal when the module loads, listing it under the
 * composable-test and text-test topics.
 */
package app.demo.text

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.composabletests.text.AnnotatedStringDemoIntent

class AnnotatedStringDemoPage : BaseModule() {
    override suspend fun load() {
        // The item content is DemoRegistry.annotatedStringItem, opened through the secondary
        // navigation holder.
        DemoPortal.register(
            name = "Test \"AnnotatedString\"",
            topics = arrayOf(DemoPortalTopics.ComposableTests, DemoPortalTopics.TextTests),
            typ = AnnotatedStringDemoIntent::class,
            routerState = NavigationHolders.secondaryHolder,
            onItem = DemoRegistry.annotatedStringItem
        )
    }
}
