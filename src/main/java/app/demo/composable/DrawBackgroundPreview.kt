/*
 * Shows BackgroundDemoContent.pageContent inside the demo page frame, aliased here as
 * DemoPortalContainer, for previewing.
 */
package app.demo.composable

import androidx.compose.runtime.Composable
import app.demo4.DemoPageFrame as DemoPortalContainer

interface DrawBackgroundPreview {
	companion object PreviewHost {
		@Composable
		fun DrawBackgroundPreviewContent() {
			DemoPortalContainer(content = BackgroundDemoContent.pageContent)
		}
	}
}
