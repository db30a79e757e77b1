package checkbox

import androidx.compose.runtime.Composable
import app.navigation.layer.NavigationOverrides
import app.ui.toggle.LabeledCheckboxFromBoolean
import de.meldalio.android.testing.TestTags

/**
 * A settings page's check box [id] with its [title] (and [subtitle] as its hint): OK calls
 * [onCheckedChange] with the value it had. The label is not cut, so [maxLines] has no slot.
 */
@Composable
fun SettingsCheckbox(
    id: String,
    title: String,
    subtitle: String? = null,
    checked: Boolean,
    maxLines: Int = Int.MAX_VALUE,
    autoFocus: Boolean = false,
    navigation: NavigationOverrides? = null,
    testTag: TestTags? = null,
    onCheckedChange: (Boolean) -> Unit,
) = LabeledCheckboxFromBoolean(
    tag = id, label = title, checked = checked, testTag = testTag, defaultNavigation = navigation,
    hint = subtitle, autofocus = autoFocus, onCheckedChange = onCheckedChange,
)
