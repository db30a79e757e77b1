/*
 * Exposes a composable Preview that frames ProgramInfoDemoContents' previewContent in a
 * DemoPageFrame; the routed content calls it.
 */
package demo.programinfo

import androidx.compose.runtime.Composable
import app.demo4.DemoPageFrame

interface ProgramInfoDemoPreview {
    companion object {
        @Composable
        fun Preview() {
            DemoPageFrame(
                content = ProgramInfoDemoContents.instance.previewContent
            )
        }
    }
}
