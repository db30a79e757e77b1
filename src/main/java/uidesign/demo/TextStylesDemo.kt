/*
 * Registers the "TextStyles" demo with DemoPortal under the same two topics and navigation holder
 * as the colors demo. Opening TypographyFontsDemoIntent shows
 * TypographyFontsDemoPage.typographyFontsContent.
 */
package uidesign.demo

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.uidesign.styles.TypographyFontsDemoIntent

class TextStylesDemo : BaseModule() {
    override suspend fun register() {
        DemoPortal.register(
            "TextStyles",
            arrayOf(DemoPortalTopics.UIDesignTests, DemoPortalTopics.StyleTests),
            NavigationHolders.secondaryHolder,
            TypographyFontsDemoIntent::class,
            onItem = TypographyFontsDemoPage.typographyFontsContent
        )
    }
}
