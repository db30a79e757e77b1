package templates

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.navigation.layer.LayerScope
import de.meldalio.android.compose.navigation.Container
import de.meldalio.android.compose.ui.organisms.sidenavigation.NavigationLevel
import app.lane.TextComposables.LocalTextStyle
import app.lane.TextComposables.StringText
import de.meldalio.android.testing.TestTags
import tv.theme.AppTheme

/** The settings pages' frame: their header, title and description at the start, the page's own content beside them. */
object SettingsTemplate {
    /** The header above a settings page's title. */
    data class Header(val title: String, val subtitle: String)

    /** [Header] as the login/logout page names it. */
    fun Headline(title: String, subtitle: String): Header = Header(title, subtitle)

    /** [Header] as the age-rating page names it. */
    fun HeaderModel(title: String, subtitle: String): Header = Header(title, subtitle)

    /** The second-level side menu beside a settings page, and the page's own start and end padding. */
    val sideMenuWidth: Dp get() = NavigationLevel.SecondLevel.expandedMenuWidth
    val startPadding: Dp get() = 80.dp / 2
    val endPadding: Dp get() = 120.dp / 2
}

/**
 * A settings page [id]: the [header], the page's [title] (tagged [headlineTestTag]) and its
 * [subtitle] in a column at the start, the [content] filling the rest.
 */
@Composable
fun SettingsTemplate.T_Settings(
    id: String,
    title: String,
    header: SettingsTemplate.Header,
    subtitle: String,
    headlineTestTag: TestTags? = null,
    content: @Composable BoxScope.() -> Unit,
) {
    Row(Modifier.testTag(id).fillMaxSize().padding(vertical = 80.dp / 2), horizontalArrangement = Arrangement.spacedBy(80.dp / 2)) {
        Column(Modifier.width(640.dp / 2), verticalArrangement = Arrangement.spacedBy(24.dp / 2)) {
            StringText(header.title, style = LocalTextStyle.current.merge(AppTheme.typography.label))
            StringText(header.subtitle)
            StringText(title, style = LocalTextStyle.current.merge(AppTheme.typography.headline), testTag = headlineTestTag)
            StringText(subtitle)
        }
        Box(Modifier.weight(1f).fillMaxHeight(), content = content)
    }
}

/** [T_Settings] in the login/logout page's call form: its [headline] above the [title] and [description]. */
@Composable
fun SettingsTemplate.T_Settings(
    tag: String,
    headline: SettingsTemplate.Header,
    title: String,
    description: String,
    testTag: TestTags?,
    content: @Composable BoxScope.() -> Unit,
) = T_Settings(id = tag, title = title, header = headline, subtitle = description, headlineTestTag = testTag, content = content)

/**
 * [T_Settings] in the BelviLia libraries page's call form: the page [tag] shows [titleText] and [bodyText] beside its
 * content; [onFocus] and [onBlur] hear the focus enter and leave it.
 */
@Composable
fun SettingsTemplate.T_Settings(
    tag: String,
    titleText: String,
    bodyText: String,
    onFocus: () -> Unit,
    onBlur: () -> Unit,
    testTag: TestTags?,
    content: @Composable BoxScope.() -> Unit,
) = LayerScope.Container(tags = tag, onFocusEnter = { onFocus() }, onFocusExit = { onBlur() }) {
    T_Settings(id = tag, title = titleText, header = SettingsTemplate.Header("", ""), subtitle = bodyText, headlineTestTag = testTag, content = content)
}

/** The settings template under the name the age-rating page gives it. */
typealias Templates = SettingsTemplate

/**
 * [T_Settings] in the age-rating page's call form: the page [key] shows its [header], the [headline] and the
 * [description] above its content, which is as wide as the page (its age buttons' lane and info text are wider than
 * the column beside the texts). The header takes no focus here, so [onFocus] is not called.
 */
@Composable
fun SettingsTemplate.T_Settings(
    key: String,
    header: SettingsTemplate.Header,
    headline: String,
    description: String,
    onFocus: () -> Unit,
    testTag: TestTags?,
    content: @Composable BoxScope.() -> Unit,
) = Column(Modifier.testTag(key).fillMaxSize().padding(horizontal = 80.dp / 2, vertical = 80.dp / 2), verticalArrangement = Arrangement.spacedBy(24.dp / 2)) {
    StringText(header.title, style = LocalTextStyle.current.merge(AppTheme.typography.label))
    StringText(header.subtitle)
    StringText(headline, style = LocalTextStyle.current.merge(AppTheme.typography.headline), testTag = testTag)
    StringText(description)
    Box(Modifier.fillMaxWidth().weight(1f), content = content)
}
