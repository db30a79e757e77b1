/*
 * Previews pageFrameContent inside the demo page frame, aliased here as DemoPortalContainer,
 * outside portal navigation.
 */
package app.demo.composable

import androidx.compose.runtime.Composable
import app.demo4.DemoPageFrame as DemoPortalContainer

interface DrawBorderPreview {
	companion object DrawBorderPreviewHost {
		@Composable
		fun DrawBorderPreviewContent() {
			DemoPortalContainer(content = pageFrameContent)
		}
	}
}
