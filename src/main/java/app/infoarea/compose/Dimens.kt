package app.infoarea.compose

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import bbcode.FormattedText
import de.meldalio.android.compose.ui.organisms.sidenavigation.NavigationLevel
import dimens.SideNavigationDimens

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
     * The gaps around a settings page's texts (the info area's): before them the side menu, reduced
     * or, when [expanded], at its full width, and the content's start padding; after them the
     * content's end padding and room for the info component in the top right corner.
     */
    fun startPadding(expanded: Boolean): Dp =
        (if (expanded) NavigationLevel.TopLevel.expandedMenuWidth else SideNavigationDimens.reducedMenuWidth) +
            SideNavigationDimens.contentStartPadding
    fun endPadding(): Dp = SideNavigationDimens.contentEndPadding
    fun extraPadding(): Dp = 58.dp / 2

    /**
     * Lets callers pass the Dimens companion as the default implementation.
     */
    companion object DefaultDimens : Dimens

    data class SettingsInfoPage(
        val infoPageTitle: String,
        val infoPageDescription: String,
        val infoPageDescriptionFS: FormattedText? = null,
    ) {
        /** The info page in the sound pages' form: its [headline] and [subHeadline]. */
        constructor(headline: String, subHeadline: String) : this(infoPageTitle = headline, infoPageDescription = subHeadline)

        /** The title, description and formatted description under the names the info area reads. */
        val headline: String get() = infoPageTitle
        val text: String get() = infoPageDescription
        val richText: FormattedText? get() = infoPageDescriptionFS
    }

}
