/*
 * Body of the consent dialog: a headline, a checkbox bound to the shared enabled state, and a
 * caption-style note. The checkbox's right-hand navigation goes to the confirm button.
 */
package app.betatest.ui

import app.navigation.layer.NavigationOverrides
import app.resources.R
import app.lane.TextComposables.LocalTextStyle
import app.lane.TextComposables.StringText
import app.ui.toggle.LabeledCheckboxFromBoolean
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import tv.theme.AppTheme

@Composable
internal fun EnableToggleContent(
    enabled: MutableState<Boolean>
) {
    // 24.dp / 2 leaves 12dp below the headline; the note further down uses 48.dp / 2, giving 24dp
    // above it.
    StringText(
        text = stringResource(R.string.beta_test_headline),
        modifier = Modifier.padding(bottom = 24.dp / 2),
    )
    LabeledCheckboxFromBoolean(
        tag = "enable",
        label = stringResource(R.string.beta_test_enable),
        checked = enabled.value,
        defaultNavigation = NavigationOverrides(right = ConfirmTagProvider),
        onCheckedChange = remember { ToggleValueSetter(enabled) }
    )
    StringText(
        text = stringResource(R.string.beta_test_note),
        modifier = Modifier.padding(top = 48.dp / 2),
        style = LocalTextStyle.current.merge(AppTheme.typography.caption)
    )
}
