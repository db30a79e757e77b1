package app.paragraphs.demo

import app.base.BaseModule
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.uidesign.molecules.paragraph.Paragraphs02DemoIntent
import app.demo4.DemoPortal
import navigation.secondaryHolder

class RegularTwoColumnsDemo : BaseModule() {

    override suspend fun initialize() {

        // Pairs Paragraphs02DemoIntent with Paragraphs02Demo.registeredItem; all four paragraph
        // demos share these same three topics.
        DemoPortal.register(
            id = "Regular_TwoColumns",
            topics = arrayOf(DemoPortalTopics.UIDesignTests, DemoPortalTopics.MoleculesTest, DemoPortalTopics.ParagraphTests),
            holder = secondaryHolder,
            intentClass = Paragraphs02DemoIntent::class,
            content = Paragraphs02Demo.registeredItem
        )

    }
}
