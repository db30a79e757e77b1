/*
 * Registers the "HtmlString - 2" demo with DemoPortal when the module initialises, using the same
 * topics and navigation holder as the first HTML demo.
 */
package app.demo.text

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.composabletests.text.HtmlString02DemoIntent

internal class HtmlString02Test : BaseModule() {

    override suspend fun initialize() {
        // The intent class is the entry's key, and onItem calls HtmlString02Item with
        // HtmlString02Demo as receiver.
        DemoPortal.register(
            "Test \"HtmlString - 2\"",
            arrayOf(DemoPortalTopics.ComposableTests, DemoPortalTopics.TextTests),
            NavigationHolders.secondaryHolder,
            HtmlString02DemoIntent::class,
            onItem = { with(HtmlString02Demo) { HtmlString02Item() } })
    }

}
