/*
 * Renders the shared PreviewLayout, passing the caller's modifier straight through.
 */
package app.listtest

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

object BadgePreview {
	val content:@Composable (Modifier)->Unit = { modifier->
		PreviewLayout(modifier)
	}
}
