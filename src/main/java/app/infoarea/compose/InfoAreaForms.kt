package app.infoarea.compose

import androidx.compose.runtime.Composable
import bbcode.FormattedText
import de.meldalio.android.testing.TestTags

/**
 * The info area as the settings pages call it: their info page (title, description, subtitle and
 * additional formatted text) becomes a [Dimens.SettingsInfoPage].
 */
object InfoArea {
    /** A blank [subtitle] adds nothing; else it stands before the description. */
    fun SettingsInfoPage(
        title: String,
        description: String = "",
        subtitle: String? = null,
        additionalInfoText: FormattedText? = null,
    ): Dimens.SettingsInfoPage = Dimens.SettingsInfoPage(
        infoPageTitle = title,
        infoPageDescription = listOfNotNull(subtitle?.takeIf { it.isNotBlank() }, description.takeIf { it.isNotEmpty() }).joinToString("\n"),
        infoPageDescriptionFS = additionalInfoText,
    )

    /** The info a settings page gives about itself: its [info] heading over the [textContent]. */
    class InfoAreaInfo(val textContent: String, val info: String)
}

/** A settings page [tag] with its [infoPage], [headline] (tagged [testTag]) and [description] over its [content]. */
@Composable
fun InfoArea.infoArea(
    tag: String,
    infoPage: Dimens.SettingsInfoPage,
    headline: String,
    description: String,
    testTag: TestTags,
    content: @Composable () -> Unit,
) = Dimens.T_Settings(tag = tag, infoPage = infoPage, headline = headline, sublineData = description, headlineTestTag = testTag, content = content)

/**
 * A settings page with its [infoPage] ([title], its settings menu title, is shown by the menu, not
 * here; the page is named after its [headlineTestTag], as a title is no valid id); beside it the
 * [headlineId] headline (tagged [headlineTestTag]), the [descriptionHeadline] and [descriptionMode]
 * lines, the formatted [descriptionSpanned] when given, over its [content].
 */
@Composable
fun InfoArea.T_Settings(
    title: String,
    headlineId: String,
    infoPage: Dimens.SettingsInfoPage,
    descriptionHeadline: String,
    descriptionMode: String,
    descriptionSpanned: FormattedText?,
    headlineTestTag: TestTags,
    content: @Composable () -> Unit,
) = Dimens.T_Settings(
    tag = headlineTestTag.name, infoPage = infoPage, headline = headlineId, sublineData = descriptionHeadline,
    topTextData = listOfNotNull(descriptionMode, descriptionSpanned?.text).joinToString("\n"),
    headlineTestTag = headlineTestTag, content = content,
)

/** A settings page in the comfort feature page's form: its [teaser] headline (tagged [testTag]) over the [message], its [infoPage] in the info area. */
@Composable
fun InfoArea.T_Settings(
    tag: String,
    infoPage: Dimens.SettingsInfoPage,
    teaser: String,
    message: String,
    testTag: TestTags?,
    content: @Composable () -> Unit,
) = Dimens.T_Settings(tag = tag, infoPage = infoPage, headline = teaser, sublineData = message, headlineTestTag = testTag, content = content)

/**
 * A settings page in the buy/rent page's form: its [title] headline (tagged [testTag]) over the
 * [subtitle], its [infoPage] in the info area. The page has no action of its own, so [onAction] has no slot.
 */
@Composable
fun Dimens.infoArea(
    tag: String,
    infoPage: Dimens.SettingsInfoPage,
    title: String,
    subtitle: String,
    onAction: () -> Unit,
    testTag: TestTags,
    content: @Composable () -> Unit,
) = Dimens.T_Settings(tag = tag, infoPage = infoPage, headline = title, sublineData = subtitle, headlineTestTag = testTag, content = content)
