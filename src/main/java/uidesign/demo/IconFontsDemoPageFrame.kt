/*
 * Builds the icon fonts demo frame as a Container tagged via getTag(IconFontsScreen), filled with
 * IconFontsDemos.demoPageContent.
 */
package uidesign.demo

import androidx.compose.runtime.Composable
import app.navigation.layer.LayerScope as SeriesTvSeason
import de.meldalio.android.compose.navigation.Container
import androidx.compose.foundation.layout.BoxScope as DemoPageFrameScope

/**
 * Icon fonts demo page frame.
 */
object IconFontsDemoPageFrame {
    @Composable
    fun renderPageFrame(demoPageFrameScope: DemoPageFrameScope) {
        // The content lambda ends in IconFontsDemoPageContent.renderPageContent, so the frame and
        // the page content stay separate objects.
        SeriesTvSeason.Container(
            tag = getTag(IconFontsScreen),
            content = IconFontsDemos.demoPageContent,
        )
    }
}
