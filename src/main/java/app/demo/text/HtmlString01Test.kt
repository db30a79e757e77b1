/*
 * Registers the "HtmlString - 1" demo with DemoPortal during module initialisation, under two
 * topics, on the secondary navigation holder and keyed by its intent class.
 */
package app.demo.text

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.composabletests.text.HtmlString01DemoIntent

internal class HtmlString01Test : BaseModule() {

    override suspend fun initialize() {
        // onItem runs HtmlString01Item with HtmlString01Demo as receiver, which supplies the
        // composable shown for this entry.
        DemoPortal.register(
            "Test \"HtmlString - 1\"",
            arrayOf(DemoPortalTopics.ComposableTests, DemoPortalTopics.TextTests),
            NavigationHolders.secondaryHolder,
            HtmlString01DemoIntent::class,
            onItem = { with(HtmlString01Demo) { HtmlString01Item() } })
    }

}
