/*
 * Renders PortraitDemoComposables.pageFrameContent inside DemoPageFrame.
 * PortraitDemoComposables.registerItemContent, not the Tile03 portal, calls this render.
 */
package app.demo.tiles

import androidx.compose.runtime.Composable
import app.demo4.DemoPageFrame as DemoPortalContainer

interface Tile03PreviewHost {

    companion object Tile03PreviewHolder {
        @Composable
        fun render() = DemoPortalContainer(content = PortraitDemoComposables.pageFrameContent)
    }
}
