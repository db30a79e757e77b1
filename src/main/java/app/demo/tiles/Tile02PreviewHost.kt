/*
 * Renders TileDemoContent.demoPageContent inside DemoPageFrame, imported as DemoPortalContainer,
 * through a companion render function.
 */
package app.demo.tiles

import androidx.compose.runtime.Composable
import app.demo4.DemoPageFrame as DemoPortalContainer

interface Tile02PreviewHost {

    companion object Tile02PreviewHolder {
        @Composable
        fun render() = DemoPortalContainer(content = TileDemoContent.demoPageContent)
    }
}
