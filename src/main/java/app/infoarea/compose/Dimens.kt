package app.infoarea.compose

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import bbcode.FormattedText

interface Dimens {

    fun smallSpacing(): Dp = 48.dp / 2
    fun mediumSpacing(): Dp = 87.dp / 2
    private fun hugeSpacing(): Dp = 592.dp / 2
    private fun largeSpacing(): Dp = 448.dp / 2
    fun wideSpacing(): Dp = 160.dp / 2
    /**
     * With the image above, the gap is 448/2 = 224.dp; without it, 592/2 = 296.dp.
     */
    fun spacingFor(showImageAbove: Boolean): Dp =
        if (showImageAbove) largeSpacing() else hugeSpacing()

    /**
     * Lets callers pass the Dimens companion as the default implementation.
     */
    companion object DefaultDimens : Dimens

    data class SettingsInfoPage(
        val infoPageTitle: String,
        val infoPageDescription: String,
        val infoPageDescriptionFS: FormattedText? = null,
    )

}
