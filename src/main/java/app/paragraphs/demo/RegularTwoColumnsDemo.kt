/*
 * On initialize, registers the regular two-column demo with DemoPortal under three topics, routed
 * through secondaryHolder. It is keyed by Paragraphs02DemoIntent and uses
 * Paragraphs02Demo.registeredItem as the item.
 */
package app.paragraphs.demo

import app.base.BaseModule
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.uidesign.molecules.paragraph.Paragraphs02DemoIntent
import app.demo4.DemoPortal
import app.navigation.NavigationHolders.secondaryHolder

class RegularTwoColumnsDemo : BaseModule() {

    override suspend fun initialize() {

        DemoPortal.register(
            name = "Regular_TwoColumns",
            topics = arrayOf(DemoPortalTopics.UIDesignTests, DemoPortalTopics.MoleculesTest, DemoPortalTopics.ParagraphTests),
            routerState = secondaryHolder,
            typ = Paragraphs02DemoIntent::class,
            onItem = Paragraphs02Demo.registeredItem
        )

    }
}
