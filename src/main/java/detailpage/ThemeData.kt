/*
 * Holds optional theme values, and every field defaults to null.
 */
package detailpage

import androidx.compose.ui.graphics.Color

data class ThemeData(
    val customBackgroundImageUrl: String? = null,
    val partnerLogo: String? = null,
    val focusColor: Color? = null
)
