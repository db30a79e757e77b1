/*
 * On initialize, registers the regular one-column demo with DemoPortal under three topics, routed
 * through secondaryHolder. It is keyed by Paragraphs01DemoIntent and uses
 * Paragraphs01Demo.registeredItem as the item.
 */
package app.paragraphs.demo

import app.base.BaseModule
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.uidesign.molecules.paragraph.Paragraphs01DemoIntent
import app.demo4.DemoPortal
import app.navigation.NavigationHolders.secondaryHolder

class RegularOneColumnDemo : BaseModule() {

    override suspend fun initialize() {

        DemoPortal.register(
            name = "Regular_OneColumn",
            topics = arrayOf(DemoPortalTopics.UIDesignTests, DemoPortalTopics.MoleculesTest, DemoPortalTopics.ParagraphTests),
            routerState = secondaryHolder,
            typ = Paragraphs01DemoIntent::class,
            onItem = Paragraphs01Demo.registeredItem
        )

    }
}
