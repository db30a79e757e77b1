/*
 * On initialize, registers the two-column detail demo with DemoPortal, keyed by
 * Paragraphs04DemoIntent and routed through secondaryHolder. Unlike its siblings, its item is a
 * lambda that calls Detail2ColumnPreview.content().
 */
package app.paragraphs.demo

import app.base.BaseModule
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.uidesign.molecules.paragraph.Paragraphs04DemoIntent
import app.demo4.DemoPortal
import app.navigation.NavigationHolders.secondaryHolder

class DetailTwoColumnsDemo : BaseModule() {

    override suspend fun initialize() {
        DemoPortal.register(
            name = "Detailpage_TwoColumns",
            topics = arrayOf(DemoPortalTopics.UIDesignTests, DemoPortalTopics.MoleculesTest, DemoPortalTopics.ParagraphTests),
            routerState = secondaryHolder,
            typ = Paragraphs04DemoIntent::class,
            onItem = { Detail2ColumnPreview.content() })
    }
}
