package detailpage

import androidx.compose.ui.graphics.Color

/**
 * [ThemeData] in the VOD detail page's call form, whose fourth value (always null there) the theme
 * does not hold.
 */
fun ThemeData(customBackgroundImageUrl: String?, partnerLogo: String?, focusColor: Color?, unused: Nothing?): ThemeData =
    ThemeData(customBackgroundImageUrl = customBackgroundImageUrl, partnerLogo = partnerLogo, focusColor = focusColor)
