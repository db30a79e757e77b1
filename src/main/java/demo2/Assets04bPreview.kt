/*
 * Renders PageDemoComposables.pageFrameContent inside DemoPageFrame as the preview for the
 * full-height left channel demo.
 */
package demo2

import androidx.compose.runtime.Composable
import app.demo4.DemoPageFrame

interface Assets04bPreview {
    companion object {
        @Composable
        fun Assets04bPreviewContent() {
            DemoPageFrame(content = PageDemoComposables.pageFrameContent)
        }
    }
}
