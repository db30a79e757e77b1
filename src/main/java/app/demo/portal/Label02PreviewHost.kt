/*
 * Exposes a composable that renders the Label02 page-frame content inside the shared demo page
 * frame.
 */
package app.demo.portal

import androidx.compose.runtime.Composable
import app.demo4.DemoPageFrame as DemoPortalContainer

internal interface Label02PreviewHost {
    companion object {
        @Composable
        fun renderPreview() {
            DemoPortalContainer(
                content = Label02DemoContent.pageFrameLambda,
            )
        }
    }
}
