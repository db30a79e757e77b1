/*
 * On initialize, registers the one-column detail demo with DemoPortal under three topics, routed
 * through secondaryHolder. It is keyed by Paragraphs03DemoIntent and uses
 * Paragraphs03Demo.registeredItem as the item.
 */
package app.paragraphs.demo

import app.base.BaseModule
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.uidesign.molecules.paragraph.Paragraphs03DemoIntent
import app.demo4.DemoPortal
import app.navigation.NavigationHolders.secondaryHolder

class DetailOneColumnDemo : BaseModule() {

    override suspend fun initialize() {
        DemoPortal.register(
            name = "Detailpage_OneColumn",
            topics = arrayOf(DemoPortalTopics.UIDesignTests, DemoPortalTopics.MoleculesTest, DemoPortalTopics.ParagraphTests),
            routerState = secondaryHolder,
            typ = Paragraphs03DemoIntent::class,
            onItem = Paragraphs03Demo.registeredItem
        )
    }
}
