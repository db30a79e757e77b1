/*
 * Wraps Assets04DemoRegistry.demoPageFrame in DemoPageFrame so the Assets04 demo content can be
 * rendered as a standalone preview.
 */
package demo2

import androidx.compose.runtime.Composable
import app.demo4.DemoPageFrame

interface Assets04Preview {
    companion object {
        @Composable
        fun Assets04PreviewContent() {
            DemoPageFrame(content = Assets04DemoRegistry.demoPageFrame)
        }
    }
}
