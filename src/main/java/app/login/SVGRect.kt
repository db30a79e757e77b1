/*
 * Describes a colored rectangle by integer position and size.
 */
package app.login

import androidx.compose.ui.graphics.Color

data class SVGRect(val posX: Int, val posY: Int, val width: Int, val height: Int, val color: Color)
