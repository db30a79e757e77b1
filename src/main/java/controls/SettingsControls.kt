package controls

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.navigation.layer.ScrollConfig
import app.ui.toggle.LabeledToggleRow
import de.meldalio.android.testing.TestTags

/** The settings controls' sizes: [maxContentWidth] is the widest a control column grows. */
object ControlDimens {
    val maxContentWidth = 1280.dp / 2
}

/**
 * A settings toggle [id]: its [title] with the [subtitle] under it (when [showSubtitle]), switched on when [checked];
 * a click reports the new state to [onCheckedChange]. The rows scroll as every element does, so [scrollConfig] asks
 * for nothing more.
 */
@Suppress("UNUSED_PARAMETER")
@Composable
fun SettingsToggle(
    modifier: Modifier, id: String, title: String, subtitle: String, checked: Boolean, showSubtitle: Boolean,
    scrollConfig: ScrollConfig, testTag: TestTags, onCheckedChange: (Boolean) -> Unit,
) = LabeledToggleRow(modifier, id, text = title, subtext = subtitle.takeIf { showSubtitle }, active = checked, onChanged = { onCheckedChange(!it) }, tags = testTag)
