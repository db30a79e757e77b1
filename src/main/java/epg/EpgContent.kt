package epg

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

/**
 * What the EPG page shows under its grid: the page background with the focused listing's
 * preview.
 */
@Composable
internal fun BoxScope.EpgContent(model: EpgPageModel) {
    PageBackground(model)
}
