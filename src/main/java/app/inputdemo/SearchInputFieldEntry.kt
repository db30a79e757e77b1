/*
 * Adds the SearchInputField demo to the demo portal when the module initializes, under the UI
 * design and input test topics.
 */
package app.inputdemo

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.uidesign.input.SearchInputFieldDemoIntent

/**
 * Demonstration screen entry
 */
class SearchInputFieldEntry : BaseModule() {

    override suspend fun initialize() {
        // Rendering is delegated to the content held by the shared SearchInputFieldDemoEntry
        // instance instead of an inline lambda.
        DemoPortal.register(
                name = "SearchInputField Example",
                topics = arrayOf(DemoPortalTopics.UIDesignTests, DemoPortalTopics.InputTests),
                routerState = NavigationHolders.secondaryHolder,
                typ = SearchInputFieldDemoIntent::class,
                onItem = SearchInputFieldDemoEntry.instance.content
        )
    }

}
