package app.infoarea.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.lane.TextComposables.LocalTextStyle
import app.navigation.layer.LayerScope
import de.meldalio.android.compose.navigation.Container
import app.lane.TextComposables.StringText
import de.meldalio.android.testing.TestTags
import tv.theme.AppTheme

/**
 * A settings page [tag]: its info page ([data], also passed as [settingsInfoPage] or [infoPage]) at the
 * start, a scrollable column with its title, description and rich description; beside it the page's
 * [headline] (tagged [headlineTestTag]), the [sublineData] under it, the [topSpacerData] label with
 * the [topTextData] hint, then the page's own [content]; the page is one focus container.
 */
@Composable
fun Dimens.T_Settings(
    modifier: Modifier = Modifier,
    tag: String,
    data: Dimens.SettingsInfoPage? = null,
    settingsInfoPage: Dimens.SettingsInfoPage? = null,
    infoPage: Dimens.SettingsInfoPage? = null,
    headline: String? = null,
    sublineData: String? = null,
    topSpacerData: String? = null,
    topTextData: String? = null,
    headlineTestTag: TestTags? = null,
    content: @Composable () -> Unit,
) {
    val info = data ?: settingsInfoPage ?: infoPage
    LayerScope.Container(tag = tag) {
        Row(modifier.testTag(tag).fillMaxSize().padding(horizontal = wideSpacing() / 2, vertical = smallSpacing()), horizontalArrangement = Arrangement.spacedBy(mediumSpacing())) {
            if (info != null) {
                Column(Modifier.width(640.dp / 2).verticalScroll(rememberScrollState()), verticalArrangement = Arrangement.spacedBy(24.dp / 2)) {
                    StringText(info.infoPageTitle, style = LocalTextStyle.current.merge(AppTheme.typography.headline))
                    if (info.infoPageDescription.isNotEmpty()) StringText(info.infoPageDescription)
                    info.infoPageDescriptionFS?.let { StringText(it.text) }
                }
            }
            Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(24.dp / 2)) {
                headline?.let { StringText(it, style = LocalTextStyle.current.merge(AppTheme.typography.headline), testTag = headlineTestTag) }
                sublineData?.let { StringText(it) }
                topSpacerData?.let { StringText(it, style = LocalTextStyle.current.merge(AppTheme.typography.label)) }
                topTextData?.let { StringText(it) }
                content()
            }
        }
    }
}
