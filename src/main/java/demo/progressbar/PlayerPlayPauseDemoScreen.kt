/*
 * Renders the play/pause demo page as a demo frame with its spacing turned off, with okClickDemo
 * as the frame's box content.
 */
package demo.progressbar

import androidx.compose.runtime.Composable
import app.demo4.DemoPageFrame

interface PlayerPlayPauseDemoScreen {
    companion object PlayerPlayPauseDemoContent {
        @Composable
        fun Content() {
            DemoPageFrame(
                includeSpacing = false,
                content = PlayerDemoComposables.okClickDemo
            )
        }
    }
}
