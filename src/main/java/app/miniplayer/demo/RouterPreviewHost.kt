/*
 * Renders MiniplayerDemoComposables.demoPageFrameComposable inside a non-scrolling DemoPageFrame,
 * through a composable render function on the interface's companion object.
 */
package app.miniplayer.demo

import androidx.compose.runtime.Composable
import app.demo4.DemoPageFrame

interface RouterPreviewHost {
    companion object {
        @Composable
        fun render() {
            DemoPageFrame(
                scrollable = false,
                content = MiniplayerDemoComposables.demoPageFrameComposable,
            )
        }
    }
}
