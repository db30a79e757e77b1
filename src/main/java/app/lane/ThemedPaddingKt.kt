package app.lane

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import tv.theme.AppTheme

/**
 * composed reads AppTheme.padding during composition, so each use gets the current theme's values.
 */
fun Modifier.themedPadding(): Modifier = composed {
    padding(
        start = AppTheme.padding.start,
        top = AppTheme.padding.top,
        end = AppTheme.padding.end,
        bottom = AppTheme.padding.bottom
    )
}

/** An overlay's frame: the full screen height within the theme's safe area. */
fun Modifier.overlayFrame(): Modifier = fillMaxHeight().themedPadding()

/** An overlay's backdrop (the password and setup overlays): the theme's surface, as the login overlay's panels. */
fun Modifier.overlayBackground(): Modifier = composed { background(AppTheme.colors.surface) }

/** A demo page's surface (the header demo's stage): the theme's page background. */
fun Modifier.demoSurface(): Modifier = composed { background(AppTheme.colors.background) }
