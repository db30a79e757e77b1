/*
 * Registers the formatted string demo with the demo portal when the module initializes.
 */
package app.demo.text

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.composabletests.text.FormattedStringDemoIntent

class FormattedStringDemoPage : BaseModule() {

    override suspend fun initialize() {

        // Lists it under the composable and text test topics, routes it through the secondary
        // navigation holder with FormattedStringDemoIntent, and renders FormattedStringItem for
        // its entry.
        DemoPortal.register(
            "Test \"FormattedString\"",
            arrayOf(
                DemoPortalTopics.ComposableTests,
                DemoPortalTopics.TextTests
            ),
            NavigationHolders.secondaryHolder,
            FormattedStringDemoIntent::class,
            onItem = { with(FormattedStringDemo) { FormattedStringItem() } }
        )
    }
}
