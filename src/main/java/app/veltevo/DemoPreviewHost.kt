/*
 * Renders the pagination demo by handing VelteVoComposables.demoPageFrameContent to DemoPageFrame
 * as its content.
 */
package app.veltevo

import androidx.compose.runtime.Composable
import app.demo4.DemoPageFrame

interface DemoPreviewHost {
    companion object DemoPreview {
        @Composable
        fun renderPreview() {
            DemoPageFrame(content = VelteVoComposables.demoPageFrameContent)
        }
    }
}
