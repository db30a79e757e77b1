/*
 * A companion function renders the metadata demo page by wrapping the shared frame content in
 * DemoPageFrame.
 */
package app.demo.metadata

import androidx.compose.runtime.Composable
import app.demo4.DemoPageFrame

interface PreviewHolder {

    companion object {

        @Composable
        fun renderPreview() {
            DemoPageFrame(
                content = MetadataDemoComposables.demoPageFrameContent,
            )
        }
    }
}
