package app.demo2

import androidx.compose.runtime.Composable
import app.demo4.DemoPageFrame

interface PreviewHost {

    /** Shows the demo page content inside the demo page frame. */
    companion object PagePreviewHolder {
        @Composable
        fun Preview() {
            // Every preview frames the same shared pageContent lambda.
            DemoPageFrame(
                content = ComposableDemos.pageContent
            )
        }
    }
}
