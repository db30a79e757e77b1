/*
 * Renders Assets05Demo.pageContent inside DemoPageFrame as a preview entry point.
 */
package demo2

import androidx.compose.runtime.Composable
import app.demo4.DemoPageFrame

interface DemoPreview {
    companion object {
        @Composable
        fun DemoPreviewContent() {
            DemoPageFrame(content = Assets05Demo.pageContent)
        }
    }
}
