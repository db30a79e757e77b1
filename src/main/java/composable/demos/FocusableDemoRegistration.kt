/*
 * Registers the focusable demo with the demo portal when the module initializes, under two
 * composable-test topics, bound to the secondary navigation holder and the intent type; the
 * trailing lambda wraps focusableDemoPageContent in a page frame.
 */
package composable.demos

import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.composabletests.basics.FocusableDemoIntent
import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders

class FocusableDemoRegistration : BaseModule() {
    override suspend fun initialize() {
        DemoPortal.register(
            name = "Composable \"Focusable\"",
            topics = arrayOf(
                DemoPortalTopics.ComposableTests,
                DemoPortalTopics.BasicComposableTests
            ),
            routerState = NavigationHolders.secondaryHolder,
            typ = FocusableDemoIntent::class
        ) {
            app.demo4.DemoPageFrame(content = FocusableDemoComposables.focusableDemoPageContent)
        }
    }
}
