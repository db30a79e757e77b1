package branding

import androidx.compose.ui.graphics.Color

/**
 * The styling a grid response brings for its page: background image, overlay logo and focus
 * colour (the response theme's "wlBackgroundImage", "wlOverlayLogo_Master" and "wlFocusColor").
 */
data class Branding(
    val backgroundImage: String? = null,
    val logoImage: String? = null,
    val focusColor: Color? = null,
)
