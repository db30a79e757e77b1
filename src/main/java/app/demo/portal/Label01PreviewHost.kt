package app.demo.portal

import androidx.compose.runtime.Composable
import app.demo4.DemoPageFrame as DemoPortalContainer

/**
 * Wraps the Label01 demo page in a [DemoPortalContainer].
 */
internal interface Label01PreviewHost {
    companion object {
        @Composable
        fun renderPreview() {
            // Hosts Label01DemoContent's page frame inside the shared portal container.
            DemoPortalContainer(
                content = Label01DemoContent.pageFrameLambda,
            )
        }
    }
}
