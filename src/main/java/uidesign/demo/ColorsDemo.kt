/*
 * Registers the color palette page with DemoPortal as "Colors" under two topics, opened through
 * the secondary navigation holder for ColorsDemoIntent and drawn by ColorsDemoItem.content.
 */
package uidesign.demo

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.uidesign.styles.ColorsDemoIntent

class ColorsDemo : BaseModule() {
    override suspend fun register() {
        DemoPortal.register(
            "Colors",
            arrayOf(DemoPortalTopics.UIDesignTests, DemoPortalTopics.StyleTests),
            NavigationHolders.secondaryHolder,
            ColorsDemoIntent::class,
            onItem = ColorsDemoItem.content)
    }
}
