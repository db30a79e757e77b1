/*
 * Renders the overflow demo page by handing DemoComposables.pageFrameContent to DemoPageFrame as
 * its content.
 */
package app.demo.text

import androidx.compose.runtime.Composable
import app.demo4.DemoPageFrame

interface OverflowScreen {

    companion object {
        @Composable
        fun Content() {
            DemoPageFrame(content = DemoComposables.pageFrameContent)
        }
    }
}
