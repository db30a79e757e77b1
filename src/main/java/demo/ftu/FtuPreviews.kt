/*
 * Shows a demo page frame, with inBoth set to false, whose entry content is the page content of
 * FtuSingle02Previews.
 */
package demo.ftu

import androidx.compose.runtime.Composable
import app.demo4.DemoPageFrame as DemoPortalContainer

interface FtuPreviews {

	companion object {

		@Composable
		operator fun invoke() {
			DemoPortalContainer(
				inBoth = false,
				entryContent = { FtuSingle02Previews.instance.pageContent() }
			)
		}
	}
}
