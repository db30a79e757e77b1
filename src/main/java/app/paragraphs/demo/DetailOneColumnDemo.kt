package app.paragraphs.demo

import app.base.BaseModule
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.uidesign.molecules.paragraph.Paragraphs03DemoIntent
import app.demo4.DemoPortal
import navigation.secondaryHolder

class DetailOneColumnDemo : BaseModule() {

    override suspend fun initialize() {
        // Pairs Paragraphs03DemoIntent with Paragraphs03Demo.registeredItem; all four paragraph
        // demos share these same three topics.
        DemoPortal.register(
            id = "Detailpage_OneColumn",
            topics = arrayOf(DemoPortalTopics.UIDesignTests, DemoPortalTopics.MoleculesTest, DemoPortalTopics.ParagraphTests),
            holder = secondaryHolder,
            intentClass = Paragraphs03DemoIntent::class,
            content = Paragraphs03Demo.registeredItem
        )
    }
}
