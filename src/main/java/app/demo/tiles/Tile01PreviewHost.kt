/*
 * Renders Tile02DemoScreens.PageLambdaHolder inside DemoPageFrame, imported as
 * DemoPortalContainer, through a companion render function.
 */
package app.demo.tiles

import androidx.compose.runtime.Composable
import app.demo4.DemoPageFrame as DemoPortalContainer

interface Tile01PreviewHost {

    companion object Tile01PreviewHolder {
        @Composable
        fun render() = DemoPortalContainer(content = Tile02DemoScreens.PageLambdaHolder)
    }
}
