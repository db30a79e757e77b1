package app.infoarea.compose

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import de.meldalio.android.testing.TestTags

/**
 * A settings page in the sound pages' form: its [headline] with the [tagLine] under it and the
 * [qualityIcon] label, over its [content].
 */
@Composable
fun Dimens.T_Settings(
    tag: String,
    infoPage: Dimens.SettingsInfoPage,
    headline: String,
    tagLine: String,
    qualityIcon: String,
    headlineTestTag: TestTags,
    content: @Composable () -> Unit,
) = T_Settings(tag = tag, infoPage = infoPage, headline = headline, sublineData = tagLine, topSpacerData = qualityIcon, headlineTestTag = headlineTestTag, content = content)

/**
 * A settings page in the languages page's form: the page [infoHolder] names, its [header] over the
 * [subheader] and the [lastUpdated] line, over its [content].
 */
@Composable
fun InfoArea.infoArea(
    infoHolder: String,
    infoPage: Dimens.SettingsInfoPage,
    lastUpdated: String,
    header: String,
    subheader: String,
    testheader: TestTags,
    content: @Composable () -> Unit,
) = Dimens.T_Settings(tag = infoHolder, infoPage = infoPage, headline = header, sublineData = subheader, topTextData = lastUpdated, headlineTestTag = testheader, content = content)

/**
 * A settings page in the PIN management page's form: its [title] over the [infoText], its info
 * ([content]) in the info area, the [footer] (the page's links) under them.
 */
@Composable
fun InfoArea.T_Settings(
    tag: String,
    title: String,
    infoText: String,
    content: InfoArea.InfoAreaInfo,
    testTag: TestTags,
    footer: @Composable () -> Unit,
) = Dimens.T_Settings(
    tag = tag, infoPage = Dimens.SettingsInfoPage(infoPageTitle = content.info, infoPageDescription = content.textContent),
    headline = title, sublineData = infoText, headlineTestTag = testTag, content = footer,
)

/**
 * A settings page in the MyGarbeLor pages' form: its [primaryCTAText] headline over the
 * [secondaryCTAText], its [content] and the [secondaryButtonCall] button under them. The secondary
 * text takes no focus, so [onSecondaryFocus] and [onSecondaryLoseFocus] are not called.
 */
@Composable
fun Dimens.T_Settings(
    settingsInfoPage: Dimens.SettingsInfoPage,
    primaryCTAText: String,
    secondaryCTAText: String,
    tag: String,
    headlineTestTag: TestTags,
    secondaryButtonCall: (@Composable () -> Unit)? = null,
    onSecondaryFocus: (() -> Unit)? = null,
    onSecondaryLoseFocus: (() -> Unit)? = null,
    content: @Composable () -> Unit = {},
) = T_Settings(tag = tag, settingsInfoPage = settingsInfoPage, headline = primaryCTAText, sublineData = secondaryCTAText, headlineTestTag = headlineTestTag) {
    content()
    secondaryButtonCall?.invoke()
}

/** A settings page in the TV packages page's form: its [headline] over the [type] line, its [pageInfo] in the info area. */
@Composable
fun InfoArea.T_Settings(
    tag: String,
    pageInfo: Dimens.SettingsInfoPage,
    type: String,
    headline: String,
    infoAreaTest: TestTags,
    content: @Composable () -> Unit,
) = Dimens.T_Settings(tag = tag, infoPage = pageInfo, headline = headline, sublineData = type, headlineTestTag = infoAreaTest, content = content)

/** The settings template under the name the continue-watching page gives it. */
object Templates {
    fun SettingsInfoPage(title: String, description: String): Dimens.SettingsInfoPage = Dimens.SettingsInfoPage(title, description)
}

/**
 * A settings page in the continue-watching page's form: [navigationTag] names it, its
 * [defaultContent] in the info area, the [confirmText] headline over [contentToTheLeft], then its
 * [content].
 */
@Composable
fun Templates.T_Settings(
    navigationTag: String,
    defaultContent: Dimens.SettingsInfoPage,
    confirmText: String,
    contentToTheLeft: String,
    resourceTag: TestTags,
    content: @Composable () -> Unit,
) = Dimens.T_Settings(tag = navigationTag, infoPage = defaultContent, headline = confirmText, sublineData = contentToTheLeft, headlineTestTag = resourceTag, content = content)

/**
 * A settings page in the search results page's form: its [headLineText] (tagged [testTag]) over the
 * [subText], then its [content]; it has no info page. The page's column does not scroll, so
 * [scrollable] has no slot.
 */
@Composable
fun Templates.T_Settings(
    tag: String,
    headLineText: String,
    subText: String,
    scrollable: Boolean,
    testTag: TestTags,
    content: @Composable () -> Unit,
) = Dimens.T_Settings(tag = tag, headline = headLineText, sublineData = subText, headlineTestTag = testTag, content = content)

/** A settings page in the TV box settings' form: its [title] headline over the [description], then its [content]; [icon] is not shown. */
@Composable
fun Dimens.T_Settings(
    modifier: androidx.compose.ui.Modifier,
    tag: String,
    icon: Int?,
    title: String,
    description: String,
    content: @Composable () -> Unit,
) = T_Settings(modifier = modifier, tag = tag, headline = title, sublineData = description, content = content)

/** The settings template in the recording settings page's form: its info page ([Header]), paddings and [T_Settings]. */
object SettingsInfoPage {
    /** The info page: [title] over the [subtitle] and the formatted [description]. */
    fun Header(title: String, subtitle: String, description: bbcode.FormattedText): Dimens.SettingsInfoPage = Dimens.SettingsInfoPage(title, subtitle, description)

    val contentStartPadding: androidx.compose.ui.unit.Dp get() = dimens.SideNavigationDimens.contentStartPadding
    val contentEndPadding: androidx.compose.ui.unit.Dp get() = dimens.SideNavigationDimens.contentEndPadding

    /** A settings page [tag]: the [header] in its info component, [title] (tagged [testTag]) over [infoText], [infoHint] at its foot, then its [content], started by [Dimens.wideSpacing]/2 as the other settings pages' rows; the page does not scroll, so [isScrollable] asks for nothing more. */
    @Suppress("UNUSED_PARAMETER")
    @Composable
    fun T_Settings(
        modifier: androidx.compose.ui.Modifier, tag: String, header: Dimens.SettingsInfoPage, title: String, infoText: String, infoHint: String?,
        isScrollable: Boolean, testTag: TestTags, content: @Composable () -> Unit,
    ) = Dimens.infoArea(modifier.padding(start = Dimens.wideSpacing() / 2), id = tag, settingsInfoPage = header, headline = title, description = infoText, note = infoHint, testTags = testTag) { content() }
}
