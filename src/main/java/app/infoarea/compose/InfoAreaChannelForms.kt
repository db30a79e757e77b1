package app.infoarea.compose

import androidx.compose.runtime.Composable
import app.navigation.layer.LayerScope
import app.navigation.layer.NavigationOverrides
import de.meldalio.android.compose.navigation.Container
import de.meldalio.android.testing.TestTags

/**
 * A settings page in the channel management page's form: its [headline] (tagged [headlineTestTag]) over the
 * [subHeadline] and [description], over its [content]; [navOverride] leads the focus out of its content. Without
 * [showHeader] the headline lines are left out.
 */
@Composable
fun InfoArea.InfoArea(
    testTag: String,
    headline: String,
    subHeadline: String,
    description: String,
    navOverride: NavigationOverrides,
    showHeader: Boolean,
    headlineTestTag: TestTags,
    content: @Composable () -> Unit,
) = Dimens.T_Settings(
    tag = testTag, headline = headline.takeIf { showHeader }, sublineData = subHeadline.takeIf { showHeader },
    topTextData = description.takeIf { showHeader }, headlineTestTag = headlineTestTag,
) {
    LayerScope.Container(id = "${testTag}_content", overrides = navOverride) { content() }
}
