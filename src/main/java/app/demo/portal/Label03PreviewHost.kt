package app.demo.portal

import androidx.compose.runtime.Composable
import app.demo4.DemoPageFrame as DemoPortalContainer

/**
 * Wraps the Label03 demo page in a [DemoPortalContainer].
 */
internal interface Label03PreviewHost {
    companion object {
        @Composable
        fun renderPreview() {
            // Hosts navContent, so this page renders inside its named layer container.
            DemoPortalContainer(
                content = Label03DemoScreens.navContent,
            )
        }
    }
}
