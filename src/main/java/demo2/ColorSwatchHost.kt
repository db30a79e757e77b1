/*
 * Draws a demo page frame with a fixed opaque background colour. The content comes from
 * Assets08Showcase.codeBlockFrame.
 */
package demo2

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import app.demo4.DemoPageFrame

interface ColorSwatchHost {

    companion object {
        @Composable
        fun dispatch() {
            DemoPageFrame(
                bg = Color(0xFF262626),
                content = Assets08Showcase.codeBlockFrame
            )
        }
    }
}
